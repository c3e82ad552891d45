/*
 * Reacts to phone-state broadcasts. On ringing, it looks up the caller's contact name and,
 * depending on ringer mode and stored switches, starts CallServices and the flash-blink service.
 * On idle or off-hook it stops both and records in preferences whether a call is in progress.
 * Ringing reads that flag, so a second call that rings during an active one is not announced.
 * CallServices is started only when the running-services list lacks it and stopped only when the
 * list has it. Any other state clears the stored name and stops CallServices.
 */
package com.norretro.caller.name.and.sms.annoucne.broadcast;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.norretro.caller.name.and.sms.annoucne.R;
import com.norretro.caller.name.and.sms.annoucne.Utils.Feature;
import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;
import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.CameraBlinkFlashServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

import common.Moreapp.adapter.config.SettingsPreferences;

import java.util.List;

public class CallReceiver extends BroadcastReceiver {
	
	/**
	 * Static, so the name of the last ringing caller is not tied to the receiver instance that
	 * handled the broadcast; it becomes "" on an unrecognised state.
	 */
	public static String callerName ;
	Context mContext;
	private SharedPreferences.Editor prefEditor;
	
	
	
	private List<ActivityManager.RunningServiceInfo> serviceInfos;
	Intent service_intent;
	
	private SharedPreferences sharedPref;
	
	static int countRepeatSpeakingName = 1;
	private AudioManager audioManager;
	Intent smsServices;
	
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Log.d("TEST", "CallReceiver");
		
		mContext = context;
		
		// This preference file holds the announce and flash switches for calls; both default to
		// true when unset.
		sharedPref = mContext.getSharedPreferences("Announce_ON_CALL", Context.MODE_PRIVATE);
		
		service_intent = new Intent(mContext, CallServices.class);
		smsServices = new Intent(mContext, SMSServices.class);
		countRepeatSpeakingName=1;
		
		
		// The state string picks one of three branches; the number is only used in the ringing
		// branch.
		String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
		String number = intent.getExtras().getString(
				TelephonyManager.EXTRA_INCOMING_NUMBER);
		if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
			
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			
			
			// Looked up before any switch is checked, so the name is set even when nothing is
			// announced; it is "Unknown" when no contact matches or the lookup throws.
			callerName = getContactName(number);
			        	boolean anounce_call = sharedPref.getBoolean("announce_call", true);
			            boolean call_Flash_Mode = sharedPref.getBoolean("caller_flash_alert_switch", true);
			            Log.d("TEST", "callMode-->" + anounce_call);
			            Log.d("TEST", "getCallStatus-->" + getCallStatus(context));
			            Log.d("TEST", "getRingerMode-->" + audioManager.getRingerMode());
			            // CALL_STATUS is true from off-hook until idle, so a call that rings while
			            // another is active skips announcing but can still flash.
			            if( !getCallStatus(context) ){
			        
			        // Silent and vibrate need both the announce-in-silent setting and the announce
			        // switch, while normal needs only the switch; any other ringer value announces
			        // nothing.
			        switch(audioManager.getRingerMode()){

				    case AudioManager.RINGER_MODE_SILENT:
				    	if(SettingsPreferences.isAnnounceSilentOn(mContext) && anounce_call){
							// If silent mode on and switch on then announce call.
							 Log.d("TEST","startCallService");
							startCallService(context);
						}
				        break;

				    case AudioManager.RINGER_MODE_VIBRATE:
				    	if(SettingsPreferences.isAnnounceSilentOn(mContext) && anounce_call){
							// If silent mode on and switch on then announce call.
							 Log.d("TEST","startCallService");
							startCallService(context);
						}
				        break;

				    case AudioManager.RINGER_MODE_NORMAL:
				    	if(anounce_call){
							// If normal mode on and switch on then announce call.
							 Log.d("TEST","startCallService");
							startCallService(context);
						}
				        break;

				    }
			          

					
			            }
			        	
			            // RingingMode is true only in normal ringer mode, so flash never runs in
			            // silent or vibrate; as a side effect it writes false to the call-off
			            // preference.
			            if(call_Flash_Mode &&  RingingMode(context)) {
			            	if(Shared.getInstance().isNotMarshMallow()){ // version is less than 23
			            		Shared.getInstance().startFlashBlinkService(Feature.CALL.name(), context, CameraBlinkFlashServices.class.getSimpleName());
			            	}else{
			            		// On API 23 and above, the flash service starts only if Shared
			            		// reports the PHONE permissions granted; otherwise it is skipped
			            		// without notice.
			            		if (Shared.getInstance().hasPermissionsGranted(Shared.getInstance().PHONE, context)) {
			            			Shared.getInstance().startFlashBlinkService(Feature.CALL.name(), context, CameraBlinkFlashServices.class.getSimpleName());
								}
			            				            		
			            	}
						}
		
			
		} else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
			
			// Idle means the call ended or was missed: stop speaking and flashing, and clear
			// CALL_STATUS so the next ringing call can be announced.
			stopCallService(mContext);
			setCallStatus(false, context);
			
			setCallStatus(false, context);
			// Writes true to the call-off key, the opposite of what RingingMode writes when a call
			// rings in normal mode.
			Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());
			} else {
				Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());

			}

		}else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
			
			// Off-hook: speech stops, and CALL_STATUS true blocks announcing any call that rings
			// before the next idle.
			stopCallService(mContext);
			setCallStatus(true, context);
			Shared.getInstance().saveBooleanToPreferences(context.getString(R.string.pref_call_off_key), true, context);
			if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
				Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());
			} else {
				Shared.getInstance().stopFlashBlinkService(context, CameraBlinkFlashServices.class.getSimpleName());

			}

		}  else {
			
			callerName = "";
			stopCallService(mContext);
		}
	}
	
	
	/**
	 * The parameter is unused; the method reads mContext, so it must run after onReceive has
	 * assigned it.
	 */
	private boolean RingingMode(Context contexts) {
		
		boolean isRinging=false;
		AudioManager audManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
		switch (audManager.getRingerMode()) {
		case AudioManager.RINGER_MODE_NORMAL:
				isRinging = true;
				Shared.getInstance().saveBooleanToPreferences(mContext.getString(R.string.pref_call_off_key), false, mContext);
			break;
	
		default:
			
			break;
		
		}
		
		return isRinging;
	}
	
	/**
	 * The flag lives in the "SpeakCallerName" preferences so it carries across broadcasts; false,
	 * the default, means no call in progress.
	 */
	private boolean getCallStatus(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SpeakCallerName",
				Context.MODE_PRIVATE);
		return prefs.getBoolean("CALL_STATUS", false);
	}
	
	private void setCallStatus(boolean callStatus, Context context) {
		SharedPreferences prefs = context.getSharedPreferences("SpeakCallerName",
				Context.MODE_PRIVATE);
		prefEditor = prefs.edit();
		prefEditor.putBoolean("CALL_STATUS", callStatus);
		// commit writes synchronously, so the flag is stored before the next phone-state broadcast
		// reads it.
		prefEditor.commit();
	}
	
	
	/**
	 * @return 'true' if tts is already running, 'false' otherwise
	 */
	public boolean isTextToSpeechRunning(Context context) { // method to check the running service
		
		try {
		String TTSService = CallServices.class.getName();
		
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		
		// Integer.MAX_VALUE asks for every running service, and a match is by fully qualified
		// class name; on newer Android versions this list holds only the app's own services, which
		// still covers CallServices.
		serviceInfos = manager.getRunningServices(Integer.MAX_VALUE);
		
		for (ActivityManager.RunningServiceInfo serviceInfo : serviceInfos) {
			
			if (TTSService.equals(serviceInfo.service.getClassName())) {
				
				return true;
			}
		}
		} catch (Exception e) {
			// Any failure while listing services counts as not running.
			e.printStackTrace();
			Log.d("TEST", "isTextToSpeechRunning err->" + e.getLocalizedMessage());
		}
		return false;
	}
	

	public void startCallService(Context context) {
		
		
		// Skips the start command while CallServices is already listed as running.
		if (!isTextToSpeechRunning(context)) {
			Intent callServices = new Intent(context, CallServices.class);
			context.startService(callServices);
		}
	}

	public void stopCallService(Context context) {
		
		// Sends a stop only when CallServices is listed as running.
		if (isTextToSpeechRunning(context)) {
			Intent callServices = new Intent(context, CallServices.class);
			context.stopService(callServices);
		}
	}
	
	
	
	/**
	 * 
	 * @param number
	 * @return returns the Name corresponding to the incoming phone number 
	 */
	public String getContactName(String number) {
		
		// Returned when the cursor has no rows or the query throws.
		String contactName = "Unknown";
		
		try {
			// Encoding the number keeps characters such as '+' or '#' from being read as URI
			// syntax.
			Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
					Uri.encode(number));
			ContentResolver mContentResolver = mContext.getContentResolver();
			String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
			Cursor cursor = mContentResolver.query(uri, projection, null, null,
					null);
			int count = cursor.getCount();
			// When several contacts share the number, only the first row's name is used.
			if (count > 0) {
				cursor.moveToFirst();
				contactName = cursor
						.getString(cursor
								.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return contactName;
	}
	
	   
	
}
