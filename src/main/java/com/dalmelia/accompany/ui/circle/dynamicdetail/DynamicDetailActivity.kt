/*
 * Shows one circle post with its comment thread, and lets the user comment on the post, reply to
 * an entry, delete their own entries or report someone else's post. onCreate reads the post id,
 * wires the toolbar, list and keyboard, shows a loading dialog and asks the presenter to load the
 * detail. The presenter answers through showDynamic, addItem, refreshComments and dismissLoading.
 * Clicks set commentMode, commentId and talkUserId, which the View2 getters hand back, and the
 * send key uses commentMode to choose between addComment and addReply.
 */
package com.dalmelia.accompany.ui.circle.dynamicdetail

import android.content.Intent
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.inputmethod.EditorInfo

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.circle.ReportActivity
import com.dalmelia.accompany.ui.widget.ActionSheet
import com.dalmelia.accompany.ui.widget.RankHeaderView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.util.image.RecyclerBinder
import com.dalmelia.accompany.vo.CircleComment
import com.dalmelia.accompany.vo.CircleReply
import com.dalmelia.accompany.vo.Dynamic
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.base_module.utils.DateUtils
import kotlinx.android.synthetic.main.activity_dynamic_detail.*

class DynamicDetailActivity : BaseActivity(), View.OnClickListener, DynamicDetailContract.View2 {
    var avatar: String? = null
        private set
    private var talkUserId: Int = 0
    private var commentId: Int = 0
    private var targetUserId: Int = 0
    var dynamicContent: String? = null
        private set
    private var actionSheet: ActionSheet? = null
    private var dynamicId: Int = 0
    private var loadingDialog: SweetAlertDialog? = null
    var nickname: String? = null
        private set
    var talkName: String? = null

    companion object {
        /**
         * Intent extra key for the post id; if the extra is missing, onCreate falls back to 0.
         */
        val dynamicIdKey = "intent key dynamic id"
    }

    private val adapter = DynamicDetailAdapter()
    private var userIdText: String? = ""
    private var phoneNumber: String? = ""

    /**
     * 用于判别当前输入框类型是需要给评论那贴点评论，还是给评论内那贴进行回复
     */
    private var commentMode = true


    // The presenter is built with this activity as its view when the field is initialised, before
    // onCreate runs.
    private var presenter: DynamicDetailContract.Presenter = DynamicDetailPresenter(this)
    override fun getPresenter() = presenter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_detail)
        loadingDialog = SweetAlertDialog(this, 5)
        // Nothing else in this activity changes dynamicId, so it stays fixed and getDynamicId
        // returns it.
        dynamicId = intent.getIntExtra(dynamicIdKey, 0)
        // targetUserId holds the logged-in user's id, and getCurrentUserId returns it, not the id
        // of the person being replied to.
        targetUserId = DataManager.getUserId()
        toolbar.text = "评论详情"
        // The report button stays hidden until showDynamic makes it visible for posts by other
        // users, so the fields it sends have been filled by then.
        toolbar.imageMenu!!.visibility = View.GONE
        toolbar.imageMenu!!.setImageDrawable(resources.getDrawable(R.drawable.ic_report))
        toolbar.imageMenu!!.setOnClickListener {
            var intent = Intent(this, ReportActivity::class.java)
            intent.putExtra("avatar", avatar)
            intent.putExtra("contetnt", dynamicContent)
            intent.putExtra("nickname", nickname)
            intent.putExtra("id", dynamicId.toString())
            intent.putExtra("bossId", userIdText)
            intent.putExtra("phoneNumber", phoneNumber)
            startActivity(intent)
        }
        recycler_view.layoutManager = LinearLayoutManager(this)
        RecyclerBinder.setAdapterWithEmptyView(recycler_view, adapter)
        // selectedName is shared by every click, so it keeps the last chosen name.
        var selectedName: String? = null
        // Tapping someone else's entry switches the input to reply mode aimed at that person.
        // Tapping your own entry opens the delete sheet instead. commentId is set first in both
        // branches.
        adapter.onItemClickListener = BaseQuickAdapter.OnItemClickListener { adapter, _, i ->
            val item = adapter.getItem(i)
            if (item is CircleComment) {
                commentId = item.id!!
                // The ids are compared as strings. A null talkUserId gives "null", which never
                // equals a real id, so that case takes the reply branch and then fails on the !!
                // below.
                if (item.talkUserId.toString() != DataManager.getUserId().toString()) {
                    selectedName = item.nickname
                    talkName = selectedName
                    talkUserId = item.talkUserId!!
                    edit_comment.hint = "回复:$selectedName"
                    edit_comment.requestFocus()
                    commentMode = false
                    KeyboardUtils.showSoftInput(this@DynamicDetailActivity)
                } else {
                    showDeleteSheet(i, commentId.toString())
                }
            } else if (item is CircleReply) {
                // talkName comes from the reply's talkName, which showDynamic copied from the
                // commenter's nickname, while the hint shows replyName.
                selectedName = item.talkName
                talkName = selectedName
                commentId = item.id!!
                if (item.replyUserId.toString() != DataManager.getUserId().toString()) {
                    talkUserId = item.replyUserId!!
                    edit_comment.hint = "回复:${item.replyName}"
                    edit_comment.requestFocus()
                    commentMode = false
                    KeyboardUtils.showSoftInput(this@DynamicDetailActivity)
                } else {
                    showDeleteSheet(i, commentId.toString())
                }
            }

        }

        // The dialog opened here is closed through dismissLoading when the presenter calls it.
        showLoading()
        presenter.loadDetail()
        text_content.setOnClickListener(this)
        edit_comment.setHorizontallyScrolling(false)
        edit_comment.maxLines = Integer.MAX_VALUE

        // Only the send action is handled, and empty text is ignored. Returning false leaves the
        // action unconsumed, so the keyboard still does its default handling.
        edit_comment.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (getContent().length > 0) {
                    if (commentMode) presenter.addComment() else presenter.addReply()
                }

            }
            false
        }


    }


    // loadingDialog is created in onCreate, so this must not run before that.
    fun showLoading() {
        loadingDialog!!.setTitleText(baseContext.resources.getString(R.string.hint_loading)).show()
    }

    override fun dismissLoading() {
        if (loadingDialog != null) loadingDialog!!.dismiss()
    }

    /**
     * 删除评论的Sheet
     */
    fun showDeleteSheet(position: Int, commentid: String) {
        // The sheet has a single option, so index 0 is always the delete choice.
        val sheets = listOf("删除")
        actionSheet = ActionSheet(this)
        actionSheet!!.setCancelText("取消")
        actionSheet!!.setItems(sheets)
        actionSheet!!.setOnItemClickListener(object : ActionSheet.OnItemClickListener {
            override fun onItemClick(i: Int) {
                if (i == 0) {
                    presenter.deleteComment(commentid)
                    // The row at the tapped adapter position is removed locally right after
                    // deleteComment is called, and the whole list is redrawn.
                    adapter.getData().removeAt(position)
                    adapter.notifyDataSetChanged()
                }

            }
        })
        actionSheet!!.setCanceledOnTouchOutside(true)
        actionSheet!!.showSheet()

    }

    // Only text_content registers this listener. Tapping the post body returns the input to
    // top-level comment mode.
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.text_content -> {
                commentMode = true
                edit_comment.hint = "评论"
                edit_comment.requestFocus()
                KeyboardUtils.showSoftInput(this)
            }
        }
    }


    // After a send, this clears the input and goes back to comment mode. commentId and talkUserId
    // keep their last values until the next click.
    override fun refreshComments() {
        edit_comment.setText("")
        commentMode = true
        edit_comment.hint = "评论"
    }

    override fun getCurrentUserId(): Int {
        return targetUserId
    }

    override fun getDynamicId(): Int {
        return dynamicId
    }

    override fun getContent(): String {
        return edit_comment.text.toString()
    }

    override fun getSelectedCommentId(): Int {
        return commentId
    }

    override fun getTalkUserId(): Int {
        return talkUserId
    }


    override fun showDynamic(data: Dynamic) {
        Logger.e("设置朋友圈详情数据：" + data.toString())
        // These fields are cached for the report intent built in onCreate.
        userIdText = data.userId.toString()
        phoneNumber = data.phoneNumber
        avatar = data.avatar
        dynamicContent = data.content
        nickname = data.nickname
        text_nickname.text = data.nickname
        // The report button is hidden on your own post and shown on anyone else's.
        if (DataManager.getUserId() == data.userId) toolbar.imageMenu!!.visibility =
            View.GONE else toolbar.imageMenu!!.visibility = View.VISIBLE
        ImageLoader.loadImageWithFallback(image_portrait.getHeaderView()!!, data.avatar, 0.5f)
        image_portrait.getRankView()!!.visibility = View.INVISIBLE
        // The last three characters of timed are dropped before formatting, so a 19-character
        // value passes its first 16. timed must be non-null and at least three characters long, or
        // this throws.
        text_date.text = DateUtils.getStandardDate(data.timed!!.substring(0, data.timed!!.length - 3))
        var loveNum = data.goodNum ?: 0
        val commentNum = data.talkNum ?: 0
        textView_likenum_circle.text = loveNum.toString()
        textView_commentnum_circle.text = commentNum.toString()
        val userLevel = data.userLevel
        val vipLevel = data.vipLevel
        // Any vipType other than 0, 1 or 2, including null, leaves vip_level unchanged.
        when (data.vipType) {
            0 -> {
                vip_level.setLevel(VipLevelView.LEVEL.NORMAL); vip_level.setText(userLevel)
            }
            1 -> {
                vip_level.setLevel(VipLevelView.LEVEL.PLATINUM); vip_level.setText(vipLevel)
            }
            2 -> {
                vip_level.setLevel(VipLevelView.LEVEL.DIAMOND); vip_level.setText(vipLevel)
            }
        }
        // Ranks 1 to 3 get their own crown. Any other value, including null, gets OTHER.
        when (data.ranking) {
            1 -> image_portrait.setCrown(RankHeaderView.CrownType.ONE)
            2 -> image_portrait.setCrown(RankHeaderView.CrownType.TWO)
            3 -> image_portrait.setCrown(RankHeaderView.CrownType.THREE)
            else -> image_portrait.setCrown(RankHeaderView.CrownType.OTHER)
        }
        text_content.text = data.content
        // commentList must be non-null. An empty list adds nothing.
        if (!data.commentList!!.isEmpty()) {
            for (comment in data.commentList!!) {
                // Entries with no replyUserId are added as they are. The others are turned into
                // CircleReply so the click handler can tell the two kinds apart.
                if (comment.replyUserId == null) {//属于评论
                    adapter.addData(comment)
                } else {//属于回复
                    val reply = CircleReply()
                    reply.id = comment.id
                    reply.content = comment.content
                    reply.replyName = comment.replyName
                    reply.replyUserId = comment.replyUserId
                    // The commenter's nickname becomes talkName, which the click handler later
                    // copies into talkName.
                    reply.talkName = comment.nickname
                    reply.talkUserId = comment.talkUserId
                    adapter.addData(reply)
                }
            }
        }
    }


    // Appends a new comment or reply at the end of the list without reloading the post.
    override fun addItem(data: Any) {
        adapter.addData(data)
    }


}
