/*
 * Settings screen with two switches for flash alerts, one for incoming calls and one for SMS. Both
 * flags are stored in the "Announce_ON_CALL" preference file, the same file the call-announce
 * screen uses, under keys named after the switches. Each flag defaults to true. onCheckedChanged
 * tells the switches apart by view id and writes every toggle immediately with commit.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import common.Moreapp.adapter.config.AppUtils;

public class Flash_ON_Call_SMS extends AppCompatActivity implements SwitchCompat.OnCheckedChangeListener{

    private Context mContext;
    private SwitchCompat caller_flash_alert_switch,sms_flash_alert_switch;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefEditor;
    private Boolean caller_flash,Sms_flash;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash__on__call__sms);

        // ads_initilization reads mContext, so it is assigned before the setup calls.
        mContext = Flash_ON_Call_SMS.this;

        initializecomponents();
        ads_initilization();
        hideActionbar();
    }

    private void hideActionbar() {
        try {
            getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
    }

    private void ads_initilization() {
        RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);
        AppUtils.setAdsView(mContext,native_small_ad,"YOUR_AD_UNIT_ID");
        if(AppUtils.isBannerAdsNeedToShow(mContext)){
            native_small_ad.setVisibility(View.VISIBLE);
        }else{
            native_small_ad.setVisibility(View.GONE);
        }
    }

    private void initializecomponents() {
        caller_flash_alert_switch = (SwitchCompat)findViewById(R.id.caller_flash_alert_switch);
        sms_flash_alert_switch  = (SwitchCompat)findViewById(R.id.sms_flash_alert_switch);

        // Listeners are attached before the stored flags are applied, so a setChecked that changes
        // state writes the flag back unchanged.
        caller_flash_alert_switch.setOnCheckedChangeListener(this);
        sms_flash_alert_switch.setOnCheckedChangeListener(this);

        // This is the same preference file the call-announce screen writes, so the keys here must
        // stay distinct from the "announce_call" key there.
        sharedPreferences = getSharedPreferences("Announce_ON_CALL",MODE_PRIVATE);
        caller_flash = sharedPreferences.getBoolean("caller_flash_alert_switch",true);
        Sms_flash = sharedPreferences.getBoolean("sms_flash_alert_switch",true);

        // Only true is applied; a false flag leaves the switch as the layout defines it.
        if(caller_flash == true)
        {
            caller_flash_alert_switch.setChecked(true);
        }

        if(Sms_flash==true)
        {
            sms_flash_alert_switch.setChecked(true);
        }

    }


    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

        switch (compoundButton.getId())
        {
            case R.id.caller_flash_alert_switch:
                // Both branches store the new state under the switch's own key, so the stored
                // value always equals b.
                if(b==true){
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("caller_flash_alert_switch",true).commit();
                }else{
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("caller_flash_alert_switch",false).commit();
                }
                break;

            case R.id.sms_flash_alert_switch:
                if(b==true){
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("sms_flash_alert_switch",true).commit();
                }else{
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("sms_flash_alert_switch",false).commit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
