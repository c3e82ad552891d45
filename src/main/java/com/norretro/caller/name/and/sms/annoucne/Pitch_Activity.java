/*
 * Lets the user tune speech rate and pitch with two seek bars. Each bar change stores both the raw
 * bar position and a derived float in the SpeakCallerName preferences, which MainActivityNew reads
 * for its spoken test. Every change is written at once with commit, and onCreate restores both
 * bars from the stored positions. A test button speaks a fixed sentence with the stored values,
 * another button opens SelectLanguage, and a native ad is shown only when AppUtils allows.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import common.Moreapp.adapter.config.AppUtils;

public class Pitch_Activity extends AppCompatActivity implements TextToSpeech.OnInitListener, View.OnClickListener {

    TextToSpeech tts;
    Button test_speech, select_language;

    ListView listView;

    SeekBar speed_seekBar, pitch_seekbar;
    private SharedPreferences sharedPref;
    /**
     * Rebuilt from sharedPref on every bar change and committed straight away.
     */
    private SharedPreferences.Editor prefEditor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pitch_);

        ads_initilization();

        initilizecomponents();

        // Assigned before the setProgress calls below because the bar listeners are already
        // attached and write through sharedPref whenever a progress change fires.
        sharedPref = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);

        // Stored positions default to 5 when nothing has been saved yet.
        speed_seekBar.setProgress(sharedPref.getInt("my_progess_rate", 5));
        pitch_seekbar.setProgress(sharedPref.getInt("my_pitch_progress", 5));

        // Initialising TTS
        tts = new TextToSpeech(this, this);
    }

    /**
     * The ad view is hidden if loading fails. After a successful load it is shown only if
     * AppUtils.isBannerAdsNeedToShow allows it.
     */
    private void ads_initilization() {
        final NativeExpressAdView native_medium_ad = (NativeExpressAdView) findViewById(R.id.native_medium_adview);
        AdRequest request = new AdRequest.Builder().build();
        native_medium_ad.loadAd(request);
        native_medium_ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                native_medium_ad.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                if (AppUtils.isBannerAdsNeedToShow(Pitch_Activity.this))
                    native_medium_ad.setVisibility(View.VISIBLE);
                else
                    native_medium_ad.setVisibility(View.GONE);

            }
        });


    }

    private void initilizecomponents() {
        test_speech = (Button) findViewById(R.id.test_speech);
        select_language = (Button) findViewById(R.id.select_language);

        speed_seekBar = (SeekBar) findViewById(R.id.speed_seekBar);
        pitch_seekbar = (SeekBar) findViewById(R.id.pitch_seekbar);

        listView = (ListView) findViewById(R.id.language_listview);


        test_speech.setOnClickListener(this);
        select_language.setOnClickListener(this);

        speed_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                prefEditor = sharedPref.edit();
                // Rate is (progress + 6) / 8. Position 2 gives 1.0, normal speed, and the default
                // position 5 gives 11 / 8 = 1.375.
                float seekBarProgress = progress + 6;
                float scale = 8;
                float rate = seekBarProgress / scale;
                prefEditor.putFloat("rate", rate);
                prefEditor.putInt("my_progess_rate",progress);
                prefEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        pitch_seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                prefEditor = sharedPref.edit();
                // Pitch is (progress - 2) / 2, but at least 0.25 as the speech engine needs a pitch
                // above 0. Position 4 gives 1.0, position 5 gives 1.5, and positions 0 to 2 give 0.25.
                float seekBarProgress = Math.max(progress - 2, 0.5f);
                float scale = 2;
                float pitch = seekBarProgress / scale;
                prefEditor.putFloat("pitch", pitch);
                prefEditor.putInt("my_pitch_progress" , progress);
                prefEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    @Override
    public void onInit(int status) {


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.test_speech:
                // Uses 1 for either value when it was never saved, the same fallback as
                // MainActivityNew.testAudioSetting.
                tts.setSpeechRate(sharedPref.getFloat("rate", 1));
                tts.setPitch(sharedPref.getFloat("pitch", 1));

                tts.speak("Welcome to Caller Name Announcer Talker application ", TextToSpeech.QUEUE_FLUSH, null); /*Select the queue mode as flush, so any previously playing instance will be stopped*/

                break;
            case R.id.select_language:
                startActivity(new Intent(Pitch_Activity.this, SelectLanguage.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // Back simply finishes this screen, returning to the activity that started it.
        finish();
    }

    @Override
    protected void onDestroy() {
        if (tts != null) {
            tts.stop();
            tts.shutdown();
        }
        super.onDestroy();
    }
}
