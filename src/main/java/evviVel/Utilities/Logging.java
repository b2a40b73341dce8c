/*
 * Sends tagged messages to android.util.Log; logError logs the exception's text and its stack
 * trace.
 */
package evviVel.Utilities;

import android.util.Log;

public class Logging {

    public static void logDebug(String tag, String message) {
        Log.d(tag, message);
    }

    public static void logInfo(String tag, String message) {
        Log.i(tag, message);
    }

    public static void logError(String tag, Exception ex) {
        Log.e(tag, String.valueOf(ex), ex);
    }
}
