package com.tencent.ysdk.shell.framework;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.login.LoginManager;
import app.sdk.internal.core.module.ModuleRegistry;
import app.torvatec.TorvaTecManager;

import com.tencent.ysdk.module.user.UserLoginRet;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockWebServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** Starts the SDK as the embedding game does, with its server address pointed at a local server. */
public final class SdkTestSupport {
    private SdkTestSupport() {
    }

    /** Clears what earlier tests left in the SDK's singletons, as in a new process. */
    public static void reset() throws Exception {
        // These fields are private, so reflection reaches them.
        Field modules = ModuleRegistry.class.getDeclaredField("modules");
        modules.setAccessible(true);
        ((Map<?, ?>) modules.get(ModuleRegistry.getInstance())).clear();
        Field manager = TorvaTecManager.class.getDeclaredField("instance");
        manager.setAccessible(true);
        // The field is static, so the target argument is null.
        manager.set(null, null);
        LoginManager.getInstance().setLoginRet(new UserLoginRet());
    }

    public static Activity start(MockWebServer server) throws Exception {
        reset();
        String url = server.url("/").toString();
        System.setProperty("YSDK_URL", url.substring(0, url.length() - 1));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkContext.getInstance().init(activity);
        return activity;
    }

    /** Runs the main looper until the condition holds, while background requests finish. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Give up after ten seconds, polling every 10 ms.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            // Callbacks posted to the main thread by background work run only when the looper is
            // idled.
            ShadowLooper.idleMainLooper();
        }
    }
}
