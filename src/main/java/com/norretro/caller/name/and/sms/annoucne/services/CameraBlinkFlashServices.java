/*
 * Blinks the flash with the legacy android.hardware.Camera API a number of times chosen by the
 * Feature in the start intent, then releases the camera and stops itself. onStartCommand picks
 * flashCount and sets isCall. For calls it skips blinking entirely when the call-flash-off setting
 * is on. A flashTask otherwise runs flashRunnable on the thread pool, which opens the camera and
 * then calls blinkFlash once per blink. Each blinkFlash calls flashOnOff twice, with on and off
 * times read from the "FlashOnCall" preferences.
 */
package com.norretro.caller.name.and.sms.annoucne.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.norretro.caller.name.and.sms.annoucne.R;
import com.norretro.caller.name.and.sms.annoucne.Utils.AppDefaultValues;
import com.norretro.caller.name.and.sms.annoucne.Utils.Feature;
import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;

public class CameraBlinkFlashServices extends Service {
    /**
     * Current torch state. Each flashOnOff call flips it, so a completed blinkFlash leaves it
     * false.
     */
    private boolean isFlashOn;
    /**
     * Set once in flashRunnable. flashOnOff needs both params and mCamera, so it can only run
     * after Camera.open succeeds.
     */
    private Camera.Parameters params;
    private Camera mCamera = null;
    private int flash_on_time;
    private int flash_off_time;
    private SharedPreferences sharedPreferences;
    private int flashSleep;
    private int flashCount;
    private boolean isCall;
    private SharedPreferences.Editor prefEditor;
    SharedPreferences prefs;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("OnDestroy", "Thread");
    }

    void flashRunnable() {
        try {
            try {
                // Camera.open throws if the camera is held by another client. That exception goes
                // to the catch below, which shows the toast.
                mCamera = Camera.open();
                params = mCamera.getParameters();
                mCamera.startPreview();
                for (int i = 0; i < flashCount; i++) {
                    Log.e("loop ", "at " + i);
                    // The setting is checked before each blink, so turning it on mid-loop ends
                    // blinking after the blink in progress.
                    if (Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {
                        break;
                    }
                    blinkFlash();

                }

                // On the normal path the preview is stopped and the camera released before the
                // service stops.
                mCamera.stopPreview();
                mCamera.release();
                stopSelf();
            } catch (Exception e) {
                // mCamera is still null if Camera.open itself failed.
                if (mCamera != null) {
                    mCamera.release();
                }
                // this runs on the task's thread: the toast is shown from the main thread
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(CameraBlinkFlashServices.this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
                    }
                });
                stopSelf();
            }
        } catch (Exception e) {
            // Catches anything thrown while handling the inner failure, so the service still
            // stops.
            stopSelf();
        }

    }

    void blinkFlash() {
        flashOnOff();
        try {
            // On-time and off-time both default to 13 ms, which makes one blink about 26 ms plus
            // the cost of setParameters.
            Thread.sleep(sharedPreferences.getInt("mypref_on_time", 13));
            flashOnOff();
            try {
                Thread.sleep(sharedPreferences.getInt("mypref_off_time", 13));
            } catch (InterruptedException e) {
                e.printStackTrace();
                Log.e("Interrupt 2", e.toString());
                // Restores the interrupt flag. If the on-time sleep is interrupted, the second
                // flashOnOff is skipped, so isFlashOn stays true and the next blinkFlash starts by
                // turning the torch off.
                Thread.currentThread().interrupt();
                e.printStackTrace();
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            Log.e("Interrupt 1", e.toString());
            Thread.currentThread().interrupt();
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = getApplicationContext().getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        try {
            Feature feature = Feature.valueOf(intent.getExtras().getString(getString(R.string.feature_type)));
            switch (feature) {
                case SMS:
                    flashCount = AppDefaultValues.getInstance().FLASH_SMS_COUNT;
                    flashSleep = 100;
                    break;
                case CALL:
                    isCall = true;
                    flashCount = AppDefaultValues.getInstance().FLASH_CALL_COUNT;
                    flashSleep = 100;
                    break;
                case NOTIFICATION:
                    flashCount = 3;
                    flashSleep = AppDefaultValues.getInstance().FLASH_SLEEP;
                    break;
                case TEST:
                    flashCount = AppDefaultValues.getInstance().FLASH_TEST_COUNT;
                    flashSleep = AppDefaultValues.getInstance().FLASH_SLEEP;
                    break;
                // SOS is handled only by this service.
                case SOS:
                    flashCount = AppDefaultValues.getInstance().FLASH_SOS;
                    flashSleep = AppDefaultValues.getInstance().FLASH_SLEEP;
                    break;
            }
            // Non-call features always blink. A call blinks only while the call-flash-off setting
            // is false; otherwise the service stops at once.
            if (!isCall || !Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {

                new flashTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                stopSelf();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A null intent after a START_STICKY restart fails at getExtras and ends up here,
            // stopping the service.
            stopSelf();
        }

        return START_STICKY;
    }

    private void flashOnOff() {
        // Switches to the opposite mode from the current state and records the new state.
        if (isFlashOn) {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            mCamera.setParameters(params);
            isFlashOn = false;
        } else {
            params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            mCamera.setParameters(params);
            isFlashOn = true;
        }
    }


    class flashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            flashRunnable();
            return null;
        }
    }
}
