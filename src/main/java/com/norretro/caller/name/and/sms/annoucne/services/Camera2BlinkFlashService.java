/*
 * Blinks a camera torch through the camera2 CameraManager a set number of times, chosen by the
 * Feature named in the start intent, then stops itself. onStartCommand sets flashCount, flashSleep
 * and isCall, and a flashTask then starts a dedicated thread that runs the blink loop. Call blinks
 * check on each iteration whether the thread has been interrupted or the call-flash-off setting is
 * on. onDestroy interrupts the thread only for calls.
 */
package com.norretro.caller.name.and.sms.annoucne.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import com.norretro.caller.name.and.sms.annoucne.R;
import com.norretro.caller.name.and.sms.annoucne.Utils.AppDefaultValues;
import com.norretro.caller.name.and.sms.annoucne.Utils.Feature;
import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;

public class Camera2BlinkFlashService extends Service {
    Thread thread;
    /**
     * Written on the main thread in onStartCommand and read by the blink thread. volatile makes
     * the write visible to that thread.
     */
    volatile boolean isCall;
    private SharedPreferences sharedPreferences;
    private int flashSleep;
    private int flashCount;

    public Camera2BlinkFlashService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sharedPreferences = getApplicationContext().getSharedPreferences("FlashOnCall", Context.MODE_PRIVATE);
        try {
            // A null intent (for example after a START_STICKY restart), missing extras, or an
            // unknown name throws. The catch below absorbs it, so no blinking starts.
            Feature feature = Feature.valueOf(intent.getExtras().getString(getString(R.string.feature_type)));
            switch (feature) {
                case SMS:
                    flashCount = AppDefaultValues.getInstance().FLASH_SMS_COUNT;
                    // SMS and CALL use a fixed 100 ms half-period. NOTIFICATION uses a fixed 3
                    // blinks.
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
            }
            // The task only creates and starts the blink thread, so it finishes almost
            // immediately.
            new flashTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    void initBlink() {

        thread = new Thread() {
            @Override
            public void run() {
                super.run();
                // One iteration is one on/off cycle lasting twice flashSleep, so a 100 ms sleep
                // gives a 200 ms blink.
                for (int i = 0; i < flashCount; i++) {
                    try {
                        Log.e("loop ", "at " + i);
                        if (!isCall) {
                            startBlinkingFlash();
                        } else {
                            // During a call, skip blinking once the thread is stopped or the call flash is turned off
                            if (thread != null && !thread.isInterrupted() && !Shared.getInstance().getBooleanValueFromPreference(getString(R.string.pref_call_off_key), false, getApplicationContext())) {
                                startBlinkingFlash();
                            }

                        }
                    } catch (Exception e) {
                        // this runs on the blink thread: the toast is shown from the main thread
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Camera2BlinkFlashService.this, "Camera is used by another app flash will not Blink", Toast.LENGTH_SHORT).show();
                            }
                        });
                        // Any exception lands here, including InterruptedException from a sleep
                        // after onDestroy interrupts the thread. That case also shows this toast
                        // before the loop ends.
                        stopSelf();
                        return;
                    }

                }
                // Reached after every iteration has run.
                stopSelf();

            }

        };
        thread.start();

    }

    // one blink: the torch of a camera that has a flash on, then off, flashSleep apart
    private void startBlinkingFlash() throws CameraAccessException, InterruptedException {
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        String flashCameraId = null;
        // The loop keeps the last camera that reports a flash. If none does, null is passed to
        // setTorchMode.
        for (String cameraId : cameraManager.getCameraIdList()) {
            if (Boolean.TRUE.equals(cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.FLASH_INFO_AVAILABLE))) {
                flashCameraId = cameraId;
            }
        }
        cameraManager.setTorchMode(flashCameraId, true);
        Thread.sleep(flashSleep);
        cameraManager.setTorchMode(flashCameraId, false);
        Thread.sleep(flashSleep);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("On Destroy", "Destroy");
        // Only call blinking is interrupted. Other features run until the loop completes.
        if (thread != null && isCall) {
            thread.interrupt();
            thread = null;
        }

    }

    class flashTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            initBlink();
            return null;
        }
    }
}
