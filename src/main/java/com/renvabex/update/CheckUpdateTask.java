/*
 * Checks a remote JSON description for a newer app version and tells the user about it. The
 * request runs in doInBackground; onPostExecute then closes the optional progress dialog and
 * parses the reply on the UI thread. The installed version code is compared with the remote one.
 * The device locale picks both the message and the action code: zh with CN uses the first pair of
 * fields, and every other locale uses the second. The action code chooses a dialog or a
 * notification, pointing at either the JSON download URL or a store URL for this package.
 */
package com.renvabex.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

class CheckUpdateTask extends AsyncTask<Void, Void, String> {

    /**
     * Used for all UI work, so it must be able to show dialogs and toasts.
     */
    private Context mContext;
    private ProgressDialog dialog;
    /**
     * Controls both the checking dialog and the "no new update" toast.
     */
    private boolean mShowProgressDialog;
    private String url;

    CheckUpdateTask(Context context,
                    boolean showProgressDialog, String url) {
        mContext = context;
        mShowProgressDialog = showProgressDialog;
        this.url = url;
    }

    @Override
    protected void onPreExecute() {
        if (mShowProgressDialog) {
            dialog = new ProgressDialog(mContext);
            String checkingMessage = mContext.getString(R.string.android_auto_update_dialog_checking);
            dialog.setMessage(checkingMessage);
            dialog.show();
        }
    }

    @Override
    protected void onPostExecute(String result) {
        // The dialog stays null when no progress dialog was requested.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }

        // HttpUtils returns null on any failure, so a failed or empty reply ends the check
        // silently.
        if (!TextUtils.isEmpty(result)) {
            parseJson(result);
        }
    }

    private void parseJson(String result) {
        try {
            // All eight keys are required. Any missing or mistyped key throws JSONException, and
            // the whole check is skipped.
            JSONObject jsonObject = new JSONObject(result);

            String updateMessage1 = jsonObject.getString(Constants.APK_UPDATE_CONTENT1);
            String updateMessage2 = jsonObject.getString(Constants.APK_UPDATE_CONTENT2);
            String downloadUrl = jsonObject.getString(Constants.APK_DOWNLOAD_URL);
            int targetVersionCode = jsonObject.getInt(Constants.APK_VERSION_CODE);
            int para1 = jsonObject.getInt(Constants.APK_EXTERNAL_PARA1);
            int para2 = jsonObject.getInt(Constants.APK_EXTERNAL_PARA2);
            // para3 and para4 are required fields but their values are not used
            jsonObject.getInt(Constants.APK_EXTERNAL_PARA3);
            jsonObject.getInt(Constants.APK_EXTERNAL_PARA4);

            int versionCode = AppUtils.getVersionCode(mContext);
            String language = Locale.getDefault().getLanguage();
            String contry = Locale.getDefault().getCountry();

            Log.w("","language:" + language + " country:" + contry);

            // Needs both parts to match, so zh with TW gives 0 and uses the second message and
            // action fields.
            int showChinese = (language.equals("zh")&&contry.equals("CN"))?1:0;
            String marketUrl = "market://details?id=" + mContext.getPackageName();

            // Only a strictly higher remote version counts; an equal version is treated as up to
            // date.
            if (targetVersionCode > versionCode) {
                // For example, a zh CN device with para1 of 2 shows a notification using
                // downloadUrl.
                int type = showChinese == 1 ? para1 : para2;
                String msg = showChinese == 1 ? updateMessage1 : updateMessage2;
                // 0 and any unlisted code do nothing.
                switch (type) {
                    case Constants.TYPE_DIALOG_D:
                        showDialog(mContext, msg, downloadUrl);
                        break;
                    case Constants.TYPE_DIALOG_M:
                        showDialog(mContext, msg, marketUrl);
                        break;
                    case Constants.TYPE_NOTIFICATION_D:
                        showNotification(mContext, msg, downloadUrl);
                        break;
                    case Constants.TYPE_NOTIFICATION_M:
                        showNotification(mContext, msg, marketUrl);
                        break;
                    case Constants.TYPE_NOACTION:
                    default: break;
                }
            } else {
                // The toast appears only when a progress dialog was requested.
                if (mShowProgressDialog) {
                    Toast.makeText(mContext,
                            mContext.getString(R.string.android_auto_update_toast_no_new_update),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } catch (JSONException ex) {
            Log.e(Constants.TAG, "parse json error");
        }
    }

    private void showDialog(Context context, String updateContent, String downloadUrl) {
        UpdateDialog.show(context, updateContent, downloadUrl);
    }

    private void showNotification(Context context, String updateContent, String downloadUrl) {
        PendingIntent pi;
        // Store URLs open through a view intent; any other URL starts DownloadService with the URL
        // as an extra.
        if (downloadUrl.startsWith("market")) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(downloadUrl));
            pi = PendingIntent.getActivity(context, 0, i, 0);
        } else {
            Intent i = new Intent(context, DownloadService.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.putExtra(Constants.APK_DOWNLOAD_URL, downloadUrl);
            // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent with request
            // code 0, so the newest URL is used.
            pi = PendingIntent.getService
                    (
                            context, 0,
                            i,
                            PendingIntent.FLAG_UPDATE_CURRENT
                    );
        }

        // Uses the app's own icon as the small notification icon.
        int iconId = context.getApplicationInfo().icon;
        Notification notification = new NotificationCompat.Builder(context)
                .setTicker(context.getString(R.string.android_auto_update_notify_ticker))
                .setContentTitle(context.getString(R.string.android_auto_update_notify_content))
                .setContentText(updateContent)
                .setSmallIcon(iconId)
                .setContentIntent(pi).build();

        // Auto-cancel removes the notification once it is tapped.
        notification.flags = notification.FLAG_AUTO_CANCEL;

        NotificationManager nm = (NotificationManager) (context
                .getSystemService(context.NOTIFICATION_SERVICE));
        // A fixed id of 0 means a later update notification replaces an earlier one.
        nm.notify(0, notification);
    }

    @Override
    protected String doInBackground(Void... params) {
        // Runs off the UI thread; the result goes to onPostExecute.
        return HttpUtils.get(url);
    }
}
