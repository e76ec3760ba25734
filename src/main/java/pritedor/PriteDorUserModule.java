/*
 * Logs in through a cloud-game SDK (CgSdk) instead of an interactive account flow, and reports the
 * outcome to a registered UserListener. The constructor builds two message handlers, then
 * registers an SDK event listener and initializes the SDK once, keeping the results in atomic
 * flags that gate loginWith2 and sendGameEvent. login, loginWithLocalRecord and launch post
 * message 1, and loginBackground posts message 2; either handler calls loginAsync. loginAsync
 * passes the stored CgInfo to a login module chosen by its login mode, and the shared callback
 * turns that module's outcome into a PriteDorResult. notifyLoginResult stores that result as the
 * login record and hands a UserLoginRet built from it to the listener.
 */
package pritedor;

import plugin.sdk.internal.impl.module.BaseLoginModule;
import plugin.sdk.internal.impl.module.report.LoginReporter;
import plugin.sdk.internal.impl.module.report.ReportChannel;
import plugin.sdk.internal.impl.module.user.PlatformLoginReporter;
import plugin.sdk.internal.impl.module.user.cloud.LoginModule;
import plugin.sdk.internal.impl.module.user.cloud.LoginUserModule;
import plugin.sdk.internal.impl.module.user.cloud.cg.CgInfo;
import plugin.sdk.internal.impl.module.user.cloud.cg.CgLogger;
import plugin.sdk.internal.impl.module.user.cloud.cg.LoginCallback;
import plugin.sdk.internal.impl.module.user.cloud.cg.LoginModeUtils;
import plugin.sdk.internal.impl.module.user.cloud.cg.LoginModuleFactory;
import plugin.sdk.internal.impl.module.user.cloud.cg.LoginResult;
import plugin.sdk.internal.impl.module.user.cloud.cg.event.CgEventDispatcher;
import plugin.sdk.internal.impl.module.user.cloud.cg.remote.CgInitEvent;
import plugin.sdk.internal.impl.module.user.cloud.cg.remote.builder.CgInitEventBuilder;
import plugin.sdk.internal.impl.common.log.Logger;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.tencent.gamematrixsdk.CgSdk;
import com.tencent.gamematrixsdk.CgSdkEvent;
import com.tencent.gamematrixsdk.msg.CloudInfo;
import com.tencent.gamematrixsdk.msg.DeviceInfo;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.framework.dynamic.manager.PluginManager;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationListener;
import com.tencent.ysdk.module.user.WakeupRet;
import com.tencent.ysdk.shell.framework.d;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The two handlers, the login callback and the SDK listener all share this instance's state.
 * loginRet is the only login record: each notification replaces it and logout clears it.
 */
public class PriteDorUserModule extends BaseLoginModule implements LoginModule, LoginUserModule {


    // Runs the login on the first looper when message 1 arrives
    private class LoginHandler extends Handler {
        public LoginHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other what value is ignored, so a sender must post 1 to this handler and 2 to
            // the background handler.
            if (msg.what == 1) {
                Logger.debug("YSDK_LOGIN", "loginAsync");
                PriteDorUserModule.this.loginAsync();
            }

        }
    }

    // Runs the login on the background looper when message 2 arrives
    private class BgLoginHandler extends Handler {
        public BgLoginHandler(Looper loop) {
            super(loop);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                Logger.debug("YSDK_LOGIN", "loginAsync in bg");
                PriteDorUserModule.this.loginAsync();
            }

        }
    }

    /**
     * Starts as an empty CgInfo rather than null, so loginAsync's null branch only runs after
     * launch or setCgInfo is given null.
     */
    private CgInfo cgInfo = new CgInfo();
    /**
     * Set once the register-and-init attempt finishes without throwing, even if init itself
     * failed. After that, initCgSdkEntry returns early.
     */
    private AtomicBoolean cgInitDone = new AtomicBoolean(false);
    /**
     * True only when CgSdk.init() returned without throwing. While it is false, loginWith2 and
     * sendGameEvent do not call the SDK.
     */
    private AtomicBoolean cgSdkReady = new AtomicBoolean(false);

    /**
     * Caches for the property lookups. Because a null or empty value counts as not yet read, an
     * empty property is read again on every call.
     */
    private String cloudPlatformId;
    private String cloudBizId;

    private UserLoginRet loginRet;

    private Handler loginHandler = null;
    private Handler bgLoginHandler = null;

    private UserListener userListener;

    /**
     * Turns each client event string from the SDK into a command that onClientEvent executes.
     */
    private CgEventDispatcher cgEventDispatcher = new CgEventDispatcher();

    /**
     * The handlers are built before the SDK setup, so the login methods can post to them as soon
     * as construction returns. The SDK registration and init run synchronously on the constructing
     * thread.
     */
    public PriteDorUserModule() {
        super.initModule();
        CgLogger.debug("PriteDorUserModule init start");

        // The looper from index 0 serves message 1 (login). The one from index 1 serves message 2
        // (loginBackground).
        Looper loop = d.m().a(0);
        loginHandler = new LoginHandler(loop);

        Looper loop2 = d.m().a(1);
        bgLoginHandler = new BgLoginHandler(loop2);

        initCgSdkEntry();

        CgLogger.debug("PriteDorUserModule init finish");
    }

    @Override
    public void launch(CgInfo cgInfo) {
        // The info is replaced before login posts its message, so the handler's later loginAsync
        // reads this new value. launch returns before the login itself runs.
        this.cgInfo = cgInfo;

        CgLogger.info("launch cgInfo= " + cgInfo.toString());
        this.login();
    }

    @Override
    public void loginWithLaunchRecord() {
        Logger.warn("YSDK_DOCTOR", "Free login don't support loginWithLaunchRecord!");
    }

    @Override
    public void loginWithCloudRecord(UserLoginRet userLoginRet) {
        Logger.warn("YSDK_DOCTOR", "Free login don't support loginWithCloudRecord!");
    }

    @Override
    public void loginWithLocalRecord(boolean isForce) {
        Logger.debug("YSDK_LOGIN", "Free login loginWithLocalRecord");
        // isForce is not used; this call behaves exactly like login.
        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    @Override
    public void login() {
        Logger.debug("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        msg.what = 1;
        this.loginHandler.sendMessage(msg);
    }

    @Override
    public void loginBackground() {
        Logger.debug("YSDK_LOGIN", "Free login OK-login");
        Message msg = new Message();
        msg.what = 2;
        this.bgLoginHandler.sendMessage(msg);
    }

    @Override
    public void logout() {
        Logger.debug("YSDK", "Free logout!");
        // After logout, getLoginRecord creates a new placeholder instead of returning the previous
        // result.
        this.loginRet = null;
    }

    @Override
    public WakeupRet handleIntent(Intent statintent) {
        Logger.warn("YSDK_DOCTOR", "Free login don't support handleIntent!");
        return null;
    }

    @Override
    public UserLoginRet getLaunchRecord() {
        Logger.warn("YSDK_DOCTOR", "Free login don't support getLaunchRecord!");
        return null;
    }

    @Override
    public void setUserListener(UserListener userListener) {
        this.userListener = userListener;
    }

    @Override
    public void queryUserInfo(UserRelationListener userRelationListener) {
        Logger.warn("YSDK_DOCTOR", "Free login don't support queryUserInfo!");
        if (userRelationListener != null) {
            userRelationListener.OnRelationNotify(null);
        }

    }

    @Override
    public boolean loginWith2(ePlatform platform) {
        // QQ maps to "qq" and WX to "wechat". Any other platform gets a failure notification (ret
        // -1, flag 8002) and false, without calling the SDK.
        Logger.debug("YSDK_CG_LOGIN", "loginWith " + platform.pfStr());

        String accountType = "qq";

        if (platform == ePlatform.QQ) {
            accountType = "qq";
        } else if (platform == ePlatform.WX) {
            accountType = "wechat";
        } else {

            PriteDorResult platformLoginRet = new PriteDorResult();
            platformLoginRet.ret = -1;
            platformLoginRet.flag = 8002;
            platformLoginRet.msg = "暂不支持此" + platform.pfStr() + "类型的平台登录";
            PriteDorUserModule.this.notifyLoginResult(platformLoginRet);
            return false;
        }

        boolean isSupportCgLogin = true;
        try {
            // If the SDK is not ready, this returns false and the listener is not notified, unlike
            // the unsupported-platform case.
            if (!cgSdkReady.get()) {
                Logger.error("YSDK_CG_LOGIN", "loginWith but cgSdk not init succ");
                return false;
            }

            isSupportCgLogin = CgSdk.getInstance().loginWith(accountType);
            Logger.debug("YSDK_CG_LOGIN", "loginWith finish isSupportCgLogin= " + isSupportCgLogin);

        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.error("loginWith " + e.getMessage());
            isSupportCgLogin = false;
        }
        return isSupportCgLogin;
    }

    @Override
    public UserLoginRet getLoginRecord() {
        Logger.debug("YSDK", "Free login getLoginRecord");
        // The placeholder is created lazily so callers never get null. It is kept and returned on
        // later calls until a notification replaces it or logout clears it.
        if (this.loginRet == null) {
            this.loginRet = new UserLoginRet();
            this.loginRet.platform = 8;
        }

        return this.loginRet;
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("YSDK_LOGIN", "requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Only logs; returning false reports the activity result as not handled here.
        return false;
    }

    /**
     * Runs on a handler thread. The result does not come back as a return value; it reaches
     * loginCallback from the module that LoginModuleFactory picks for the login mode.
     */
    private void loginAsync() {
        CgLogger.debug("free login OK-loginAsync");

        Map<String, String> datas = new HashMap<>();
        // A null CgInfo is reported to the listener as ret 1, flag 103102, and no login module is
        // created.
        if (cgInfo == null) {
            Logger.error("YSDK_LOGIN", "cgInfo is null");

            PriteDorResult platformLoginRet = new PriteDorResult();
            platformLoginRet.ret = 1;
            platformLoginRet.flag = 103102;
            platformLoginRet.msg = "cgInfo is null";
            PriteDorUserModule.this.notifyLoginResult(platformLoginRet);
            return;
        }

        datas.put("cloudLoginMode", String.valueOf(cgInfo.getLoginMode()));

        ePlatform platform = cgInfo.getPlatform();
        LoginModuleFactory.create(cgInfo.getLoginMode()).login(cgInfo, loginCallback);

        // This platform report is sent with code 0 right after the login is started, whatever the
        // login's outcome.
        if (LoginModeUtils.isPriteDor(platform.val())) {
            PlatformLoginReporter.report(0, "1", platform);
        }

    }

    /**
     * One callback instance serves every login module and every login attempt.
     */
    private final LoginCallback loginCallback = new LoginCallback() {
        @Override
        public void onLoginFailed(int ret, String msg) {
            PriteDorResult platformLoginRet = new PriteDorResult();
            platformLoginRet.ret = -1;
            platformLoginRet.flag = ret;
            platformLoginRet.msg = msg;

            PriteDorUserModule.this.notifyLoginResult(platformLoginRet);

            Map<String, String> datas = new HashMap<>();
            datas.put("isCloudEnv", "1");

            // The timestamp is in seconds: 1,700,000,000,123 ms divided by 1000 gives
            // 1,700,000,000.
            LoginReporter.reportLogin(platformLoginRet.ret, "login fail", ePlatform.PriteDor.val(), platformLoginRet.open_id, datas, System.currentTimeMillis() / 1000, true, ReportChannel.Default, "");
        }

        @Override
        public void onLoginSuccess(LoginResult loginResult) {
            CgLogger.info("onLoginSucc loginMode= " + loginResult.getLoginMode() + " , cgInfo= " + loginResult.getCgInfo().toString());
            CgInfo cgInfo = loginResult.getCgInfo();

            PriteDorResult platformLoginRet = null;
            // An invalid CgInfo is routed through onLoginFailed, which notifies with ret -1 and
            // flag 103102 and sends a failure report. This branch returns before
            // reportPriteDorEvent.
            if (!CgInfo.isValid(cgInfo)) {
                onLoginFailed(103102, "cgInfo is invalid");
                return;
            } else if (LoginModeUtils.isPriteDor(cgInfo.getLoginMode())) {
                platformLoginRet = PriteDorResult.from(loginResult);
                Logger.debug("YSDK_CG_LOGIN", "priteDorRet= " + platformLoginRet.toString());
                PriteDorUserModule.this.notifyLoginResult(platformLoginRet);
            } else if (LoginModeUtils.isPlatformPriteDor(cgInfo.getLoginMode())) {
                PriteDorResult platformLoginRet2 = new PriteDorResult();
                platformLoginRet2.ret = 0;
                platformLoginRet2.flag = 0;
                platformLoginRet2.msg = "platform free login succ!";
                PriteDorUserModule.this.notifyLoginResult(platformLoginRet2);
                return;
            } else {
                Logger.error("YSDK_CG_LOGIN", "not support this login mode " + cgInfo.getLoginMode());
                // An unknown mode first goes through onLoginFailed, which notifies and sends a
                // failure report. A ret -1, flag 8004 result is then built so that
                // reportPriteDorEvent also runs.
                onLoginFailed(8004, "not support this login mode " + cgInfo.getLoginMode());
                platformLoginRet = new PriteDorResult();
                platformLoginRet.ret = -1;
                platformLoginRet.flag = 8004;
            }

            // The login cost comes from the module's result, whichever branch built
            // platformLoginRet.
            reportPriteDorEvent(platformLoginRet, loginResult.getLoginCost());
        }
    };

    private void notifyLoginResult(PriteDorResult priteDorRet) {
        // A null result is replaced by ret 1, flag 3104, so the listener always receives a result.
        if (priteDorRet == null) {
            priteDorRet = new PriteDorResult();
            priteDorRet.ret = 1;
            priteDorRet.flag = 3104;
            priteDorRet.msg = "notify game login ret is null";
        }

        priteDorRet.setLoginType(0);
        // The same object becomes the login record, so getLoginRecord returns it, including the
        // login type set just above.
        this.loginRet = priteDorRet;

        UserLoginRet ret = new UserLoginRet();
        ret.copy(this.loginRet);

        ret.platform = priteDorRet.platform;
        // WX results get token type 3 and every other platform gets 1, written on the token entry
        // of type 6.
        int ysdkTokenType = (ret.platform == ePlatform.WX.val()) ? 3 : 1;
        ret.getTokenByType(6).type = ysdkTokenType;

        // If no listener has been set, the result is still stored but nobody is told.
        if (this.userListener != null) {
            this.userListener.OnLoginNotify(ret);
        }

    }

    @Override
    public Object getPlatformObject() {
        Logger.warn("YSDK_DOCTOR", "Free login don't support getPlatformObject!");
        return null;
    }

    // cg sdk 入口
    public void initCgSdkEntry() {
        CgLogger.debug("initCGSdk");
        if (cgInitDone.get()) {
            CgLogger.info("cgsdk had init");
            return;
        }

        registerCgEvent();
    }

    /**
     * If register throws, init is skipped and both flags stay false. An init failure returns false
     * instead of throwing, so cgInitDone is still set and the init event is still sent.
     */
    private void registerCgEvent() {
        Logger.debug("YSDK_CG_LOGIN", "registerCgEvent");
        try {
            CgSdk.getInstance().register(cgSdkEventListener);
            boolean result = initCgSdk();
            cgSdkReady.set(result);

            cgInitDone.set(true);
            sendCgInitResultEvent();

        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.info("registerCgEvent " + e.getMessage());
        }

    }

    /**
     * Synchronized on this instance. Every throwable it catches becomes false, so the caller only
     * sees success or failure.
     */
    private synchronized boolean initCgSdk() {
        try {
            CgSdk.getInstance().init();
            return true;
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.info("initCgSdk " + e.getMessage());
            return false;
        }
    }

    private void sendCgInitResultEvent() {
        Logger.debug("YSDK_CG_LOGIN", "sendYsdkCgInitResultRemoteEvent");
        try {

            // The event carries the SDK info from d.m().t() and the loaded plugin version as text.
            // It is sent whether or not init succeeded.
            CgInitEvent cgInitEvent = new CgInitEventBuilder().setSdkInfo(d.m().t())
                    .setPluginVersion(String.valueOf(PluginManager.getInstance().getLoadedPluginVersion())).build();
            CgSdk.getInstance().sendGameEvent(cgInitEvent.toEventString());
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.info("registerCgEvent " + e.getMessage());
        }
    }

    protected CgSdkEvent cgSdkEventListener = new CgSdkEvent() {
        @Override
        public void onClientEvent(String clientEvent) {
            Logger.debug("YSDK_CG_LOGIN", "onClientEvent event is null " + (clientEvent == null));

            try {
                // Any Exception from dispatch or execution is logged and kept out of the SDK's
                // calling thread.
                cgEventDispatcher.createCommand(clientEvent).execute();
            } catch (Exception e) {
                Logger.error("YSDK_CG_LOGIN", e.getMessage());
            }
        }

        @Override
        public void onCloudInfo(CloudInfo cloudInfo) {
            // This callback and onDeviceInfo only log what the SDK passes in; nothing is stored.
            Logger.debug("YSDK_CG_LOGIN", "onCloudInfo cloudInfo is null " + (cloudInfo == null));

            if (cloudInfo == null)
                return;

            String deviceId = cloudInfo.deviceId;
            String identity = cloudInfo.identity;

            Logger.debug("YSDK_CG_LOGIN", "onDeviceInfo: " + "deviceId= " + deviceId + "identity= " + identity);
        }

        @Override
        public void onDeviceInfo(DeviceInfo deviceInfo) {
            Logger.debug("YSDK_CG_LOGIN", "onDeviceInfo deviceInfo is null " + (deviceInfo == null));

            if (deviceInfo == null)
                return;

            String qimei = deviceInfo.qimei;
            String imei = deviceInfo.imei;
            String type = deviceInfo.type;
            String uevent = deviceInfo.uevent;
            String exta = deviceInfo.extra;
            Logger.debug("YSDK_CG_LOGIN", "onDeviceInfo: " + "qimei= " + qimei + "imei= " + imei + "type= " + type + "uevent= " + uevent + "extra= " + exta);
        }

    };

    @Override
    public boolean isCloudEnv() {
        try {
            // Returns false when the SDK throws or its native code cannot be linked.
            return CgSdk.getInstance().isCloudGameEnv();
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            return false;
        }
    }

    @Override
    public void sendGameEvent(String evt) {
        CgLogger.debug("sendGameEvent");
        try {
            // Events are dropped, with only an error log, while cgSdkReady is false.
            if (!cgSdkReady.get()) {
                Logger.error("YSDK_CG_LOGIN", "cgSdk init fail");
                return;
            }

            CgSdk.getInstance().sendGameEvent(evt);
            CgLogger.debug("sendGameEvent finish");
        } catch (UnsatisfiedLinkError | NoSuchMethodError | Exception e) {
            CgLogger.info("sendGameEvent " + e.getMessage());

        }
    }

    @Override
    public String getCloudChannelId() {
        // The result is "" unless the SDK instance exists and reports a cloud game environment. A
        // caught exception or link error also gives "".
        String cloudChannelId = "";
        try {
            CgSdk sdk = CgSdk.getInstance();
            if (sdk != null && sdk.isCloudGameEnv()) {
                cloudChannelId = getCloudChannelIdInner();
            }
        } catch (Exception | UnsatisfiedLinkError e) {
        }

        return cloudChannelId;
    }

    private String getCloudChannelIdInner() {
        String cloudChannelId = "";
        try {
            // Reads a Java system property, not an Android one. The value is not cached, and a
            // missing key gives null, which is turned into "".
            cloudChannelId = System.getProperty("vendor.ysdk.channel");
            Logger.debug("YSDK_CG_LOGIN", "cloudChannelId= " + cloudChannelId);

            if (cloudChannelId == null)
                cloudChannelId = "";
        } catch (Exception e) {
            Logger.error("YSDK_CG_LOGIN", "getCloudChannelIdInner exception " + e.getMessage());
            cloudChannelId = "";
        }

        return cloudChannelId;
    }

    @Override
    public String getCloudPlatformId() {
        // Uses the same cloud-environment check as the channel id, and the value is read through
        // getSysProperty.
        String cloudPlatformId = "";
        try {
            CgSdk sdk = CgSdk.getInstance();
            if (sdk != null && sdk.isCloudGameEnv()) {
                cloudPlatformId = getCloudPlatformIdInner();
            }

        } catch (Exception | UnsatisfiedLinkError e) {
        }

        return cloudPlatformId;
    }

    private String getCloudPlatformIdInner() {
        Logger.debug("YSDK_CG_LOGIN", "getCloudPlatformIdInner");
        // Only a non-empty value is served from the cache.
        if (!TextUtils.isEmpty(cloudPlatformId)) {
            return cloudPlatformId;
        }

        try {
            cloudPlatformId = getSysProperty("javaprop.platformid", "");
            Logger.debug("YSDK_CG_LOGIN", "platformId= " + cloudPlatformId);

            if (cloudPlatformId == null)
                cloudPlatformId = "";

        } catch (Exception e) {
            cloudPlatformId = "";
        }
        return cloudPlatformId;
    }

    /**
     * Unlike the platform id, this method does not check for a cloud environment first. Like it,
     * only a non-empty value is cached.
     */
    @Override
    public String getCloudBizId() {
        Logger.debug("YSDK_CG_LOGIN", "getCloudBizId");

        if (!TextUtils.isEmpty(cloudBizId)) {
            return cloudBizId;
        }

        try {
            cloudBizId = getSysProperty("javaprop.gamematrix.bizid", "");
            Logger.debug("YSDK_CG_LOGIN", "getCloudBizId= " + cloudBizId);

            if (cloudBizId == null)
                cloudBizId = "";

        } catch (Exception e) {
            cloudBizId = "";
        }
        return cloudBizId;
    }

    // android.os.SystemProperties is hidden, so it is read through reflection
    private static String getSysProperty(String key, String defaultValue) {

        String value = defaultValue;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method get = clazz.getMethod("get", String.class, String.class);
            value = (String) get.invoke(clazz, key, defaultValue);

        } catch (Exception e) {
            Logger.error("YSDK_CG_LOGIN", "getSysProperty fail " + e.getMessage());
            e.printStackTrace();
        }

        return value;

    }

    /**
     * Field collection is wrapped so that a failing lookup still lets the event be reported with
     * whatever fields were already put. A null priteDorResult would still fail at the reportEvent
     * call.
     */
    public static void reportPriteDorEvent(PriteDorResult priteDorResult, long priteDorCost) {
        Logger.debug("reportPriteDorEvent");

        Map<String, String> datas = new HashMap<>();
        try {
            // isCloudEnv is put first, so it is always present even if a later lookup throws.
            datas.put("isCloudEnv", "1");
            datas.put("isFirst", String.valueOf(priteDorResult.getUserType()));
            datas.put("channel", d.m().h());
            datas.put("regChannel", priteDorResult.getRegChannel());
            datas.put("offerid", d.m().o());
        } catch (Exception e) {
            Logger.debug("sandbox", e);
        }

        // The code reported is the result's flag, not its ret. So the 8004 case and a successful
        // result are told apart by flag.
        LoginReporter.reportEvent("YSDK_User_Login_LocalLogin_PRITEDOR", priteDorResult.flag, priteDorResult.msg, 7, priteDorResult.open_id, datas, priteDorCost, true);

    }

    /**
     * Replaces the info without starting a login; the next loginAsync uses it. Passing null here
     * makes that loginAsync report failure.
     */
    @Override
    public void setCgInfo(CgInfo cgInfo) {
        this.cgInfo = cgInfo;
    }
}
