/*
 * Hosts a dictionary search screen as a fragment: a search box, a results list, favorite and
 * history filters, and a row that shows one banner ad at a time. onCreateView opens the database,
 * reads settings, builds three banner views, then wires the widgets and fills the list with an
 * initial query; each later query rebuilds the list adapter from the database helper. onResume
 * alternates between two banners, falls back to the house banner when either fails, and once in
 * every fifteen resumes requests an interstitial that a later resume shows. All of this depends on
 * onAttach having stored the host activity first.
 */
package dictionary.urdu;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.SearchView;
import android.widget.TableRow;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class SecondSearchActivity extends Fragment {


    private SearchView svSearch;

    private RecyclerView rvSearch;
    private CheckBox cbFavorite;
    private CheckBox cbHistory;

    /**
     * Owned by this fragment: replaced in getDatabase and closed in onDestroy.
     */
    private SecondDataBaseHelper myDbHelper;

    /**
     * search_option, ad_scrolling_gap and ad_display come from shared preferences in getData and
     * are only passed on to the database query and the adapter.
     */
    private int search_option;
    private boolean ad_display;
    private int ad_scrolling_gap;
    /**
     * When false, typing no longer searches; only submitting or the search button do. Set from
     * available memory in checkQuickSearch.
     */
    private boolean quick_search;

    private AdView mHouseAds;

    private AdView mAdView;
    private AdView mAdView1;

    private AdRequest adRequest;

    /**
     * Chooses which banner onResume loads next; flipped on every resume so the two banners take
     * turns.
     */
    private boolean AdSizeCheck;
    /**
     * Counts resumes modulo 15; the value 5 triggers an interstitial request instead of a banner
     * load.
     */
    private int ads_counter = 0;

    /**
     * Non-null only between a successful load and the moment the ad is shown.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Row holding the visible banner; each banner's onAdLoaded empties it and adds itself.
     */
    private TableRow tr_ads;

    /**
     * Host activity captured in onAttach; used as the context for ads, system services,
     * preferences and the adapter.
     */
    private Activity mActivity;


    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {

        // Pausing the banners before super stops their activity while the fragment is not visible.
        if (mAdView != null) {
            mAdView.pause();
        }
        if (mAdView1 != null) {
            mAdView1.pause();
        }

        if (mHouseAds != null) {
            mHouseAds.pause();
        }

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();

        // Clearing focus keeps the search box from reopening the keyboard when the screen returns.
        svSearch.clearFocus();

        // Trace: the first resume takes the counter from 0 to 1 and loads the small banner, the
        // second loads the other banner, the fifth requests an interstitial and loads no banner,
        // and the fifteenth wraps the counter to 0, so the cycle repeats every 15 resumes.
        ads_counter++;

        if (mAdView != null) {
            mAdView.resume();
        }

        if (mAdView1 != null) {
            mAdView1.resume();
        }

        if (mHouseAds != null) {
            mHouseAds.resume();
        }

        if (ads_counter == 15) ads_counter = 0;

        // InterstitialAd.load is asynchronous, so the ad requested here is normally not ready
        // until a later resume reaches the show step below.
        if (ads_counter == 5) {
            adInterstitial();
        } else {
            if (AdSizeCheck) {
                if (mAdView != null) {
                    mAdView.loadAd(adRequest);
                }
            } else {

                if (mAdView1 != null) {
                    mAdView1.loadAd(adRequest);
                }
            }
        }

        // Banners are taken out of the row before the full-screen ad is shown; the next successful
        // banner load puts one back. An IllegalStateException from show is swallowed so the resume
        // still completes.
        if (mInterstitialAd != null) {

            tr_ads.removeView(mAdView1);
            tr_ads.removeView(mAdView);
            tr_ads.removeView(mHouseAds);
            try {
                mInterstitialAd.show(mActivity);
            } catch (IllegalStateException ignored) {
            }

        }

        // Also flipped on interstitial turns, so the banner order shifts by one after each
        // interstitial request.
        AdSizeCheck = !AdSizeCheck;

    }

    @Override
    public void onDestroy() {

        if (mAdView != null) {
            mAdView.destroy();
        }
        if (mAdView1 != null) {
            mAdView1.destroy();
        }

        if (mHouseAds != null) {
            mHouseAds.destroy();
        }
        // The helper is closed here, so no query may run after destroy.
        myDbHelper.close();
        super.onDestroy();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context instanceof Activity) mActivity = (Activity) context;
    }


    static SecondSearchActivity newInstance() {

        return new SecondSearchActivity();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

        // Order matters below: the database and settings must be ready before the first query, and
        // searchRecyclerView must set rvSearch before getDataFromDatabase assigns an adapter to
        // it. Banners are only built here; loading starts in onResume, after adViewRequest has
        // created tr_ads and adRequest.
        final  View view =  inflater.inflate(R.layout.activity_second_search, container, false);


        getDatabase();

        checkQuickSearch();

        getData();

        adViewSmallBanner();

        adViewSmartBanner();

        adViewHouseBanner();

        adViewRequest(view);

        searchViewText(view);

        searchRecyclerView(view);

        favoriteWords(view);

        searchHistory(view);

        // The initial list comes from a fixed resource string used as the query, with both filters
        // off.
        getDataFromDatabase(getResources().getString(R.string.string_start_app_second), false, false);

        return view;
    }

    private void adViewRequest(View view) {

        // Resetting here makes a recreated view start the ad cycle from the beginning.
        ads_counter = 0;

        AdSizeCheck = true;

        // Request for ads
        adRequest = new AdRequest.Builder().build();

        tr_ads = view.findViewById(R.id.tr_ads);

    }

    private void adViewSmallBanner() {

        mAdView = new AdView(mActivity);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_ad_unit_id));

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {

                // Emptying the row before adding keeps exactly one banner visible, whichever
                // loaded last.
                tr_ads.removeView(mAdView);
                tr_ads.removeView(mAdView1);
                tr_ads.removeView(mHouseAds);
                tr_ads.removeAllViews();
                tr_ads.addView(mAdView);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError i) {
                // Falls back to the house banner, reusing the shared request built in
                // adViewRequest.
                mHouseAds.loadAd(adRequest);

            }

            @Override
            public void onAdClosed() {

            }


            @Override
            public void onAdOpened() {

            }
        });
    }

    private void adViewSmartBanner() {

        mAdView1 = new AdView(mActivity);
        mAdView1.setAdSize(AdSize.BANNER);
        mAdView1.setAdUnitId(getString(R.string.banner_ad_unit_id));

        mAdView1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                tr_ads.removeView(mAdView);
                tr_ads.removeView(mHouseAds);
                tr_ads.removeView(mAdView1);
                tr_ads.removeAllViews();
                tr_ads.addView(mAdView1);
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError i) {
                // Same fallback to the house banner as the small banner uses.
                mHouseAds.loadAd(adRequest);

            }

            @Override
            public void onAdOpened() {

            }


            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClosed() {

            }


        });
    }


    private void adViewHouseBanner() {

        mHouseAds = new AdView(mActivity);
        mHouseAds.setAdSize(AdSize.BANNER);
        mHouseAds.setAdUnitId(getString(R.string.house_banner_ad_unit_id));

        mHouseAds.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

                tr_ads.removeView(mHouseAds);
                tr_ads.removeView(mAdView);
                tr_ads.removeView(mAdView1);
                tr_ads.removeAllViews();
                tr_ads.addView(mHouseAds);


            }

            // The house banner is the last fallback, so a failure here leaves the row unchanged.
            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError i) {
            }

            @Override
            public void onAdOpened() {
            }


            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdClosed() {

            }

        });

    }


    private void adInterstitial() {

        // A fresh request is built locally, shadowing the shared banner request field.
        AdRequest adRequest = new AdRequest.Builder().build();


        InterstitialAd.load(mActivity, getString(R.string.Interstitial_ad_unit_id), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                // The callback is attached as soon as the ad arrives so the reference is cleared
                // once it is shown.
                mInterstitialAd = interstitialAd;
                setFullScreenContentCallback();

                Log.i("myTag ", "onAdLoaded");


            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {

                Log.i("myTag ", loadAdError.getMessage());

                // Clearing it keeps onResume from trying to show a failed ad.
                mInterstitialAd = null;
            }
        });


    }

    private void setFullScreenContentCallback() {
        mInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdShowedFullScreenContent() {
                // Nulling on show makes each loaded interstitial appear at most once.
                mInterstitialAd = null;
                Log.d("myTag ", "The ad was shown.");

            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                Log.d("myTag ", "The ad failed to show.");


            }

            @Override
            public void onAdDismissedFullScreenContent() {
                Log.d("myTag ", "The ad was dismissed.");

            }
        });
    }

    private void checkQuickSearch() {
        quick_search = true;
        try {

            ActivityManager activityManager = (ActivityManager) mActivity.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            if (activityManager != null) {
                activityManager.getMemoryInfo(mi);
            }
            // 1048576 is the number of bytes in a mebibyte, so availMem becomes megabytes; for
            // example 400 MB free gives 400, below the 500 threshold, which turns quick search
            // off.
            long availableMegs = mi.availMem / 1048576L;
            if (availableMegs < 500L) {
                quick_search = false;
            }
        } catch (NullPointerException e) {
            // Any null on the memory-query path keeps the default of quick search on.
            quick_search = true;
        }
    }

    private void getDatabase() {
        // Closes a helper left from an earlier view before opening a new one.
        if (myDbHelper != null) myDbHelper.close();
        myDbHelper = new SecondDataBaseHelper(mActivity);
        myDbHelper.createDataBase();
    }

    private void getDataFromDatabase(String text, boolean mFavorite, boolean mHistory) {

        // A new adapter is built for every query; it receives the helper itself as well as the
        // matching rows, plus the ad gap and display flag read from preferences.
        SecondRecyclerAdpater adapter = new SecondRecyclerAdpater(
                mActivity,
                myDbHelper.getAllData(text, search_option, mFavorite, mHistory),
                myDbHelper,
                ad_scrolling_gap,
                ad_display
        );

        rvSearch.setAdapter(adapter);
    }


    private void searchViewText(View view) {

        svSearch = view.findViewById(R.id.svSearch);
        svSearch.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        svSearch.setIconifiedByDefault(false);

        svSearch.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (!focus){
                    hideKeyBoard();
                }


            }
        });


        svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                getDataFromDatabase(query.trim(), false, false);
                // Returning false leaves the SearchView's default submit handling in place.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Typing always returns to a plain search, so both filter boxes are cleared first,
                // even when quick search is off.
                if (cbFavorite.isChecked())
                    cbFavorite.setChecked(false);
                if (cbHistory.isChecked())
                    cbHistory.setChecked(false);
                if (quick_search) {
                    getDataFromDatabase(newText.trim(), false, false);
                }
                return false;
            }
        });

        // The button searches regardless of quick_search, which is how low-memory devices run a
        // query.
        Button btSearch = view.findViewById(R.id.btSearch);

        btSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                getDataFromDatabase(svSearch.getQuery().toString().trim(), false, false);
                hideKeyBoard();

            }
        });

    }


    private void searchRecyclerView(View view) {

        rvSearch = view.findViewById(R.id.rvSearch);
        rvSearch.setLayoutManager(new LinearLayoutManager(mActivity));


        rvSearch.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Starting a drag on the list hides the keyboard so more results are visible.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyBoard();
                }
            }
        });

    }

    private void favoriteWords(View mView) {

        cbFavorite = mView.findViewById(R.id.cbFavorite);

        cbFavorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                // Favorites and history exclude each other: checking one unchecks the other and
                // reloads with an empty query and the chosen flag; unchecking reloads with both
                // flags off.
                cbHistory.setChecked(false);
                getDataFromDatabase("", cbFavorite.isChecked(), false);

            }
        });

    }

    private void searchHistory(View mView) {
        cbHistory = mView.findViewById(R.id.cbHistory);

        cbHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyBoard();
                // Mirror of the favorites handler, using the history flag.
                cbFavorite.setChecked(false);
                getDataFromDatabase("", false, cbHistory.isChecked());

            }
        });
    }

    private void getData() {

        // "DataFile" is the same preferences file SoundActivity writes its sound settings to.
        SharedPreferences sp = mActivity.getSharedPreferences("DataFile", Context.MODE_PRIVATE);
        search_option = sp.getInt("search_option", 1);
        // The gap is stored as a string, so a non-numeric value makes parseInt throw
        // NumberFormatException; parseBoolean yields true only for "true" in any letter case.
        ad_scrolling_gap =Integer.parseInt( sp.getString("ad_scrolling_gap", getString(R.string.ad_scrolling_gap)));
        ad_display = Boolean.parseBoolean(sp.getString("ad_display", getString(R.string.ad_display)));
    }


    private void hideKeyBoard() {
        // Uses the search box's window token, so searchViewText must have run first.
        InputMethodManager imm =  (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
       if (imm != null) {
            imm.hideSoftInputFromWindow(svSearch.getWindowToken(), 0);
        }
    }

}
