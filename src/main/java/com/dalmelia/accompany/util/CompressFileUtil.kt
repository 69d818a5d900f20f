package com.dalmelia.accompany.util

import java.io.File

/**
 * The folder that compressed images are written to before upload, under the app's temp folder.
 */
object CompressFileUtil {
    /** Creates the folder when missing and returns its path. */
    fun getCompressDir(): String {
        val dir = File(TempFiles.tempDirPath, "compress")
        dir.mkdirs()
        return dir.path
    }

    /** Deletes the files in the folder. */
    fun clearCompressDir() {
        File(TempFiles.tempDirPath, "compress").listFiles()?.forEach { it.delete() }
    }
}
