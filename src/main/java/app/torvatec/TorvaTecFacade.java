/*
 * Static entry points that forward to the handler held by TorvaTecManager; each call goes through
 * getInstance, which retries the module lookup, and with no handler registered the getters return
 * an empty string and the other calls do nothing.
 */
package app.torvatec;

import app.torvatec.data.TorvaTecData;

import android.content.Intent;

public class TorvaTecFacade {
    public static String getGameUid() {
        if (TorvaTecManager.getInstance().handler == null) {
            return "";
        }
        return TorvaTecManager.getInstance().handler.getGameUid();
    }

    public static void sendTorvaTec(TorvaTecData torvaTecData) {
        if (TorvaTecManager.getInstance().handler == null) {
            return;
        }
        TorvaTecManager.getInstance().handler.sendTorvaTec(torvaTecData);
    }

    public static void handleIntent(Intent intent) {
        if (TorvaTecManager.getInstance().handler == null) {
            return;
        }
        TorvaTecManager.getInstance().handler.handleIntent(intent);
    }

    public static String getLaunchFromYybParam() {
        if (TorvaTecManager.getInstance().handler == null) {
            return "";
        }
        return TorvaTecManager.getInstance().handler.getLaunchFromYybParam();
    }
}
