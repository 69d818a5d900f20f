package com.dalmelia.accompany.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions with callbacks. The check methods look at the current state and call back
 * once: onAllGranted when every permission is held; otherwise onGranted with the refused ones the
 * user turned down before (a rationale can be shown), or onDenied with the refused ones when none
 * was turned down before (never asked, or "don't ask again"). The request methods show the system
 * prompt, whose answer arrives in the activity's onRequestPermissionsResult.
 */
public final class PermissionHelper {

    public interface PermissionCallback {
        void onAllGranted();

        void onGranted(String... permissions);

        void onDenied(String... permissions);
    }

    private PermissionHelper() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        check(activity, permissions, callback);
    }

    public static void requestPermissionsStrict(Activity activity, String[] permissions, PermissionCallback callback) {
        check(activity, permissions, callback);
    }

    public static void requestPermissionsWithRationale(Activity activity, String[] permissions, PermissionCallback callback) {
        check(activity, permissions, callback);
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    public static void requestPermissionsForResult(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Opens this app's page in the system settings. */
    public static void openAppSettings(Activity activity) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(intent);
    }

    private static void check(Activity activity, String[] permissions, PermissionCallback callback) {
        List<String> turnedDown = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    turnedDown.add(permission);
                }
            }
        }
        if (denied.isEmpty()) {
            callback.onAllGranted();
        } else if (!turnedDown.isEmpty()) {
            callback.onGranted(turnedDown.toArray(new String[0]));
        } else {
            callback.onDenied(denied.toArray(new String[0]));
        }
    }
}
