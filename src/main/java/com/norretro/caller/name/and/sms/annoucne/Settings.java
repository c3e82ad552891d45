/*
 * Shows a small settings menu with two buttons, which open VolumeControl and Pitch_Activity, plus
 * a native ad. The ad starts loading in onCreate before the buttons are bound. It is hidden if
 * loading fails and, once loaded, shown only when AppUtils.isBannerAdsNeedToShow allows it.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

import common.Moreapp.adapter.config.AppUtils;

public class Settings extends AppCompatActivity implements View.OnClickListener {

    Button pitch_settings, volume_settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        ads_initilization();

        initilizecomponents();

    }

    private void ads_initilization() {
        final NativeExpressAdView native_medium_ad = (NativeExpressAdView) findViewById(R.id.native_medium_adview);
        AdRequest request = new AdRequest.Builder().build();
        native_medium_ad.loadAd(request);

        native_medium_ad.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                native_medium_ad.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                // Called only after a successful load, so a failed load always leaves the view
                // hidden.
                if (AppUtils.isBannerAdsNeedToShow(Settings.this))
                    native_medium_ad.setVisibility(View.VISIBLE);
                else
                    native_medium_ad.setVisibility(View.GONE);

            }
        });


    }

    private void initilizecomponents() {

        pitch_settings = (Button) findViewById(R.id.pitch_settings);
        volume_settings = (Button) findViewById(R.id.volume_settings);

        pitch_settings.setOnClickListener(this);
        volume_settings.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        // Routes by view id, so these ids must match the ones bound in initilizecomponents; any
        // other id falls through with no action.
        switch (v.getId()) {
            case R.id.volume_settings:
                startActivity(new Intent(Settings.this, VolumeControl.class));
                break;
            case R.id.pitch_settings:
                startActivity(new Intent(Settings.this, Pitch_Activity.class));
                break;
        }

    }

    @Override
    public void onBackPressed() {

        // Back simply finishes this screen, returning to the activity that started it.
        finish();

    }
}
