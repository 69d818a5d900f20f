/*
 * Binds each category in a list row: its name goes into the text view and its image is loaded from
 * the category's hgnameUrl through the image loader's fallback call.
 */
package com.dalmelia.accompany.ui.home

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.Category

import java.util.ArrayList

class CategoryAdapter : BaseQuickAdapter<Category, BaseViewHolder>(R.layout.item_category, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: Category) {
        convertCategory(helper, item)
    }

    private fun convertCategory(helper: BaseViewHolder, category: Category) {
        helper.setText(R.id.text_view, category.name)

        val imageView = helper.getView<ImageView>(R.id.image_view)

        // The third argument is 0.5 passed as a float.
        ImageLoader.loadImageWithFallback(imageView, category.hgnameUrl, 0.5.toFloat())
    }
}
