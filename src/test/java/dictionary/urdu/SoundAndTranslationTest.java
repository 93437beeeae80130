/*
 * Robolectric tests for the two screens opened from the main menu. open clicks a menu item, checks
 * that the started intent names the expected activity, and launches that activity from the intent.
 * The sound tests drive the voice radio buttons and the rate and pitch bars through
 * ShadowTextToSpeech, checking speech, saved settings and which voice buttons are enabled; the
 * last test checks the translation page's URL.
 */
package dictionary.urdu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.webkit.WebView;
import android.widget.RadioButton;
import android.widget.SeekBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class SoundAndTranslationTest {

    /**
     * JUnit creates a new test instance for each test method, so every test starts with a fresh
     * main screen.
     */
    private final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

    private <T extends Activity> T open(int menuItem, Class<T> screen) {
        shadowOf(main).clickMenuItem(menuItem);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // setup runs create, start and resume, so the screen's views exist before they are looked
        // up.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private SoundActivity openSound() {
        return open(R.id.menu_sound, SoundActivity.class);
    }

    private void assertSettings(SoundActivity sound, boolean british, int rate, int pitch) {
        assertEquals(british, ((RadioButton) sound.findViewById(R.id.radio_british)).isChecked());
        assertEquals(rate, ((SeekBar) sound.findViewById(R.id.sb_speechRate)).getProgress());
        assertEquals(pitch, ((SeekBar) sound.findViewById(R.id.sb_pitch)).getProgress());
    }

    private void choose(SoundActivity sound, int rate, int pitch) {
        // Selects the British voice, then sets the rate and pitch bars to the given values.
        sound.findViewById(R.id.radio_british).performClick();
        ((SeekBar) sound.findViewById(R.id.sb_speechRate)).setProgress(rate);
        ((SeekBar) sound.findViewById(R.id.sb_pitch)).setProgress(pitch);
    }

    @Test
    public void testSoundSpeaksWithTheChosenVoice() throws InterruptedException {
        ShadowTextToSpeech.addLanguageAvailability(Locale.UK);
        SoundActivity sound = openSound();
        choose(sound, 14, 4);
        sound.findViewById(R.id.bt_test_sound).performClick();
        ShadowTextToSpeech tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // Polls up to 50 times at 100 ms, five seconds in all, until some text has been spoken.
        for (int wait = 0; wait < 50 && tts.getLastSpokenText() == null; wait++) {
            Thread.sleep(100);
        }
        assertEquals("It is a test sound", tts.getLastSpokenText());
        assertEquals(Locale.UK, tts.getCurrentLanguage());
    }

    @Test
    public void saveKeepsSettingsCancelAndResetDoNot() {
        SoundActivity sound = openSound();
        choose(sound, 14, 4);
        sound.findViewById(R.id.bt_save).performClick();
        // Save closes the screen, and a new opening shows British, rate 14 and pitch 4 as kept.
        assertTrue(sound.isFinishing());
        sound = openSound();
        assertSettings(sound, true, 14, 4);
        sound.findViewById(R.id.bt_reset_sound).performClick();
        // Reset puts the screen back to American, rate 9 and pitch 9; cancel then closes it
        // without saving, so the next opening still shows the saved values.
        assertSettings(sound, false, 9, 9);
        sound.findViewById(R.id.bt_cancel).performClick();
        assertTrue(sound.isFinishing());
        assertSettings(openSound(), true, 14, 4);
    }

    @Test
    public void aLocaleAnsweredAsLanguageOnlyDisablesItsButton() {
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        SoundActivity sound = openSound();
        // onInit is called by hand with SUCCESS; with only Locale.US registered as available, the
        // American button stays enabled and the British one is disabled.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        assertTrue(sound.findViewById(R.id.radio_american).isEnabled());
        assertFalse(sound.findViewById(R.id.radio_british).isEnabled());
    }

    @Test
    public void translationOpensTheTranslationPage() {
        TranslationActivity translation = open(R.id.menu_translation, TranslationActivity.class);
        assertEquals("https://translate.google.com", ((WebView) translation.findViewById(R.id.wvTranslation)).getUrl());
    }
}
