/*
 * Shows one user's profile as a list of mixed items in a RecyclerView, for the user named by the
 * "userid" intent extra. onCreate opens a loading dialog and asks the presenter to load that user.
 * The presenter answers through showList, showMessage and hideLoading. The follow button's
 * selected state is flipped on screen before the follow or unfollow call is sent. When the adapter
 * holds a video player, it is paused, resumed, released and taken out of fullscreen in step with
 * the activity's lifecycle and the back key.
 */
package com.dalmelia.accompany.ui.personalinformation

import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager

import cn.pedant.SweetAlert.SweetAlertDialog

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.taskdetail.publish.gift.GiftDialog
import com.dalmelia.base_module.Base_IRefreshListener
import kotlinx.android.synthetic.main.activity_personal_info.*

class PersonalInfoActivity : BaseActivity(), PersonalInfoContract.PersonalInfoView, Base_IRefreshListener {




    override fun getPresenter(): PersonalInfoContract.PersonalInfoPresenter {
        return presenter
    }

     // Built when the activity is constructed, with this activity as its view; getPresenter hands
     // back this same instance.
     private val presenter: PersonalInfoContract.PersonalInfoPresenter = PersonalInfoPresenter(this)
    var userId: String? = null
        private set
    private var progressDialog: SweetAlertDialog? = null

    private val adapter: PersonalInfoAdapter = PersonalInfoAdapter(this)

    override fun onCreate(savedInstanceState: Bundle?) {

        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_personal_info)
        toolbar.setText("个人信息")
        // Must be created before showLoading, which dereferences it with !!.
        progressDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        showLoading()
        userId = intent.getStringExtra("userid")
        recycler_view.layoutManager = LinearLayoutManager(this)
        recycler_view.adapter = adapter
        // The "userid" extra is required: if it is absent, this !! throws before anything loads.
        presenter.loadUser(userId!!)
        btn_give_gift.setOnClickListener {
            // The dialog takes the id as an Int, so toInt throws NumberFormatException unless
            // userId is a decimal number in Int range.
            val giftDialog = GiftDialog.newInstance(userId!!.toInt())
            giftDialog.show(supportFragmentManager, "gift dialog")
        }
        adapter.setOnItemChildClickListener { adapter, view, position ->
            val btn_concern = adapter.getViewByPosition(recycler_view, position, R.id.btn_concern)
            // A selected button means the user is already followed, so a click unfollows; the
            // state changes without waiting for the presenter's result.
            if (btn_concern!!.isSelected){
                btn_concern.isSelected = false
                presenter.unfollowUser(userId!!)
            }else{
                btn_concern.isSelected = true
                presenter.followUser(userId!!)
            }

        }
    }

    override fun showList(data: List<MultiItemEntity>) {
        adapter.setNewData(data)
    }


    override fun showLoading() {
        progressDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }


    override fun showMessage(massage: String) {
        if (progressDialog != null)
            // If the loading dialog is still open, it is turned into the error dialog in place, so
            // only one dialog shows.
            if (progressDialog!!.isShowing) {
                progressDialog!!.changeAlertType(SweetAlertDialog.ERROR_TYPE)
                progressDialog!!.setTitleText(massage)
            } else {
                // a dialog needs the activity's window token, so the activity itself is the context
                progressDialog = SweetAlertDialog(this@PersonalInfoActivity, SweetAlertDialog.ERROR_TYPE)
                progressDialog!!.setTitleText(massage).show()
            }
    }

    override fun hideLoading() {
        if (progressDialog != null)
            progressDialog!!.dismiss()
    }


    override fun onRefresh(type: Int, data: Any?) {
    }


    override fun onResume() {
        super.onResume()
        // videoPlayer stays null until the adapter has a player, so these lifecycle calls are
        // skipped for profiles without video.
        if (adapter.videoPlayer != null) adapter.videoPlayer!!.onVideoResume()
    }


    override fun onDestroy() {
        super.onDestroy()
        if (adapter.videoPlayer != null) {
            // The callbacks are cleared before all videos are released, so none of them runs
            // against the destroyed activity.
            adapter.videoPlayer!!.setVideoAllCallBack(null)
            GSYVideoManager.releaseAllVideos()
        }
    }


    override fun onPause() {
        super.onPause()
        if (adapter.videoPlayer != null) adapter.videoPlayer!!.onVideoPause()
    }

    override fun onBackPressed() {
        if (adapter.videoPlayer != null) {
            // While the video is fullscreen, Back clicks the fullscreen button to leave fullscreen
            // and keeps the activity open.
            if (adapter.videoPlayer!!.fullWindowPlayer != null) {
                adapter.videoPlayer!!.fullWindowPlayer!!.fullscreenButton.performClick()
                return
            }
        }
        super.onBackPressed()
    }
}
