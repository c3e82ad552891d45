/*
 * Speaks the current caller's name through TextToSpeech and repeats it with a pause between
 * announcements, then stops itself. onCreate reads the repeat count, the delay, and the text
 * spoken before and after the name, then creates the engine. onInit picks the language and, when
 * the "call" setting is on, starts an AnnounceTask; onStartCommand starts one as well. Each
 * AnnounceTask speaks the text read from CallReceiver.callerName and installs an
 * UtteranceProgressListener. That listener's onDone callbacks share the count field to decide
 * whether to announce again or stop the service.
 */
package com.norretro.caller.name.and.sms.annoucne.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.norretro.caller.name.and.sms.annoucne.broadcast.CallReceiver;

import common.Moreapp.adapter.config.SettingsPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CallServices extends Service implements
        TextToSpeech.OnInitListener, TextToSpeech.OnUtteranceCompletedListener {
    private TextToSpeech textToSpeech;
    boolean PauseRingtone;
    Context mContext;
    /**
     * count starts at 1 and goes up once per finished utterance that is followed by another one.
     * repeatAnnouncement is the total number of utterances wanted.
     */
    int count = 1, repeatAnnouncement, delayAnnouncement;
    int currentRingVolume = 1;
    private SharedPreferences sharedPreferences;
    String before_announcnmnt_pref, after_announcment_pref;
    private boolean announce_unknown_pref_switch;

    @Override
    public void onCreate() {
        mContext = this;
        Log.d("TEST", "CallServices onCreate ");
        textToSpeech = new TextToSpeech(this, this);
        PauseRingtone = true;

        sharedPreferences = getSharedPreferences("SpeakCallerName",
                Context.MODE_PRIVATE);

        // Pause between repetitions, in milliseconds, with a default of 2000.
        delayAnnouncement = sharedPreferences.getInt(
                "DelayInMilliSeconds", 2000);

        try {
            // The setting is stored as a string. A null or non-numeric value throws, and the catch
            // then falls back to 2 repetitions.
            repeatAnnouncement = Integer.parseInt(SettingsPreferences.getTimeAnnounceValue(mContext));
        } catch (Exception e) {
            e.printStackTrace();
            repeatAnnouncement = 2;
        }
        Log.d("TEST", "repeatAnnouncement==>" + repeatAnnouncement);

        announce_unknown_pref_switch = SettingsPreferences.isUnknwonNumberAnnounceOn(mContext);

        before_announcnmnt_pref = sharedPreferences.getString(
                "Before_announcment_pref", "Hey!");
        after_announcment_pref = sharedPreferences.getString(
                "After_announcment_pref", "is calling you");

    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            try {
                // The language code comes from "key1", with "eng" as the default.
                Locale locale = new Locale(sharedPreferences.getString("key1", "eng"));
                if (textToSpeech.isLanguageAvailable(locale) != TextToSpeech.LANG_AVAILABLE) {
                    Intent intent = new Intent();
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                    ArrayList<String> installLang = new ArrayList<String>();
                    installLang.add(sharedPreferences.getString("key1", "eng"));
                    intent.putStringArrayListExtra("checkVoiceDataFor", installLang);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                }
                int result;
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                    result = textToSpeech.setLanguage(locale);
                } else {
                    result = textToSpeech.setLanguage(locale);
                }

                // If the language data is missing or not supported, nothing is announced from
                // here.
                if (result == TextToSpeech.LANG_MISSING_DATA
                        || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                } else {
                    // The "call" setting (default true) decides whether initialisation triggers an
                    // announcement. AsyncTask.execute runs the task on the serial executor, and
                    // RepeatAnnounce installs the listener from this thread.
                    if (sharedPreferences.getBoolean("call", true)) {

                        new AnnounceTask().execute();
                        RepeatAnnounce();
                    }
                    Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                }
            } catch (Exception er) {
                er.printStackTrace();
                Log.d("TEST", "Text-To-Speech er->" + er.getLocalizedMessage());

            }
        } else if (status == TextToSpeech.ERROR) {
            Log.d("TEST", "Unable to initialize Text-To-Speech engine");
        }
    }

    @Override
    public void onUtteranceCompleted(String uttId) {
        stopSelf();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        new AnnounceTask()
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        // START_STICKY lets the system recreate the service after it is killed. This method does
        // not read the intent.
        return START_STICKY;
    }

    /**
     * Each run speaks once and then installs a fresh progress listener, so the repeat logic in
     * onDone applies to every utterance.
     */
    class AnnounceTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            speakOut();
            RepeatAnnounce();
            return null;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void speakOut() {
        try {
            // callerName is a static field set by CallReceiver. If it is null, equalsIgnoreCase
            // below throws, the catch absorbs it, and nothing is spoken.
            String callerName = CallReceiver.callerName;
            Log.d("TEST", "speakOut-->" + callerName);
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
                    "utteranceID");

            boolean allowVolumeLower = sharedPreferences.getBoolean(
                    "allowVolumeLower", false);

            // The comparison ignores case, so "unknown" and "UNKNOWN" take this branch too.
            if (callerName.equalsIgnoreCase("Unknown")) {
                String specify_name_to_unknown = sharedPreferences
                        .getString(
                                "Specific_name_4_unknown", "an unknown");

                // When this setting is off, no utterance starts, so onDone never fires and the
                // repeat chain does not continue.
                if (announce_unknown_pref_switch) {
                        textToSpeech.setSpeechRate(sharedPreferences.getFloat(
                                "rate", 1.0f));
                        textToSpeech.setPitch(sharedPreferences.getFloat(
                                "pitch", 1.0f));
                        // With the defaults this speaks "Hey! an unknown is calling you".
                        textToSpeech.speak(before_announcnmnt_pref
                                + " " + specify_name_to_unknown
                                + " " + after_announcment_pref, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
                }
            } else {
                textToSpeech.setSpeechRate(sharedPreferences.getFloat("rate",
                        1.0f));
                textToSpeech.setPitch(sharedPreferences.getFloat("pitch",
                        1.0f));
                // QUEUE_FLUSH drops anything still queued. For example, the name "Home" gives
                // "Hey! Home is calling you".
                textToSpeech.speak(before_announcnmnt_pref
                        + " " + callerName
                        + " " + after_announcment_pref, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void RepeatAnnounce() {
        // The listener is only set on API levels above 15. Below that, no repetition or self-stop
        // happens through this path.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            textToSpeech.setOnUtteranceProgressListener(new UtteranceProgressListener() {
                @Override
                public void onStart(String utteranceId) {
                }

                @Override
                public void onDone(String utteranceId) {
                    Log.d("TEST", "onDone count==>" + count + " repeatAnnouncement==>" + repeatAnnouncement);
                    // Trace with repeatAnnouncement 2: the first onDone sees count 1, raises it to
                    // 2 and schedules another announcement; the second onDone sees 2 and stops the
                    // service. A value below 1 is never matched here.
                    if (count == repeatAnnouncement) {
                        mContext.stopService(new Intent(mContext, CallServices.class));
                    } else {
                        count++;
                        // The delay runs on its own thread, so onDone returns at once instead of
                        // sleeping on the engine's callback thread.
                        Thread thread = new Thread() {
                            @Override
                            public void run() {
                                try {
                                    // Wait the configured delay before announcing again
                                    Thread.sleep(delayAnnouncement);
                                    new AnnounceTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        };
                        thread.start();
                    }
                }

                @Override
                public void onError(String utteranceId) {
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // stop cuts off any speech in progress, and shutdown releases the engine's resources.
        if (textToSpeech != null) {
            textToSpeech.stop();
            textToSpeech.shutdown();
        }
        super.onDestroy();
    }

}
