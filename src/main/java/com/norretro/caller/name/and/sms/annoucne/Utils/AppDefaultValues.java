/*
 * Holds fixed flash timing, count and battery limits in one eagerly created shared instance, and
 * checks whether the battery level is above a user-set minimum.
 */
package com.norretro.caller.name.and.sms.annoucne.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.norretro.caller.name.and.sms.annoucne.R;

public class AppDefaultValues {

    private static AppDefaultValues ourInstance = new AppDefaultValues();

    //battery percenatge
    //min battery percentage
    public final int FLASH_PERCENT = 15;

    //flash
    //flash OFF
    public final int FLASH_OFF_TIME = 10;
    //flash ON
    public final int FLASH_ON_TIME = 1550;
    //flash count
    public final int FLASH_CALL_COUNT = 350;
    public final int FLASH_TEST_COUNT = 3;
    public final int FLASH_SOS = 1005;
    public final int FLASH_SLEEP = 50;
    public final  int FLASH_SMS_COUNT = 3;


    public static AppDefaultValues getInstance() {
        return ourInstance;
    }

    private AppDefaultValues() {
    }


    public int getBatteryPercentage(Context context) {

        // Passing a null receiver with the battery-changed filter returns the last sticky battery
        // intent without registering anything; EXTRA_LEVEL is returned as is, or -1 if it is
        // absent.
        IntentFilter ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryStatus = context.registerReceiver(null, ifilter);

        int level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);

        return level;
    }

    public boolean isBatteryAvailable(Context context) {
        // get battery percentage
        int percentage = getBatteryPercentage(context);
        // The minimum comes from preferences, with FLASH_PERCENT as the default. The test is
        // strict, so with the default 15 a level of 15 gives false and 16 gives true.
        int minPercentage = Shared.getInstance().getIntValueFromPreference(context.getString(R.string.pref_battery_percent), FLASH_PERCENT, context);
        if (percentage > minPercentage) {
            return true;
        } else {
            return false;
        }
    }
}
