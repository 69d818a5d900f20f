package com.dalmelia.accompany.util.image

import android.net.Uri
import android.widget.ImageView

/**
 * The image loading extensions of ImageLoader.kt in the form ImageLoader.x(imageView, source).
 */
object ImageLoader {
    fun loadImage(view: ImageView, uri: Uri) = view.loadImage(uri)

    fun loadImage(view: ImageView, url: String?) = view.loadImage(url)

    fun loadImage(view: ImageView, url: String?, thumbnail: Float) = view.loadImageWithFallback(url, thumbnail)

    fun loadImageWithFallback(view: ImageView, url: String?, thumbnail: Float) = view.loadImageWithFallback(url, thumbnail)
}
