package app.login;

import com.tencent.ysdk.module.user.UserLoginRet;

/**
 * Holds the current login record; before any login it is an empty record.
 */
public class LoginManager {
    private static final LoginManager instance = new LoginManager();

    /**
     * Volatile so a record set on another thread is seen by every reader. It is never null unless
     * setLoginRet is given null.
     */
    private volatile UserLoginRet loginRet = new UserLoginRet();

    public static LoginManager getInstance() {
        return instance;
    }

    public UserLoginRet getLoginRet() {
        return loginRet;
    }

    public void setLoginRet(UserLoginRet loginRet) {
        this.loginRet = loginRet;
    }

    public String getRegChannel() {
        return loginRet.reg_channel;
    }
}
