/*
 * Holds the JSON field names that the update reply must contain and the action codes stored in
 * para1 and para2. CheckUpdateTask reads both.
 */
package com.renvabex.update;

class Constants {
    static final String TAG = "UpdateChecker";

    static final String APK_DOWNLOAD_URL = "url";
    static final String APK_UPDATE_CONTENT1 = "updateMessage1";
    static final String APK_UPDATE_CONTENT2 = "updateMessage2";
    static final String APK_VERSION_CODE = "versionCode";
    static final String APK_EXTERNAL_PARA1 = "para1";
    static final String APK_EXTERNAL_PARA2 = "para2";
    static final String APK_EXTERNAL_PARA3 = "para3";
    static final String APK_EXTERNAL_PARA4 = "para4";

    /**
     * Codes 1 and 2 use the JSON download URL and codes 3 and 4 a store link; 0 does nothing.
     */
    static final int TYPE_NOACTION = 0x0;
    static final int TYPE_DIALOG_D = 0x1;
    static final int TYPE_NOTIFICATION_D = 0x2;
    static final int TYPE_DIALOG_M = 0x3;
    static final int TYPE_NOTIFICATION_M = 0x4;

}
