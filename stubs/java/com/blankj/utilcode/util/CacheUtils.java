// Stand-in for blankj utilcode (com.blankj.utilcode.util): a disk cache of Parcelables, one file per
// key in the app's cache folder.
package com.blankj.utilcode.util;

import android.os.Parcel;
import android.os.Parcelable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public final class CacheUtils {
    private static CacheUtils instance;
    private final File dir;

    private CacheUtils(File dir) { this.dir = dir; }

    private static Object boundTo;

    /** One instance per Application (a test host makes a fresh Application, with a fresh cache folder, per test). */
    public static synchronized CacheUtils getInstance() {
        if (instance == null || boundTo != Utils.getApp()) {
            boundTo = Utils.getApp();
            instance = new CacheUtils(new File(Utils.getApp().getCacheDir(), "cacheUtils"));
        }
        return instance;
    }

    private File file(String key) { return new File(dir, String.valueOf(key.hashCode())); }

    public void put(String key, Parcelable value) {
        Parcel parcel = Parcel.obtain();
        try {
            value.writeToParcel(parcel, 0);
            dir.mkdirs();
            // written aside and moved in whole, so a reader on another thread never sees half a value
            File part = File.createTempFile("put", null, dir);
            try (FileOutputStream out = new FileOutputStream(part)) {
                out.write(parcel.marshall());
            }
            Files.move(part.toPath(), file(key).toPath(), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            parcel.recycle();
        }
    }

    /** The cached value, or null when there is none or it can't be read. */
    public <T> T getParcelable(String key, Parcelable.Creator<T> creator) {
        File f = file(key);
        if (!f.isFile()) return null;
        Parcel parcel = Parcel.obtain();
        try {
            byte[] bytes = Files.readAllBytes(f.toPath());
            parcel.unmarshall(bytes, 0, bytes.length);
            parcel.setDataPosition(0);
            return creator.createFromParcel(parcel);
        } catch (Exception e) {
            return null;
        } finally {
            parcel.recycle();
        }
    }

    public boolean remove(String key) { return file(key).delete(); }
}
