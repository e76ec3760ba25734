package app.sdk.plugin.impl.core.module.user;

import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Locale;

public class PlatformHelper {
    /** The platform's name as the server takes it, such as "wx". */
    public static String getPlatformName(ePlatform platform) {
        // Locale.ROOT keeps the lowercasing the same on every device locale, so WX always gives
        // "wx".
        return platform.name().toLowerCase(Locale.ROOT);
    }
}
