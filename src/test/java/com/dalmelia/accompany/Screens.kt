/*
 * savePng checks that the view has been laid out, draws it into a bitmap of exactly its size,
 * creates any missing folders and writes a PNG. dump walks the tree depth-first, appending one
 * line per view to a single shared StringBuilder, and indents each level by two more spaces.
 */
package com.dalmelia.accompany

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import java.io.FileOutputStream

/** Draws a window's decor view into a PNG (needs @GraphicsMode(NATIVE) for real pixels) and dumps the view tree. */
object Screens {
    fun savePng(root: View, file: File): File {
        require(root.width > 0 && root.height > 0) { "view not laid out: ${root.width}x${root.height}" }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        file.absoluteFile.parentFile.mkdirs()
        // PNG is lossless, so the quality value of 100 has no effect on the pixels.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    fun dump(view: View, indent: String = "", out: StringBuilder = StringBuilder()): String {
        // Uses the resource entry name. If the id is not a resource, it falls back to "#" plus the
        // number. A view with no id gets no id part.
        val id = if (view.id != View.NO_ID) try { view.resources.getResourceEntryName(view.id) } catch (e: Exception) { "#" + view.id } else ""
        out.append(indent).append(view.javaClass.simpleName)
        if (id.isNotEmpty()) out.append(" id=").append(id)
        if (view is TextView && view.text.isNotEmpty()) out.append(" text=\"").append(view.text).append('"')
        out.append(" [").append(view.width).append('x').append(view.height).append("]\n")
        if (view is ViewGroup) for (i in 0 until view.childCount) dump(view.getChildAt(i), "$indent  ", out)
        // Each recursive call returns the whole buffer so far, and the outermost call's result
        // holds the full tree.
        return out.toString()
    }
}
