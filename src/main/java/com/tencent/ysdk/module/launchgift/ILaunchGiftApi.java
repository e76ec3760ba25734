package com.tencent.ysdk.module.launchgift;

/**
 * What the game calls for the launch gift.
 */
public interface ILaunchGiftApi {
    boolean checkTorvaTec();

    /**
     * The game registers here the listener that notifyTorvaTec is called on.
     */
    void regOnTorvaTecListener(OnLaunchGiftListener listener);

    void setGameUID(String uid);

    void showTorvaTecView();
}
