package com.tencent.ysdk.module.icon;

/**
 * What a message does after it is closed.
 */
public interface IBubbleCommand {
    /**
     * Runs once the message is closed; MsgItem's command shows the action text.
     */
    void execute();
}
