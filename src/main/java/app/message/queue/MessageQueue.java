package app.message.queue;

import app.msgbox.ui.MsgBoxManager;

import com.tencent.ysdk.module.msgbox.MsgItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The messages the message box has been handed, in order.
 */
public class MessageQueue {
    private static final MessageQueue instance = new MessageQueue();

    private final List<MsgItem> items = new ArrayList<>();

    public static MessageQueue getInstance() {
        return instance;
    }

    public synchronized void add(MsgItem item) {
        items.add(item);
    }

    /**
     * The position of the queued message whose H5 URL is url, else -1.
     */
    public synchronized int findPosition(String url) {
        for (int i = 0; i < items.size(); i++) {
            // The first match wins when several messages share a URL. A queued message whose H5
            // URL was set to null makes this throw.
            if (items.get(i).getH5Url().equals(url)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the lookup holds the lock, so adding the view does not block add or findPosition. A
     * position out of range throws.
     */
    public void show(int position) {
        MsgItem item;
        synchronized (this) {
            item = items.get(position);
        }
        MsgBoxManager.display(item);
    }
}
