/*
 * Decides in init whether the app was launched inside a sandbox host by querying a content
 * provider for launch parameters, keeps them as a LaunchInfo, and reconciles the current login
 * with a uin cached in shared preferences. After init, buyGoods and recharge dispatch requests
 * built by PayRequestFactory only in sandbox mode, and checkPlatformLogin flags logins through a
 * platform other than QQ there. onLoginResult rewrites the cached uin after each login result, so
 * the next init compares against the last successful user. Before init, launchInfo is null and
 * every check reports non-sandbox.
 */
package app.sandbox;

import app.sdk.internal.core.common.helper.PayRequestDispatcher;
import app.sdk.internal.core.common.helper.PrefsHelper;
import app.sdk.internal.core.common.log.Logger;
import app.sdk.internal.core.common.resource.util.ResourceUtil;
import app.sdk.internal.core.module.pay.PayRequestFactory;
import app.sdk.internal.core.module.report.LoginReporter;
import app.sdk.internal.core.module.report.ReportChannel;
import app.sdk.internal.core.module.user.LoginManager;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.pay.PayBuyGoodsPara;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.shell.framework.d;

public class SandboxManager {


    /**
     * Null until init runs; init always replaces it, falling back to DEFAULT_INFO, and the public
     * methods treat null as not sandbox.
     */
    private LaunchInfo launchInfo;

    /**
     * Returns the uin last written by saveCachedUin, falling back to an empty string when the
     * context is null.
     */
    private String readCachedUin() {
        Context context = d.m().p();
        if (context == null) {
            return "";
        } else {
            SharedPreferences prefs = context.getSharedPreferences("", 0);
            return PrefsHelper.getString(prefs, "", "");
        }
    }

    /**
     * Keeps or drops the existing login: without cache use it always logs out, and with cache use
     * it logs out only when both the cached uin and the handed-over uin are non-empty and differ.
     * Example: cached 1001 and handed 1002 gives a logout, while an empty handed uin keeps the
     * login. A null info does nothing.
     */
    private void checkLoginCache(LaunchInfo info) {
        Logger.info("", "judgeLoginCache");
        if (info == null) {
        } else {
            if (!info.useLoginCache) {
                Logger.info("", "judgeLoginCache not use cache");
                LoginManager.getInstance().logout();
            } else {
                String cachedUin = this.readCachedUin();
                if (TextUtils.isEmpty(cachedUin)) {
                    Logger.info("", "judgeLoginCache not cache");
                    return;
                }

                // A different user than the cached one was handed over: drop the current login
                if (!TextUtils.isEmpty(info.uin) && !info.uin.equals(cachedUin)) {
                    Logger.info("", "judgeLoginCache uin not equals > logout");
                    LoginManager.getInstance().logout();
                }

            }
        }
    }

    /**
     * Writes the uin, empty to clear it, under the same file and key that readCachedUin reads;
     * nothing is written when the context is null.
     */
    private void saveCachedUin(String uin) {
        Context context = d.m().p();
        if (context == null) {
        } else {
            SharedPreferences prefs = context.getSharedPreferences("", 0);
            PrefsHelper.putString(prefs, "", uin);
        }
    }

    /**
     * Lazy singleton with double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    public static SandboxManager getInstance() {
        if (instance == null) {
            synchronized (SandboxManager.class) {
                if (instance == null) {
                    instance = new SandboxManager();
                }
            }
        }

        return instance;
    }

    private SandboxManager() {
    }

    /**
     * Only a purchase that carries a goods token URL is dispatched; without one the user sees a
     * toast, the case is reported, and the listener is never called.
     */
    private void handleBuyGoods(PayBuyGoodsPara para, PayListener listener) {
        if (TextUtils.isEmpty(para.goodsTokenUrl)) {
            Logger.info("", "buyGoodsFromH5 暂不支持道具直购客户端下单");
            Toast.makeText(d.m().p(), d.m().p().getText(ResourceUtil.getStringId("com_tencent_ysdk_not_support_buy_goods_by_client_toast")), 1).show();
            this.reportBuyGoodsUnsupported();
        } else {
            PayRequestDispatcher.dispatch(PayRequestFactory.createBuyGoodsRequest(d.m().d(), para, listener));
        }
    }

    /**
     * Both strings pass unchanged to the recharge request builder, with no checks here.
     */
    private void handleRecharge(String first, String second, PayListener listener) {
        PayRequestDispatcher.dispatch(PayRequestFactory.createRechargeRequest(d.m().d(), first, second, listener));
    }

    /**
     * Fills ret from the current login record to tag the report with platform and open id; the
     * timestamp is in seconds, so 1234567 ms becomes 1234.
     */
    private void reportBuyGoodsUnsupported() {
        UserLoginRet ret = new UserLoginRet();
        LoginManager.getInstance().getLoginRecord(ret);
        LoginReporter.reportEvent("YSDK_Jw_Sanbox_Not_Support_Client_Buy", 1, "jiwan sanbox not support client buy", ret.platform, ret.open_id, null, System.currentTimeMillis() / 1000L, true, ReportChannel.Default, "");
    }

    /**
     * Only login type 0 touches the cache: a success with launch info present saves its uin (empty
     * under DEFAULT_INFO), and any failure clears the cache. Null results and other login types
     * leave it unchanged.
     */
    public void onLoginResult(UserLoginRet ret) {
        Logger.info("", "handleLoginRet");
        if (ret == null) {
        } else if (ret.getLoginType() != 0) {
        } else {
            String uin;
            if (ret.ret == 0 && this.launchInfo != null) {
                Logger.info("", "handleLoginRet save uin cache");
                uin = this.launchInfo.uin;
            } else {
                Logger.info("", "handleLoginRet clear uin cache");
                uin = "";
            }

            this.saveCachedUin(uin);
        }
    }

    /**
     * Returns true, after showing a toast, only in sandbox mode with a non-null platform other
     * than QQ; outside sandbox, before init, or for a null platform it returns false.
     */
    public boolean checkPlatformLogin(ePlatform platform) {
        if (this.launchInfo != null && this.launchInfo.isSandbox && platform != null && platform != ePlatform.QQ) {
            Toast.makeText(d.m().d(), d.m().p().getText(ResourceUtil.getStringId("com_tencent_ysdk_please_use_qq_login_toast")), 1).show();
            return true;
        } else {
            return false;
        }
    }

    /**
     * True means the purchase went to handleBuyGoods; false, outside sandbox or before init, means
     * nothing was done and the listener was not used.
     */
    public boolean buyGoods(PayBuyGoodsPara para, PayListener listener) {
        if (this.isSandbox()) {
            Logger.info("", "buyGoodsFromH5");
            this.handleBuyGoods(para, listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same contract as buyGoods: true only when sandbox mode took the recharge.
     */
    public boolean recharge(String first, String second, PayListener listener) {
        if (this.isSandbox()) {
            Logger.info("", "rechargeFromH5");
            this.handleRecharge(first, second, listener);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Must run before the other public methods can report sandbox mode. Any exception from the
     * provider call, including one from a null context, is logged and handled like an absent
     * bundle.
     */
    public void init() {
        Logger.info("", "init");
        Context context = d.m().p();
        Bundle bundle = null;

        // Launch parameters are provided by the host app's content provider
        try {
            bundle = context.getContentResolver().call(Uri.parse("content://com.tencent.mobileqq.minibox_provider"), "getYSDKLoginParams", null, null);
        } catch (Exception e) {
            Logger.info("", "jiwan module init fail " + e.getMessage());
        }

        // Any returned bundle marks sandbox mode, and missing keys give false and null. Without a
        // bundle, DEFAULT_INFO turns cache use off, so checkLoginCache logs out.
        if (bundle != null) {
            boolean keepLoginStatus = bundle.getBoolean("keep_login_status");
            String userId = bundle.getString("user_id");
            this.launchInfo = new LaunchInfo(true, keepLoginStatus, userId);
        } else {
            Logger.info("", "init params not found");
            this.launchInfo = LaunchInfo.DEFAULT_INFO;
        }

        this.checkLoginCache(this.launchInfo);
    }

    public boolean isSandbox() {
        return this.launchInfo == null ? false : this.launchInfo.isSandbox;
    }

    private static volatile SandboxManager instance = null;

    /**
     * Launch parameters read in init: the sandbox flag, whether the earlier login may be kept, and
     * the handed-over uin, which is null when the bundle lacks it.
     */
    private static class LaunchInfo {
        /**
         * Used when no launch parameters arrive: not sandbox, no cache use, empty uin.
         */
        private static final LaunchInfo DEFAULT_INFO = new LaunchInfo(false, false, "");
        private boolean isSandbox;
        private boolean useLoginCache;
        private String uin;

        public LaunchInfo(boolean isSandbox, boolean useLoginCache, String uin) {
            this.isSandbox = isSandbox;
            this.useLoginCache = useLoginCache;
            this.uin = uin;
        }

        public String toString() {
            return "JiWanLaunchInfo{isUseLoginCache=" + this.useLoginCache + "" + this.uin + "\', isSanbox=" + this.isSandbox + "}";
        }
    }
}
