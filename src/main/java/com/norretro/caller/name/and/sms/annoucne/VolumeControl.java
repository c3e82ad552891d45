/*
 * Shows three sliders that set the ring, alarm and notification volumes live as they move, an OK
 * button that closes the screen, and a native ad. Each slider is set up by its own method, which
 * reads the stream's maximum and current volume from AudioManager and then attaches a listener
 * that writes new values back. The three setup methods reuse the same two fields, so call order
 * matters. After onCreate the fields point at the notification slider, and the last
 * setVolumeControlStream call decides which stream the hardware volume keys change.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.NativeExpressAdView;

import common.Moreapp.adapter.config.AppUtils;

public class VolumeControl extends AppCompatActivity {
	
	/**
	 * Shared by all three setup methods; each listener reads this field when it fires, and every
	 * assignment holds the same system audio service.
	 */
	private AudioManager audioManager = null;
	private SeekBar volumeSeekbar = null;
	Button btnOK;
	private AdRequest adrequest;
	AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volumecontrol);

		ads_initilization();

		btnOK = (Button) findViewById(R.id.okbtn);
		RingToneControls();
		AlarmControls();
		NotificationControls();

		 btnOK.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				 finish();
			}
		});

	}


	private void ads_initilization() {

		final NativeExpressAdView native_medium_ad=(NativeExpressAdView)findViewById(R.id.native_medium_adview);

		AdRequest adRequest = new AdRequest.Builder().build();

			// The ad is requested whether or not it will be shown; visibility is set now and again
			// once loading ends.
			native_medium_ad.loadAd(adRequest);

			if (AppUtils.isBannerAdsNeedToShow(this)) {
				native_medium_ad.setVisibility(View.VISIBLE);
			} else {
				native_medium_ad.setVisibility(View.GONE);
			}

		// On load failure the ad view is hidden; on success the show-or-hide check runs again.
		native_medium_ad.setAdListener(new AdListener() {
									   @Override
									   public void onAdFailedToLoad(int i) {

										   super.onAdFailedToLoad(i);
										   native_medium_ad.setVisibility(View.GONE);
									   }

									   @Override
									   public void onAdLoaded() {
										   super.onAdLoaded();

										   if (AppUtils.isBannerAdsNeedToShow(VolumeControl.this)) {
											   native_medium_ad.setVisibility(View.VISIBLE);
										   } else {
											   native_medium_ad.setVisibility(View.GONE);
										   }


									   }
								   }
		);

	}


	@Override
	public void onBackPressed() {
		finish();
	}

	// phone ringtone volume control settings....

	private void RingToneControls() {
		 // Three calls in a row leave the notification stream, set last, as the one the volume
		 // keys adjust.
		 setVolumeControlStream(AudioManager.STREAM_RING);
		try {
			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Ringtone);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			// The slider range matches the stream's own step count, so progress values map one to
			// one onto volume indexes.
			volumeSeekbar.setMax(audioManager
					 .getStreamMaxVolume(AudioManager.STREAM_RING));
			// Progress is set before the listener is attached, so loading the current volume does
			// not write it back to the stream.
			volumeSeekbar.setProgress(audioManager
					 .getStreamVolume(AudioManager.STREAM_RING));

			volumeSeekbar
					 .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						 @Override
						 public void onStopTrackingTouch(SeekBar seekBar) {
								
						 }

						 @Override
						 public void onStartTrackingTouch(SeekBar seekBar) {
								
						 }

						 @Override
						 public void onProgressChanged(SeekBar seekBar,
								 int progress, boolean fromUser) {

							 // Flags 0 means no system volume panel and no sound; fromUser is not
							 // checked, so any progress change sets the volume.
							 audioManager.setStreamVolume(
									 AudioManager.STREAM_RING, progress, 0);
						 }
					 });

		} catch (Exception e) {
			 e.printStackTrace();
		}

	}

	private void AlarmControls() {

		 setVolumeControlStream(AudioManager.STREAM_ALARM);
		try {
			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Alarm);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					 .getStreamMaxVolume(AudioManager.STREAM_ALARM));
			volumeSeekbar.setProgress(audioManager
					 .getStreamVolume(AudioManager.STREAM_ALARM));

			volumeSeekbar
					 .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						 @Override
						 public void onStopTrackingTouch(SeekBar seekBar) {
								
						 }

						 @Override
						 public void onStartTrackingTouch(SeekBar seekBar) {
								
						 }

						 @Override
						 public void onProgressChanged(SeekBar seekBar,
								 int progress, boolean fromUser) {

							 audioManager.setStreamVolume(
									 AudioManager.STREAM_ALARM, progress, 0);
						 }
					 });

		} catch (Exception e) {
			 e.printStackTrace();
		}

	}

	private void NotificationControls() {

	  // Called last in onCreate, so this stream stays bound to the volume keys and the shared
	  // fields keep this slider.
	  setVolumeControlStream(AudioManager.STREAM_NOTIFICATION);

	  try{

			volumeSeekbar = (SeekBar) findViewById(R.id.seekBar_Notification);
			audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			volumeSeekbar.setMax(audioManager
					  .getStreamMaxVolume(AudioManager.STREAM_NOTIFICATION));
			volumeSeekbar.setProgress(audioManager
					  .getStreamVolume(AudioManager.STREAM_NOTIFICATION));

			volumeSeekbar
					  .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
						  @Override
						  public void onStopTrackingTouch(SeekBar seekBar) {
								 
						  }

						  @Override
						  public void onStartTrackingTouch(SeekBar seekBar) {
								 
						  }

						  @Override
						  public void onProgressChanged(SeekBar seekBar,
								  int progress, boolean fromUser) {

							  audioManager.setStreamVolume(
									  AudioManager.STREAM_NOTIFICATION, progress,
									  0);
						  }
					  });

	  }catch(Exception e){
			 e.printStackTrace();
	  }
	}

}
