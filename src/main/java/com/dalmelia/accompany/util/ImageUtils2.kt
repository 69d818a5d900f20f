/*
 * Forwards each call to the util.image extensions on ImageView and Fragment, taking the receiver
 * as the first argument. The nested ImageLoader and Navigator repeat two of these calls.
 */
package com.dalmelia.accompany.util

import android.support.v4.app.Fragment
import android.widget.ImageView
import com.dalmelia.accompany.util.image.loadImage
import com.dalmelia.accompany.util.image.loadImageWithFallback
import com.dalmelia.accompany.util.image.startActivity as startActivityOf

/**
 * The image loading and fragment navigation helpers of util.image under the names some screens
 * use.
 */
object ImageUtils2 {
    fun loadImage(view: ImageView, url: String?) = view.loadImage(url)

    /**
     * Makes the same call as loadImageWithFallback below; the thumbnail value goes to the fallback
     * loader.
     */
    fun loadImage(view: ImageView, url: String?, thumbnail: Float) = view.loadImageWithFallback(url, thumbnail)

    fun loadImageWithFallback(view: ImageView, url: String?, thumbnail: Float) = view.loadImageWithFallback(url, thumbnail)

    fun startActivity(fragment: Fragment, target: Class<*>) = fragment.startActivityOf(target)

    object ImageLoader {
        fun loadImage(view: ImageView, url: String?) = view.loadImage(url)
    }

    object Navigator {
        fun startActivity(fragment: Fragment, target: Class<*>) = fragment.startActivityOf(target)
    }
}
