/*
 * Holds per-network default ad identifiers as public static strings, grouped by field-name prefix.
 * Because the fields are not final, other code can reassign any of them at runtime, and later
 * readers see the new value.
 */
package com.renvabex.gravityorange2;

public class ADDefaultId {

    /**
     * The mi, gdt, tt and oppo groups each follow one pattern: an app id plus interstitial, banner
     * and video slot ids.
     */
    public static String mi_default_appid = "YOUR_MI_APP_ID";
    public static String mi_default_interid = "YOUR_MI_INTERSTITIAL_ID";
    public static String mi_default_banid = "YOUR_MI_BANNER_ID";
    public static String mi_default_videoid = "YOUR_MI_VIDEO_ID";

    /**
     * The gad group has no app id and carries a reward slot in place of a video slot.
     */
    public static String gad_default_interid = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static String gad_default_banid = "YOUR_ADMOB_BANNER_ID";
    public static String gad_default_rewardid = "YOUR_ADMOB_REWARD_ID";

    /**
     * The cb group is an app id paired with a signature.
     */
    public static String cb_default_appid = "YOUR_CHARTBOOST_APP_ID";
    public static String cb_default_sign = "YOUR_CHARTBOOST_APP_SIGNATURE";

    public static String gdt_default_appid = "YOUR_GDT_APP_ID";
    public static String gdt_default_interid = "YOUR_GDT_INTERSTITIAL_ID";
    public static String gdt_default_banid = "YOUR_GDT_BANNER_ID";
    public static String gdt_default_videoid = "YOUR_GDT_VIDEO_ID";

    public static String tt_default_appid = "YOUR_TT_APP_ID";
    public static String tt_default_interid = "YOUR_TT_INTERSTITIAL_ID";
    public static String tt_default_banid = "YOUR_TT_BANNER_ID";
    public static String tt_default_videoid = "YOUR_TT_VIDEO_ID";

    public static String oppo_default_appid = "YOUR_OPPO_APP_ID";
    public static String oppo_default_interid = "YOUR_OPPO_INTERSTITIAL_ID";
    public static String oppo_default_banid = "YOUR_OPPO_BANNER_ID";
    public static String oppo_default_videoid = "YOUR_OPPO_VIDEO_ID";

    /**
     * The vivo and nearme entries each stand alone, with one value per network.
     */
    public static String vivo_app_id = "YOUR_VIVO_APP_ID";

    public static String nearme_app_secret = "YOUR_NEARME_APP_SECRET";

}
