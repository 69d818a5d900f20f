/*
 * Loads images for the Matisse picker through Glide, with no state of its own. Each of the four
 * methods builds RequestOptions that center-crop to the requested size, then starts a Glide
 * request bound to the given context that draws into the ImageView. The two thumbnail methods
 * decode as bitmaps and show the caller's placeholder while loading. The two full-image methods
 * raise the request priority and set no placeholder, and only loadGifImage keeps GIF animation.
 */
package com.dalmelia.accompany.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.request.RequestOptions
import com.zhihu.matisse.engine.ImageEngine

/** The engine under the name the Matisse callers use. */
typealias MatisseImageEngine = GlideImageEngine

class GlideImageEngine :ImageEngine{
    /**
     * The same resize value is used for width and height, so the thumbnail is a square crop of
     * resize by resize pixels.
     */
    override fun loadThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize)

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(uri)
                .into(imageView)
    }

    /**
     * This matches loadThumbnail exactly: asBitmap decodes a single still frame, so GIFs do not
     * animate in the grid.
     */
    override fun loadGifThumbnail(context: Context, resize: Int, placeholder: Drawable, imageView: ImageView, uri: Uri) {
        val requestOptions = RequestOptions()
                .centerCrop()
                .placeholder(placeholder)
                .override(resize, resize)

        Glide.with(context)
                .asBitmap()
                .apply(requestOptions)
                .load(uri)
                .into(imageView)

    }

    /**
     * Without asBitmap or asGif, Glide chooses the decoded type itself. HIGH priority places this
     * load ahead of normal-priority thumbnail requests.
     */
    override fun loadImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val requestOptions = RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)

        Glide.with(context)
                .load(uri)
                .apply(requestOptions)
                .into(imageView)

    }

    /**
     * asGif decodes every frame, so the GIF plays in the view at the resizeX by resizeY crop.
     */
    override fun loadGifImage(context: Context, resizeX: Int, resizeY: Int, imageView: ImageView, uri: Uri) {
        val requestOptions = RequestOptions()
                .centerCrop()
                .override(resizeX, resizeY)
                .priority(Priority.HIGH)

        Glide.with(context)
                .asGif()
                .load(uri)
                .apply(requestOptions)
                .into(imageView)
    }

}
