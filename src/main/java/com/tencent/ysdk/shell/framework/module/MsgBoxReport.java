/*
 * Builds a JSON object of url, messageId and bussinessId. It is logged after an action code or a
 * load time, with the view type, at info level.
 */
package com.tencent.ysdk.shell.framework.module;

import base.log.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Writes the message views' reports to the log, one line a report with its fields.
 */
public class MsgBoxReport {
    private static final String TAG = "YSDK_MSGBOX_REPORT";

    public static JSONObject buildParams(String url, String messageId, String bussinessId) {
        JSONObject params = new JSONObject();
        try {
            // JSONObject.put with a null value removes the key, so a null field is left out of the
            // params instead of being written as null.
            params.put("url", url);
            params.put("messageId", messageId);
            params.put("bussinessId", bussinessId);
        } catch (JSONException e) {
            // The object is returned even after an error, so callers always get non-null params.
            Logger.error(TAG, e.getMessage());
        }
        return params;
    }

    public static void reportAction(JSONObject params, int action, String viewType) {
        Logger.info(TAG, "action=" + action + " viewType=" + viewType + " " + params);
    }

    public static void reportLoadTime(long costMs, JSONObject params, String viewType) {
        Logger.info(TAG, "loadTime=" + costMs + " viewType=" + viewType + " " + params);
    }
}
