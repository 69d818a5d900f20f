/*
 * Binds each privilege to a grid cell: its name goes to the text view and its image is loaded
 * through ImageLoader.
 */
package com.dalmelia.accompany.ui.member

import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.MemberPrivilege

internal class MemberPrivilegesAdapter :
    BaseQuickAdapter<MemberPrivilege, BaseViewHolder>(R.layout.item_member_privilege, ArrayList()) {
    override fun convert(helper: BaseViewHolder, item: MemberPrivilege) {
        helper.setText(R.id.text_view, item.name)
        val imageView = helper.getView<ImageView>(R.id.image_view)
        ImageLoader.loadImage(imageView, item.image, 0.5f)
    }
}
