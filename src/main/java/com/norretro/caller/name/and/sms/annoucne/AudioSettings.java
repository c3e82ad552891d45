/*
 * Audio settings screen for the announcer, with sliders for speech rate, pitch and media volume.
 * It also has a switch for announcing in silent or vibrate mode, a button that opens language
 * selection and a button that speaks a test phrase. The rate and pitch sliders store both their
 * raw progress and a derived float in the "SpeakCallerName" preference file. The test button reads
 * those floats back and applies them to a TextToSpeech instance. The volume slider writes straight
 * to the system music stream rather than to preferences. The order in onCreate matters: views are
 * found first, then stored progress is restored, and only then are the rate and pitch listeners
 * attached.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.SettingsPreferences;

public class AudioSettings extends AppCompatActivity implements SwitchCompat.OnCheckedChangeListener,TextToSpeech.OnInitListener {

    private Context mContext;
    private SeekBar speech_rate_seekBar,speech_seekBar,volumeSeekbar;
    private Button test_audio_settings_button;
    private SwitchCompat silent_vibrate_switch;
    private SharedPreferences sharedPref;
    private SharedPreferences.Editor  prefEditor;
    /**
     * Created in initPrefernce with this activity as its init listener, and released in onDestroy.
     */
    private TextToSpeech tts;

    private AudioManager audioManager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_settings);

        mContext = this;

        initilizeComponents();

        initPrefernce();

        MusicControls();

        seekbarListener();

        ads_initilization();

        hideActionbar();
    }

    private void initPrefernce() {
        // The engine starts asynchronously and onInit is left empty, so the test button is the
        // first thing that uses it.
        tts = new TextToSpeech(this, this);
        sharedPref = getSharedPreferences("SpeakCallerName",MODE_PRIVATE);
        // Progress defaults to 5 when nothing is saved. The listeners are attached later in
        // seekbarListener, so restoring here does not rewrite the stored floats.
        speech_rate_seekBar.setProgress(sharedPref.getInt("my_progess_rate",5));
        speech_seekBar.setProgress(sharedPref.getInt("my_pitch_progress",5));
    }

    private void initilizeComponents()
    {
        speech_rate_seekBar = (SeekBar)findViewById(R.id.speech_rate_seekBar);
        speech_seekBar = (SeekBar)findViewById(R.id.speech_seekBar);
        volumeSeekbar = (SeekBar)findViewById(R.id.volume_seekBar);
        test_audio_settings_button = (Button)findViewById(R.id.test_audio_settings_button);
        silent_vibrate_switch = (SwitchCompat)findViewById(R.id.announce_silent_vibrate_switch);

        // The listener goes on before the stored state is applied, so a state change from
        // setChecked writes the same value back through SettingsPreferences.
        silent_vibrate_switch.setOnCheckedChangeListener(this);
        if(SettingsPreferences.isAnnounceSilentOn(mContext)){
            silent_vibrate_switch.setChecked(true);
        }else{
            silent_vibrate_switch.setChecked(false);
        }

        findViewById(R.id.speech_language_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                startActivity(new Intent(AudioSettings.this,SelectLanguage.class));
            }
        });

        test_audio_settings_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any exception from the speech engine here is swallowed, so a failed test leaves
                // no trace.
                try {
                    testAudioSetting();
                }catch (Exception e){ }
            }
        });
    }

    private void MusicControls()
    {
        // The hardware volume keys adjust the music stream while this screen is in front, the same
        // stream the slider below controls.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        try{
            volumeSeekbar = (SeekBar) findViewById(R.id.volume_seekBar);
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            // The slider's range equals the stream's own volume steps, so progress maps one to one
            // onto the volume index.
            volumeSeekbar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
            volumeSeekbar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));

            volumeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Flags of 0 change the volume without showing the system volume UI or playing
                    // a sound.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                }
                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {}
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {}
            });
        }catch(Exception e)
        {
            e.printStackTrace();
        }

    }

    private void seekbarListener()
    {
        speech_rate_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Map seekbar progress to a TTS speech rate
                prefEditor = sharedPref.edit();
                // Example: progress 2 gives (2+6)/8 = 1.0, normal speed. The default of 5 gives
                // 1.375, and 0 gives 0.75.
                prefEditor.putFloat("rate", (float) ((i + 6.0) / 8.0));
                prefEditor.putInt("my_progess_rate",i);
                // commit runs on every progress tick, so the stored value tracks the slider
                // continuously during a drag.
                prefEditor.commit();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        speech_seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Map seekbar progress to a TTS pitch, above 0 as the engine needs
                prefEditor = sharedPref.edit();
                // Example: progress 4 gives 2/2 = 1.0, normal pitch, and the default of 5 gives
                // 1.5. Any progress of 2 or below is clamped to 0.5/2 = 0.25.
                prefEditor.putFloat("pitch", (float)(Math.max(i - 2.0, 0.5) / 2.0));
                prefEditor.putInt("my_pitch_progress",i);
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
    public void onInit(int i) {

    }

    private void testAudioSetting()
    {
        // The defaults of 1 mean normal rate and pitch if the sliders were never moved.
        tts.setSpeechRate(sharedPref.getFloat("rate", 1));
        tts.setPitch(sharedPref.getFloat("pitch", 1));
        // QUEUE_FLUSH drops anything still being spoken, so repeated taps restart the phrase.
        tts.speak(getString(R.string.speech_test_msg) + " ", TextToSpeech.QUEUE_FLUSH, null);
    }

    private void hideActionbar() {
        try {
            getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
    }

    private void ads_initilization() {
        RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);
        AppUtils.setAdsView(mContext,native_small_ad,"YOUR_AD_UNIT_ID");
        if(AppUtils.isBannerAdsNeedToShow(mContext)){
            native_small_ad.setVisibility(View.VISIBLE);
        }else{
            native_small_ad.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {

        switch (compoundButton.getId())
        {
            case R.id.announce_silent_vibrate_switch:
                // The stored flag is the only effect of this switch on this screen.
                SettingsPreferences.setAnnounceSilentOn(mContext,b);
                break;
        }

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {

        if(mContext!=null){

            speech_rate_seekBar=null;
            speech_seekBar=null;
            volumeSeekbar=null;
            test_audio_settings_button=null;
            silent_vibrate_switch=null;
            try{
                if(tts != null){
                    // stop then shutdown ends any speech in progress and releases the engine's
                    // resources.
                    tts.stop();
                    tts.shutdown();
                    tts = null;
                }
            }catch (Exception e){}
            sharedPref=null;
            prefEditor=null;
            audioManager=null;
            mContext = null;
            super.onDestroy();
        }

    }
}
