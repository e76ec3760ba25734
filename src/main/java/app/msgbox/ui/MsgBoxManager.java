/*
 * Builds a view for a message's show type and adds it to the SdkContext Activity's window through
 * WindowManager. New messages go through ItemShower, which also queues them. MessageQueue.show
 * reaches the static display directly, so a queued message can be shown again by position without
 * being queued twice. Any other show type is logged and nothing is added.
 */
package app.msgbox.ui;

import base.log.Logger;
import app.message.queue.MessageQueue;
import ysdk.pay.core.AfterPayMsgReceiver;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.shell.framework.SdkContext;

/**
 * The message box: shows pushed messages over the Activity, a pop window for show type 2 and tips
 * for show type 4. Creating it registers the after-pay receiver.
 */
public class MsgBoxManager {
    private static final int SHOW_TYPE_POP = 2;
    private static final int SHOW_TYPE_TIPS = 4;

    public final ItemShower itemShower = new ItemShower();

    public MsgBoxManager() {
        new AfterPayMsgReceiver(this);
    }

    public static class ItemShower {
        /**
         * Queues the message and shows it.
         */
        public void show(MsgItem item) {
            // Queued before display, so the item is in the queue even when display drops it for an
            // unsupported show type.
            MessageQueue.getInstance().add(item);
            display(item);
        }
    }

    public static void display(MsgItem item) {
        // The Activity comes from SdkContext.init, so display needs init to have run first.
        Activity activity = SdkContext.getInstance().getActivity();
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        View view;
        if (item.getShowType() == SHOW_TYPE_POP) {
            PopWindowView pop = new PopWindowView(activity);
            pop.bindMsg(item);
            // A pop fills the window. Tips take only their content height at the top and are not
            // focusable, so the Activity underneath keeps key input.
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            view = pop;
        } else if (item.getShowType() == SHOW_TYPE_TIPS) {
            TipsView tips = new TipsView(activity);
            tips.bindMsg(item);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.TOP;
            params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            view = tips;
        } else {
            Logger.warn("YSDK MSGBOX", "show type not shown: " + item.getShowType() + " id " + item.getMessageId());
            return;
        }
        ((WindowManager) activity.getSystemService(Context.WINDOW_SERVICE)).addView(view, params);
    }
}
