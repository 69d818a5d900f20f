/*
 * Sends the dynamic detail screen's requests and applies the responses to the view. Each action
 * reads its inputs from the view's getters at call time and puts them in a HashMap of request
 * fields. It then runs the call through RxSchedulers.ioToMain. A success code updates the view,
 * while other codes and errors show a toast. New comments and replies are built from the server's
 * returned data, so each new row carries the id the server assigned.
 */
package com.dalmelia.accompany.ui.circle.dynamicdetail

import android.annotation.SuppressLint
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.config.ApiClient
import com.dalmelia.accompany.entity.CommentBean
import com.dalmelia.accompany.entity.ReplyBean
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.vo.BaseResponse
import com.dalmelia.accompany.vo.CircleComment
import com.dalmelia.accompany.vo.CircleReply
import com.dalmelia.base_module.Constants.CODE
import io.reactivex.functions.Consumer

/**
 * Suppresses the CheckResult lint warning; every subscribe call in this class discards the
 * Disposable it returns.
 */
@SuppressLint("CheckResult")
class DynamicDetailPresenter(val view: DynamicDetailContract.View2) : DynamicDetailContract.Presenter {

    /**
     * dismissLoading is called on both the success and the error paths, so the loading state ends
     * however the request finishes.
     */
    override fun loadDetail() {
        val map = HashMap<String, Any>()
        // The key is written with a capital I, unlike the lower-case id key used by deleteComment.
        map["Id"] = view.getDynamicId()
        ApiClient.api.getDynamicDetail(map)
                .compose(RxSchedulers.ioToMain())
                .subscribe({ response ->
                    if (response.code == CODE.SUCCESS) {
                        view.showDynamic(response.data!!)
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                    view.dismissLoading()
                }, { it ->
                    view.dismissLoading()
                    ToastUtils.showShort(it.message)
                })
    }

    /**
     * Content is read from the view when this runs, so the text must already be entered before the
     * call. On success, addItem is called before refreshComments.
     */
    override fun addComment() {
        val map = HashMap<String, Any>()
        // The dynamic id is sent as "friendsId" here, while addReply sends getSelectedCommentId() as
        // "friendsCircleId".
        map["friendsId"] = view.getDynamicId()
        map["talkUserId"] = view.getCurrentUserId()
        map["content"] = view.getContent()

        // Network failures are shown as a toast, with no change to the view.
        ApiClient.api.addComment(map).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<BaseResponse<CommentBean>> { response ->
                    if (response.code == CODE.SUCCESS) {
                        // Only these four fields are copied. The adapter displays nickname and
                        // content from them.
                        val comment = CircleComment()
                        comment.talkUserId = response.data!!.talkUserId
                        comment.content = response.data!!.content
                        comment.nickname = response.data!!.nickname
                        comment.id = response.data!!.id
                        view.addItem(comment)
                        view.refreshComments()
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                }, FunctionConsumer<Throwable> { it.printStackTrace(); ToastUtils.showShort(it.message) })
    }

    /**
     * The selected comment id, the current user as replier and the user being answered are all
     * read from the view at call time.
     */
    override fun addReply() {
        val map = HashMap<String, Any>()
        map["friendsCircleId"] = view.getSelectedCommentId()
        map["replyUserId"] = view.getCurrentUserId()
        map["talkUserId"] = view.getTalkUserId()
        map["content"] = view.getContent()

        ApiClient.api.addReply(map).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<BaseResponse<ReplyBean>> { response ->
                    if (response.code == CODE.SUCCESS) {
                        val reply = CircleReply()
                        // The response field friendsId fills friendsCircleId, which matches the
                        // key that carried the selected comment id in the request.
                        reply.friendsCircleId = response.data!!.friendsId
                        reply.replyUserId = response.data!!.replyUserId
                        reply.content = response.data!!.content
                        reply.talkUserId = response.data!!.talkUserId
                        reply.talkName = response.data!!.talkName
                        // Both names must be set, because the adapter renders replyName and
                        // talkName in every reply row.
                        reply.replyName = response.data!!.replyName
                        reply.id = response.data!!.id
                        view.addItem(reply)
                        view.refreshComments()
                    } else {
                        ToastUtils.showShort(response.message)
                    }
                }, FunctionConsumer<Throwable> { it.printStackTrace(); ToastUtils.showShort(it.message) })
    }

    /**
     * The id arrives as a String, while the view's getters return Int ids. A successful delete
     * leaves the view unchanged, so removing the row falls to the caller.
     */
    override fun deleteComment(commentId: String) {
        val map = HashMap<String,Any>()
        map["id"] = commentId
        ApiClient.api.deleteComment(map).compose(RxSchedulers.ioToMain())
                .subscribe(Consumer<BaseResponse<String>>{ response ->
                    if (response.code != CODE.SUCCESS){
                        ToastUtils.showShort(response.message)
                    }
                }, FunctionConsumer<Throwable>{it.printStackTrace(); ToastUtils.showShort(it.message)})
    }
}
