/*
 * Compares the music stream volume with the last value it saw whenever the observed content
 * changes, and on any rise or fall stops the spoken announcement. The constructor records the
 * starting volume and opens the "SpeakCallerName" preferences. onChange then acts only while
 * "volumeUpDown" is on (default true): it cancels the SMS notification and stops both CallServices
 * and SMSServices.
 */
package com.norretro.caller.name.and.sms.annoucne.listener;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;

import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

public class VolumeDetecor extends ContentObserver {
    Context context;
    int previousVolume;
    public static boolean stopTalking = false;
    private SharedPreferences sharedPreferences;

    public VolumeDetecor(Context c, Handler handler) {
        super(handler);
        context = c;

        // Init to the current music volume
        AudioManager detectorAudioManager = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        // Seeded here so the first onChange has a baseline to compare against.
        previousVolume = detectorAudioManager
                .getStreamVolume(AudioManager.STREAM_MUSIC);
        sharedPreferences = context.getSharedPreferences(
                "SpeakCallerName", Context.MODE_PRIVATE);
    }

    @Override
    public boolean deliverSelfNotifications() {
        return super.deliverSelfNotifications();
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);

        AudioManager audio = (AudioManager) context
                .getSystemService(Context.AUDIO_SERVICE);
        int currentVolume = audio.getStreamVolume(
                AudioManager.STREAM_MUSIC);

        // A positive delta means the volume went down and a negative one means it went up; for
        // example, going from 7 to 5 gives 2. A delta of 0 does nothing.
        int delta = previousVolume - currentVolume;

        // previousVolume is only updated inside this check, so while the setting is off the
        // baseline keeps its old value.
        if (sharedPreferences.getBoolean("volumeUpDown", true)) {
            if (delta > 0) {
                previousVolume = currentVolume;
                try {
                    // mNotificationManager is a static field of SMSServices. If it is null, the
                    // catch makes sure both stopService calls below still run.
                    SMSServices.mNotificationManager.cancel(SMSServices.NOTIFICATION_ID);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                context.stopService(new Intent(context, CallServices.class));
                context.stopService(new Intent(context, SMSServices.class));
            } else if (delta < 0) {
                previousVolume = currentVolume;
                try {
                    SMSServices.mNotificationManager.cancel(SMSServices.NOTIFICATION_ID);
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                context.stopService(new Intent(context, CallServices.class));
                context.stopService(new Intent(context, SMSServices.class));
            }
        }
    }
}
