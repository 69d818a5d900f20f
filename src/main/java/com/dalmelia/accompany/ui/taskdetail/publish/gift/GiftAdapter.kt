/*
 * Binds each selectable gift to an item_gift row, filling in its name, its price and its image at
 * 0.3 scale. A non-zero count replaces the price, and the row's background shows whether the gift
 * is selected.
 */
package com.dalmelia.accompany.ui.taskdetail.publish.gift

import android.support.constraint.ConstraintLayout
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.GiftSelectable
import com.dalmelia.accompany.util.image.loadUrl

class GiftAdapter : BaseQuickAdapter<GiftSelectable, BaseViewHolder>(R.layout.item_gift, ArrayList()) {

    override fun convert(helper: BaseViewHolder, item: GiftSelectable?) {
        // The item is forced non-null, so a null entry in the list throws here.
        helper.setText(com.dalmelia.chat.R.id.text_name, item!!.name)
                .setText(R.id.text_price, item.price.toString())
                .getView<ImageView>(R.id.image_view)
                .loadUrl(item.imageUrl, 0.3f)

        // A non-zero number overwrites the price text set above, for example number 3 shows "3个".
        if (item.number != 0) {
            helper.setText(R.id.text_price, item.number.toString() + "个")
        }


        val itemSelect = helper.getView<ConstraintLayout>(R.id.constrain_gift)

        val checkBox = helper.getView<CheckBox>(R.id.checkBox)
        // The checkbox is hidden in both branches, so selection shows only through the background,
        // while its checked state still follows isSelected.
        if (item.isSelected) {
            checkBox.setChecked(true)
            checkBox.setVisibility(View.INVISIBLE)
            itemSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gift_item_selected_bg))
        } else {
            checkBox.setChecked(false)
            checkBox.setVisibility(View.INVISIBLE)
            itemSelect.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shape_gift_item_normal_bg))
        }
    }
}
