/*
 * Contract between the withdrawal screen and its presenter. The presenter loads the balance and
 * bank card into the view, or reports that no card is available. It submits a withdrawal using the
 * amount, password and card details it reads back from the view. The view opens the password entry
 * or set-password pages, and once a password is set the withdrawal is submitted again.
 */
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
         * 提现密码设置后再次提交提现
         */
        fun onWithdrawPasswordSet()
        /**
         * 显示支持的银行卡
         */
        fun showBankCard(bankCard: BankCard)

        /**
         * 显示余额
         */
        fun showBalance(balance: Balance)

        /**
         * 当前用户的手机号
         */
        fun getPhoneNumber(): String
        /**
         * 当前的密码
         */
        fun getPassWord(): String

        /**
         * 打开提现密码输入页面
         */
        fun openPasswordInput()

        /**
         * 当前的金额
         */
        fun getMoney(): String

        /**
         * Name and id of the card to withdraw to, which the presenter reads back when it builds
         * the request.
         */
        fun getBankName(): String
        fun getBankMessageId(): Int

        /**
         * 打开设置提现密码页面
         */
        fun openSetWithdrawPassword()

        /**
         * 提现成功，退出页面
         */
        fun onWithdrawSucceeded();

        /**
         * 没有可用的银行卡
         */
        fun showNoBankCard()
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
         * 提交提现
         */
        fun withdraw()

        /**
         * Sends the withdrawal password the user has just set.
         */
        fun setWithdrawPassword()

        /**
         * 加载银行卡
         */
        fun loadBankCard()
    }
}
