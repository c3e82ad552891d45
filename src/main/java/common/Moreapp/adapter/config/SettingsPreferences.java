/*
 * Wraps the SettingsPreferences file with a static getter and setter per key. Every getter
 * supplies its own default, so an unset key reads as off, "2", "Message from" or "saying". Every
 * setter uses commit, which writes to disk on the calling thread before returning.
 */
package common.Moreapp.adapter.config;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's own settings, kept in one preferences file: the announcing options that the settings
 * screens store and the receivers and services read, the remove-ads purchase and the more-apps
 * fetch flag.
 */
public class SettingsPreferences {

    private static final String PREFERENCES_NAME = "SettingsPreferences";
    /**
     * Read when a call rings: while it is off, a caller not in the contacts is not spoken.
     */
    private static final String UNKNOWN_NUMBER_ANNOUNCE = "unknown_number_announce";
    private static final String TIME_ANNOUNCE = "time_announce";
    private static final String NAME_PREFIX = "name_prefix";
    private static final String MESSAGE_PREFIX = "message_prefix";
    private static final String ANNOUNCE_SILENT = "announce_silent";
    private static final String REMOVE_ADS = "remove_ads";
    private static final String SPONSER_ADS_FETCH = "sponser_ads_fetch";

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isUnknwonNumberAnnounceOn(Context context) {
        return getPreferences(context).getBoolean(UNKNOWN_NUMBER_ANNOUNCE, false);
    }

    public static void setUnknwonNumberAnnounceOn(Context context, boolean on) {
        getPreferences(context).edit().putBoolean(UNKNOWN_NUMBER_ANNOUNCE, on).commit();
    }

    /**
     * One of the time_value entries: how many times a call is announced.
     */
    public static String getTimeAnnounceValue(Context context) {
        // Stored as text, not as an int; the default "2" means a call is spoken twice until the
        // user picks another entry.
        return getPreferences(context).getString(TIME_ANNOUNCE, "2");
    }

    public static void setTimeAnnounceValue(Context context, String value) {
        getPreferences(context).edit().putString(TIME_ANNOUNCE, value).commit();
    }

    public static String getNamePrefix(Context context) {
        // Spoken before the sender's name in an SMS announcement, with one space between them.
        return getPreferences(context).getString(NAME_PREFIX, "Message from");
    }

    public static void setNamePrefix(Context context, String prefix) {
        getPreferences(context).edit().putString(NAME_PREFIX, prefix).commit();
    }

    public static String getMessagePrefix(Context context) {
        // Spoken between the sender and the message text, and only while the SMS content switch is
        // on.
        return getPreferences(context).getString(MESSAGE_PREFIX, "saying");
    }

    public static void setMessagePrefix(Context context, String prefix) {
        getPreferences(context).edit().putString(MESSAGE_PREFIX, prefix).commit();
    }

    /**
     * Whether calls are announced in silent and vibrate mode too.
     */
    public static boolean isAnnounceSilentOn(Context context) {
        return getPreferences(context).getBoolean(ANNOUNCE_SILENT, false);
    }

    public static void setAnnounceSilentOn(Context context, boolean on) {
        getPreferences(context).edit().putBoolean(ANNOUNCE_SILENT, on).commit();
    }

    public static boolean isRemoveAds(Context context) {
        // Stays false until a paid purchase sets it; nothing in this class resets it.
        return getPreferences(context).getBoolean(REMOVE_ADS, false);
    }

    public static void setRemoveAds(Context context, boolean removeAds) {
        getPreferences(context).edit().putBoolean(REMOVE_ADS, removeAds).commit();
    }

    public static void setSponserAdsFetch(Context context, boolean fetch) {
        getPreferences(context).edit().putBoolean(SPONSER_ADS_FETCH, fetch).commit();
    }
}
