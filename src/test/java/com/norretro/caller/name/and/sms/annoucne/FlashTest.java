/*
 * Drives the flash features end to end under Robolectric: the call and SMS flash switches and
 * their receivers, the torch, SOS and screen-light buttons, and the two blink services. Screens
 * are built with Robolectric and phone events come through the PhoneEvents helpers. Results are
 * read from the shadow application's started and stopped services, shared preferences, toasts and
 * the cameras' flash modes. The SOS and blink tests share one preference, read through offKey(),
 * which the SOS button writes. Service tests poll with waitFor because the services blink on their
 * own threads.
 */
package com.norretro.caller.name.and.sms.annoucne;

import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.battery;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.callState;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.contacts;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.sms;
import static com.norretro.caller.name.and.sms.annoucne.PhoneEvents.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;
import com.norretro.caller.name.and.sms.annoucne.services.Camera2BlinkFlashService;
import com.norretro.caller.name.and.sms.annoucne.services.CameraBlinkFlashServices;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Granted before each test so the receivers and camera code run without a permission
        // prompt. The battery level of 80 is a sticky broadcast, and contacts() with no arguments
        // leaves the contact lookup with no names.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.CAMERA);
        battery(app, 80);
        contacts();
    }

    private String offKey() {
        // Resource key of the preference that the SOS button sets to false while SOS runs and to
        // true when it stops, as the SOS test shows.
        return app.getString(R.string.pref_call_off_key);
    }

    /** The flash services that were started, by feature. */
    private Set<String> flashesStarted() {
        Set<String> features = new HashSet<String>();
        // Drains the shadow's queue of started services, so each call sees only services started
        // since the previous call. Intents for other services are skipped, and repeated features
        // collapse into one set entry.
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            if (started.getComponent().getClassName().equals(CameraBlinkFlashServices.class.getName())) {
                features.add(started.getStringExtra(app.getString(R.string.feature_type)));
            }
        }
        return features;
    }

    @Test
    public void flashSwitchesAreStoredAndTheReceiversFollowThem() {
        Flash_ON_Call_SMS screen = Robolectric.setupActivity(Flash_ON_Call_SMS.class);
        SwitchCompat call = screen.findViewById(R.id.caller_flash_alert_switch);
        SwitchCompat sms = screen.findViewById(R.id.sms_flash_alert_switch);
        // Both switches start on with no stored preference.
        assertTrue(call.isChecked() && sms.isChecked());
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        sms(app, "+15550001", "Hi");
        // One ringing broadcast and one SMS each start a blink service, tagged CALL and SMS.
        assertEquals(new HashSet<String>(java.util.Arrays.asList("CALL", "SMS")), flashesStarted());

        call.setChecked(false);
        sms.setChecked(false);
        // The lookup default is true, so these asserts pass only if the switch stored false under
        // the shown file and keys.
        assertFalse(app.getSharedPreferences("Announce_ON_CALL", 0).getBoolean("caller_flash_alert_switch", true));
        assertFalse(app.getSharedPreferences("Announce_ON_CALL", 0).getBoolean("sms_flash_alert_switch", true));
        callState(app, TelephonyManager.EXTRA_STATE_RINGING, "+15550001");
        sms(app, "+15550001", "Hi");
        // With both switches off, the same two events start no flash service.
        assertTrue(flashesStarted().isEmpty());
    }

    @Test
    public void torchTurnsTheCameraFlashOnAndOff() {
        Tourch screen = Robolectric.setupActivity(Tourch.class);
        Button torch = screen.findViewById(R.id.starttourch);
        torch.performClick();
        // The camera is read from the activity's field mCamera by reflection.
        Camera camera = ReflectionHelpers.getField(screen, "mCamera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertEquals(screen.getString(R.string.stop_torch), torch.getText().toString());
        // While the torch is on, the SOS button stays disabled.
        assertFalse(screen.findViewById(R.id.startSOS).isEnabled());

        torch.performClick();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        // The second click turns the flash off and releases the camera.
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(screen.getString(R.string.start_torch), torch.getText().toString());
    }

    @Test
    public void sosStartsAndStopsTheBlinkService() {
        Tourch screen = Robolectric.setupActivity(Tourch.class);
        Button sos = screen.findViewById(R.id.startSOS);
        sos.performClick();
        // Starting SOS starts the blink service with feature SOS and stores false under the off
        // key. Each lookup default here is the opposite of the expected value, so only a stored
        // value passes.
        assertEquals(java.util.Collections.singleton("SOS"), flashesStarted());
        assertFalse(Shared.getInstance().getBooleanValueFromPreference(offKey(), true, app));
        assertEquals(screen.getString(R.string.stop_sos), sos.getText().toString());

        sos.performClick();
        assertTrue(Shared.getInstance().getBooleanValueFromPreference(offKey(), false, app));
        // Stopping SOS stores true, stops the same service class, restores the label and
        // re-enables the torch.
        assertEquals(CameraBlinkFlashServices.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("Start SOS Light", sos.getText().toString());
        assertTrue(screen.findViewById(R.id.starttourch).isEnabled());
    }

    @Test
    public void screenLightIsAFullBrightWhiteScreen() {
        Tourch screen = Robolectric.setupActivity(Tourch.class);
        screen.findViewById(R.id.startScreenlight).performClick();
        // The button only starts ScreenLight; its intent is then fed to a freshly built
        // ScreenLight so the activity sees the same extras.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ScreenLight.class.getName(), next.getComponent().getClassName());

        ScreenLight light = Robolectric.buildActivity(ScreenLight.class, next).setup().get();
        // Checks a full brightness override, an opaque white background on the content's first
        // child, and that back finishes the screen.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL, light.getWindow().getAttributes().screenBrightness, 0);
        ViewGroup content = light.findViewById(android.R.id.content);
        ColorDrawable background = (ColorDrawable) content.getChildAt(0).getBackground();
        assertEquals(0xFFFFFFFF, background.getColor());
        light.onBackPressed();
        assertTrue(light.isFinishing());
    }

    private static Intent flashIntent(Application app, Class<?> service, String feature) {
        // The extra key is the same one flashesStarted reads, so a service built here gets its
        // feature the same way a receiver-started one does.
        return new Intent(app, service).putExtra(app.getString(R.string.feature_type), feature);
    }

    @Test
    public void blinkServiceBlinksItsCountAndStopsWhenTheCallEnds() throws Exception {
        // create() then startCommand(0, 1) runs onCreate and one onStartCommand with flags 0 and
        // start id 1.
        ServiceController<CameraBlinkFlashServices> sms = Robolectric.buildService(CameraBlinkFlashServices.class,
                flashIntent(app, CameraBlinkFlashServices.class, "SMS")).create().startCommand(0, 1);
        // An SMS blink ends by itself, after which its camera must be released.
        waitFor(() -> shadowOf(sms.get()).isStoppedBySelf());
        Camera smsCamera = ReflectionHelpers.getField(sms.get(), "mCamera");
        assertTrue(shadowOf(smsCamera).isReleased());

        // Set to false before SOS starts; after blinking, the service is then still seen running.
        Shared.getInstance().saveBooleanToPreferences(offKey(), false, app);
        ServiceController<CameraBlinkFlashServices> sos = Robolectric.buildService(CameraBlinkFlashServices.class,
                flashIntent(app, CameraBlinkFlashServices.class, "SOS")).create().startCommand(0, 1);
        Set<String> modes = new HashSet<String>();
        // The camera field is null until the service opens it. The loop ends once two different
        // flash modes have been seen, so the service really alternates the flash.
        waitFor(() -> {
            Camera camera = ReflectionHelpers.getField(sos.get(), "mCamera");
            if (camera != null) {
                modes.add(camera.getParameters().getFlashMode());
            }
            return modes.size() == 2;
        });
        assertFalse(shadowOf(sos.get()).isStoppedBySelf());
        // An idle call-state broadcast with no number is what ends the SOS blink: only after it
        // does the service stop itself.
        callState(app, TelephonyManager.EXTRA_STATE_IDLE, null);
        waitFor(() -> shadowOf(sos.get()).isStoppedBySelf());
    }

    /** A camera without a torch mode: setting its flash mode fails, as on such a phone. */
    @Implements(Camera.class)
    public static class NoTorchCamera extends ShadowCamera {
        /**
         * Static, so it outlives a test, which is why the test clears it first. Index 0 is then
         * the torch's camera and index 1 the service's.
         */
        static final List<NoTorchCamera> refused = new ArrayList<NoTorchCamera>();

        @Implementation
        @Override
        protected void setParameters(Camera.Parameters parameters) {
            refused.add(this);
            // The call is recorded before throwing, so every flash-mode change fails but can still
            // be traced to its camera.
            throw new RuntimeException("setParameters failed");
        }
    }

    @Test
    @Config(shadows = NoTorchCamera.class)
    public void aCameraWithoutTorchIsGivenBackWithAMessage() throws Exception {
        // Cleared because the static list may hold cameras from an earlier test.
        NoTorchCamera.refused.clear();
        Tourch screen = Robolectric.setupActivity(Tourch.class);
        Button torch = screen.findViewById(R.id.starttourch);
        torch.performClick();
        // The torch's refused camera is released, a toast explains, and the label stays on start.
        assertTrue(NoTorchCamera.refused.get(0).isReleased());
        assertEquals("Camera is used by another app torch will not start", ShadowToast.getTextOfLatestToast());
        assertEquals(screen.getString(R.string.start_torch), torch.getText().toString());

        Shared.getInstance().saveBooleanToPreferences(offKey(), false, app); // an SMS came in
        // Same failing camera, now hit by an SMS blink service.
        ServiceController<CameraBlinkFlashServices> sms = Robolectric.buildService(CameraBlinkFlashServices.class,
                flashIntent(app, CameraBlinkFlashServices.class, "SMS")).create().startCommand(0, 1);
        waitFor(() -> shadowOf(sms.get()).isStoppedBySelf());
        // Runs pending main-thread work after the service stops, so any toast queued there is
        // shown before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The service's camera is the second refusal and is released too, with a blink-specific
        // message.
        assertTrue(NoTorchCamera.refused.get(1).isReleased());
        assertEquals("Camera is used by another app flash will not Blink", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void camera2ServiceBlinksTheTorch() throws Exception {
        CameraManager cameras = app.getSystemService(CameraManager.class);
        // Camera "0" has default characteristics and camera "1" reports a flash, so the service
        // must pick "1".
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        shadowOf(cameras).addCamera("1", withFlash);

        ServiceController<Camera2BlinkFlashService> service = Robolectric.buildService(Camera2BlinkFlashService.class,
                flashIntent(app, Camera2BlinkFlashService.class, "TEST")).create().startCommand(0, 1);
        // The shadow throws NullPointerException for a camera whose torch mode was never set, so
        // that counts as off while waiting for the first flash.
        waitFor(() -> {
            try {
                return shadowOf(cameras).getTorchMode("1");
            } catch (NullPointerException notSetYet) {
                return false;
            }
        });
        // After blinking, the service stops itself and leaves the torch off.
        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        assertFalse(shadowOf(cameras).getTorchMode("1"));
    }
}
