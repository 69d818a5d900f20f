/*
 * Binds the rows of a mixed list: init maps each row type to a layout, and convert passes every
 * row to bindMineItem, which branches on the holder's view type. Header rows are filled from the
 * entity's user: name, avatar with sex, verification icon, star rating, experience progress and
 * level badge. Menu rows show an icon, a label and a dot marker. Divider rows get no binding
 * beyond their layout.
 */
package com.dalmelia.accompany.ui.mine

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.MineMultiEntity
import com.dalmelia.accompany.ui.certification.CertificationActivity
import com.dalmelia.accompany.ui.widget.CrownSexHeadView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager

import de.hdodenhof.circleimageview.CircleImageView

import com.dalmelia.accompany.util.image.ImageLoader

class MineAdapter : BaseMultiItemQuickAdapter<MineMultiEntity, BaseViewHolder>(ArrayList()) {

    /**
     * Each row's type value is looked up here to pick its layout, so the values must match the
     * ViewType codes the entities report.
     */
    init {
        addItemType(ViewType.HEADER.value, R.layout.layout_header_mine)
        addItemType(ViewType.MENU.value, R.layout.item_menu)
        addItemType(ViewType.DIVIDER.value, R.layout.layout_divider_broader)
        addItemType(ViewType.BIGDIVIDER.value, R.layout.layout_big_divider_broader)
    }

    override fun convert(helper: BaseViewHolder, item: MineMultiEntity?) {
        bindMineItem(helper, item)
    }

    /**
     * For header and menu rows the entity must be non-null, or the !! throws. A header whose user
     * is null returns early and leaves the recycled view's earlier content in place.
     */
    protected fun bindMineItem(helper: BaseViewHolder, entity: MineMultiEntity?) {
        val viewType = helper.itemViewType
        if (viewType == ViewType.HEADER.value) {
            val user: User = entity!!.user ?: return
            // Shows phoneNumber only when nickname is null; an empty nickname is still shown as
            // is.
            helper.setText(com.dalmelia.chat.R.id.text_name, user.nickname ?: user.phoneNumber)
            val view: CrownSexHeadView = helper.getView<CrownSexHeadView>(R.id.head_image)
            view.setSex(user.sex)
            val imageHead: CircleImageView? = view.imageHead
            ImageLoader.loadImage(imageHead!!, user.avatar)
            view.setSex(user.sex)
            // 1: not verified, 2: verified, 3: verification pending
            when (user.isVerified) {
                // Value 1: tapping the icon opens CertificationActivity.
                1 -> helper.getView<ImageView>(R.id.image_certification).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        mContext.startActivity(Intent(mContext, CertificationActivity::class.java))
                    }
                })
                // Value 2: swaps in the authorized drawable and sets no click listener in this
                // branch.
                2 -> {
                    val view1: ImageView = helper.getView<ImageView>(R.id.image_certification)
                    view1.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_authorized))
                }
                // Value 3: tapping only shows a long toast. Any other value leaves the icon
                // untouched.
                3 -> helper.getView<ImageView>(R.id.image_certification).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        ToastUtils.showLong("实名认证中。。。")
                    }
                })
            }
            // Routes head_image taps to the adapter's child-click listener.
            helper.addOnClickListener(R.id.head_image)
            (helper.getView(R.id.rating_bar) as RatingBar).setRating(entity.user!!.starLevel.toFloat())
            (helper.getView(R.id.progressBar) as ProgressBar).setProgress(entity.user!!.nextExperience)
            val user_level_view_header = helper.getView<VipLevelView>(R.id.user_level_view_header)
            // vipType 0 shows userlevel in NORMAL style, while 1 and 2 show vipLevel as PLATINUM
            // or DIAMOND. Any other value leaves the badge as it was.
            when (entity.user!!.vipType) {
                0 -> {
                    user_level_view_header.setLevel(VipLevelView.LEVEL.NORMAL)
                    user_level_view_header.setText(entity.user!!.userlevel)
                }
                1 -> {
                    user_level_view_header.setLevel(VipLevelView.LEVEL.PLATINUM)
                    user_level_view_header.setText(entity.user!!.vipLevel)
                }
                2 -> {
                    user_level_view_header.setLevel(VipLevelView.LEVEL.DIAMOND)
                    user_level_view_header.setText(entity.user!!.vipLevel)
                }
            }
        } else if (viewType == ViewType.MENU.value) {
            helper.setImageResource(R.id.image_view, entity!!.menuItem!!.image)
            helper.setText(com.dalmelia.chat.R.id.text_view, entity.menuItem!!.text)
            (helper.getView(R.id.text_point) as TextView).setVisibility(View.INVISIBLE)
            // The dot is hidden on every bind first, so a recycled row does not keep it. It shows
            // only on the row labelled 分享, and only while DataManager.getMineShare() is false.
            if (entity.menuItem!!.text == "分享" && !DataManager.getMineShare()) {
                (helper.getView(R.id.text_point) as TextView).setVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * The values are the type codes registered in init and compared with helper.itemViewType.
     */
    enum class ViewType constructor(val value: Int) {
        HEADER(1),
        MENU(2),
        DIVIDER(3),
        BIGDIVIDER(4)
    }
}
