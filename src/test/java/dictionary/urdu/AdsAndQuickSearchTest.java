/*
 * Robolectric tests of main-screen behaviour driven by resumes and free memory: banners in the
 * tr_ads row, interstitial timing counted from logged messages, and whether typing alone searches.
 * start launches MainActivity and drains the main looper; resume pauses, resumes and drains it
 * again.
 */
package dictionary.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.SearchView;
import android.widget.TableRow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdsAndQuickSearchTest {

    private ActivityController<MainActivity> controller;

    private TableRow start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Ad answers arrive as posts to the main looper, so idling runs them before anything is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get().findViewById(R.id.tr_ads);
    }

    private void resume() {
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private long shown() {
        // Counts "The ad was shown." lines under the tag "myTag ", trailing space included.
        return ShadowLog.getLogsForTag("myTag ").stream().filter(log -> log.msg.equals("The ad was shown.")).count();
    }

    @Test
    public void bannersTakeTurnsOneAtATime() {
        TableRow ads = start();
        View first = ads.getChildAt(0);
        // After one resume a different single banner is shown; after the next the first returns,
        // so two banners take turns.
        resume();
        assertEquals(1, ads.getChildCount());
        assertNotSame(first, ads.getChildAt(0));
        resume();
        assertEquals(1, ads.getChildCount());
        assertSame(first, ads.getChildAt(0));
    }

    @Test
    public void interstitialRequestedOnFifthResumeAndShownOnceOnTheNext() {
        TableRow ads = start();
        // Resumes 2 to 5 after the launch; the fifth requests an interstitial, yet nothing has
        // been shown.
        for (int resumes = 2; resumes <= 5; resumes++) {
            resume();
        }
        assertEquals(0, shown());
        // Sixth resume without idling: the banner row is empty and the show is logged only once
        // the looper runs.
        controller.pause().resume();
        assertEquals(0, ads.getChildCount());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown());
        // Resumes 7 to 19 show nothing more; resumes 20 and 21 bring the second show, the
        // request-then-show pattern repeating fifteen resumes after the first.
        for (int resumes = 7; resumes <= 19; resumes++) {
            resume();
        }
        assertEquals(1, shown());
        resume();
        resume();
        assertEquals(2, shown());
    }

    @Test
    public void typingSearchesOnlyWithEnoughFreeMemory() {
        start();
        SearchView search = controller.get().findViewById(R.id.svSearch);
        // With the default free memory, setting the text without submitting leaves the launch
        // list, which still starts with "air".
        search.setQuery("wo", false);
        assertEquals("air ہوا", StartApp.rows(controller.get().findViewById(R.id.rvSearch)).get(0));

        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        // 600 MB free; a fresh launch now searches as the text is typed, so "world" comes first.
        memory.availMem = 600L * 1048576L;
        shadowOf((ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE))
                .setMemoryInfo(memory);
        start();
        search = controller.get().findViewById(R.id.svSearch);
        search.setQuery("wo", false);
        assertEquals("world دنیا", StartApp.rows(controller.get().findViewById(R.id.rvSearch)).get(0));
    }
}
