/*
 * Checks whether the app holds the given permissions in two ways: hasPermission asks the
 * PackageManager about the app's own package name, while isGranted uses
 * Context.checkSelfPermission. Both varargs forms stop at the first permission not granted and
 * return true for an empty list.
 */
package com.tellevo.ads.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public final class PermissionUtil {

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(context, permission)) return false;
        }

        return true;
    }

    public static boolean isGranted(Context context, String... permissions) {
        for (String permission : permissions) {
            // Below API 23 no check is made, so isGranted returns true there for any permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                    return false;
            }
        }
        return true;
    }

    public static boolean hasPermission(Context context, String permission) {
        PackageManager packageManager = context.getPackageManager();
        int result = packageManager.checkPermission(permission, context.getPackageName());
        return result == PackageManager.PERMISSION_GRANTED;
    }
}
