/*
 * Opens a feature's web page only for a name on a fixed allow-list, which holds the one name
 * "torvaTec". Any other name is logged and ignored.
 */
package app.sdk.internal.core.module.feature;

import base.device.DeviceUtil;
import base.log.Logger;

import android.content.Context;

import com.tencent.ysdk.shell.framework.SdkContext;
import com.tencent.ysdk.shell.framework.jump.JumpHelper;

import java.util.Arrays;
import java.util.List;

/**
 * Shows an SDK feature's page, at the server address plus "/feature/" and the feature's name.
 */
public class FeatureManager {
    private static final FeatureManager instance = new FeatureManager();
    private static final List<String> FEATURES = Arrays.asList("torvaTec");

    public static FeatureManager getInstance() {
        return instance;
    }

    public void performFeature(String name) {
        // The match is exact and case-sensitive, so "TorvaTec" is rejected.
        if (!FEATURES.contains(name)) {
            Logger.warn("YSDK_FEATURE", "unknown feature: " + name);
            return;
        }
        Context context = SdkContext.getInstance().getContext();
        // The orientation is read from the application context's Configuration at call time and is
        // passed along with the URL.
        JumpHelper.openWebPage(context, SdkContext.getInstance().getServerUrl() + "/feature/" + name,
                DeviceUtil.getScreenOrientation(context));
    }
}
