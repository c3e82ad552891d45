/*
 * Settings screen with two switches, one for spoken caller-name announcing and one for
 * unknown-number announcing, plus a picker for a time-announce value. onCreate loads the layout,
 * sets up the ad view, binds the switches to their stored values and hides the action bar. The
 * caller switch's state lives in the "Announce_ON_CALL" preference file under "announce_call". The
 * unknown-number and time values go through SettingsPreferences. Both switches share
 * onCheckedChanged, which writes each change at once, so the screen has no save step.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.SettingsPreferences;

public class Announce_ONCALL extends AppCompatActivity implements SwitchCompat.OnCheckedChangeListener{

    private Context mContext;
    private SwitchCompat announce_caller_name_switch,announce_unknown_switch;
    private TextView no_time_announce_value;
    private LinearLayout announce_time_view;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefEditor;
    private Boolean announce_oncall,announce_onUnknown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce__oncall);

        mContext = Announce_ONCALL.this;

        // The ad setup reads mContext, so mContext must be assigned before this call.
        ads_initilization();
        initilize_components();
        hideActionbar();
    }

    private void hideActionbar() {
        try {
            getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
    }

    private void ads_initilization() {
        RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);
        // The ad view is configured first, then shown, or set to GONE so it takes no space when
        // banner ads are not due.
        AppUtils.setAdsView(mContext,native_small_ad,"YOUR_AD_UNIT_ID");
        if(AppUtils.isBannerAdsNeedToShow(mContext)){
            native_small_ad.setVisibility(View.VISIBLE);
        }else{
            native_small_ad.setVisibility(View.GONE);
        }

    }

    private void initilize_components() {

         no_time_announce_value   = (TextView) findViewById(R.id.no_time_announce_value);
        announce_time_view = (LinearLayout) findViewById(R.id.announce_time_view);
        announce_unknown_switch  = (SwitchCompat) findViewById(R.id.announce_unknown_switch);
        // Listeners are attached before the stored state is applied below. Any setChecked that
        // changes a switch's state therefore also runs onCheckedChanged, which writes the same
        // value back to storage.
        announce_unknown_switch.setOnCheckedChangeListener(this);
         announce_caller_name_switch  = (SwitchCompat) findViewById(R.id.announce_caller_name_switch);
        announce_caller_name_switch.setOnCheckedChangeListener(this);

        sharedPreferences = getSharedPreferences("Announce_ON_CALL",MODE_PRIVATE);
        // A missing key counts as on, so caller announcing is enabled on first run.
        announce_oncall = sharedPreferences.getBoolean("announce_call",true);

        if(announce_oncall == true)
        {
            announce_caller_name_switch.setChecked(true);
        }else{
            announce_caller_name_switch.setChecked(false);
        }

        announce_onUnknown = SettingsPreferences.isUnknwonNumberAnnounceOn(mContext);

        if(announce_onUnknown == true)
        {
            announce_unknown_switch.setChecked(true);
        }else{
            announce_unknown_switch.setChecked(false);
        }

        no_time_announce_value.setText(SettingsPreferences.getTimeAnnounceValue(mContext));

        // The options come from the time_value string array, and the chosen string itself is
        // stored, not its index.
        final String[] timeNo = getResources().getStringArray(R.array.time_value);

        announce_time_view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {

                final AlertDialog.Builder builder = new AlertDialog.Builder(Announce_ONCALL.this);
                builder.setItems(timeNo, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        // which is the tapped row's index in timeNo, so the stored text always
                        // matches one of the array's entries.
                        String val = timeNo[which];
                        SettingsPreferences.setTimeAnnounceValue(mContext,val);
                        no_time_announce_value.setText(val);

                    }
                });
                builder.show();

            }
        });

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        // Both switches route here and are told apart by view id.
        switch (compoundButton.getId()) {
            case R.id.announce_caller_name_switch:
                if(b == true){
                    prefEditor = sharedPreferences.edit();
                    // commit writes synchronously, so the value is on disk before the handler
                    // returns.
                    prefEditor.putBoolean("announce_call",true).commit();
                }else{
                    // Unknown-number announcing depends on caller announcing
                    announce_unknown_switch.setChecked(false);
                    // If the unknown switch was checked, unchecking it above runs this listener
                    // again for that switch. That stores unknown-number announcing as off before
                    // the caller flag itself is stored as off.
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announce_call",false).commit();
                }
                break;
            case R.id.announce_unknown_switch:
                SettingsPreferences.setUnknwonNumberAnnounceOn(mContext,b);
                break;
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
