/*
 * Robolectric tests of the search screen through its views: searching by button and by submit, the
 * sound-alike fallback, the prefix and contains options, banner rows, favourites and history.
 * words reduces each row to its first word, so a banner row reads "Ad" and a favourite gets " *".
 * Each test launches a fresh MainActivity via start; click and search drain the main looper after
 * acting, so results are in place before the asserts.
 */
package dictionary.urdu;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    private MainActivity activity;

    private void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first word of each row, "Ad" for a banner row, with " *" for a favourite. */
    private List<String> words() {
        List<String> words = new ArrayList<>();
        for (String row : StartApp.rows(activity.findViewById(R.id.rvSearch))) {
            // StartApp.rows renders a checked box as "*" at the row's end, which adds the star
            // here.
            words.add(row.split(" ")[0] + (row.endsWith("*") ? " *" : ""));
        }
        return words;
    }

    private List<String> search(String text) {
        ((SearchView) activity.findViewById(R.id.svSearch)).setQuery(text, false);
        click(R.id.btSearch);
        return words();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // Only a row with a laid-out holder can be reached this way, and every position used here
        // lies near the top of the list.
        return ((RecyclerView) activity.findViewById(R.id.rvSearch)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void startListsTheWordsOfTheFirstText() {
        start();
        assertEquals(Arrays.asList("air", "animal", "answer", "apple", "army", "ask"), words());
        assertEquals("air ہوا", StartApp.rows(activity.findViewById(R.id.rvSearch)).get(0));
    }

    @Test
    public void searchButtonSubmitSoundAlikeAndEmptyText() {
        start();
        assertEquals(Arrays.asList("world"), search("wo"));
        ((SearchView) activity.findViewById(R.id.svSearch)).setQuery("wotter", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("water"), words());
        // Empty text matches every word: 44 words plus 4 banners make 48 rows, with banners at
        // positions 10 and 43.
        List<String> all = search("");
        assertEquals(48, all.size());
        assertEquals("Ad", all.get(10));
        assertEquals("Ad", all.get(43));
    }

    @Test
    public void containsOptionAndAdsOff() {
        // search_option 2 gives contains matching, and "AR" finding "earth" and "heart" shows case
        // is ignored; with ad_display "false" the empty search gives 44 rows, none of them
        // banners.
        RuntimeEnvironment.getApplication().getSharedPreferences("DataFile", Context.MODE_PRIVATE).edit()
                .putInt("search_option", 2).putString("ad_display", "false").commit();
        start();
        assertEquals(Arrays.asList("army", "earth", "garden", "heart", "star"), search("AR"));
        assertEquals(44, search("").size());
    }

    @Test
    public void favouritesAreMarkedListedAndUnmarked() {
        start();
        // Rows 1 and 4 of the launch list are "animal" and "army".
        row(1).findViewById(R.id.cbWordFavorite).performClick();
        row(4).findViewById(R.id.cbWordFavorite).performClick();
        click(R.id.cbFavorite);
        assertEquals(Arrays.asList("animal *", "army *"), words());
        // Row 0 of the favourites list is "animal", so its box unmarks it; switching to history
        // and back to favourites reloads the list with only "army".
        row(0).findViewById(R.id.cbWordFavorite).performClick();
        click(R.id.cbHistory);
        click(R.id.cbFavorite);
        assertEquals(Arrays.asList("army *"), words());
        click(R.id.cbFavorite);
        // Unchecking favourites gives 48 rows: every word with its banners.
        assertEquals(48, words().size());
    }

    @Test
    public void historyListsTappedWordsLatestFirst() {
        start();
        // Taps apple, air, then apple again; the second tap gives apple the highest history value,
        // so apple leads and each word is listed once.
        row(3).performClick();
        row(0).performClick();
        row(3).performClick();
        click(R.id.cbHistory);
        assertEquals(Arrays.asList("apple", "air"), words());
    }
}
