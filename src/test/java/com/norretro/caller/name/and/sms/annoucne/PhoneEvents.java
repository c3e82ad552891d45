/*
 * Feeds the app what the phone would: a contacts provider answering from a static map, a sticky
 * battery-level broadcast, phone-state and SMS-received broadcasts, and a polling wait. The
 * broadcast helpers idle the main looper before returning, so registered receivers have run by
 * then. waitFor covers work done on other threads.
 */
package com.norretro.caller.name.and.sms.annoucne;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.telephony.TelephonyManager;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;

/**
 * What the phone hands the app in the tests: its contacts, the battery level, calls and SMS.
 */
final class PhoneEvents {

    private PhoneEvents() {
    }

    /** The contacts app's phone lookup, answering with the names stored by the test. */
    public static class Contacts extends ContentProvider {
        /**
         * Static and shared by every test, keyed by the number as it appears in the last path
         * segment of the lookup URI.
         */
        static final Map<String, String> names = new HashMap<String, String>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The cursor uses the caller's projection and gets one row holding only the name, or
            // no row when the number is not stored, so an unknown number reads as an empty result.
            MatrixCursor cursor = new MatrixCursor(projection);
            String name = names.get(uri.getLastPathSegment());
            if (name != null) {
                cursor.addRow(new Object[]{name});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    static void contacts(String... numbersAndNames) {
        Contacts.names.clear();
        // Arguments alternate number and name, so their count must be even.
        for (int i = 0; i < numbersAndNames.length; i += 2) {
            Contacts.names.put(numbersAndNames[i], numbersAndNames[i + 1]);
        }
        // Registered under the contacts authority so the app's contact queries reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
    }

    static void battery(Context context, int level) {
        // Sticky, so a receiver registered later still gets the level at once.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
    }

    static void callState(Context context, String state, String number) {
        context.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                .putExtra(TelephonyManager.EXTRA_STATE, state)
                .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number));
        // Idles the main looper so the receivers have handled the broadcast before the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void sms(Context context, String sender, String text) {
        // The extras are one PDU under "pdus" and "3gpp" under "format", the pair Android's SMS
        // parsing reads from an SMS_RECEIVED intent.
        context.sendBroadcast(new Intent(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)
                .putExtra("pdus", new Object[]{deliverPdu(sender, text)})
                .putExtra("format", "3gpp"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A GSM SMS-DELIVER PDU with the text in the 7-bit default alphabet (plain letters). */
    private static byte[] deliverPdu(String sender, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = sender.replace("+", "");
        pdu.write(0x00); // no service centre address
        pdu.write(0x04); // SMS-DELIVER, no more messages
        // The address length counts digits, not bytes.
        pdu.write(digits.length());
        // 0x91 marks an international number when the sender has a leading plus; 0x81 is used
        // otherwise.
        pdu.write(sender.startsWith("+") ? 0x91 : 0x81);
        for (int i = 0; i < digits.length(); i += 2) {
            // Digits are stored two per byte with each pair swapped, and an odd last digit is
            // padded with 0xF; for example, "15550001" becomes 0x51 0x55 0x00 0x10.
            int high = i + 1 < digits.length() ? digits.charAt(i + 1) - '0' : 0xF;
            pdu.write(high << 4 | (digits.charAt(i) - '0'));
        }
        pdu.write(0x00); // protocol id
        pdu.write(0x00); // 7-bit default alphabet
        pdu.write(new byte[]{0x62, 0x21, (byte) 0x81, 0x21, 0x43, 0x65, 0x00}, 0, 7); // time stamp
        // The user data length counts characters (septets), not bytes.
        pdu.write(text.length());
        int bits = 0, septets = 0;
        for (char c : text.toCharArray()) {
            // Each character's low seven bits are appended to a bit buffer, and whole bytes are
            // written out as they fill. For example, "Hi" writes 0xC8 here and, after the loop,
            // the leftover 0x34.
            septets |= (c & 0x7F) << bits;
            bits += 7;
            while (bits >= 8) {
                pdu.write(septets & 0xFF);
                septets >>>= 8;
                bits -= 8;
            }
        }
        // Writes the remaining partial byte, if any bits are left.
        if (bits > 0) {
            pdu.write(septets);
        }
        return pdu.toByteArray();
    }

    /** Runs the main looper until the condition holds, as the app's threads and the engine reply. */
    static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times, sleeping 10 ms and idling the main looper each time, so it gives
        // up after roughly five seconds.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 500) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
