package app.account;

import app.login.LoginManager;

import com.tencent.ysdk.framework.common.ePlatform;

public class AccountManager {
    private static final AccountManager instance = new AccountManager();

    public static AccountManager getInstance() {
        return instance;
    }

    /**
     * A user with no platform login is a visitor.
     */
    public boolean isVisitor() {
        // Before any login the record is empty and its platform is None, so that state counts as a
        // visitor too.
        return LoginManager.getInstance().getLoginRet().platform == ePlatform.None.val();
    }
}
