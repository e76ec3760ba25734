/*
 * Contract that the registered torvaTec module fulfils; the manager forwards four of its calls and
 * the facade the other four, each skipping the call when no module is registered.
 */
package app.torvatec;

import app.torvatec.data.TorvaTecData;

import android.content.Intent;

import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public interface TorvaTecHandler {
    boolean checkTorvaTec();
    void regOnTorvaTecListener(OnLaunchGiftListener onTorvaTecListener);
    void setGameUID(String uid);
    void showTorvaTecView();
    String getLaunchFromYybParam();
    void sendTorvaTec(TorvaTecData torvaTecData);
    void handleIntent(Intent intent);
    String getGameUid();
}
