/*
 * Each report is one info line under YSDK_MSGBOX_STATS, with its fields as key=value pairs in a
 * fixed order. Nothing is kept beyond the Android log.
 */
package app.msgbox.ui;

import base.log.Logger;

import java.util.Map;

/**
 * Writes the message box's statistics to the log, one line an event.
 */
public class StatsReporter {
    private static final String TAG = "YSDK_MSGBOX_STATS";

    public static void reportEvent(String event, int code, String msg, Map<String, String> extras) {
        // String concatenation prints a null msg or extras as "null", and extras as Map.toString,
        // so no argument makes this throw.
        Logger.info(TAG, event + " code=" + code + " msg=" + msg + " extras=" + extras);
    }

    public static void reportShow(String messageId, String bussinessId) {
        Logger.info(TAG, "show messageId=" + messageId + " bussinessId=" + bussinessId);
    }

    /** how: 1 is the close button, 2 is the timeout. */
    public static void reportDismiss(String messageId, String bussinessId, int how) {
        Logger.info(TAG, "dismiss messageId=" + messageId + " bussinessId=" + bussinessId + " how=" + how);
    }

    public static void reportAction(String messageId, String bussinessId) {
        Logger.info(TAG, "action messageId=" + messageId + " bussinessId=" + bussinessId);
    }

    public static void reportShowDuration(String messageId, String bussinessId, int durationMs) {
        Logger.info(TAG, "duration messageId=" + messageId + " bussinessId=" + bussinessId + " ms=" + durationMs);
    }
}
