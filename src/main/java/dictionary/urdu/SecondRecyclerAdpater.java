/*
 * Feeds the search list from a list of word rows, inserting banner rows when ads are on. A list
 * position is mapped to an index in words by subtracting the banner rows before it. Banner holders
 * load their ad when created and are never bound. Tapping a word's box writes the favourite mark
 * to the database and to that row's values; tapping the row records the word in history.
 */
package dictionary.urdu;

import android.app.Activity;
import android.content.ContentValues;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.List;

/**
 * One row a word with its meaning and favourite box; with ads on, a banner row follows every
 * ad_scrolling_gap words.
 */
class SecondRecyclerAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_WORD = 0;
    private static final int TYPE_AD = 1;

    private final Activity mActivity;
    private final List<ContentValues> words;
    private final SecondDataBaseHelper myDbHelper;
    private final int ad_scrolling_gap;

    SecondRecyclerAdpater(Activity activity, List<ContentValues> words, SecondDataBaseHelper myDbHelper,
                          int ad_scrolling_gap, boolean ad_display) {
        this.mActivity = activity;
        this.words = words;
        this.myDbHelper = myDbHelper;
        // A gap of 0 stands for ads off, and each formula below checks for it before dividing by
        // it.
        this.ad_scrolling_gap = ad_display ? ad_scrolling_gap : 0;
    }

    @Override
    public int getItemCount() {
        // A banner follows only a full group of words: 44 words with a gap of 10 give 44 + 44/10 =
        // 48 rows, while 9 words give no banner.
        return words.size() + (ad_scrolling_gap > 0 ? words.size() / ad_scrolling_gap : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Every (gap + 1)th position is a banner; with a gap of 10 these are positions 10, 21, 32
        // and 43.
        return ad_scrolling_gap > 0 && (position + 1) % (ad_scrolling_gap + 1) == 0 ? TYPE_AD : TYPE_WORD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_AD) {
            AdView adView = new AdView(mActivity);
            adView.setAdSize(AdSize.BANNER);
            adView.setAdUnitId(mActivity.getString(R.string.banner_ad_unit_id));
            adView.loadAd(new AdRequest.Builder().build());
            // RecyclerView.ViewHolder is abstract, so the banner gets an empty anonymous subclass.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new WordHolder(LayoutInflater.from(mActivity).inflate(R.layout.item_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Banner rows have nothing to bind.
        if (!(holder instanceof WordHolder)) {
            return;
        }
        final WordHolder wordHolder = (WordHolder) holder;
        // Subtracts the banner rows above the position: with a gap of 10, position 12 gives 12 -
        // 12/11 = 11, the twelfth word.
        final ContentValues word = words.get(ad_scrolling_gap > 0 ? position - position / (ad_scrolling_gap + 1) : position);
        final String text = word.getAsString("word");
        wordHolder.tvWord.setText(text);
        wordHolder.tvMeaning.setText(word.getAsString("meaning"));
        wordHolder.cbWordFavorite.setChecked(word.getAsInteger("favorite") == 1);
        // Holders are reused for other words, so both listeners are set again on each bind and
        // capture this row's word.
        wordHolder.cbWordFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box toggles itself before the click listener runs, so isChecked already
                // holds the new state.
                boolean favorite = wordHolder.cbWordFavorite.isChecked();
                myDbHelper.setFavorite(text, favorite);
                // Updating the kept values makes the box show the right state when the row is
                // bound again after scrolling, without a new query.
                word.put("favorite", favorite ? 1 : 0);
            }
        });
        wordHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDbHelper.addHistory(text);
            }
        });
    }

    static class WordHolder extends RecyclerView.ViewHolder {

        final TextView tvWord;
        final TextView tvMeaning;
        final CheckBox cbWordFavorite;

        WordHolder(View itemView) {
            super(itemView);
            tvWord = itemView.findViewById(R.id.tvWord);
            tvMeaning = itemView.findViewById(R.id.tvMeaning);
            cbWordFavorite = itemView.findViewById(R.id.cbWordFavorite);
        }
    }
}
