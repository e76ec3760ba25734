package com.tencent.ysdk.framework.common;

/**
 * Login platforms; None is the platform of an empty login record.
 */
public enum ePlatform {
    None(0),
    QQ(1),
    WX(2);

    private final int value;

    ePlatform(int value) {
        this.value = value;
    }

    /**
     * This number is what login records store and what requests send as platform_id.
     */
    public int val() {
        return value;
    }

    /**
     * The platform with the given value, None for an unknown one.
     */
    public static ePlatform getEnum(int value) {
        for (ePlatform platform : values()) {
            if (platform.value == value) {
                return platform;
            }
        }
        // An unknown value falls back to None, so it reads as a visitor rather than failing.
        return None;
    }
}
