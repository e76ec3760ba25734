/*
 * Implements the launch-gift API by forwarding each call to the module registered as torvaTec,
 * provided that module implements TorvaTecHandler. The result of the lookup is cached in handler,
 * which TorvaTecFacade reads directly; without such a module, checkTorvaTec returns false and the
 * other calls do nothing.
 */
package app.torvatec;

import app.sdk.internal.core.module.BaseLoginModule;
import app.sdk.internal.core.module.ModuleRegistry;

import com.tencent.ysdk.module.launchgift.ILaunchGiftApi;
import com.tencent.ysdk.module.launchgift.OnLaunchGiftListener;

public class TorvaTecManager implements ILaunchGiftApi {
    private static volatile TorvaTecManager instance = null;

    public static TorvaTecManager getInstance() {
        if (instance == null) {
            synchronized (TorvaTecManager.class) {
                if (instance == null) {
                    instance = new TorvaTecManager();
                }
            }
        }
        // Looks the module up, so the facade's reads of handler reach it.
        instance.getHandler();
        return instance;
    }

    /**
     * Read directly by the same-package facade; only getHandler assigns it.
     */
    protected TorvaTecHandler handler = null;

    /**
     * Retries the registry on each call until a matching module is found, then keeps it
     * permanently; a null registry, or a module under that name of another type, leaves handler
     * null.
     */
    private TorvaTecHandler getHandler() {
        if (handler != null) {
            return handler;
        }

        ModuleRegistry registry = ModuleRegistry.getInstance();
        if (registry != null) {
            BaseLoginModule handlerModel = registry.getModule("torvaTec");
            if (handlerModel instanceof TorvaTecHandler) {
                handler = (TorvaTecHandler)handlerModel;
            }
        }
        return handler;
    }

    @Override
    public boolean checkTorvaTec() {
        TorvaTecHandler torvaTecHandler = getHandler();
        if (torvaTecHandler != null) {
            return torvaTecHandler.checkTorvaTec();
        }
        return false;
    }

    @Override
    public void regOnTorvaTecListener(OnLaunchGiftListener onTorvaTecListener) {
        TorvaTecHandler torvaTecHandler = getHandler();
        if (torvaTecHandler != null) {
            torvaTecHandler.regOnTorvaTecListener(onTorvaTecListener);
        }
    }

    @Override
    public void setGameUID(String uid) {
        TorvaTecHandler torvaTecHandler = getHandler();
        if (torvaTecHandler != null) {
            torvaTecHandler.setGameUID(uid);
        }
    }

    @Override
    public void showTorvaTecView() {
        TorvaTecHandler torvaTecHandler = getHandler();
        if (torvaTecHandler != null) {
            torvaTecHandler.showTorvaTecView();
        }
    }
}
