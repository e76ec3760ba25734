package app.sdk.plugin.impl.core.report;

import base.log.Logger;
import app.login.LoginManager;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.Map;

/**
 * Writes each login event to the log, one line an event with its fields; the shorter forms take
 * the platform and open id from the current login record.
 */
public class LoginReporter {
    /**
     * The short form reports on the Default channel with an empty extra.
     */
    public static void report(String event, int ret, String msg, Map params, long time, boolean bgAllowed) {
        report(event, ret, msg, params, time, bgAllowed, ReportChannel.Default, "");
    }

    public static void report(String event, int ret, String msg, Map params, long time, boolean bgAllowed,
                              ReportChannel channel, String extra) {
        // The record is read once, so the platform and the open id come from the same login even
        // if another login replaces it meanwhile.
        UserLoginRet loginRet = LoginManager.getInstance().getLoginRet();
        report(event, ret, msg, loginRet.platform, loginRet.open_id, params, time, bgAllowed, channel, extra);
    }

    public static void report(String event, int ret, String msg, int platform, String openId, Map params,
                              long time, boolean bgAllowed, ReportChannel channel, String extra) {
        // The platform is written as its number, such as 2 for WX.
        Logger.info("YSDK_REPORT", event + " ret=" + ret + " msg=" + msg + " platform=" + platform
                + " openid=" + openId + " params=" + params + " time=" + time + " bg=" + bgAllowed
                + " channel=" + channel + " extra=" + extra);
    }
}
