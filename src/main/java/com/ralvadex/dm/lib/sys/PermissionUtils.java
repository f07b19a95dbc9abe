/*
 * Checks runtime permissions and asks for them in one step. Each method returns true only when
 * every listed permission is already granted. Otherwise it starts the system request for the whole
 * list, with code 565 unless a code is passed, and returns false, and the answer arrives later in
 * the activity's or fragment's onRequestPermissionsResult. The camera helpers return true at once
 * below JELLY_BEAN without checking.
 */
package com.ralvadex.dm.lib.sys;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

public class PermissionUtils {
    public static boolean requestPermissions(Activity activity, String... permissions) {
        return requestPermissionsWithCode(activity, 565, permissions);
    }

    /**
     * An empty list leaves result true and requests nothing. With CAMERA granted and
     * READ_EXTERNAL_STORAGE not, both permissions still go to ActivityCompat.requestPermissions,
     * and the method returns false.
     */
    public static boolean requestPermissionsWithCode(Activity activity, int resultCode, String... permissions) {
        Boolean result = true;

        for (String p: permissions) {
            result &= android.support.v4.content.ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        }

        if (!result) {
            ActivityCompat.requestPermissions(activity, permissions, resultCode);
        }

        return result;
    }

    public static boolean requestCalendarPermissions(Activity activity) {
        String[] permissions = {Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR};
        return requestPermissions(activity, permissions);
    }

    public static boolean requestCameraPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
            return PermissionUtils.requestPermissions(activity, permissions);
        }

        return true;
    }

    public static boolean requestCameraPermissionsForFragment(Fragment f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Boolean result = true;
            String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

            for (String p: permissions) {
                result &= android.support.v4.content.ContextCompat.checkSelfPermission(f.getActivity(), p) == PackageManager.PERMISSION_GRANTED;
            }

            if (!result) {
                // Requesting through the fragment sends the answer to the fragment's own
                // onRequestPermissionsResult, while the check above uses its activity.
                f.requestPermissions(permissions, 565);
            }

            return result;
        }

        return true;
    }
}
