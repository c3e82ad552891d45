/*
 * Checks the settings screens: each control is changed through its view, and the result is read
 * back from shared preferences, SettingsPreferences, the AudioManager stream volumes, the shadow
 * text-to-speech engine, or the next started activity or stopped service. Several tests rebuild a
 * screen to show that the stored value appears again. Rate and pitch are shared between
 * AudioSettings and Pitch_Activity under the SpeakCallerName file, so one screen reads what the
 * other stored.
 */
package com.norretro.caller.name.and.sms.annoucne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.SwitchCompat;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

import common.Moreapp.adapter.config.SettingsPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private SharedPreferences prefs(String name) {
        // Mode 0 is MODE_PRIVATE; the file names passed in are the ones the screens write.
        return app.getSharedPreferences(name, 0);
    }

    private static String opened(Activity screen) {
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void announceOnCallStoresItsSwitchesAndTheRepeatCount() {
        Announce_ONCALL screen = Robolectric.setupActivity(Announce_ONCALL.class);
        SwitchCompat caller = screen.findViewById(R.id.announce_caller_name_switch);
        SwitchCompat unknown = screen.findViewById(R.id.announce_unknown_switch);
        // Caller-name announcing starts on with no stored value.
        assertTrue(caller.isChecked());
        unknown.setChecked(true);
        assertTrue(SettingsPreferences.isUnknwonNumberAnnounceOn(app));

        // Turning caller announcing off also unchecks the unknown-number switch and stores false
        // for it.
        caller.setChecked(false);
        assertFalse(prefs("Announce_ON_CALL").getBoolean("announce_call", true));
        assertFalse(unknown.isChecked());
        assertFalse(SettingsPreferences.isUnknwonNumberAnnounceOn(app));

        screen.findViewById(R.id.announce_time_view).performClick();
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Position 2 in the picker stores and shows the value "3".
        picker.getListView().performItemClick(null, 2, 2);
        assertEquals("3", SettingsPreferences.getTimeAnnounceValue(app));
        assertEquals("3", ((TextView) screen.findViewById(R.id.no_time_announce_value)).getText().toString());
        // A rebuilt screen reads back both the count and the switch state.
        Announce_ONCALL again = Robolectric.setupActivity(Announce_ONCALL.class);
        assertEquals("3", ((TextView) again.findViewById(R.id.no_time_announce_value)).getText().toString());
        assertFalse(((SwitchCompat) again.findViewById(R.id.announce_caller_name_switch)).isChecked());
    }

    @Test
    public void announceSmsStoresItsSwitchesAndPrefixes() {
        Announce_sms screen = Robolectric.setupActivity(Announce_sms.class);
        SwitchCompat sms = screen.findViewById(R.id.announce_sms_switch);
        SwitchCompat content = screen.findViewById(R.id.announce_sms_content_switch);
        assertTrue(sms.isChecked() && content.isChecked());

        // Turning SMS announcing off also stores false for content and unchecks and disables the
        // content switch. Turning it back on only re-enables that switch.
        sms.setChecked(false);
        assertFalse(prefs("Announce_ON_SMS").getBoolean("announce_sms_pref", true));
        assertFalse(prefs("Announce_ON_SMS").getBoolean("announce_sms_content_pref", true));
        assertFalse(content.isChecked() || content.isEnabled());
        sms.setChecked(true);
        assertTrue(content.isEnabled());

        ((EditText) screen.findViewById(R.id.name_prefix_edittext)).setText("New SMS from");
        ((EditText) screen.findViewById(R.id.msg_prefix_edittext)).setText("it says");
        // The prefixes are stored as typed, with no save step.
        assertEquals("New SMS from", SettingsPreferences.getNamePrefix(app));
        assertEquals("it says", SettingsPreferences.getMessagePrefix(app));
        Announce_sms again = Robolectric.setupActivity(Announce_sms.class);
        assertEquals("it says", ((EditText) again.findViewById(R.id.msg_prefix_edittext)).getText().toString());
    }

    @Test
    public void audioSettingsStoreRatePitchVolumeAndSilentMode() {
        AudioSettings screen = Robolectric.setupActivity(AudioSettings.class);
        ((SeekBar) screen.findViewById(R.id.speech_rate_seekBar)).setProgress(2);
        ((SeekBar) screen.findViewById(R.id.speech_seekBar)).setProgress(6);
        // Rate progress 2 stores 1.0, and pitch progress 6 stores 2.0.
        assertEquals(1.0f, prefs("SpeakCallerName").getFloat("rate", 0), 0);
        assertEquals(2.0f, prefs("SpeakCallerName").getFloat("pitch", 0), 0);

        ((SeekBar) screen.findViewById(R.id.volume_seekBar)).setProgress(3);
        // Volume progress sets the music stream volume directly: progress 3 gives volume 3.
        assertEquals(3, ((AudioManager) app.getSystemService(AudioManager.class)).getStreamVolume(AudioManager.STREAM_MUSIC));

        ((SwitchCompat) screen.findViewById(R.id.announce_silent_vibrate_switch)).setChecked(true);
        assertTrue(SettingsPreferences.isAnnounceSilentOn(app));

        // Taken before the click so the spoken text is read from the engine the screen created.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.findViewById(R.id.test_audio_settings_button).performClick();
        assertEquals(screen.getString(R.string.speech_test_msg) + " ", shadowOf(tts).getLastSpokenText());
        screen.findViewById(R.id.speech_language_button).performClick();
        assertEquals(SelectLanguage.class.getName(), opened(screen));

        Pitch_Activity pitch = Robolectric.setupActivity(Pitch_Activity.class);
        // Pitch_Activity shows progress 2 and 6 again from the values stored above.
        assertEquals(2, ((SeekBar) pitch.findViewById(R.id.speed_seekBar)).getProgress());
        assertEquals(6, ((SeekBar) pitch.findViewById(R.id.pitch_seekbar)).getProgress());
    }

    @Test
    public void selectLanguageListsTheEngineLanguagesAndStoresThePick() {
        // Only these two languages are reported available, so Polish must stay out of the list.
        ShadowTextToSpeech.addLanguageAvailability(Locale.ITALY);
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es", "ES"));
        SelectLanguage screen = Robolectric.setupActivity(SelectLanguage.class);
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        // The test reports SUCCESS to the init listener so the screen fills its list.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        ListView list = screen.findViewById(R.id.language_listview);
        ListAdapter adapter = list.getAdapter();
        List<String> shown = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            shown.add((String) adapter.getItem(i));
        }
        assertTrue(shown.contains("Italian") && shown.contains("Spanish"));
        assertFalse(shown.contains("Polish"));

        // Clicking Italian stores its three-letter language and country codes, "ita" and "ITA",
        // and its display name, then shows it and speaks a confirmation.
        list.performItemClick(null, shown.indexOf("Italian"), 0);
        assertEquals("ita", prefs("SpeakCallerName").getString("key1", null));
        assertEquals("ITA", prefs("SpeakCallerName").getString("key2", null));
        assertEquals("Italian", prefs("SpeakCallerName").getString("lang", null));
        assertEquals("Italian", ((TextView) screen.findViewById(R.id.language_textview)).getText().toString());
        assertEquals("You have selected Italian", shadowOf(tts).getLastSpokenText());
        // The pick then stops SMSServices and CallServices, in that order.
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(CallServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void settingsOpenVolumeAndPitchScreens() {
        Settings screen = Robolectric.setupActivity(Settings.class);
        screen.findViewById(R.id.volume_settings).performClick();
        assertEquals(VolumeControl.class.getName(), opened(screen));
        screen.findViewById(R.id.pitch_settings).performClick();
        assertEquals(Pitch_Activity.class.getName(), opened(screen));
    }

    @Test
    public void pitchScreenStoresSpeedAndPitchAndSpeaksWithThem() {
        Pitch_Activity screen = Robolectric.setupActivity(Pitch_Activity.class);
        ((SeekBar) screen.findViewById(R.id.pitch_seekbar)).setProgress(0);
        assertEquals(0.25f, prefs("SpeakCallerName").getFloat("pitch", 0), 0); // the lowest pitch is above 0
        ((SeekBar) screen.findViewById(R.id.speed_seekBar)).setProgress(10);
        ((SeekBar) screen.findViewById(R.id.pitch_seekbar)).setProgress(4);
        // Speed progress 10 stores rate 2.0, and pitch progress 4 stores 1.0.
        assertEquals(2.0f, prefs("SpeakCallerName").getFloat("rate", 0), 0);
        assertEquals(1.0f, prefs("SpeakCallerName").getFloat("pitch", 0), 0);

        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        screen.findViewById(R.id.test_speech).performClick();
        // The test button speaks a fixed welcome text with a trailing space.
        assertEquals("Welcome to Caller Name Announcer Talker application ", shadowOf(tts).getLastSpokenText());
        screen.findViewById(R.id.select_language).performClick();
        assertEquals(SelectLanguage.class.getName(), opened(screen));
    }

    @Test
    public void volumeControlSetsRingAlarmAndNotificationStreams() {
        VolumeControl screen = Robolectric.setupActivity(VolumeControl.class);
        ((SeekBar) screen.findViewById(R.id.seekBar_Ringtone)).setProgress(1);
        ((SeekBar) screen.findViewById(R.id.seekBar_Alarm)).setProgress(2);
        ((SeekBar) screen.findViewById(R.id.seekBar_Notification)).setProgress(3);
        AudioManager audio = app.getSystemService(AudioManager.class);
        // Each bar sets its stream's volume to its progress.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals(2, audio.getStreamVolume(AudioManager.STREAM_ALARM));
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_NOTIFICATION));
        // OK only closes the screen.
        screen.findViewById(R.id.okbtn).performClick();
        assertTrue(screen.isFinishing());
    }
}
