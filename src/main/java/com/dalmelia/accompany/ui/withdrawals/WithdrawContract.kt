package com.dalmelia.accompany.ui.withdrawals

import com.ralmevia.mvp.BaseView
import com.dalmelia.accompany.entity.Balance
import com.dalmelia.accompany.entity.BankCard

/**
 * 提现的的协议
 */
interface WithdrawContract {
    /**
     * 提现的视图
     */
    interface View : BaseView<Presenter> {
        /**
         * 退出页面
         */
        fun navigateBack()
        /**
         * 显示支持的银行卡
         */
        fun showBankCard(bankCard: BankCard)

        /**
         * 显示余额
         */
        fun showBalance(balance: Balance)

        /**
         * 错误提示文本
         */
        fun getTip(): String
        /**
         * 当前的密码
         */
        fun getPassWord(): String

        /**
         * 显示为空的UI
         */
        fun showEmptyState()

        /**
         * 当前的金额
         */
        fun getMoney(): String

        /**
         * Card picked for the withdrawal; bankMessageId is an Int id, separate from the display
         * name.
         */
        fun getBankName(): String
        fun getBankMessageId(): Int

        /**
         * 清除数据
         */
        fun clearInput()

        /**
         * 关闭加载对话框
         */
        fun dismissLoading();

        /**
         * 当提现失败的时候会调用此方法
         */
        fun onWithdrawFailed()
    }

    /**
     * 提现的提供者
     */
    interface Presenter {

        /**
         * 加载余额呢
         */
        fun loadBalance()

        /**
         * 当提现失败的时候会调用此方法
         */
        fun onWithdrawFailed()

        /**
         * Called after the user picks a bank card entry.
         */
        fun onBankMessageSelected()

        /**
         * 提交提现
         */
        fun loadBankCard()
    }
}
