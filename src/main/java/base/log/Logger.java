/*
 * A thin wrapper over android.util.Log. String.valueOf makes a null message log as "null".
 * debug(msg) and log(msg) both write at debug level under the tag YSDK.
 */
package base.log;

import android.util.Log;

/**
 * The SDK's one log, written to the Android log.
 */
public class Logger {
    private static final String TAG = "YSDK";

    public static void debug(String msg) {
        debug(TAG, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void log(String msg) {
        debug(TAG, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void warn(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
