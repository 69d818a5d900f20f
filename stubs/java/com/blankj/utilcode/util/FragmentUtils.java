// Stand-in for blankj utilcode (com.blankj.utilcode.util): adds, replaces and removes support fragments (tagged
// with their class name, state loss allowed).
package com.blankj.utilcode.util;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

public final class FragmentUtils {
    private FragmentUtils() {}

    public static void add(FragmentManager fm, Fragment add, @IdRes int containerId) {
        fm.beginTransaction().add(containerId, add, add.getClass().getName()).commitAllowingStateLoss();
    }

    public static void replace(FragmentManager fm, Fragment fragment, @IdRes int containerId) {
        replace(fm, fragment, containerId, false);
    }

    public static void replace(FragmentManager fm, Fragment fragment, @IdRes int containerId, boolean isAddStack) {
        String tag = fragment.getClass().getName();
        FragmentTransaction ft = fm.beginTransaction().replace(containerId, fragment, tag);
        if (isAddStack) ft.addToBackStack(tag);
        ft.commitAllowingStateLoss();
    }

    public static void remove(Fragment remove) {
        FragmentManager fm = remove.getFragmentManager();
        if (fm != null) fm.beginTransaction().remove(remove).commitAllowingStateLoss();
    }
}
