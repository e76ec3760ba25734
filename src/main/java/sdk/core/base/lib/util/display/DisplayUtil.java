/*
 * Converts dip to whole pixels at the screen density, rounding to nearest: 10 dip at density 1.5
 * gives (int) 15.5 = 15.
 */
package sdk.core.base.lib.util.display;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
