package com.tencent.ysdk.shell.framework.g;

import base.log.Logger;

import android.content.Context;

import com.tencent.ysdk.shell.framework.d;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * The SDK's settings: KEY=value lines of assets/ysdkconf.ini, read once after the start. A Java
 * system property of the same name overrides a key.
 */
public class a_2 {
    private static Properties settings;

    private static synchronized Properties load() {
        if (settings == null) {
            Context context = d.m().g();
            if (context == null) {
                // Not started yet: only the overrides and the defaults apply.
                return new Properties();
            }
            settings = new Properties();
            try (InputStream in = context.getAssets().open("ysdkconf.ini")) {
                settings.load(new InputStreamReader(in, StandardCharsets.UTF_8));
            } catch (Exception e) {
                Logger.error("YSDK_CONFIG", "ysdkconf.ini not read: " + e.getMessage());
            }
        }
        return settings;
    }

    public static String a(String key, String defaultValue) {
        String value = System.getProperty(key);
        if (value == null) {
            value = load().getProperty(key);
        }
        return value == null ? defaultValue : value.trim();
    }

    public static boolean a(String key, boolean defaultValue) {
        String value = a(key, (String) null);
        return value == null ? defaultValue : "true".equalsIgnoreCase(value) || "1".equals(value);
    }
}
