/*
 * Loads the message list from a fixed in-memory source through the shared ioToMain transform and
 * hands the emitted data to the view. Each reload call subscribes afresh, so the list is rebuilt
 * and shown again every time, and any error is only printed.
 */
package com.dalmelia.accompany.ui.message

import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.accompany.vo.Message
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.functions.Consumer

class MessageListPresenter(val view: MessageListContract.View2) : MessageListContract.Presenter {

    override fun reload() {
        Observable.create(MockMessageSource)
            .compose(RxSchedulers.ioToMain())
            .subscribe(Consumer {
                view.showMessages(it.data!!)
            }, Consumer { it.printStackTrace() })
    }

    // Emits a header item followed by placeholder messages
    private object MockMessageSource : ObservableOnSubscribe<BaseResponse<List<Message>>> {
        override fun subscribe(e: ObservableEmitter<BaseResponse<List<Message>>>) {
            val list = ArrayList<Message>()
            list.add(Message(MessageAdapter.ItemTypes.VALUES.systemType));
            // The range 0..5 is inclusive, so six plain messages follow the system item, seven in
            // all.
            for (item in 0..5) {
                list.add(Message())
            }
            e.onNext(BaseResponse(0, "", list))
        }
    }
}
