/*
 * Runs the call and SMS announcing under Robolectric from the outside in. PhoneEvents helpers feed
 * contacts, call states, SMS and battery levels to the app. The tests then read the service starts
 * and stops that Robolectric recorded, the sentences the shadow speech engine was asked to say and
 * the notifications shown. Services are created by hand with Robolectric.buildService, and
 * engineReady then fires the engine's init callback, so each announcement runs synchronously
 * inside the test. Recorded starts and stops form queues that each read consumes, and the tests
 * rely on this to check order.
 */
package com.norretro.caller.name.and.sms.annoucne;

import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.battery;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.callState;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.contacts;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.sms;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.telephony.TelephonyManager;

import com.norretro.caller.name.and.sms.annoucne.broadcast.CallReceiver;
import com.norretro.caller.name.and.sms.annoucne.broadcast.SMSReceiver;
import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.CameraBlinkFlashServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

import common.Moreapp.adapter.config.SettingsPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;

@RunWith(RobolectricTestRunner.class)
public class AnnouncingTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Before each test, number +15550001 resolves to Alice, US English counts as an available
     * voice, and DelayInMilliSeconds in the SpeakCallerName file is set to 10.
     */
    @Before
    public void setUp() {
        contacts("+15550001", "Alice");
        ShadowTextToSpeech.addLanguageAvailability(Locale.US);
        app.getSharedPreferences("SpeakCallerName", 0).edit().putInt("DelayInMilliSeconds", 10).commit();
    }

    /**
     * Each call takes one start off the queue, so calls in a row walk the starts in order; it
     * returns null when none is left.
     */
    private String nextStarted() {
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getComponent().getClassName();
    }

    /** The speech engine connects to the service and answers that it is ready. */
    private static TextToSpeech engineReady() {
        // The last engine made belongs to the service just created. Calling its listener with
        // SUCCESS runs the service's onInit at once, so speak has been called by the time this
        // returns.
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return tts;
    }

    @Test
    public void aCallFromAContactIsAnnouncedTheChosenNumberOfTimes() throws Exception {
        // With "2", the same sentence is queued twice, which the list compare at the end checks.
        SettingsPreferences.setTimeAnnounceValue(app, "2");
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        assertEquals("Alice", CallReceiver.callerName);
        assertEquals(CallServices.class.getName(), nextStarted());

        Robolectric.buildService(CallServices.class).create();
        final TextToSpeech tts = engineReady();
        // Waits for a recorded stop, so both repetitions have been spoken before the list is read.
        waitFor(() -> shadowOf(app).getNextStoppedService() != null);
        assertEquals(Arrays.asList("Hey! Alice is calling you", "Hey! Alice is calling you"), shadowOf(tts).getSpokenTextList());
    }

    @Test
    public void unknownNumbersAreAnnouncedOnlyWithTheUnknownSwitchOn() throws Exception {
        // AsyncTasks now run inline on the calling thread, so anything the services start through
        // one finishes before the next line.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        SettingsPreferences.setTimeAnnounceValue(app, "1");
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15559999");
        // +15559999 is not a contact, so the receiver names the caller Unknown.
        assertEquals("Unknown", CallReceiver.callerName);
        Robolectric.buildService(CallServices.class).create();
        // With the unknown switch off, the engine is asked to say nothing.
        assertEquals(Collections.emptyList(), shadowOf(engineReady()).getSpokenTextList());

        SettingsPreferences.setUnknwonNumberAnnounceOn(app, true);
        Robolectric.buildService(CallServices.class).create();
        // Once the switch is on, the unknown caller gets its own wording.
        assertEquals("Hey! an unknown is calling you", shadowOf(engineReady()).getLastSpokenText());
    }

    @Test
    public void ringerModeAndSwitchesDecideWhetherACallIsAnnounced() {
        // Off hook comes first, so the ringing that follows is a second call.
        callState(app, TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        assertNull(nextStarted()); // a second call during one is not announced
        // Idle ends that call, so the next ringing is a fresh one.
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        // Silent ringer with the announce-silent switch off: no service starts.
        assertNull(nextStarted());
        SettingsPreferences.setAnnounceSilentOn(app, true);
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        assertEquals(CallServices.class.getName(), nextStarted());

        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // With announce_call off in Announce_ON_CALL, nothing starts, even at normal ringer mode.
        app.getSharedPreferences("Announce_ON_CALL", 0).edit().putBoolean("announce_call", false).commit();
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        assertNull(nextStarted());
    }

    @Test
    public void flashOnCallNeedsTheBatteryAboveItsThresholdAndEndsWithTheCall() {
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
        // At 15 percent only the announcing starts and no flash; at 16 the flash starts too, so
        // the battery threshold sits between them.
        battery(app, 15);
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        assertEquals(CallServices.class.getName(), nextStarted());
        assertNull(nextStarted());

        battery(app, 16);
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        nextStarted();
        Intent flash = shadowOf(app).getNextStartedService();
        assertEquals(CameraBlinkFlashServices.class.getName(), flash.getComponent().getClassName());
        // The feature reaches the flash service in the feature_type extra set by
        // Shared.startFlashBlinkService.
        assertEquals("CALL", flash.getStringExtra(app.getString(R.string.feature_type)));

        // The activity manager lists CallServices as running, so ending the call has an
        // announcement to stop.
        ActivityManager.RunningServiceInfo announcing = new ActivityManager.RunningServiceInfo();
        announcing.service = new ComponentName(app, CallServices.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(announcing));
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
        assertEquals(CallServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(CameraBlinkFlashServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(app.getSharedPreferences("FlashOnCall", 0).getBoolean(app.getString(R.string.pref_call_off_key), false));
    }

    @Test
    public void anSmsIsAnnouncedWithTheChosenPrefixesAndStopsWhenSpoken() {
        SettingsPreferences.setNamePrefix(app, "SMS from");
        SettingsPreferences.setMessagePrefix(app, "it says");
        sms(app, "+15550001", "Hello there");
        assertEquals(SMSServices.class.getName(), nextStarted());

        ServiceController<SMSServices> service = Robolectric.buildService(SMSServices.class).create();
        TextToSpeech tts = engineReady();
        // Name prefix, sender, message prefix and text, joined by single spaces.
        assertEquals("SMS from Alice it says Hello there", shadowOf(tts).getLastSpokenText());
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111);
        assertNotNull(shown);

        // Idling the main looper delivers the end of the utterance, and the listener then calls
        // stopSelf.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // Destroying the service is what cancels notification 111.
        service.destroy();
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111));

        // Content switch off and a sender not in the contacts: only the name prefix and Unknown
        // are spoken.
        app.getSharedPreferences("Announce_ON_SMS", 0).edit().putBoolean("announce_sms_content_pref", false).commit();
        sms(app, "+15558888", "Hi");
        Robolectric.buildService(SMSServices.class).create();
        assertEquals("SMS from Unknown", shadowOf(engineReady()).getLastSpokenText());
    }

    @Test
    public void theNotificationOrAVolumeKeyStopsTheSmsSpeech() {
        sms(app, "+15550001", "Hello");
        // A new SMS records a stop of SMSServices before the service is built again.
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        Robolectric.buildService(SMSServices.class).create();
        engineReady();
        Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111);
        // The saved intent is the one that a tap on the notification launches.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        Robolectric.buildActivity(StopSmsSpeakingServices.class, tap).create();
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        AudioManager audio = app.getSystemService(AudioManager.class);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, audio.getStreamVolume(AudioManager.STREAM_MUSIC) + 1, 0);
        // The test fires the system-settings change itself; VolumeDetecor's observer runs once the
        // main looper is idled.
        app.getContentResolver().notifyChange(Settings.System.getUriFor("volume_music_speaker"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // One volume change stops both announcing services and removes notification 111.
        assertEquals(CallServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app.getSystemService(NotificationManager.class)).getNotification(111));

        sms(app, "+15550001", "Hello again");
        // Drains the stops the new SMS recorded, so the next check sees only what the call state
        // causes.
        while (shadowOf(app).getNextStoppedService() != null) {
        }
        // A call going off hook stops the SMS speech.
        shadowOf(app.getSystemService(TelephonyManager.class)).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        assertEquals(SMSServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertNull(shadowOf(app).getNextStoppedService()); // once, however many SMS came
    }

    @Test
    public void bootStartsBothServicesAndTheSmsOneHasNothingToSay() {
        // Idling lets the boot broadcast reach its receivers, which start both services.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SMSServices.class.getName(), nextStarted());
        assertEquals(CallServices.class.getName(), nextStarted());

        SMSReceiver.senderName = null; // a new process: no SMS came in yet
        // The service finds no sender in onInit, speaks nothing and stops itself.
        ServiceController<SMSServices> service = Robolectric.buildService(SMSServices.class).create();
        assertEquals(Collections.emptyList(), shadowOf(engineReady()).getSpokenTextList());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }
}
