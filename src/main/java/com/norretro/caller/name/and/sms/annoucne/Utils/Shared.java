package com.norretro.caller.name.and.sms.annoucne.Utils;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.norretro.caller.name.and.sms.annoucne.R;

/**
 * Helpers of the flash alerts: their preferences, the permissions they need and the start and
 * stop of the flash blink services.
 */
public class Shared {

    private static Shared ourInstance = new Shared();

    private static final String PREFERENCES_NAME = "FlashOnCall";

    // permissions that the flash on a call and the flash on an SMS need
    public final String[] PHONE = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    public final String[] SMS = {Manifest.permission.RECEIVE_SMS, Manifest.permission.CAMERA};

    public static Shared getInstance() {
        return ourInstance;
    }

    private Shared() {
    }

    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public boolean getBooleanValueFromPreference(String key, boolean defaultValue, Context context) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public void saveBooleanToPreferences(String key, boolean value, Context context) {
        getPreferences(context).edit().putBoolean(key, value).commit();
    }

    public int getIntValueFromPreference(String key, int defaultValue, Context context) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    // below Android 6, permissions are granted at install
    public boolean isNotMarshMallow() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

    public boolean hasPermissionsGranted(String[] permissions, Context context) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Starts the flash service of that simple name for the feature, unless the battery is at or
     * below the flash threshold.
     */
    public void startFlashBlinkService(String feature, Context context, String serviceName) {
        if (AppDefaultValues.getInstance().isBatteryAvailable(context)) {
            Intent intent = flashServiceIntent(context, serviceName);
            intent.putExtra(context.getString(R.string.feature_type), feature);
            context.startService(intent);
        }
    }

    public void stopFlashBlinkService(Context context, String serviceName) {
        context.stopService(flashServiceIntent(context, serviceName));
    }

    private Intent flashServiceIntent(Context context, String serviceName) {
        return new Intent().setClassName(context, context.getPackageName() + ".services." + serviceName);
    }
}
