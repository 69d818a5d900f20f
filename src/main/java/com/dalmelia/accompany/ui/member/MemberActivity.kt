/*
 * Membership screen: it shows the current user's profile and tier, switches between platinum and
 * diamond tabs, and starts payment for the chosen tier. A user record loaded through DataManager
 * fills the header and mUserId. Privileges from the presenter are broadcast over EventBus to both
 * tab fragments, which the activity registers itself. The charge button opens PayActivity with an
 * amount picked from memberLevel; the result's "type" extra is stored, presenter.pay() is called,
 * and startPayment hands the payment data to PayManager by that type. The presenter reads vipType,
 * payForType and userId through the MemberView contract.
 */
package com.dalmelia.accompany.ui.member

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.blankj.utilcode.util.FragmentUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.notify.PayManager
import com.dalmelia.accompany.ui.pay.PayActivity
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.accompany.ui.widget.BaseTabView
import com.dalmelia.accompany.ui.widget.TabItemView
import com.dalmelia.accompany.ui.widget.VipLevelView
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.MemberPrivilege
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.entity.User
import com.dalmelia.base_module.utils.DataManager
import de.hdodenhof.circleimageview.CircleImageView
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.activity_member.*
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MemberActivity : BaseActivity() ,MemberContract.MemberView, Base_IRefreshListener {

  private val presenter: MemberContract.MemberPresenter = MemberPresenterImpl(this)
  override fun getPresenter() = presenter
  // Selected membership tier, decides the charge amount
  private var memberLevel : Int = 0
  /**
   * Holds the "type" extra returned by PayActivity, or 0 if it is missing. startPayment acts only on
   * 1 or 2.
   */
  private var resultType : Int = 0
  /**
   * One instance of each fragment exists for the activity's lifetime, so tab switches reuse the
   * same EventBus subscribers.
   */
  private val platinumFragment = PlatinumMemberFragment()
  private val diamondFragment = DiamondMemberFragment()
  /**
   * Stays null until the DataManager callback runs.
   */
  private var mUserId : String? = null
  /**
   * Not reset between clicks, so an unmatched memberLevel sends the previous amount.
   */
  private var moneyAmount : String? = null
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_member)
    setSupportActionBar(toolbar.toolbar)
    toolbar.setText("会员")
    toolbar.setBackVisible(true)
    DataManager.get(User.CREATOR).compose(RxSchedulers.ioToMain()).subscribe(object : Consumer<User> {
      override fun accept(o: User) {
        showUser(o)
      }

      private fun showUser(user: User) {
        mUserId = user.id.toString()
        val imageView = findViewById<CircleImageView>(R.id.circleImageView3)
        ImageLoader.loadImage(imageView, user.avatar)
        findViewById<TextView>(R.id.textView26).text = user.nickname
        // Tier 0 shows userlevel, tiers 1 and 2 show vipLevel; any other vipType leaves the badge
        // as laid out.
        when (user.vipType) {
          0 -> {
            image_verified.setText(user.userlevel)
            image_verified.setLevel(VipLevelView.LEVEL.NORMAL)
          }
          1 -> {
            image_verified.setText(user.vipLevel)
            image_verified.setLevel(VipLevelView.LEVEL.PLATINUM)
          }
          2 -> {
            image_verified.setText(user.vipLevel)
            image_verified.setLevel(VipLevelView.LEVEL.DIAMOND)
          }
        }
        // With no end date the label keeps its layout text.
        if (user.vipDateEnd != null) {
          tv_vipend.text = "会员到期:" + user.vipDateEnd
        }
        progressBar2.progress = user.nextExperience
      }
    })
    tab_layout.addTab(TabItemView(this, "铂金"))
    tab_layout.addTab(TabItemView(this, "钻石"))
    tab_layout.layoutTabs()
    // Registered before loadPrivileges so the fragments are already subscribers when
    // showPrivileges posts.
    EventBus.getDefault().register(platinumFragment)
    EventBus.getDefault().register(diamondFragment)
    tab_layout.setOnTabSelectListener(object : BaseTabView.OnTabSelectListener {
      override fun onTabSelected(tab: BaseTabView, index: Int) {
        // Platinum maps to memberLevel 1 and diamond to 3; level 2 is set only through onRefresh.
        when (index) {
          0 -> {
            FragmentUtils.replace(supportFragmentManager, platinumFragment, R.id.container_member)
            tv_member_type.text = "铂金会员"
            iv_member_type.setImageDrawable(resources.getDrawable(R.drawable.ic_medal_platinum))
            memberLevel = 1
          }
          1 -> {
            FragmentUtils.replace(supportFragmentManager, diamondFragment, R.id.container_member)
            tv_member_type.text = "钻石会员"
            iv_member_type.setImageDrawable(resources.getDrawable(R.drawable.ic_medal_diamond))
            memberLevel = 3
          }
        }
      }
    })
    tab_layout.selectTab(0)
    presenter.loadPrivileges()
    btn_member_charge.setOnClickListener(object : View.OnClickListener{
      override fun onClick(v: View?) {
        // For example level 3 sends "6000"; level 0 matches no branch, so the first click then
        // sends a null amount.
        when(memberLevel) {
          1->{moneyAmount = "50"}
          2->{moneyAmount = "550"}
          3->{moneyAmount = "6000"}
        }
        val intent = Intent(this@MemberActivity, PayActivity::class.java)
        intent.putExtra("money",moneyAmount)
        intent.putExtra("type","member")
        // onActivityResult checks this same request code before reading the result.
        startActivityForResult(intent,ReleaseDetailActivity.REQUEST_CODE_PAY)
      }
    })
    // Lets the platinum fragment change memberLevel through onRefresh, which is the only way to
    // reach level 2.
    platinumFragment.setRefreshListener(this)
    EventBus.getDefault().register(this)
  }

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    if (resultCode == Activity.RESULT_OK && data != null) {
      if (requestCode == ReleaseDetailActivity.REQUEST_CODE_PAY){
        // A missing extra yields 0, which startPayment ignores.
        resultType = data.getIntExtra("type",0)
        presenter.pay()
      }
    }
  }

  /**
   * Registration happens only in onCreate, so after the activity stops, later posts no longer
   * reach either fragment.
   */
  override fun onStop() {
    super.onStop()
    EventBus.getDefault().unregister(platinumFragment)
    EventBus.getDefault().unregister(diamondFragment)
  }

  /**
   * Posts the full list; each registered fragment's List subscriber receives it and filters it by
   * type.
   */
  override fun showPrivileges(privileges: List<MemberPrivilege>) {
    EventBus.getDefault().post(privileges)
  }

  override val vipType: Int get() {
    return memberLevel
  }

  override val payForType: Int get() {
    return resultType
  }

  /**
   * Throws NullPointerException if read before the user record has loaded.
   */
  override val userId: String get() {
    return mUserId!!
  }

  override fun startPayment(payData: String) {
    if (resultType == 1){ PayManager.pay(this,payData)}
    // Type 1 calls pay and type 2 calls payAsync; any other value starts no payment.
    if (resultType == 2){PayManager.payAsync(this,payData)}
  }

  /**
   * The incoming type replaces the selected tier directly, and the charge amount follows it.
   */
  override fun onRefresh(type: Int, extra: Any?) {
    memberLevel = type
  }

  /**
   * Runs on the main thread; a PAY_FAILED message shows a short toast, and any other type matches
   * no branch.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  fun recive(messages: EventBusMessage){
    when (messages.messageType){
      EventBusMessage.MESSAGE_TYPE.PAY_SUCESS.value->{
      }
      EventBusMessage.MESSAGE_TYPE.PAY_FAILED.value->{
        ToastUtils.showShort("支付失败!")
      }
    }
  }

  override fun onDestroy() {
    super.onDestroy()
    // Matches the registration of the activity itself at the end of onCreate.
    EventBus.getDefault().unregister(this)
  }
}
