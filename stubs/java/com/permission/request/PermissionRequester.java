// Stand-in for the Rx runtime-permission helper: the same helper as com.permission.request.PermissionHelper under
// the name these callers import.
package com.permission.request;

import android.app.Activity;

public class PermissionRequester extends com.permission.request.PermissionHelper {
    public PermissionRequester(Activity activity) {
        super(activity);
    }
}
