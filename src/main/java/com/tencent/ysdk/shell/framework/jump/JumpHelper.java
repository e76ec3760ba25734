/*
 * Routes a URL by scheme: "tmast" links go to an external app through a VIEW intent, and schemes
 * containing "http" open an in-app WebBrowser. The overloads openWebPage, openWebPageWithParams
 * and openWebPageWithSize fill in null arguments and end in commonJump. The browser's size comes
 * from orientation-specific query parameters first, then from an optional map. Exceptions are
 * caught and printed or logged, so callers never see a failed jump.
 */
package com.tencent.ysdk.shell.framework.jump;

import base.device.DeviceUtil;
import sdk.core.base.lib.util.display.DisplayUtil;
import base.log.Logger;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.ysdk.shell.framework.FrameworkManager;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowser;
import com.tencent.ysdk.shell.framework.web.browser.WebBrowserFactory;

import java.util.HashMap;

public class JumpHelper {
    /**
     * Shows a long toast asking the user to install and retry, then opens a fixed web page. Any
     * failure here is only logged.
     */
    private static void showInstallYybToast(Context context) {
        try {
            Toast.makeText(context, "请下载应用宝后重试", Toast.LENGTH_LONG)
                    .show();
            String scheme = "http://app.qq.com/#id=detail&appid=1101070898";
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(scheme));

            context.startActivity(intent);
        } catch (Exception e) {
            Logger.error("YSDK", "showInstallYybToast exception= " + e.getMessage());
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start the intent. If starting it throws,
     * for example because no app handles the URI, the install prompt is shown instead.
     */
    public static void openUri(Context context, String uriString) {
        Uri uri = Uri.parse(uriString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            showInstallYybToast(context);
        }
    }

    public static void openWebPage(Context context, String url, int orientation) {
        openWebPageWithParams(context, url, null, orientation);
    }

    public static void openWebPageWithParams(Context context, String url, HashMap params, int orientation) {
        openWebPageWithSize(context, url, params, orientation, null);
    }

    public static void openWebPageWithSize(Context context, String url, HashMap params, int orientation, HashMap sizes) {
        commonJump(context, url, params, orientation, sizes, null);
    }

    /**
     * Schemes that are neither "tmast" nor contain "http" do nothing. Because of the contains
     * test, "https" also takes the browser path. A URL with no scheme makes getScheme return null,
     * and the resulting exception is caught and printed.
     */
    public static void commonJump(Context context, String url, HashMap params, int orientation, HashMap sizes, WebBrowser.Callback callback) {
        try {
            Uri uri = Uri.parse(url);

            String scheme = uri.getScheme();
            if (scheme.equals("tmast")) {
                openUri(context, url);
            } else if (scheme.contains("http")) {

                // The caller's context is only used on the tmast path. Sizing here uses the
                // framework's application context.
                context = FrameworkManager.getInstance().getApplicationContext();
                // In portrait, "?portrait_width=300&portrait_height=400" yields {300, 400}. If
                // either value is missing or zero, both are replaced from the map.
                int[] sizeArray = getSizeFromUri(context, uri);
                // fall back to the sizes passed in the map
                if (sizeArray[0] == 0 || sizeArray[1] == 0) {
                    // The map can also yield zeros, and those zeros are still passed to the
                    // factory.
                    sizeArray = getWebViewSizeFromMap(context, sizes);
                }
                Logger.debug("YSDK", "commonJump");
                WebBrowser browser = WebBrowserFactory
                        .create(orientation, FrameworkManager.getInstance().getActivity(), sizeArray[0], sizeArray[1]);

                // Pixel sizes override only when both are positive. A single pixel dimension is
                // ignored.
                int[] pixelSizeArray = getPixelSizeFromUri(context, uri);
                if (pixelSizeArray[0] > 0 && pixelSizeArray[1] > 0) {
                    browser.setPixelSize(pixelSizeArray[0], pixelSizeArray[1]);
                }

                // The raw sizes map is handed to open as well. The callback is attached only after
                // open returns.
                browser.open(url, params, sizes);
                if (callback != null) {
                    browser.setCallback(callback);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "*_pixel" parameters for the current configuration orientation as floats and
     * converts them with dip2px. A parse error stops the loop there: for example, a bad width
     * leaves both entries 0, and a bad height keeps the converted width.
     */
    private static int[] getPixelSizeFromUri(Context context, Uri uri) {
        int[] sizes = new int[]{0, 0};

        try {
            Configuration configuration = context.getResources().getConfiguration();
            String w;
            String h;
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = uri.getQueryParameter("portrait_width_pixel");
                h = uri.getQueryParameter("portrait_height_pixel");
            } else {
                w = uri.getQueryParameter("landscape_width_pixel");
                h = uri.getQueryParameter("landscape_height_pixel");
            }

            if (!TextUtils.isEmpty(w)) {
                sizes[0] = DisplayUtil.dip2px(context, Float.parseFloat(w));
            }

            if (!TextUtils.isEmpty(h)) {
                sizes[1] = DisplayUtil.dip2px(context, Float.parseFloat(h));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizes;
    }

    /**
     * Orientation here comes from DeviceUtil rather than the configuration. Both keys for that
     * orientation must be present, or both sizes stay 0. Values are cast to String and parsed with
     * no local catch, so a bad entry throws into commonJump and aborts the jump.
     */
    private static int[] getWebViewSizeFromMap(Context context, HashMap orientationMap) {
        int[] sizes = new int[]{0, 0};
        String widthStr;
        String heightStr;
        if (orientationMap != null) {
            if (DeviceUtil.getScreenOrientation(context) == Configuration.ORIENTATION_PORTRAIT) {
                if (!orientationMap.containsKey("webview_portrait_width")) {
                    widthStr = "";
                    heightStr = "";
                } else if (!orientationMap.containsKey("webview_portrait_height")) {
                    widthStr = "";
                    heightStr = "";
                } else {
                    widthStr = (String) orientationMap.get("webview_portrait_width");
                    heightStr = (String) orientationMap.get("webview_portrait_height");
                }
            } else if (!orientationMap.containsKey("webview_landscape_width")) {
                widthStr = "";
                heightStr = "";
            } else if (!orientationMap.containsKey("webview_landscape_height")) {
                widthStr = "";
                heightStr = "";
            } else {
                widthStr = (String) orientationMap.get("webview_landscape_width");
                heightStr = (String) orientationMap.get("webview_landscape_height");
            }

            int width = 0;
            int height = 0;
            if (!TextUtils.isEmpty(widthStr)) {
                width = Integer.parseInt(widthStr);
            }

            if (!TextUtils.isEmpty(heightStr)) {
                height = Integer.parseInt(heightStr);
            }

            sizes[0] = width;
            sizes[1] = height;
        }

        return sizes;
    }

    /**
     * Values are used as plain integers with no unit conversion. A non-integer such as "300.5"
     * throws and is caught here, so the map fallback is used.
     */
    private static int[] getSizeFromUri(Context context, Uri uri) {
        int[] sizes = new int[]{0, 0};

        try {
            Configuration configuration = context.getResources().getConfiguration();
            String w;
            String h;
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                w = uri.getQueryParameter("portrait_width");
                h = uri.getQueryParameter("portrait_height");
            } else {
                w = uri.getQueryParameter("landscape_width");
                h = uri.getQueryParameter("landscape_height");
            }

            if (!TextUtils.isEmpty(w)) {
                sizes[0] = Integer.parseInt(w);
            }

            if (!TextUtils.isEmpty(h)) {
                sizes[1] = Integer.parseInt(h);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sizes;
    }
}
