/*
 * Listens for the local after-pay broadcast, asks the server for the message-box items to push for
 * the logged-in user, and shows them. The constructor creates a handler on the looper that
 * SdkContext gives for 0, then registers for the broadcast action. onReceive builds a PushRequest
 * and dispatches it. The callback reports each response, and on ret 0 it replaces msgItems and
 * posts what=4. The handler then shows every stored item on its looper thread, so msgItems is
 * shared between the callback and that thread.
 */
package ysdk.pay.core;

import ysdk.broadcast.LocalBroadcastHelper;
import ysdk.base.log.SdkLog;
import app.sdk.plugin.impl.core.report.LoginReporter;
import app.sdk.plugin.impl.core.report.ReportChannel;
import app.login.LoginManager;
import app.msgbox.ui.MsgBoxManager;
import app.msgbox.ui.push.PushRequest;
import app.msgbox.ui.push.PushRequest.PushScene;
import app.msgbox.ui.push.PushResponse;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.msgbox.MsgItem;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.request.RequestCallback;
import com.tencent.ysdk.shell.framework.request.RequestDispatcher;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class AfterPayMsgReceiver extends BroadcastReceiver {

    private MsgBoxManager msgBox;
    /**
     * Maps whatever the response's itemsById holds; it starts empty, so an early dispatch shows
     * nothing, and it is swapped wholesale on each successful response.
     */
    private HashMap msgItems = new HashMap();
    private Handler handler = null;

    public AfterPayMsgReceiver(MsgBoxManager msgBox){
        this.msgBox = msgBox;
        Looper looper = SdkContext.getInstance().getLooper(0);
        // The handler is built before registration, so it already exists when the first broadcast
        // arrives and its callback posts to it.
        handler = new MessageHandler(looper);
        // Each constructed instance registers itself, so two instances would each request and show
        // the items for one broadcast.
        registerAfterPayReceiver();
    }

    // report push response
    private void reportPushResponse(PushResponse rsp) {
        String content = rsp.getRawJson();
        Map extmap = new HashMap();
        extmap.put("msg_push_json", content);
        // Uses the login state at the moment the response arrives, which may differ from the state
        // when the request was sent.
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        // The response is reported whatever its ret, before it is checked.
        LoginReporter.report("YSDK_MSG_PUSH_RESPONSE", loginRet.ret, "", loginRet.platform, loginRet.open_id, extmap, System.currentTimeMillis(), true, ReportChannel.Default, "");
    }

    // 注册AfterPay消息拉取
    protected void registerAfterPayReceiver() {
        SdkLog.debug("DataSourceAfterPay", "registerInnerAfterPayBroadcast");
        IntentFilter filter = new IntentFilter("com.tencent.ysdk.MSG_LOCAL_BROADCAST_AFTER_PAY");
        LocalBroadcastHelper.getInstance(SdkContext.getInstance().getContext()).registerReceiver(this, filter);
    }

    public void dispatchMsgItems(){
        // Walks values in HashMap order; items are shown one after another with no deduplication
        // beyond the map's keys.
        Iterator iter = msgItems.entrySet().iterator();
        while(iter.hasNext()){
            Map.Entry entry = (Map.Entry) iter.next();
            MsgItem txt = (MsgItem) entry.getValue();
            //触发展示
            msgBox.itemShower.show(txt);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        /*
         * accessToken 区分游戏平台
         */
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();

        // Platform value 7 sends the pay token; any other platform value sends the access token.
        String token =
                7 == (loginRet.platform) ?
                loginRet.getPayToken() : loginRet.getAccessToken();

        PushRequest.PushScene scene = PushScene.afterpay;
        String scene_str = intent.getStringExtra("pay_scene");
        String errcode = intent.getStringExtra("pay_errorcode");
        // The scene stays afterpay when the extra is missing or empty, and changes only for the
        // exact string "afterPayFailed".
        if(!TextUtils.isEmpty(scene_str)){
            if (scene_str.equals("afterPayFailed")) {
                scene = PushScene.afterpayFailed;
            }
        }

        PushRequest req = new PushRequest(scene, ePlatform.getEnum(loginRet.platform),
                loginRet.open_id, token,
                "", new RequestCallback<PushResponse>() {
            @Override
            public void onResponse(PushResponse rsp) {
                reportPushResponse(rsp);
                // Only ret 0 touches msgItems, and then the whole map is replaced, not merged.
                // Any other code keeps the previous items.
                if (rsp.ret == 0) {
                    msgItems = rsp.itemsById;
                    // Showing is posted rather than done here, so itemShower runs on the handler's
                    // looper thread and not on the callback's thread.
                    handler.sendEmptyMessage(4);
                } else {
                    SdkLog.warn("YSDK MSGBOX", "get bad response");
                }
            }
        });

        // Set after construction and before dispatch; errcode is null when the broadcast carries
        // no "pay_errorcode".
        req.setPayErrCode(errcode);
        RequestDispatcher.getInstance().dispatch(req);
    }

    private class MessageHandler extends Handler {
        public MessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            // Only what=4 is acted on; any other message code is ignored.
            switch(message.what){
                case 4:
                    dispatchMsgItems();
                    break;
            }
        }
    }
}
