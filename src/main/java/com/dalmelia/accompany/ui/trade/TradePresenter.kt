/*
 * Fetches five kinds of trade history for the current user and turns each into a common Trade list
 * for the view. Each load method sends a map holding only the user id to its own API call, moves
 * the result to the Android main thread, and sends success to its own handler and failure to
 * onLoadError. On a non-success code the handlers show the server message as a toast but still
 * convert any data present, then pass the list, which may be empty, to the matching show method.
 * The presenter keeps no state besides the view it was built with.
 */
package com.dalmelia.accompany.ui.trade

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.ChargeMemberTradeInfo
import com.dalmelia.accompany.entity.ChargeTradeInfo
import com.dalmelia.accompany.entity.GiftTradeInfo
import com.dalmelia.accompany.entity.TaskTradeInfo
import com.dalmelia.accompany.entity.Trade
import com.dalmelia.accompany.entity.WithdrawalTradeInfo
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.base_module.Constants
import com.dalmelia.base_module.utils.DataManager
import io.reactivex.android.schedulers.AndroidSchedulers

class TradePresenter(val view: TradeContract.TradeView) : TradeContract.Presenter {
    
    override fun loadChargeTrades() {
        val params = hashMapOf<String, Any?>()
        // The user id is the only request parameter, and all five loaders build the map the same
        // way.
        params["userId"] = DataManager.getUserId()
        
        ApiClient.api.chargeTrades(params)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onChargeLoaded(it) }, { onLoadError(it) })
    }
    
    override fun loadMemberChargeTrades() {
        val params = hashMapOf<String, Any?>()
        params["userId"] = DataManager.getUserId()
        
        ApiClient.api.memberChargeTrades(params)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onMemberChargeLoaded(it) }, { onLoadError(it) })
    }
    
    override fun loadGiftTrades() {
        val params = hashMapOf<String, Any?>()
        params["userId"] = DataManager.getUserId()
        
        ApiClient.api.giftTrades(params)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onGiftLoaded(it) }, { onLoadError(it) })
    }
    
    override fun loadTaskTrades() {
        val params = hashMapOf<String, Any?>()
        params["userId"] = DataManager.getUserId()
        
        ApiClient.api.taskTrades(params)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onTaskLoaded(it) }, { onLoadError(it) })
    }
    
    override fun loadWithdrawalTrades() {
        val params = hashMapOf<String, Any?>()
        params["userId"] = DataManager.getUserId()
        
        ApiClient.api.withdrawalTrades(params)
            .compose(RxSchedulers.ioToIo())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onWithdrawalLoaded(it) }, { onLoadError(it) })
    }
    
    /**
     * Any stream error ends up here. A Throwable with a null message yields the text "null",
     * because toString on a null String? gives that.
     */
    private fun onLoadError(e: Throwable) {
        view.showError(e.message.toString())
    }
    
    private fun onTaskLoaded(response: BaseResponse<MutableList<TaskTradeInfo>>) {
        // There is no return here, so a failure response that still carries data is converted and
        // shown like a success.
        if (response.code != Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
        val trades = arrayListOf<Trade>()
        
        // The try wraps the whole loop, so an exception on one record ends the loop; the records
        // already added are still shown.
        try {
            if (response.data != null && response.data!!.size > 0) {
                for (index in 0 until response.data!!.size) {
                    val trade = Trade()
                    // Unlike the other handlers, the amount gets no sign prefix; it is profitMoney
                    // as plain text.
                    trade.amount = response.data!![index].profitMoney.toString()
                    // A profitType outside 1..5 matches no branch, so the title is never assigned
                    // and keeps Trade's default.
                    when (response.data!![index].profitType) {
                        1 -> trade.title = "完成任务"
                        2 -> trade.title = "取消任务"
                        3 -> trade.title = "放弃任务"
                        4 -> trade.title = "过期任务"
                        5 -> trade.title = "删除任务"
                    }
                    trade.content = ""
                    trade.date = response.data!![index].priceTimed
                    trades.add(trade)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        
        // Runs even when data is null or empty, so the view receives an empty list rather than
        // nothing.
        view.showTaskTrades(trades)
    }
    
    private fun onChargeLoaded(response: BaseResponse<MutableList<ChargeTradeInfo>>) {
        if (response.code != Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
        val trades = arrayListOf<Trade>()
        try {
            if (response.data != null && response.data!!.size > 0) {
                for (index in 0 until response.data!!.size) {
                    val trade = Trade()
                    // Only payForType 5 gets a minus sign, and every other value gets a plus. For
                    // example, totalAmount 30 with payForType 1 gives "+30".
                    if (response.data!![index].payForType == 5) {
                        trade.amount = "-" + response.data!![index].totalAmount
                    } else {
                        trade.amount = "+" + response.data!![index].totalAmount
                    }
                    // The title is the numeric payType converted to text, while the content is the
                    // same fixed text for every record.
                    trade.title = response.data!![index].payType.toString()
                    trade.content = "充值陪币"
                    trade.date = response.data!![index].time
                    trades.add(trade)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        
        view.showChargeTrades(trades)
        
    }
    
    private fun onMemberChargeLoaded(response: BaseResponse<MutableList<ChargeMemberTradeInfo>>) {
        if (response.code != Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
        val trades = arrayListOf<Trade>()
        try {
            if (response.data != null && response.data!!.size > 0) {
                for (index in 0 until response.data!!.size) {
                    val trade = Trade()
                    // Member charges are always shown as outgoing, so money 50 becomes "-50".
                    trade.amount = "-" + response.data!![index].money
                    trade.title = "会员充值"
                    // The content is the raw rechargeVipType value as text.
                    trade.content = response.data!![index].rechargeVipType.toString()
                    trade.date = response.data!![index].time
                    trades.add(trade)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        
        view.showMemberChargeTrades(trades)
        
    }
    
    private fun onGiftLoaded(response: BaseResponse<MutableList<GiftTradeInfo>>) {
        if (response.code != Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
        
        val trades = arrayListOf<Trade>()
        try {
            if (response.data != null && response.data!!.size > 0) {
                for (index in 0 until response.data!!.size) {
                    val trade = Trade()
                    // Only isreceive equal to 1 gets an amount ("-" plus allPrice) and the first
                    // title. Any other value gets an empty amount and the second title.
                    if (response.data!![index].isreceive == 1) {
                        trade.amount = "-" + response.data!![index].allPrice
                        trade.title = "送出礼物"
                    } else {
                        trade.amount = ""
                        trade.title = "收到礼物"
                    }
                    // The content joins the kid value and the quantity, so kid 7 and number 2 give
                    // "7 X 2".
                    trade.content = response.data!![index].kid.toString() + " X " + response.data!![index].number
                    trade.date = response.data!![index].createDate
                    trades.add(trade)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        
        view.showGiftTrades(trades)
        
    }
    
    private fun onWithdrawalLoaded(response: BaseResponse<MutableList<WithdrawalTradeInfo>>) {
        if (response.code != Constants.CODE.SUCCESS) {
            ToastUtils.showShort(response.message)
        }
        
        val trades = arrayListOf<Trade>()
        try {
            if (response.data != null && response.data!!.size > 0) {
                for (index in 0 until response.data!!.size) {
                    val trade = Trade()
                    // Withdrawals are always shown as outgoing amounts.
                    trade.amount = "-" + response.data!![index].withdrawalMoney
                    // The substring below needs bankNum's text to have at least four characters.
                    // For bankNum 6222001234 it yields "1234" followed by a space. A shorter value
                    // throws StringIndexOutOfBoundsException, and the catch then drops this record
                    // and all later ones.
                    trade.title = "发起提现"
                    // last four digits of the bank card number
                    trade.content =
                        "尾号" + response.data!![index].bankNum.toString().substring(
                            response.data!![index].bankNum.toString().length - 4,
                            response.data!![index].bankNum.toString().length) + " "
                    trade.date = response.data!![index].time
                    trades.add(trade)
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        
        // The list may be partial if a record threw, or empty if data was missing.
        view.showWithdrawalTrades(trades)
    }
    
}
