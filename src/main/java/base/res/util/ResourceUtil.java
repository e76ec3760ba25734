/*
 * Ids come from Resources.getIdentifier on SdkContext's application context, so SdkContext.init
 * must run first. getLayout is the same as getLayoutId.
 */
package base.res.util;

import android.content.Context;
import android.content.res.Resources;

import com.tencent.ysdk.shell.framework.SdkContext;

/**
 * Looks up the app's resources by name, in the app's own package; 0 when there is none.
 */
public class ResourceUtil {
    public static int getLayoutId(String name) {
        return getIdentifier(name, "layout");
    }

    public static int getLayout(String name) {
        return getLayoutId(name);
    }

    public static int getId(String name) {
        return getIdentifier(name, "id");
    }

    /**
     * This form searches the given Resources and package instead of the app's own.
     */
    public static int getId(Resources res, String name, String packageName) {
        return res.getIdentifier(name, "id", packageName);
    }

    private static int getIdentifier(String name, String type) {
        Context context = SdkContext.getInstance().getContext();
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
