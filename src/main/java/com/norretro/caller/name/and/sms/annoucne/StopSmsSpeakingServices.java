/*
 * Stops the SMS service as soon as this screen opens, then closes right away, so the user sees
 * nothing.
 */
package com.norretro.caller.name.and.sms.annoucne;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.norretro.caller.name.and.sms.annoucne.services.SMSServices;

public class StopSmsSpeakingServices extends Activity {

	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		context.stopService(new Intent(context, SMSServices.class));
		// finish runs inside onCreate, so the activity never stays visible.
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
