/*
 * Acts as the app's home screen. Six tiles lead to the call, SMS, flash and torch screens and the
 * audio settings screen, and one tile speaks a test phrase with the stored speech rate and pitch.
 * Four of those routes pass through one shared interstitial ad, and each tap resets the ad's close
 * listener so that closing the ad opens the screen picked last. On start it walks a chain of
 * runtime permission checks, asking for one missing permission at a time and re-entering the chain
 * from the result callback until none is missing. A broadcast receiver, registered in onCreate and
 * removed in onDestroy, reloads the ads and rebuilds the options menu when the remove-ads purchase
 * action arrives.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.Manifest;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import common.Moreapp.adapter.config.AppUtils;
import common.Moreapp.adapter.config.InAppPurchaseManager;
import common.Moreapp.adapter.config.SettingsPreferences;

public class MainActivityNew extends AppCompatActivity implements TextToSpeech.OnInitListener {

    // Text to speech
    private TextToSpeech tts;

    // Shared Prefrences
    private SharedPreferences sharedPref;

    /**
     * Call, audio and SMS tiles. onClick tells all six tiles apart by reference, so these fields
     * must hold the same view objects that were given mClickListener.
     */
    private RelativeLayout call_button, audio_button, sms_button;
    private Button flash_button, torch_button, test_button;
    /**
     * Set to the activity itself in onCreate and cleared at the end of onDestroy. The broadcast
     * receiver and onDestroy test it for null to tell whether the activity is still live.
     */
    private Context mContext;

    /**
     * One interstitial shared by the four ad-gated actions. initAds replaces it with a fresh
     * instance, and each action attaches its own close listener to it.
     */
    private InterstitialAd interstitialAd;

    /**
     * Held so that onDestroy can unregister the same receiver registerBroadcast created; it is
     * null once unregistered.
     */
    private ActionBrodcastListener mActionBroadcastReceiver;

    /**
     * Key that getFromPref looks up in the camera_pref file. When it reads true, every permission
     * step shows the settings alert instead of asking the system.
     */
    public static final String ALLOW_KEY = "ALLOWED";
    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult. They
     * must stay distinct so each result reaches its own case.
     */
    public static final int MY_PERMISSIONS_REQUEST_CAMERA = 10, MY_PERMISSIONS_REQUEST_CONTACT = 11, MY_PERMISSIONS_REQUEST_PHONE = 12, MY_PERMISSIONS_REQUEST_RECIEVE_SMS = 13;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        // Must be set before initAds, which hands this context to AppUtils.
        mContext = MainActivityNew.this;

        initView();
        initAds();
        initPrefernce();
        // Paired with unRegisterBroadcast in onDestroy. The receiver it creates calls initAds
        // again, so the ad fields must already exist when a broadcast can arrive.
        registerBroadcast();

        // The permission chain runs only on API levels above 21. Below that, no runtime request is
        // made from here.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            marshmallow_permissions();
        }

        actionbarInit();

    }


    /**
     * Each action bar call sits in its own try. A failure, such as getSupportActionBar returning
     * null when the theme has no action bar, skips only that step and does not stop onCreate.
     */
    private void actionbarInit() {
        try {
            // The title is wrapped in an HTML font tag, so Html.fromHtml yields a styled span that
            // colours the app name.
            getSupportActionBar().setTitle(Html.fromHtml("<font color=\"#000000\">" + getString(R.string.app_name) + "</font>"));
        } catch (Exception cc) {
        }
        try {
            getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#f5f5f5")));
        } catch (Exception cc) {

        }
    }

    /**
     * Binds the six tiles and gives them all the single mClickListener, which routes by comparing
     * the clicked view with these fields.
     */
    private void initView() {

        call_button = (RelativeLayout) findViewById(R.id.call_button);
        audio_button = (RelativeLayout) findViewById(R.id.audio_button);
        sms_button = (RelativeLayout) findViewById(R.id.sms_button);
        flash_button = (Button) findViewById(R.id.flash_button);
        torch_button = (Button) findViewById(R.id.torch_button);
        test_button = (Button) findViewById(R.id.test_button);

        call_button.setOnClickListener(mClickListener);
        audio_button.setOnClickListener(mClickListener);
        sms_button.setOnClickListener(mClickListener);

        flash_button.setOnClickListener(mClickListener);
        torch_button.setOnClickListener(mClickListener);
        test_button.setOnClickListener(mClickListener);
    }


    /**
     * TextToSpeech binds to the engine asynchronously and reports to onInit. The SpeakCallerName
     * file opened here is the one Pitch_Activity writes the rate and pitch floats into.
     */
    private void initPrefernce() {
        // Initialising TTS
        tts = new TextToSpeech(MainActivityNew.this, MainActivityNew.this);

        //Initializing shared prefrence
        sharedPref = getSharedPreferences("SpeakCallerName", MODE_PRIVATE);
    }


    /**
     * Reads the rate and pitch floats that Pitch_Activity stores, using 1 for either one when it
     * was never saved, then speaks the test string.
     */
    private void testAudioSetting() {
        tts.setSpeechRate(sharedPref.getFloat("rate", 1));
        tts.setPitch(sharedPref.getFloat("pitch", 1));
        tts.speak(getString(R.string.speech_test_msg) + " ", TextToSpeech.QUEUE_FLUSH, null); /*Select the queue mode as flush, so any previously playing instance will be stopped*/
    }


    /**
     * There are three outcomes. If an ad is loaded and ads are wanted, the ad is shown and Tourch
     * opens only when it closes. If an ad is loaded but ads are not wanted, Tourch opens at once.
     * If no ad is loaded, a new load starts and Tourch opens at once.
     */
    private void torchAction() {

        if (interstitialAd.isLoaded() && interstitialAd != null) {

            if (AppUtils.isBannerAdsNeedToShow(mContext))
                interstitialAd.show();
            else
                startActivity(new Intent(MainActivityNew.this, Tourch.class));
        } else {
            // Starts loading an ad for a later tap without waiting, so this tap goes straight on
            // with no ad.
            requestNewInterstitial();
            startActivity(new Intent(MainActivityNew.this, Tourch.class));
        }

        // Installed on every call, replacing the listener from any earlier tap. Closing the ad
        // then loads the next one and opens the screen this tap chose. If no ad was shown, the
        // listener waits for a later show.
        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(new Intent(mContext, Tourch.class));
            }
        });

    }

    /**
     * Same ad gate as torchAction, with Flash_ON_Call_SMS as the target.
     */
    private void flashAction() {

        if (interstitialAd.isLoaded() && interstitialAd != null) {

            if (AppUtils.isBannerAdsNeedToShow(mContext))
                interstitialAd.show();
            else
                startActivity(new Intent(MainActivityNew.this, Flash_ON_Call_SMS.class));
        } else {
            requestNewInterstitial();
            startActivity(new Intent(MainActivityNew.this, Flash_ON_Call_SMS.class));
        }

        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(new Intent(mContext, Flash_ON_Call_SMS.class));
            }
        });

    }


    /**
     * Same ad gate as torchAction, with Announce_sms as the target.
     */
    private void smsAction() {

        if (interstitialAd.isLoaded() && interstitialAd != null) {

            if (AppUtils.isBannerAdsNeedToShow(mContext))
                interstitialAd.show();
            else
                startActivity(new Intent(MainActivityNew.this, Announce_sms.class));

        } else {
            requestNewInterstitial();
            startActivity(new Intent(MainActivityNew.this, Announce_sms.class));
        }

        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(new Intent(mContext, Announce_sms.class));
            }
        });

    }

    /**
     * Same ad gate as torchAction, with Announce_ONCALL as the target.
     */
    private void callAction() {

        if (interstitialAd.isLoaded() && interstitialAd != null) {

            if (AppUtils.isBannerAdsNeedToShow(mContext))
                interstitialAd.show();
            else

                startActivity(new Intent(MainActivityNew.this, Announce_ONCALL.class));

        } else {
            requestNewInterstitial();
            startActivity(new Intent(MainActivityNew.this, Announce_ONCALL.class));
        }

        interstitialAd.setAdListener(new AdListener() {
            public void onAdClosed() {
                super.onAdClosed();
                requestNewInterstitial();
                startActivity(new Intent(mContext, Announce_ONCALL.class));
            }
        });

    }

    /**
     * Builds a new interstitial and starts its first load, then sets up the small native ad and
     * shows or hides it by AppUtils.isBannerAdsNeedToShow. The purchase receiver calls this again,
     * which replaces interstitialAd with a fresh, unloaded instance and re-runs the visibility
     * check.
     */
    private void initAds() {

        interstitialAd = new InterstitialAd(this);
        // Defined in res/values/strings.xml
        interstitialAd.setAdUnitId(getResources().getString(R.string.intrestitial_ad));
        // Preloading here lets the first tile tap find isLoaded() true.
        requestNewInterstitial();


        RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);
        AppUtils.setAdsView(mContext,native_small_ad,"ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        if (AppUtils.isBannerAdsNeedToShow(mContext))
            native_small_ad.setVisibility(View.VISIBLE);
        else
            native_small_ad.setVisibility(View.GONE);


    }

    // Execute the function for loading a new Ad

    private void requestNewInterstitial() {
        // A default request. loadAd works in the background, and isLoaded() stays false until it
        // finishes.
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(adRequest);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.actionbar_menu, menu);
        MenuItem item = menu.findItem(R.id.menu_remove_ads);
        // The remove-ads entry is visible only while SettingsPreferences.isRemoveAds reports
        // false. The purchase receiver invalidates the menu so that this check runs again.
        if (SettingsPreferences.isRemoveAds(this)) {
            item.setVisible(false);
        } else {
            item.setVisible(true);
        }
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every branch hands off to AppUtils or the purchase manager, and the method returns true
        // for every item, unknown ones included.
        switch (item.getItemId()) {
            case R.id.action_like:
                AppUtils.updateRateClicked(mContext);
                break;

            case R.id.more_appz:
                AppUtils.moreAppClicked(mContext);
                break;
            case R.id.menu_feedback:
                AppUtils.sendFeedbackByEmail(mContext);
                break;

            case R.id.menu_about:

                AppUtils.showAbout(mContext);

                break;
            case R.id.menu_remove_ads:
                // Starts the purchase for the remove-ads product. In this class, the only reaction
                // to a purchase is the ACTION_REMOVE_ADS_PURCHASED broadcast handled by
                // ActionBrodcastListener.
                InAppPurchaseManager.getInstance().startPurchaseFlow(this, "com.norretro.caller.name.and.sms.annoucne.removeads");
                break;
            case R.id.menu_fb:
                AppUtils.launchUrl(mContext, "http://developer-blog.example/");
                break;
            case R.id.privacy:
                AppUtils.launchUrl(mContext, "http://developer-blog.example");
                break;
            default:
                break;
        }
        return true;
    }


    /**
     * Dispatches by view identity, not by id. The audio tile opens AudioSettings with no ad, the
     * test tile speaks, and the other four go through the ad gate.
     */
    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == call_button) {
                callAction();

            } else if (v == audio_button) {
                startActivity(new Intent(mContext, AudioSettings.class));
            } else if (v == sms_button) {
                smsAction();
            } else if (v == flash_button) {
                flashAction();
            } else if (v == torch_button) {
                torchAction();
            } else if (v == test_button) {
                // Any exception from the TTS calls is swallowed, so a tap on the test tile cannot
                // crash the activity; at worst nothing is heard.
                try {
                    testAudioSetting();
                } catch (Exception ignored) {
                }
            }

        }
    };


    /**
     * Listens for one custom action string, which onReceive checks again before acting.
     */
    private void registerBroadcast() {
        mActionBroadcastReceiver = new ActionBrodcastListener();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.action.ACTION_REMOVE_ADS_PURCHASED");
        registerReceiver(mActionBroadcastReceiver, intentFilter);
    }

    /**
     * The null check and the field reset make a second call do nothing, instead of unregistering a
     * receiver that is no longer registered.
     */
    private void unRegisterBroadcast() {
        if (mActionBroadcastReceiver != null) {
            unregisterReceiver(mActionBroadcastReceiver);
            mActionBroadcastReceiver = null;
        }
    }

    /**
     * The engine's init status is neither checked nor stored.
     */
    @Override
    public void onInit(int status) {

    }

    /**
     * Asks for READ_PHONE_STATE unless it is already granted; if the ALLOW_KEY flag reads true,
     * the settings alert is shown instead. Both rationale branches make the same request, so the
     * outcome does not depend on shouldShowRequestPermissionRationale.
     */
    private void marshmallow_permission_phone() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_PHONE);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.READ_PHONE_STATE},
                            MY_PERMISSIONS_REQUEST_PHONE);
                }
            }
        }

    }


    /**
     * Checks RECEIVE_SMS, READ_CONTACTS, READ_PHONE_STATE and CAMERA in that order and asks only
     * for the first one missing. A grant brings control back here through
     * onRequestPermissionsResult, which moves the chain on. For example, with SMS granted and
     * contacts missing, contacts are requested now and phone state on the next pass. When all four
     * are granted, nothing happens.
     */
    private void marshmallow_permissions() {

        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permissions_sms();
        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permission_contact();

        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permission_phone();

        } else if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            marshmallow_permission_Camera();

        }


    }

    /**
     * Camera step of the chain. It follows the same ALLOW_KEY and request logic as the phone step,
     * using MY_PERMISSIONS_REQUEST_CAMERA.
     */
    private void marshmallow_permission_Camera() {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        android.Manifest.permission.CAMERA)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.CAMERA},
                            MY_PERMISSIONS_REQUEST_CAMERA);
                }
            }
        }

    }


    /**
     * Contacts step of the chain, using MY_PERMISSIONS_REQUEST_CONTACT.
     */
    private void marshmallow_permission_contact() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {

                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.READ_CONTACTS)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_CONTACT);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.READ_CONTACTS},
                            MY_PERMISSIONS_REQUEST_CONTACT);
                }
            }
        }

    }

    /**
     * SMS-receive step of the chain, using MY_PERMISSIONS_REQUEST_RECIEVE_SMS.
     */
    private void marshmallow_permissions_sms() {

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                != PackageManager.PERMISSION_GRANTED) {
            if (getFromPref(this, ALLOW_KEY)) {
                showSettingsAlert();
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_SMS)
                    != PackageManager.PERMISSION_GRANTED) {

                if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                        Manifest.permission.RECEIVE_SMS)) {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            MY_PERMISSIONS_REQUEST_RECIEVE_SMS);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.RECEIVE_SMS},
                            MY_PERMISSIONS_REQUEST_RECIEVE_SMS);
                }
            }
        }

    }

    /**
     * Reads a boolean from the camera_pref file, returning false when the key is absent. The
     * permission steps pass ALLOW_KEY.
     */
    public static Boolean getFromPref(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(CAMERA_PREF,
                Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }


    /**
     * Preference file names. camera_pref backs getFromPref, and sms_pref backs both
     * getFromPref_sms and getFromPref_call.
     */
    public static final String CAMERA_PREF = "camera_pref";
    public static final String SMS_PREF = "sms_pref";


    /**
     * Same lookup as getFromPref but in sms_pref; returns false when the key is missing.
     */
    public static Boolean getFromPref_sms(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(SMS_PREF,
                Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }


    /**
     * Reads the same sms_pref file as getFromPref_sms, so a given key returns the same value from
     * both.
     */
    public static Boolean getFromPref_call(Context context, String key) {
        SharedPreferences myPrefs = context.getSharedPreferences(SMS_PREF,
                Context.MODE_PRIVATE);
        return (myPrefs.getBoolean(key, false));
    }


    /**
     * A non-cancelable dialog, so the user must choose. Allow restarts the permission chain from
     * the first missing permission, and Don't Allow closes this activity.
     */
    private void showSettingsAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);

        alert.setTitle("Alert!!");
        alert.setCancelable(false);
        alert.setMessage("App needs to access Permissions.");

        alert.setPositiveButton("Allow", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                marshmallow_permissions();

            }
        });


        alert.setNegativeButton("Don't Allow", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        alert.create().show();
    }

    /**
     * Each case reads only grantResults[0], since every request asks for a single permission. A
     * grant re-enters marshmallow_permissions to ask for the next missing one. A denial, or a
     * cancelled request with empty results, shows the settings alert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_CAMERA: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    marshmallow_permissions();


                } else {
                    showSettingsAlert();
                }
                break;
            }

            case MY_PERMISSIONS_REQUEST_CONTACT: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    marshmallow_permissions();

                } else {
                    showSettingsAlert();

                }
                break;
            }


            case MY_PERMISSIONS_REQUEST_PHONE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    marshmallow_permissions();

                } else {
                    showSettingsAlert();
                }
                break;
            }

            case MY_PERMISSIONS_REQUEST_RECIEVE_SMS: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    marshmallow_permissions();

                } else {
                    showSettingsAlert();
                }
                break;
            }

            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        if (mContext != null) {
            // Each release step has its own try, so a failure in one still lets the next run.
            try {
                unRegisterBroadcast();
            } catch (Exception ex) {

            }

            try {
                if (tts != null) {
                    // stop ends any speech in progress and shutdown releases the engine. The field
                    // is cleared so nothing reuses the shut-down instance.
                    tts.stop();
                    tts.shutdown();
                    tts = null;
                }
            } catch (Exception ex) {

            }

            sharedPref = null;
            call_button = null;
            audio_button = null;
            sms_button = null;
            flash_button = null;
            torch_button = null;
            test_button = null;
            // Cleared last; the receiver checks this before acting.
            mContext = null;
            super.onDestroy();
        }
    }

    /**
     * An inner, non-static class, so it can call initAds and invalidate this activity's menu.
     */
    public class ActionBrodcastListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            Log.d("TEST", "onReceive");

            // Acts only while mContext is set, that is, between onCreate and the end of onDestroy.
            if (mContext != null)

                if (action.equals("android.action.ACTION_REMOVE_ADS_PURCHASED")) {
                    // Re-runs the ad setup so the ad visibility checks are made again after the
                    // purchase. Invalidating the menu makes onCreateOptionsMenu run again and
                    // re-check the remove-ads item.
                    initAds();
                    try {
                        ActivityCompat.invalidateOptionsMenu(MainActivityNew.this);
                    } catch (Exception ignored) {
                    }

                }


        }
    }

}
