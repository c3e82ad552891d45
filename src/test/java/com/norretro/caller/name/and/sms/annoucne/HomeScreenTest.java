/*
 * Checks the home screen MainActivityNew: its tiles and menu items open the expected screens or
 * intents, the test tile speaks with stored speech settings, and the startup permission chain asks
 * for one permission at a time. It also covers both outcomes of the remove-ads purchase. Most
 * tests grant every permission first through home(), so no request interferes; the permission
 * tests build the screen without grants. Started activities are read from the shadow activity's
 * queue, which each read consumes, so reads follow click order.
 */
package com.norretro.caller.name.and.sms.annoucne;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.View;

import common.Moreapp.adapter.config.InAppPurchaseManager;
import common.Moreapp.adapter.config.SettingsPreferences;
import common.Moreapp.manager.MoreAppActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    /**
     * The order in which the home screen asks for permissions, one request per entry, as the chain
     * test checks.
     */
    private static final String[] CHAIN = {Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_CONTACTS,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};

    private final Application app = RuntimeEnvironment.getApplication();

    private MainActivityNew home() {
        // Granted before setup so the screen makes no request.
        shadowOf(app).grantPermissions(CHAIN);
        return Robolectric.setupActivity(MainActivityNew.class);
    }

    private String opened(MainActivityNew home, int viewId) {
        home.findViewById(viewId).performClick();
        // Each click is followed by exactly one read, and the read removes that intent from the
        // queue.
        return shadowOf(home).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void tilesOpenTheirScreens() {
        MainActivityNew home = home();
        assertEquals(Announce_ONCALL.class.getName(), opened(home, R.id.call_button));
        assertEquals(Announce_sms.class.getName(), opened(home, R.id.sms_button));
        assertEquals(Flash_ON_Call_SMS.class.getName(), opened(home, R.id.flash_button));
        assertEquals(Tourch.class.getName(), opened(home, R.id.torch_button));
        assertEquals(AudioSettings.class.getName(), opened(home, R.id.audio_button));
    }

    @Test
    public void testTileSpeaksAtTheStoredRateAndPitch() {
        // Stored before the screen is built; the test tile then speaks with them.
        app.getSharedPreferences("SpeakCallerName", 0).edit().putFloat("rate", 1.5f).putFloat("pitch", 0.5f).commit();
        MainActivityNew home = home();
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        home.findViewById(R.id.test_button).performClick();
        // The spoken text is the test message plus one trailing space.
        assertEquals(home.getString(R.string.speech_test_msg) + " ", shadowOf(tts).getLastSpokenText());
        Bundle params = ReflectionHelpers.getField(tts, "mParams");
        // The engine's params hold the rate and pitch a hundredfold: 1.5 becomes 150 and 0.5
        // becomes 50.
        assertEquals(150, params.getInt(TextToSpeech.Engine.KEY_PARAM_RATE));
        assertEquals(50, params.getInt(TextToSpeech.Engine.KEY_PARAM_PITCH));
    }

    @Test
    public void permissionsAreAskedOneAtATimeUntilAllAreGranted() {
        MainActivityNew home = Robolectric.setupActivity(MainActivityNew.class);
        PermissionsRequest request = null;
        for (String permission : CHAIN) {
            // request starts null, so the first pass proves a request was already made at startup;
            // later passes prove a new request followed each grant.
            assertNotSame(request, shadowOf(home).getLastRequestedPermission());
            request = shadowOf(home).getLastRequestedPermission();
            assertEquals(permission, request.requestedPermissions[0]);
            shadowOf(app).grantPermissions(permission);
            home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_GRANTED});
        }
        // After the last grant, no further request is made.
        assertSame(request, shadowOf(home).getLastRequestedPermission());
    }

    @Test
    public void aDenialAlertsAndAllowAsksAgainWhileDontAllowCloses() {
        MainActivityNew home = Robolectric.setupActivity(MainActivityNew.class);
        PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        // A denial of the first permission raises the alert.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert!!", shadowOf(alert).getTitle().toString());

        // Allow asks again with a new request for the first permission in the chain.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the button's handler and the request it makes.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(request, shadowOf(home).getLastRequestedPermission());
        assertEquals(Manifest.permission.RECEIVE_SMS, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);

        // An empty result array, as Android gives for an interrupted request, is also handled like
        // a denial; Don't allow then finishes the screen.
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[0]);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void menuItemsOpenTheirPages() {
        MainActivityNew home = home();
        // Each menu item starts one activity, read right after its click; About instead shows a
        // dialog.
        shadowOf(home).clickMenuItem(R.id.action_like);
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.more_appz);
        assertEquals(MoreAppActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        shadowOf(home).clickMenuItem(R.id.menu_feedback);
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_fb);
        assertEquals("http://developer-blog.example/", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.privacy);
        assertEquals("http://developer-blog.example", shadowOf(home).getNextStartedActivity().getDataString());
        shadowOf(home).clickMenuItem(R.id.menu_about);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void removeAdsIsUnpaidAtTheStoreSoNothingChanges() {
        MainActivityNew home = home();
        // Here the store reports the purchase as not completed, so the flag stays off and both the
        // ad view and the menu item stay.
        shadowOf(home).clickMenuItem(R.id.menu_remove_ads);
        assertEquals("The purchase was not completed", ShadowToast.getTextOfLatestToast());
        assertFalse(SettingsPreferences.isRemoveAds(home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.nativeadview).getVisibility());
        // A fresh menu passed through onCreateOptionsMenu shows what the screen would display.
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertTrue(menu.findItem(R.id.menu_remove_ads).isVisible());
    }

    @Test
    public void aPaidRemoveAdsHidesTheAdsAndTheMenuItem() {
        MainActivityNew home = home();
        shadowOf(home).clickMenuItem(R.id.menu_remove_ads);
        // The store's answer, paid, as only a test can give it.
        InAppPurchaseManager.getInstance().onPurchaseFinished("com.norretro.caller.name.and.sms.annoucne.removeads", true);
        // Running the main looper lets work posted from the purchase result finish before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsPreferences.isRemoveAds(home));
        assertEquals(View.GONE, home.findViewById(R.id.nativeadview).getVisibility());
        Menu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.menu_remove_ads).isVisible());
    }
}
