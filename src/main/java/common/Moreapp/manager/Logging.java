/*
 * Writes debug lines to Logcat, under the tag Moreapp unless a caller passes its own tag.
 */
package common.Moreapp.manager;

import android.util.Log;

/**
 * Debug log of the more-apps part.
 */
public class Logging {

    private static final String TAG = "Moreapp";

    public static void d(String message) {
        d(TAG, message);
    }

    public static void d(String tag, String message) {
        Log.d(tag, message);
    }
}
