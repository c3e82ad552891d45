/*
 * Settings screen for spoken SMS announcements. One switch enables announcing incoming messages, a
 * second enables reading their content, and two text fields hold a name prefix and a message
 * prefix. The two switch flags live in the "Announce_ON_SMS" preference file, and the prefixes are
 * saved through SettingsPreferences as each character is typed. The content switch depends on the
 * main switch: whenever the main switch is off, the content switch is forced off and disabled,
 * both on load and in onCheckedChanged. mContext is assigned in onCreate before the setup methods
 * run, since both read it.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.SettingsPreferences;

public class Announce_sms extends AppCompatActivity implements SwitchCompat.OnCheckedChangeListener{


    private Context mContext;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor prefEditor;
    private EditText msg_prefix_edittext,name_prefix_edittext;
    private SwitchCompat  announce_sms_switch,announce_sms_content_switch;
    private Boolean announce_sms,announce_sms_content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_announce_sms);

        mContext = Announce_sms.this;

        initilizeComponents();

        ads_initilization();

        hideActionbar();

    }

    private void hideActionbar() {
        try {
            getSupportActionBar().hide();
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Besides the ad view, this binds the two prefix fields: it fills them from their saved
     * values, then attaches the watchers.
     */
    private void ads_initilization() {

        msg_prefix_edittext = (EditText) findViewById(R.id.msg_prefix_edittext);
        name_prefix_edittext = (EditText) findViewById(R.id.name_prefix_edittext);

        // Text is set before the watchers are attached, so restoring the saved prefixes does not
        // trigger a save.
        name_prefix_edittext.setText(SettingsPreferences.getNamePrefix(mContext));
        msg_prefix_edittext.setText(SettingsPreferences.getMessagePrefix(mContext));

        msg_prefix_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the whole field rather than the changed span, so each keystroke overwrites
                // the stored prefix with the full current text. An emptied field stores an empty
                // string.
                String text = msg_prefix_edittext.getText().toString();
                SettingsPreferences.setMessagePrefix(mContext,text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        name_prefix_edittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Same pattern as the message field: every change stores the complete current name
                // prefix.
                String text = name_prefix_edittext.getText().toString();
                SettingsPreferences.setNamePrefix(mContext,text);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);
        AppUtils.setAdsView(mContext,native_small_ad,"YOUR_AD_UNIT_ID");
        if(AppUtils.isBannerAdsNeedToShow(mContext)){
            native_small_ad.setVisibility(View.VISIBLE);
        }else{
            native_small_ad.setVisibility(View.GONE);
        }
    }

    private void initilizeComponents()
    {
        announce_sms_switch = (SwitchCompat)findViewById(R.id.announce_sms_switch);
        announce_sms_content_switch = (SwitchCompat)findViewById(R.id.announce_sms_content_switch);

        // Listeners are attached before the stored state is applied, so any setChecked below that
        // changes a switch also runs onCheckedChanged.
        announce_sms_switch.setOnCheckedChangeListener(this);
        announce_sms_content_switch.setOnCheckedChangeListener(this);

        sharedPreferences = getSharedPreferences("Announce_ON_SMS",MODE_PRIVATE);
        // Both flags default to true when their keys are missing, so a first run shows both
        // switches on.
        announce_sms = sharedPreferences.getBoolean("announce_sms_pref",true);
        announce_sms_content = sharedPreferences.getBoolean("announce_sms_content_pref",true);

        if(announce_sms_content == true)
        {
            announce_sms_content_switch.setChecked(true);
        }

        // Example: with announce_sms false and content true, the content switch is first checked
        // above, then unchecked here. That uncheck runs the listener, which stores the content
        // flag as false.
        if(announce_sms == true){
            announce_sms_switch.setChecked(true);
        }else{
            announce_sms_content_switch.setChecked(false);
            announce_sms_content_switch.setEnabled(false);
        }

    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b)
    {

        switch (compoundButton.getId())
        {
            case R.id.announce_sms_switch:

                if(b==true){
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announce_sms_pref",true).commit();
                    // Re-enabling leaves the content switch unchecked if it was forced off
                    // earlier, so the user has to turn it back on.
                    announce_sms_content_switch.setEnabled(true);
                }else{
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announce_sms_pref",false).commit();
                    // Unchecking fires this listener again for the content switch, which stores
                    // its flag as false.
                    announce_sms_content_switch.setChecked(false);
                    announce_sms_content_switch.setEnabled(false);
                }
                break;

            case R.id.announce_sms_content_switch:
                if(b==true){
                    prefEditor = sharedPreferences.edit();
                    // The content flag is stored independently of the main flag; the main switch's
                    // branch above keeps the two consistent.
                    prefEditor.putBoolean("announce_sms_content_pref",true).commit();
                }else{
                    prefEditor = sharedPreferences.edit();
                    prefEditor.putBoolean("announce_sms_content_pref",false).commit();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
