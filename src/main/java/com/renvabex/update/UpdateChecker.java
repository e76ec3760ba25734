/*
 * Public entry point that starts a silent update check with no progress dialog and no "no update"
 * toast.
 */
package com.renvabex.update;

import android.content.Context;
import android.util.Log;

public class UpdateChecker {

    public static void startCheck(Context context, String queryUrl) {
        if (context != null) {
            // AsyncTask.execute has to be called from the UI thread.
            new CheckUpdateTask(context, false, queryUrl).execute();
        } else {
            Log.e(Constants.TAG, "The arg context is null");
        }
    }

}
