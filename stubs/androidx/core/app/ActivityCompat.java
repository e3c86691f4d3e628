/*
 * Stand-in for androidx.core's ActivityCompat (not served by Maven Central): the permission calls
 * that the app makes, handed on to the platform's own.
 */
package androidx.core.app;

import android.app.Activity;
import android.content.Context;

/**
 * Permission helpers, answered by the platform.
 */
public class ActivityCompat {

    /**
     * Whether the given permission is granted to the app.
     */
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }

    /**
     * Asks the user for the permissions; the answer reaches the activity's
     * onRequestPermissionsResult.
     */
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Unlike androidx, which throws on null or empty permission names, this stub hands the
        // array to the platform unchecked.
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Whether the platform advises explaining why the permission is needed.
     */
    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }
}
