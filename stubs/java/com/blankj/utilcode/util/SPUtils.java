// Stand-in for blankj utilcode (com.blankj.utilcode.util): SharedPreferences with the default
// values the app relies on ("" for strings, an empty set for string sets).
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.Collections;
import java.util.Set;

public final class SPUtils {
    private static SPUtils instance;
    private final SharedPreferences sp;

    private SPUtils(SharedPreferences sp) { this.sp = sp; }

    private static Context boundTo;

    /** One instance per Application (a test host makes a fresh Application, with fresh preferences, per test). */
    public static synchronized SPUtils getInstance() {
        if (instance == null || boundTo != Utils.getApp()) {
            boundTo = Utils.getApp();
            instance = new SPUtils(Utils.getApp().getSharedPreferences("spUtils", Context.MODE_PRIVATE));
        }
        return instance;
    }

    public void put(String key, String value) { sp.edit().putString(key, value).apply(); }
    public void put(String key, boolean value) { sp.edit().putBoolean(key, value).apply(); }
    public void put(String key, int value) { sp.edit().putInt(key, value).apply(); }
    public void put(String key, Set<String> value) { sp.edit().putStringSet(key, value).apply(); }

    public String getString(String key) { return sp.getString(key, ""); }
    public int getInt(String key, int defValue) { return sp.getInt(key, defValue); }
    public boolean getBoolean(String key, boolean defValue) { return sp.getBoolean(key, defValue); }
    public Set<String> getStringSet(String key) { return sp.getStringSet(key, Collections.<String>emptySet()); }

    public void remove(String key) { sp.edit().remove(key).apply(); }
    public void clear() { sp.edit().clear().apply(); }
}
