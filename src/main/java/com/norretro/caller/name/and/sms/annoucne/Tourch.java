/*
 * Runs a torch screen with three buttons: a steady flashlight driven directly through the legacy
 * Camera API, an SOS blink run by a separate service, and a link to a screen-light activity. The
 * torch and SOS buttons lock each other out, since turning one on disables the other's button
 * until it is turned off. The activity holds the Camera object itself and releases it on destroy.
 * The blink service is started and stopped through intents together with a shared boolean
 * preference. On pause any running blink service is stopped, but a lit torch is left on.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.norretro.caller.name.and.sms.annoucne.Utils.Feature;
import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;
import com.norretro.caller.name.and.sms.annoucne.services.CameraBlinkFlashServices;

import common.Moreapp.adapter.config.AppUtils;

import java.util.List;

public class Tourch extends AppCompatActivity implements View.OnClickListener {

	// flashlight
	private Button tourch;
	/**
	 * Open only while the torch is lit and null otherwise; onPause uses this to tell whether the
	 * torch is on.
	 */
	private Camera mCamera = null;
	private Camera.Parameters params;
	private boolean isFlashOn;

	// flash blink
	private Button sos;
	/**
	 * True when no SOS blink is running from this screen; each press of the SOS button flips it.
	 */
	private boolean flashblinkcancel = true;
	private boolean isflashon4blink = false;
	/**
	 * Filled in onPause with every running service the system reports, then searched for the blink
	 * service.
	 */
	private List<ActivityManager.RunningServiceInfo> serviceInfos;

	// screen light
	private Button screen;

	private Context mContext;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tourch);
		mContext = this;

		initializecomponenets();
		ads_initilization();
		hideActionbar();
	}

	private void hideActionbar() {
		try {
			getSupportActionBar().hide();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void ads_initilization() {
		final RelativeLayout native_small_ad = (RelativeLayout) findViewById(R.id.nativeadview);

		AppUtils.setAdsView(mContext, native_small_ad,"ca-app-pub-0000000000000000/0000000000");

		if (AppUtils.isBannerAdsNeedToShow(mContext)) {
			native_small_ad.setVisibility(View.VISIBLE);
		} else {
			native_small_ad.setVisibility(View.GONE);
		}
	}

	private void initializecomponenets() {
		tourch = (Button) findViewById(R.id.starttourch);
		sos = (Button) findViewById(R.id.startSOS);
		screen = (Button) findViewById(R.id.startScreenlight);

		tourch.setOnClickListener(this);
		sos.setOnClickListener(this);
		screen.setOnClickListener(this);

	}

	/** tourch on/off code */
	private void flashOnOff() {
		try {

			// The flag picks the branch: turning off releases the camera fully and sets it back to
			// null, and turning on opens it fresh each time.
			if (isFlashOn) {

				// turn off camera

				params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				mCamera.setParameters(params);
				mCamera.stopPreview();
				mCamera.release();
				mCamera = null;
				isFlashOn = false;

				// button enable && text changes

				sos.setEnabled(true);
				tourch.setText(getResources().getString(R.string.start_torch));

			} else {

				// turn on camera

				mCamera = Camera.open();
				// Preview starts before torch mode is set; the parameters fetched here are kept
				// and reused when turning off.
				params = mCamera.getParameters();
				mCamera.startPreview();

				params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				mCamera.setParameters(params);
				isFlashOn = true;

				// button disable && text changes
				sos.setEnabled(false);
				tourch.setText(getResources().getString(R.string.stop_torch));
			}

		} catch (Exception e) {
			// the torch could not be turned on: give the camera back and say so
			if (!isFlashOn) {
				// Camera.open may have succeeded before a later step threw, so the camera is
				// released only if it was obtained.
				if (mCamera != null) {
					mCamera.release();
					mCamera = null;
				}
				Toast.makeText(this, "Camera is used by another app torch will not start", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/** release the camera on Destroy */
	protected void onDestroy() {
		// If the torch is off, mCamera is null, and the exception thrown here is caught and
		// ignored.
		super.onDestroy();

		try {
			params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
			mCamera.setParameters(params);

			isFlashOn = false;
			mCamera.stopPreview();
			mCamera.release();

		} catch (Exception e) {

		}

	}

	/** keep the torch state and stop the SOS blink service on pause */
	protected void onPause() {
		super.onPause();

		// A held camera means the torch is lit, so the flag and label stay in the on state across
		// the pause.
		if (mCamera != null) {
			isFlashOn = true;
			tourch.setText(getResources().getString(R.string.stop_torch));
		}

		/** stop flashing in background */

		try {
			// Matching uses the fully qualified class name built from the package name, compared
			// with each running service's component class name.
			final String className = getPackageName()
					+ ".services.CameraBlinkFlashServices";
			ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
			serviceInfos = activityManager
					.getRunningServices(Integer.MAX_VALUE);

			for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {

				if (className.equals(serviceInfo.service.getClassName())) {
					flashblinkcancel = true;
					// Same stop sequence as the SOS button's off branch: the flag, the preference
					// set to true, the service stop, then the label and torch button reset.
					Shared
							.getInstance()
							.saveBooleanToPreferences(
									getString(R.string.pref_call_off_key), true,
									Tourch.this);

					stopService(new Intent(Tourch.this,
							CameraBlinkFlashServices.class));
					sos.setText("Start SOS Light");
					tourch.setEnabled(true);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.starttourch:

			// Any blink service is marked off and stopped before the torch toggles.
			Shared.getInstance().saveBooleanToPreferences(
					getString(R.string.pref_call_off_key), true, Tourch.this);
			stopService(new Intent(Tourch.this, CameraBlinkFlashServices.class));

			flashOnOff();

			break;

		case R.id.startSOS:

			// The first press starts the blink and locks the torch button; the next press undoes
			// both.
			if (flashblinkcancel) {
				flashblinkcancel = false;
				tourch.setEnabled(false);

				sos.setText(getResources().getString(R.string.stop_sos));

				Shared.getInstance().saveBooleanToPreferences(
						getString(R.string.pref_call_off_key), false,
						Tourch.this);

				// Feature.SOS is passed as its name string, together with the service's simple
				// class name.
				Shared.getInstance().startFlashBlinkService(Feature.SOS.name(),
						getApplicationContext(),
						CameraBlinkFlashServices.class.getSimpleName());

			} else {
				flashblinkcancel = true;
				Shared.getInstance().saveBooleanToPreferences(
						getString(R.string.pref_call_off_key), true,
						Tourch.this);
				stopService(new Intent(Tourch.this,
						CameraBlinkFlashServices.class));
				sos.setText("Start SOS Light");
				tourch.setEnabled(true);
			}

			break;
		case R.id.startScreenlight:
			startActivity(new Intent(Tourch.this, ScreenLight.class));
			break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		finish();
	}

}
