/*
 * ImageView extensions that load an image through ImageLoader with shared default options. A view
 * tag holds the last requested source, so binding the same source again does nothing.
 */
package com.dalmelia.accompany.util.image

import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.ImageLoader

/**
 * Key under which each view keeps the source it last loaded.
 */
private const val TAG_IMAGE_VIEW = R.id.tag_image_view

fun ImageView.loadImage(uri: Uri) {
    val tagUri = getTag(TAG_IMAGE_VIEW)
    // A Uri source is stored as a Uri and a string source as a String, so switching between
    // overloads for the same image never matches and always reloads.
    if (uri != tagUri) {
        ImageLoader.with(this)
                .load(uri)
                .override(1024, 768)
                .apply(defaultOptions())
                .into(this)
        setTag(TAG_IMAGE_VIEW, uri)
    }
}

/**
 * 加载网络图片
 */
fun ImageView.loadImage(uri: String?) {
    if (uri != null) {
        val tagUri = getTag(TAG_IMAGE_VIEW)
        if (uri != tagUri) {
            ImageLoader.with(this)
                    .load(uri)
                    .skipMemoryCache(false)
                    .override(1024, 768)
                    .apply(defaultOptions())
                    .into(this)
            setTag(TAG_IMAGE_VIEW, uri)
        }
    }
}

fun ImageView.loadUrl(uri: String?, thumbnail: Float) = loadImageWithFallback(uri, thumbnail)

fun ImageView.loadImageWithFallback(uri: String?, thumbnail: Float) {
    if (uri != null) {
        val tagUri = getTag(TAG_IMAGE_VIEW)
        // Unlike the other loaders, this one sets no size cap. It shows a thumbnail first, at the
        // given fraction of full size, for example 0.1f for a tenth.
        if (uri != tagUri) {
            ImageLoader.with(this)
                    .load(uri)
                    .placeholder(R.mipmap.img_load_fail)
                    .skipMemoryCache(false)
                    .thumbnail(thumbnail)
                    .apply(defaultOptions())
                    .into(this)
            setTag(TAG_IMAGE_VIEW, uri)
        }
    }
}

/**
 * Built once on first use and then reused by every load.
 */
private var cachedOptions: RequestOptions? = null

// 懒加载的全局默认配置
private fun defaultOptions(): RequestOptions {
    if (cachedOptions == null) {
        cachedOptions = RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.mipmap.no_pic_img)
                .error(R.mipmap.img_load_fail)
    }
    return cachedOptions!!
}
