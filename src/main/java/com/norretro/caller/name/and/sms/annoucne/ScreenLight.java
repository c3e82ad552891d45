/*
 * Shows a plain white view over the whole activity and raises this window's brightness to the
 * maximum. The override belongs to this window only, so the system brightness setting stays as it
 * was.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;

/**
 * The screen light: a white screen at full brightness, closed by back.
 */
public class ScreenLight extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View light = new View(this);
        light.setBackgroundColor(Color.WHITE);
        setContentView(light);

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
        getWindow().setAttributes(params);
    }
}
