/*
 * Wraps an optional picked media item as a list entry, with a view type chosen by the caller and a
 * visibility flag. Equality and hashing follow the media alone.
 */
package com.dalmelia.accompany.entity

import android.net.Uri
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.vo.Visible

class MediaSelectorEntity : MultiItemEntity, Visible {
    private var type: Int = 0
    var media: Media? = null
    override var isVisible = true

    constructor(type: Int) {
        isVisible = true
        this.type = type
    }

    constructor(mMedia: Media, type: Int) {
        isVisible = true
        media = mMedia
        this.type = type
    }

    override fun getItemType(): Int
        = type

    class Media(val uri: Uri, val path: String) {

        /**
         * Two Media are equal when both uri and path match, and hashCode combines the same two
         * values so equal ones hash alike.
         */
        override fun equals(other: Any?): Boolean {
            return if (other is Media) {
                other.uri == uri && other.path == path
            } else {
                super.equals(other)
            }
        }


        override fun hashCode(): Int {
            var result = uri.hashCode()
            result = 31 * result + path.hashCode()
            return result
        }
    }

    override fun equals(other: Any?): Boolean {
        return if (other is MediaSelectorEntity) {
            // Type and visibility are ignored, and an entity with null media equals no
            // MediaSelectorEntity, itself included.
            other.media != null && media != null && other.media == media
        } else {
            super.equals(other)
        }
    }

    override fun hashCode(): Int {
        return media?.hashCode() ?: 0
    }
}
