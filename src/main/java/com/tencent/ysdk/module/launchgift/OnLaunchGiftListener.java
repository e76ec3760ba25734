package com.tencent.ysdk.module.launchgift;

/**
 * The game's listener for a launch gift.
 */
public interface OnLaunchGiftListener {
    /**
     * Called with the gift's id, its time and any extra data as text.
     */
    void notifyTorvaTec(String giftId, long timestamp, String extraData);
}
