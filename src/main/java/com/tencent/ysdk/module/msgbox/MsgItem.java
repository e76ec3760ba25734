/*
 * A mutable holder for one pushed message, filled through setters. The String fields start as ""
 * and the numbers as 0, so an unset field reads as empty rather than null, though a setter can
 * still store null. MsgBoxManager picks the view by getShowType, and MessageQueue finds items by
 * getH5Url. The after-close action is turned into a runnable bubble only when getBubbleCommand is
 * asked for it.
 */
package com.tencent.ysdk.module.msgbox;

import android.widget.Toast;

import com.tencent.ysdk.module.icon.IBubbleCommand;
import com.tencent.ysdk.shell.framework.SdkContext;

/**
 * One pushed message and how to show it.
 */
public class MsgItem {
    /**
     * What to do after the message is closed: a type and a text to show.
     */
    public static class MsgAction {
        private int actionType;
        /**
         * Starts as "", so a command built before setText shows an empty bubble.
         */
        private String text = "";

        public void setActionType(int actionType) {
            this.actionType = actionType;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    private String title = "";
    private String text = "";
    private String pushButtonText = "";
    private String pushButtonUrl = "";
    private String bgPicUrl = "";
    /**
     * MessageQueue.findPosition calls equals on this value for every queued item, so a queued item
     * must not hold null here.
     */
    private String h5Url = "";
    private String messageId = "";
    private String bussinessId = "";
    private int messageType;
    /**
     * Picks the view in MsgBoxManager.display. For example, 2 gives a pop and 4 gives tips, while
     * the default 0 or any other value is logged and not shown.
     */
    private int showType;
    private int showDelaySec;
    private int showFrequency;
    private long showAfterSec;
    private long endTime;
    private long duration;
    /**
     * Null means the message has no after-close action, and getBubbleCommand then returns null.
     */
    private MsgAction msgAction;

    /**
     * The after-close action as a command that shows its text as a bubble, or null without one.
     */
    public IBubbleCommand getBubbleCommand() {
        if (msgAction == null) {
            return null;
        }
        // The text is captured now, so a later setText on the same MsgAction does not change what
        // an already built command shows.
        final String bubbleText = msgAction.text;
        // The Toast is made only when execute runs, using SdkContext's application context at that
        // moment.
        return () -> Toast.makeText(SdkContext.getInstance().getContext(), bubbleText, Toast.LENGTH_LONG).show();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getPushButtonText() {
        return pushButtonText;
    }

    public void setPushButtonText(String pushButtonText) {
        this.pushButtonText = pushButtonText;
    }

    public String getPushButtonUrl() {
        return pushButtonUrl;
    }

    public void setPushButtonUrl(String pushButtonUrl) {
        this.pushButtonUrl = pushButtonUrl;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public String getH5Url() {
        return h5Url;
    }

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getBussinessId() {
        return bussinessId;
    }

    public void setBussinessId(String bussinessId) {
        this.bussinessId = bussinessId;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getShowDelaySec() {
        return showDelaySec;
    }

    public void setShowDelaySec(int showDelaySec) {
        this.showDelaySec = showDelaySec;
    }

    public void setShowFrequency(int showFrequency) {
        this.showFrequency = showFrequency;
    }

    public void setShowAfterSec(long showAfterSec) {
        this.showAfterSec = showAfterSec;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMsgAction(MsgAction msgAction) {
        this.msgAction = msgAction;
    }
}
