package compat;

import android.app.Activity;

public final class PermissionCompat {

    // The codes are wider than 16 bits, so they go straight to the platform call.
    public static void requestPermissions(int requestCode, Activity activity, String[] permissions) {
        // Activity.requestPermissions exists from API 23, and the platform takes the permissions
        // before the code.
        activity.requestPermissions(permissions, requestCode);
    }
}
