/*
 * Models one media grid cell: a bare typed cell, an online item given by url, or a locally picked
 * Media. The caller passes the view type into whichever constructor is used.
 */
package com.dalmelia.accompany.entity

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.vo.Visible

/**
 * 发布任务时的媒体选择和发布任务详情查看时的任务bean
 */
class ReleaseDetailMediaSelectorEntity : MultiItemEntity, Visible {
    override var isVisible: Boolean = true

    var url = ""

    private var type = 0
    var media: Media? = null
    var isOnline = false

    constructor(type: Int) {
        this.type = type
    }

    constructor(type: Int, isOnline: Boolean, url: String) {
        this.type = type
        this.isOnline = isOnline
        this.url = url
    }

    constructor(mMedia: Media, type: Int) {
        media = mMedia
        this.type = type
    }

    override fun getItemType() = type

    /**
     * Numeric view types 1 to 4; getItemType returns whatever Int the constructor received.
     */
    enum class TYPE(val value: Int) {
        ADD_PHOTO(1),
        ADD_VIDEO(2),
        SHOW_PHOTO(3),
        SHOW_VIDEO(4)
    }

    class Media(val uri: Uri, val path: String) {
        override fun equals(other: Any?): Boolean {
            return if (other is Media)
                other.uri == uri && other.path == path
            else
                super.equals(other)
        }

        /**
         * Combines both fields so that equal Media hash alike; Int arithmetic wraps silently on
         * overflow.
         */
        override fun hashCode(): Int {
            return uri.hashCode() * 31 + path.hashCode()
        }
    }

    /**
     * Two cells match only when both hold non-null, equal Media, so url-only cells compare false
     * here.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is ReleaseDetailMediaSelectorEntity)
            other.media != null && media != null && other.media == media
        else
            super.equals(other)
    }

    /**
     * Cells without media hash to 0.
     */
    override fun hashCode(): Int {
        return media?.hashCode() ?: 0
    }
}
