/*
 * RecyclerView adapter for bank cards. Each BANK_CARD item is inflated from item_bank_card and
 * filled with the card's logo, bank name and masked number. A tap on the bind button goes to the
 * adapter's child-click listener.
 */
package com.dalmelia.accompany.ui.withdrawals

import android.widget.ImageView

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.BankCardEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType
import com.dalmelia.accompany.util.image.ImageLoader

//银行卡适配器
class BankCardAdapter : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList()) {

    /**
     * This is the only registered type, so items of any other type have no layout here.
     */
    init {
        addItemType(ViewType.BANK_CARD.value, R.layout.item_bank_card)
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindBankCard(helper, item)
    }

    protected fun bindBankCard(helper: BaseViewHolder, entity: MultiItemEntity?) {
        if (helper.itemViewType == ViewType.BANK_CARD.value) {
            // Every BANK_CARD item must be a BankCardEntity, or this cast throws.
            val bean = (entity as BankCardEntity).data
            //绑定图片
            ImageLoader.loadImage(helper.getView<ImageView>(R.id.image_bank_portrait), bean.bankURL)
            helper.setText(R.id.tv_bankname, bean.bankName)
            // Shows only the last four characters. For example, 6222021234567890 gives 尾号7890储蓄卡.
            // bankNumber must be non-null and at least four characters long.
            helper.setText(R.id.tv_id, "尾号" + bean.bankNumber!!.substring(bean.bankNumber!!.length - 4, bean.bankNumber!!.length) + "储蓄卡")
            // Taps on btn_bind reach the item child click listener rather than the row click
            // listener.
            helper.addOnClickListener(R.id.btn_bind)
        }
    }
}
