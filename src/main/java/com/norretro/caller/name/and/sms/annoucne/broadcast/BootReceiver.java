/*
 * Starts SMSServices and then CallServices with explicit intents whenever this receiver gets a
 * broadcast. The incoming intent's action and extras are not read.
 */
package com.norretro.caller.name.and.sms.annoucne.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norretro.caller.name.and.sms.annoucne.services.CallServices;
import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

public class BootReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		
		Intent smsServices =new Intent(context,SMSServices.class);
		context.startService(smsServices);
		Intent callerServices  =new Intent(context,CallServices.class);
		context.startService(callerServices);
	}
	
	
	
}
