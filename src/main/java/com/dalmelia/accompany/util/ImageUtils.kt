package com.dalmelia.accompany.util

import android.graphics.Bitmap
import java.io.File
import java.io.FileOutputStream

/**
 * Bitmap files.
 */
object ImageUtils {
    /**
     * Writes the bitmap to path as a JPEG (quality 100), creating the parent folders and replacing
     * any file already there.
     */
    fun saveBitmap(bitmap: Bitmap, path: String) {
        val file = File(path)
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
    }

    object BitmapSaver {
        fun saveBitmap(bitmap: Bitmap, path: String) = ImageUtils.saveBitmap(bitmap, path)
    }
}
