/*
 * Writes messages to Android's log under the tag "Pushe" at four levels, with optional log data
 * appended after a space.
 */
package co.ronash.pushe.internal.log;

import android.util.Log;

public class Logger {

    private static final String TAG = "Pushe";

    public static void debug(String message, LogData... data) {
        Log.d(TAG, text(message, data));
    }

    public static void info(String message, LogData... data) {
        Log.i(TAG, text(message, data));
    }

    public static void warn(String message, LogData... data) {
        Log.w(TAG, text(message, data));
    }

    public static void error(String message, LogData... data) {
        Log.e(TAG, text(message, data));
    }

    private static String text(String message, LogData[] data) {
        // Only the first LogData is used and any further ones are ignored: ("x", new
        // LogData("a","1")) gives "x a=1".
        return data.length == 0 ? message : message + " " + data[0];
    }
}
