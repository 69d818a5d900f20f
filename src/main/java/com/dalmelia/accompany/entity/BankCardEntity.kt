/*
 * Wraps a BankCard as a list item whose type, ViewType.BANK_CARD, tells a multi-type adapter which
 * layout to use.
 */
package com.dalmelia.accompany.entity

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.ui.taskdetail.common.ViewType

class BankCardEntity(bankCard: BankCard) : MultiItemEntity {
    var data = bankCard

    override fun getItemType(): Int {
        return ViewType.BANK_CARD.value
    }
}
