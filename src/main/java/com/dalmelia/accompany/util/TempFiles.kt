/*
 * Defines the app's temp folder on external storage and empties it on a background thread.
 * ShareUtils stores its logo image in this folder.
 */
package com.dalmelia.accompany.util

import android.os.Environment
import java.io.File

object TempFiles {
    val tempDirPath = Environment.getExternalStorageDirectory().toString() + "/banxing/temp/"

    @JvmName("tempDir") fun getTempDirPath() = tempDirPath






    /**
     * Only direct children are deleted, and a non-empty subfolder stays in place. The method
     * returns at once, before deletion finishes. Any exception, including a null file list, is
     * caught and printed.
     */
    fun clearTempFiles() {

        val thread = Thread( Runnable{
            try {
                val tempDir = File(tempDirPath)

                if (tempDir.isDirectory) {
                    val files = tempDir.listFiles()
                    for (file in files) {
                        file.delete()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        })
        thread.start()
    }
}
