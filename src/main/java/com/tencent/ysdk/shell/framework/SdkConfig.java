package com.tencent.ysdk.shell.framework;

import base.log.Logger;

import android.content.Context;


import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings: KEY=value lines of assets/ysdkconf.ini, read once after the start. A Java
 * system property of the same name overrides a key.
 */
public class SdkConfig {
    private static Properties settings;

    /**
     * Synchronized so the file is read only once even when several threads ask for it first.
     */
    private static synchronized Properties load() {
        if (settings == null) {
            Context context = SdkContext.getInstance().getContext();
            if (context == null) {
                // Not started yet: only the overrides and the defaults apply.
                return new Properties();
            }
            // Cached before the read, so a missing or broken file is not tried again; its keys
            // fall back to the defaults.
            settings = new Properties();
            try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
                // Read as UTF-8 instead of the ISO-8859-1 that Properties uses for a byte stream.
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger.error("YSDK_CONFIG", "ysdkconf.ini not read: " + e.getMessage());
            }
        }
        return settings;
    }

    public static String get(String key, String defaultValue) {
        // A system property wins even when the file has the key.
        String value = System.getProperty(key);
        if (value == null) {
            value = load().getProperty(key);
        }
        // Values are trimmed, so a value of only spaces becomes "" rather than the default.
        return value == null ? defaultValue : value.trim();
    }

    public static boolean get(String key, boolean defaultValue) {
        String value = get(key, (String) null);
        // Only "true" in any case or "1" is true. "yes" or "0" is false, and an unset key gives
        // the default.
        return value == null ? defaultValue : "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
