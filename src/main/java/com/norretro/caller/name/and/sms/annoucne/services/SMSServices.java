/*
 * Speaks one announcement each time the service is created, then ends itself. onCreate opens the
 * speech engine and registers VolumeDetecor. The engine's answer reaches onInit, which builds the
 * sentence from SMSReceiver's static sender and text, applies the stored voice, posts the
 * notification and speaks. The end of the utterance calls stopSelf, and onDestroy then undoes what
 * onCreate and onInit set up.
 */
package com.norretro.caller.name.and.sms.annoucne.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.app.NotificationCompat;

import com.norretro.caller.name.and.sms.annoucne.R;
import com.norretro.caller.name.and.sms.annoucne.StopSmsSpeakingServices;
import com.norretro.caller.name.and.sms.annoucne.broadcast.SMSReceiver;
import com.norretro.caller.name.and.sms.annoucne.listener.VolumeDetecor;

import common.Moreapp.adapter.config.SettingsPreferences;

import java.util.HashMap;
import java.util.Locale;

/**
 * Speaks the SMS that SMSReceiver took in: the name prefix and the sender, then, while the
 * content switch is on, the message prefix and the text. While it speaks, notification 111 stops
 * it on a tap and a volume key press stops it through VolumeDetecor. It stops itself when done.
 */
public class SMSServices extends Service implements TextToSpeech.OnInitListener {

    /**
     * Public and static, and set anew in each onCreate; onDestroy cancels notification 111 through
     * it.
     */
    public static NotificationManager mNotificationManager;

    public static final int NOTIFICATION_ID = 111;
    private static final String CHANNEL_ID = "sms_announcement";
    private static final String UTTERANCE_ID = "sms_announcement";

    private TextToSpeech textToSpeech;
    private SharedPreferences sharedPreferences;
    private VolumeDetecor volumeDetecor;

    @Override
    public void onCreate() {
        super.onCreate();
        sharedPreferences = getSharedPreferences("SpeakCallerName", Context.MODE_PRIVATE);
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        volumeDetecor = new VolumeDetecor(this, new Handler());
        // With descendants included, a change to any single system setting, a stream volume among
        // them, reaches VolumeDetecor.
        getContentResolver().registerContentObserver(Settings.System.CONTENT_URI, true, volumeDetecor);
        // Binding to the engine is asynchronous, so all speaking waits for onInit.
        textToSpeech = new TextToSpeech(this, this);
    }

    @Override
    public void onInit(int status) {
        // Started at boot there is no SMS to speak yet.
        if (status != TextToSpeech.SUCCESS || SMSReceiver.senderName == null) {
            stopSelf();
            return;
        }
        // With the default prefixes, sender Alice and text Hi, this gives "Message from Alice
        // saying Hi"; with the content switch off, it ends at Alice.
        String announcement = SettingsPreferences.getNamePrefix(this) + " " + SMSReceiver.senderName;
        // The switch sits in its own file, Announce_ON_SMS, and counts as on until it is set.
        if (getSharedPreferences("Announce_ON_SMS", Context.MODE_PRIVATE).getBoolean("announce_sms_content_pref", true)) {
            announcement += " " + SettingsPreferences.getMessagePrefix(this) + " " + SMSReceiver.message;
        }

        // A rate and pitch of 1 are the engine's normal speed and tone.
        textToSpeech.setLanguage(new Locale(sharedPreferences.getString("key1", "eng")));
        textToSpeech.setSpeechRate(sharedPreferences.getFloat("rate", 1));
        textToSpeech.setPitch(sharedPreferences.getFloat("pitch", 1));
        // Set before speak, so even a quick utterance still ends with stopSelf.
        textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
            }

            @Override
            public void onDone(String utteranceId) {
                stopSelf();
            }

            @Override
            public void onError(String utteranceId) {
                stopSelf();
            }
        });
        showNotification();
        HashMap<String, String> params = new HashMap<String, String>();
        // Progress callbacks only come for utterances that carry an id.
        params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, UTTERANCE_ID);
        textToSpeech.speak(announcement, TextToSpeech.QUEUE_FLUSH, params);
    }

    private void showNotification() {
        // Channels are needed from Android 8 on; earlier versions ignore the channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mNotificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
        }
        // FLAG_UPDATE_CURRENT reuses one pending intent across announcements.
        PendingIntent stopSpeaking = PendingIntent.getActivity(this, 0,
                new Intent(this, StopSmsSpeakingServices.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.tap_to_stop_speaking))
                .setContentIntent(stopSpeaking)
                .setAutoCancel(true)
                .build();
        // A fixed id, so a new announcement replaces the notification already shown.
        mNotificationManager.notify(NOTIFICATION_ID, notification);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // stop comes first, to cut off speech still playing when the service is stopped from
        // outside.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        mNotificationManager.cancel(NOTIFICATION_ID);
        getContentResolver().unregisterContentObserver(volumeDetecor);
        super.onDestroy();
    }
}
