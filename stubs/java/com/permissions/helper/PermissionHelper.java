// Stand-in for the Rx runtime-permission helper: the same helper as com.permission.request.PermissionHelper under
// the name these callers import.
package com.permissions.helper;

import android.app.Activity;

public class PermissionHelper extends com.permission.request.PermissionHelper {
    public PermissionHelper(Activity activity) {
        super(activity);
    }
}
