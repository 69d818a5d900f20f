// Stand-in for the Rx runtime-permission helper (RxPermissions-style): request(...) / requestPermissions(...) emit
// one Boolean, true only when every permission is granted. Those not granted yet are asked for with the system dialog
// through a headless fragment added to the activity (a support fragment in a FragmentActivity); its result is emitted
// (on the main thread).
package com.permission.request;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.subjects.AsyncSubject;

public class PermissionHelper {
    private static final String TAG = "PermissionHelper";
    private final Activity activity;

    public PermissionHelper(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> requestPermissions(String... permissions) {
        return request(permissions);
    }

    public Observable<Boolean> request(final String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) return Observable.just(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return Observable.just(false);
        final AsyncSubject<Boolean> result = AsyncSubject.create();
        final String[] asked = missing.toArray(new String[0]);
        // posted: the caller may be inside a fragment transaction (a fragment's onViewCreated)
        new Handler(Looper.getMainLooper()).post(() -> ask(result, asked));
        return result;
    }

    private void ask(AsyncSubject<Boolean> result, String[] asked) {
        android.support.v4.app.FragmentManager fm = ((FragmentActivity) activity).getSupportFragmentManager();
        SupportRequestFragment fragment = (SupportRequestFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new SupportRequestFragment();
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.pending = result;
        fragment.requestPermissions(asked, REQUEST_CODE);
    }

    private static final int REQUEST_CODE = 42;

    static void deliver(AsyncSubject<Boolean> subject, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE || subject == null) return;
        boolean all = grantResults.length == permissions.length && grantResults.length > 0;
        for (int grant : grantResults) all &= grant == PackageManager.PERMISSION_GRANTED;
        subject.onNext(all);
        subject.onComplete();
    }

    /** The headless support fragment that asks the system and hands the answer to the waiting subject. */
    public static class SupportRequestFragment extends android.support.v4.app.Fragment {
        AsyncSubject<Boolean> pending;

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = pending;
            pending = null;
            deliver(subject, requestCode, permissions, grantResults);
        }
    }
}
