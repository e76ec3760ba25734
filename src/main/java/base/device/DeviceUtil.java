/*
 * Reads the orientation from the given context's resources. getOrientation is the same call for an
 * Activity.
 */
package base.device;

import android.app.Activity;
import android.content.Context;

public class DeviceUtil {
    /**
     * The current Configuration orientation, such as Configuration.ORIENTATION_PORTRAIT (1).
     */
    public static int getScreenOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    public static int getOrientation(Activity activity) {
        return getScreenOrientation(activity);
    }
}
