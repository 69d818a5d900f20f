package com.dalmelia.base_module.utils

import android.graphics.Bitmap
import com.blankj.utilcode.util.Utils
import java.io.File
import java.io.FileOutputStream

/**
 * Saves bitmaps (map snapshots) as files that can be handed on by path.
 */
object BitmapLoader {

    /** Writes [bitmap] as [name].png in the app's cache folder and returns its path. */
    fun saveBitmapToLocal(bitmap: Bitmap, name: String): String {
        val file = File(Utils.getApp().cacheDir, "$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file.absolutePath
    }
}
