/*
 * Binds each Picture to the ImageView of an item_task_detail_image row by passing its URL to
 * ImageLoader. convert hands every item to convertPicture, which throws a NullPointerException if
 * the item is null.
 */
package com.dalmelia.accompany.ui.taskdetail.common

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.Picture

class ImageAdapter : BaseQuickAdapter<Picture, BaseViewHolder>(R.layout.item_task_detail_image, ArrayList()) {
    override fun convert(holder: BaseViewHolder, o: Picture?) {
        convertPicture(holder, o)
    }

    protected fun convertPicture(helper: BaseViewHolder, picture: Picture?) {
        val imageView = helper.getView<ImageView>(R.id.image_view)
        ImageLoader.loadImage(imageView, picture!!.getUrl())
    }

}
