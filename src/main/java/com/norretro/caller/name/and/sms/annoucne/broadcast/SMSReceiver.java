/*
 * Handles incoming SMS broadcasts. It joins the message parts into one text, resolves the sender's
 * contact name, and, depending on switches and ringer mode, starts the flash-blink service and
 * restarts SMSServices. Sender and text are kept in static fields that each SMS overwrites. Each
 * broadcast also swaps in a new phone-state listener. When a call goes off-hook, that listener
 * starts or stops SMSServices according to the "announceWhenCallReceived" setting.
 */
package com.norretro.caller.name.and.sms.annoucne.broadcast;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneStateListener;
import android.telephony.SmsManager;
import android.telephony.SmsMessage;
import android.telephony.TelephonyManager;

import com.norretro.caller.name.and.sms.annoucne.R;
import com.norretro.caller.name.and.sms.annoucne.Utils.Feature;
import com.norretro.caller.name.and.sms.annoucne.Utils.Shared;
import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.CameraBlinkFlashServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

public class SMSReceiver extends BroadcastReceiver {

	AudioManager am;
	final SmsManager sms = SmsManager.getDefault();

	public static String senderName = null;
	public static String message = "";
	private SharedPreferences sharedPref;
	private SharedPreferences flashPref;


	Context mContext;

	Intent smsServices;
	Intent callServices;
	// the one call-state listener; each SMS replaces the one before
	static PhoneStateListener callStateListener;


	@Override
	public void onReceive(Context context, Intent intent) {

		callServices = new Intent(context,CallServices.class);
		smsServices = new Intent(context,SMSServices.class);

	   	 mContext = context;
		Bundle bundle = intent.getExtras();
		
		// SMS switches come from "Announce_ON_SMS", but the SMS flash switch is read from the call
		// file "Announce_ON_CALL".
		sharedPref = context.getSharedPreferences("Announce_ON_SMS", Context.MODE_PRIVATE);
		flashPref = context.getSharedPreferences("Announce_ON_CALL", Context.MODE_PRIVATE);
		
		am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		final String state = intent.getExtras().getString(
				TelephonyManager.EXTRA_STATE);
		final String number = intent.getExtras().getString(
				TelephonyManager.EXTRA_INCOMING_NUMBER);

			if (bundle != null) {
				try {
					// A long SMS arrives as several PDUs, decoded in order and joined; for example
					// parts "Hello " and "world " give "Hello world " and, after trim, "Hello
					// world".
					Object[] pdusObj = (Object[]) bundle.get("pdus");
					SmsMessage[] messages = new SmsMessage[pdusObj.length];
					// message is static, so it is reset here to keep the previous SMS's text from
					// being prefixed.
					message = "";
					for (int i = 0; i < messages.length; i++) {
						messages[i] = SmsMessage.createFromPdu((byte[]) pdusObj[i]);
						
						// Only the first part's address is looked up, so the contact query runs
						// once per broadcast.
						if (i == 0) {
							senderName = getContactName(messages[i].getDisplayOriginatingAddress());

						}
						message += messages[i].getDisplayMessageBody();
					}
					message = message.trim();

					boolean smsMode = Shared.getInstance().getBooleanValueFromPreference(context.getString(R.string.pref_sms_mode_key), true, context);
					boolean announce_sms = sharedPref.getBoolean("announce_sms_pref", true);
					 boolean sms_Flash_Mode = flashPref.getBoolean("sms_flash_alert_switch", true);

				     
					      // RingingMode is true only in normal ringer mode and, as a side effect,
					      // writes false to the call-off preference.
					      if(sms_Flash_Mode && RingingMode(context)){
							   if(Shared.getInstance().isNotMarshMallow()){ // version is less than 23
							       Shared.getInstance().startFlashBlinkService(Feature.SMS.name(), context, CameraBlinkFlashServices.class.getSimpleName());
							   }else{
								   // On API 23 and above, flash starts only if Shared reports the
								   // SMS permissions granted.
								   if (Shared.getInstance().hasPermissionsGranted(Shared.getInstance().SMS, context)) {
									   Shared.getInstance().startFlashBlinkService(Feature.SMS.name(), context, CameraBlinkFlashServices.class.getSimpleName());
								   }

							   }
						    	
						    }
					
					// SMS is announced only in normal ringer mode. Stopping first means a running
					// instance is stopped before the start command for the new message.
					switch (am.getRingerMode()) {
					case AudioManager.RINGER_MODE_NORMAL:
						if (announce_sms) {
							
							context.stopService(new Intent(context, SMSServices.class));
							context.startService(new Intent(context, SMSServices.class));
							
						}
						
						break;
					}

				} catch (Exception e) {
					// A failure here skips both flash and announce for this SMS, for example a
					// missing "pdus" extra or an exception from getContactName, which does not
					// catch its own.
					e.printStackTrace();

				}
			}

		

		// The listener swap below runs on every broadcast, after the SMS handling.
		final Context callContext = context;
		TelephonyManager telephony = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		// The old listener is unregistered first; without this, every SMS would leave another
		// listener active, and all of them would fire on off-hook.
		if (callStateListener != null) {
			telephony.listen(callStateListener, PhoneStateListener.LISTEN_NONE);
		}
		callStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				super.onCallStateChanged(state, incomingNumber);

				switch (state) {

				// Ringing and any other state do nothing here.
				case TelephonyManager.CALL_STATE_RINGING:
					break;
				case TelephonyManager.CALL_STATE_OFFHOOK:
					// The switch is read when the call goes off-hook, not when the SMS arrived.
					// With its default of false, off-hook stops SMSServices.
					if (sharedPref.getBoolean("announceWhenCallReceived", false) == true) {
						callContext.startService(smsServices);
					} else {
						callContext.stopService(smsServices);
					}
					break;

				}
			}
		};
		telephony.listen(callStateListener, PhoneStateListener.LISTEN_CALL_STATE);

	}
	
	/**
	 * The parameter is unused; mContext must already be set by onReceive.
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
	 * @param number
	 * @return the contact name for the number, or "Unknown"
	 */
	public String getContactName(String number) {

		Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
				Uri.encode(number));
		ContentResolver mContentResolver = mContext.getContentResolver();
		String[] projection = new String[] { ContactsContract.Contacts.DISPLAY_NAME };
		Cursor cursor = mContentResolver.query(uri, projection, null, null,
				null);
		String contactName = "Unknown";
		int count = cursor.getCount();

		// With several matching contacts, only the first row's name is returned.
		if (count > 0) {
			
			cursor.moveToFirst();
			contactName = cursor.getString(cursor
					.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

		}
		cursor.close();
		return contactName;
	}
}
