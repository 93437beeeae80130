/*
 * Lets the user pick the text-to-speech accent, speech rate and pitch, try them, and store them.
 * onCreate loads saved values into the widgets, and listeners keep sound_option, speechRate and
 * pitch in step with the controls. setParameters pushes those fields into the engine, first from
 * onInit once the engine is ready and again before each test. Save writes the three fields to the
 * shared "DataFile" preferences and closes; cancel closes without writing.
 */
package dictionary.urdu;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class SoundActivity extends AppCompatActivity implements TextToSpeech.OnInitListener {

    private TextToSpeech tts;
    Button save;
    Button cancel;
    Button test_sound;
    Button reset_sound;
    RadioGroup rg_lang;
    RadioButton radio_american;
    RadioButton radio_british;
    SeekBar sBSpeechRate;
    SeekBar sBPitchRate;
    /**
     * 1 selects the US voice and 2 the UK voice; any other value is treated as 1.
     */
    int sound_option = 1;
    /**
     * Rate and pitch are multipliers where 1.0 is normal, held in tenths by the seek bar mapping.
     */
    float pitch = 1.0f;
    float speechRate = 1.0f;

    @Override
    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping and shutting down releases the speech engine created in onCreate.
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound);

        // The activity is its own init listener, so onInit runs once the engine is bound.
        tts = new TextToSpeech(this, this);

        radio_american = findViewById(R.id.radio_american);
        radio_british = findViewById(R.id.radio_british);
        sBSpeechRate = findViewById(R.id.sb_speechRate);
        sBPitchRate = findViewById(R.id.sb_pitch);

        getData();

        // An unknown stored option falls back to the American button.
        if (sound_option == 1) {
            radio_american.setChecked(true);
        } else if (sound_option == 2) {
            radio_british.setChecked(true);
        } else {
            radio_american.setChecked(true);
        }

        // Inverse of the listener mapping: progress = value × 10 − 1, so 1.0 gives progress 9 and
        // 0.5 gives 4.
        sBSpeechRate.setProgress((int) (speechRate * 10) - 1);
        sBPitchRate.setProgress((int) (pitch * 10) - 1);

        save = findViewById(R.id.bt_save);
        save.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                saveData();
                finish();
            }

        });
        cancel = findViewById(R.id.bt_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }

        });

        rg_lang = findViewById(R.id.rd_lang);
        rg_lang.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (radio_american.isChecked()) {
                    sound_option = 1;
                } else if (radio_british.isChecked()) {
                    sound_option = 2;
                } else {
                    sound_option = 1;
                }

            }
        });
        sBSpeechRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress p maps to (p + 1) / 10, so progress 0 gives 0.1 rather than zero and
                // progress 9 gives 1.0.
                speechRate = (float) (progress + 1) / 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        sBPitchRate.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                pitch = (float) (progress + 1) / 10;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        test_sound = findViewById(R.id.bt_test_sound);
        test_sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                setParameters();

                // The one-second delay gives the settings applied above time to take effect before
                // speaking; the TimerTask runs off the UI thread and then cancels its timer.
                Timer timer = new Timer();
                timer.schedule(new TimerTask() {
                    public void run() {
                        speakOut();
                        timer.cancel();
                    }
                }, 1000);

            }
        });

        reset_sound = findViewById(R.id.bt_reset_sound);
        reset_sound.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Progress 9 means 1.0; the fields are also set directly because no change event
                // fires when a bar already sits at 9.
                sBSpeechRate.setProgress(10 - 1);
                speechRate = 1.0f;
                sBPitchRate.setProgress(10 - 1);
                pitch = 1.0f;
                radio_american.setChecked(true);
                sound_option = 1;


            }
        });


    }

    @Override
    public void onInit(int status) {

        if (status == TextToSpeech.SUCCESS) {

            // Loaded settings reach the engine only after a successful bind.
            setParameters();
        }

    }

    private void setParameters() {
        int result;

        // Each locale is tried here to set the radio buttons' enabled state; these calls also
        // switch the engine language, which is why the chosen locale is set again below.
        if (tts.setLanguage(Locale.US) == TextToSpeech.LANG_AVAILABLE) {
            radio_american.setEnabled(false);
        } else {
            radio_american.setEnabled(true);
        }

        if (tts.setLanguage(Locale.UK) == TextToSpeech.LANG_AVAILABLE) {
            radio_british.setEnabled(false);
        } else {
            radio_british.setEnabled(true);
        }

        if (radio_american.isChecked()) {
            result = tts.setLanguage(Locale.US);
        } else if (radio_british.isChecked()) {
            result = tts.setLanguage(Locale.UK);
        } else {
            result = tts.setLanguage(Locale.US);
        }

        tts.setPitch(pitch);
        tts.setSpeechRate(speechRate);

        // The test button is disabled when the chosen language lacks data or is unsupported, and
        // enabled otherwise.
        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
            test_sound.setEnabled(false);

        } else {
            test_sound.setEnabled(true);

        }
    }

    private void speakOut() {
        String text = "It is a test sound";
        // A test is skipped while the engine is still speaking; QUEUE_FLUSH drops anything already
        // queued. The four-argument speak exists from API 21, so older devices use the
        // three-argument form.
        if (!tts.isSpeaking()) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
            }

        }

    }

    void saveData() {
        SharedPreferences sp = getSharedPreferences("DataFile", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("sound_option", sound_option);
        editor.putFloat("speechRate", speechRate);
        editor.putFloat("pitch", pitch);
        // apply saves in the background, so the click handler can finish the activity right away.
        editor.apply();
    }

    void getData() {
        SharedPreferences sp = getSharedPreferences("DataFile", MODE_PRIVATE);
        sound_option = sp.getInt("sound_option", 1);
        speechRate = sp.getFloat("speechRate", 1.0f);
        pitch = sp.getFloat("pitch", 1.0f);
    }


}
