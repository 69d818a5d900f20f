/*
 * Hosts the main screen, where a five-icon bottom bar drives a four-page ViewPager, and also
 * handles app-wide events and the background services. onCreate builds the pages and the bar,
 * starts the location and music services, initializes push and registers a local broadcast
 * receiver and EventBus. It then requests user info and schedules a version check for three
 * seconds later. The presenter answers through onUserInfoSaved and onVersionChecked, and onResume
 * re-syncs user data and throttles location updates with a timestamp kept in DataManager. EventBus
 * messages drive the badges, navigation to the message screens and the blacklist calls, and
 * onDestroy stops and unregisters what onCreate started.
 */
package com.dalmelia.accompany.ui.main

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.media.AudioManager
import android.os.Bundle
import android.os.Handler
import android.os.PersistableBundle
import android.support.v4.app.Fragment
import android.support.v4.content.LocalBroadcastManager
import android.util.Log
import android.view.KeyEvent
import android.view.View

import cn.jpush.android.api.JPushInterface

import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.tencent.tauth.Tencent
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.dialog.ConfirmUpDateDialog
import com.dalmelia.accompany.entity.VersionInfo
import com.dalmelia.accompany.reciver.GlobalBroadcastReciver
import com.dalmelia.accompany.service.LocationService
import com.dalmelia.accompany.service.PlayerMusicService
import com.dalmelia.accompany.ui.circle.CircleFragment
import com.dalmelia.accompany.ui.home.HomeFragment
import com.dalmelia.accompany.ui.message.GiftMessageActivity
import com.dalmelia.accompany.ui.message.SystemMessageActivity
import com.dalmelia.accompany.ui.message.TaskMessageActivity
import com.dalmelia.accompany.ui.mine.MineFragment
import com.dalmelia.accompany.ui.release.ReleaseActivity
import com.dalmelia.accompany.ui.widget.BottomBar
import com.dalmelia.accompany.util.HashCodeUtils
import com.dalmelia.accompany.util.LogoutHelper
import com.dalmelia.accompany.util.NetworkUtils
import com.dalmelia.accompany.util.ShareUtils
import com.dalmelia.accompany.util.VersionUtils
import com.dalmelia.base_module.database.GiftMessage
import com.dalmelia.base_module.database.SystemMessage
import com.dalmelia.base_module.database.TaskMessage
import com.dalmelia.base_module.entity.EventBusMessage
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.chat.activity.fragment.ConversationListFragment

import java.math.BigInteger

import kotlinx.android.synthetic.main.activity_main.*

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Serves as the MainView for MainPresenter, which calls onUserInfoSaved once user data is stored
 * and onVersionChecked with the server's answer.
 */
class MainActivity : BaseActivity(), MainContract.MainView{
    companion object {
        val userCacheKey = "user cache key"
    }

    private val className = javaClass.simpleName
    /**
     * Kept so that onDestroy stops the same music service that onCreate started, just as
     * locationIntent does for the location service.
     */
    private var musicIntent: Intent? = null

    // 不保存实例状态
    override fun onSaveInstanceState(outState: Bundle?, outPersistentState: PersistableBundle?) {}

    /**
     * Built during field initialization with this activity as its view, so it already exists when
     * onCreate calls getUserInfo.
     */
    private val presenter: MainContract.Presenter = MainPresenter(this)
    override fun getPresenter() = presenter
    private var audioManager: AudioManager? = null
    private var mineFragment: MineFragment? = null
    private var homeFragment: HomeFragment? = null
    private var conversationFragment: ConversationListFragment? = null
    private var circleFragment: CircleFragment? = null
    /**
     * The order here is the pager's page order: home is 0, conversations 1, circle 2 and mine 3.
     * The tab switch below relies on this order.
     */
    private val fragments = ArrayList<Fragment>()
    private var pagerAdapter: MainPagerAdapter? = null
    /**
     * Holds the last value returned by the bar's getTextRes, not the pager index, so it only takes
     * the values 0, 1, 3 and 4 after a tap.
     */
    private var currentTab = 0

    /**
     * Time in milliseconds of the back press that showed the exit hint. It is 0 before any such
     * press.
     */
    private var lastBackPressTime: Long = 0
    private var locationIntent: Intent? = null
    private var broadcastReceiver: GlobalBroadcastReciver? = null

    fun getBasePresenter(): Any {
        return presenter
    }

    /**
     * Stays true until the presenter first reports saved user info. While it is true, onResume
     * skips its own getUserInfo, so the first resume after onCreate does not repeat the request
     * onCreate already made.
     */
    private var shouldRefresh = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Clears the window background so that only the layout draws.
        window.setBackgroundDrawable(null)
        // Registered before the presenter or the services can post, and unregistered in onDestroy.
        // recive depends on this registration.
        EventBus.getDefault().register(this)

        // init fragments
        homeFragment = HomeFragment.newInstance()
        conversationFragment = ConversationListFragment()
        circleFragment = CircleFragment.newInstance()
        mineFragment = MineFragment.newInstance()

        fragments.add(homeFragment!!)
        fragments.add(conversationFragment!!)
        fragments.add(circleFragment!!)
        fragments.add(mineFragment!!)

        // init pager adapter
        pagerAdapter = MainPagerAdapter(supportFragmentManager, fragments)
        main_view_pager.adapter = pagerAdapter
        // set off page limit
        main_view_pager.offscreenPageLimit = fragments.size

        bottom_bar.addIcon(BottomBar.IconBuilder().setIcons(R.drawable.ic_home_un, R.drawable.ic_home).setTextColors(R.color.colorAccent, R.color.colorPrimaryDark).setText(getString(R.string.tab_home)))
        bottom_bar.addIcon(BottomBar.IconBuilder().setIcons(R.drawable.ic_msg_un, R.drawable.ic_msg).setTextColors(R.color.colorAccent, R.color.colorPrimaryDark).setText(getString(R.string.tab_msg)))
        // 将发布作为一个虚拟的tab，不可被点击选中。
        bottom_bar.addIcon(BottomBar.IconBuilder().setLayoutRes(R.layout.layout_icon_center).setEnabled(false).setText(getString(R.string.release)))
        bottom_bar.addIcon(BottomBar.IconBuilder().setIcons(R.drawable.ic_circle_un, R.drawable.ic_circle).setTextColors(R.color.colorAccent, R.color.colorPrimaryDark).setText(getString(R.string.tab_circle)))
        bottom_bar.addIcon(BottomBar.IconBuilder().setIcons(R.drawable.ic_mine_un, R.drawable.ic_mine).setTextColors(R.color.colorAccent, R.color.colorPrimaryDark).setText(getString(R.string.tab_mine)))
        bottom_bar.setOnIconClickListener(object : BottomBar.OnIconClickListener {
            override fun onIconSelected(builder: BottomBar.IconBuilder?) {
                // A tap on the icon that is already selected does nothing.
                if (currentTab == builder!!.getTextRes()) return

                // The bar has five icons but the pager has only four pages, because the disabled
                // release icon sits in third place. Values 3 and 4 therefore shift down by one:
                // tapping mine gives 4 and opens page 3. The value 2 matches no branch.
                when (builder.getTextRes()) {
                    0 -> main_view_pager.setCurrentItem(builder.getTextRes(), false)
                    1 -> main_view_pager.setCurrentItem(builder.getTextRes(), false)
                    3 -> main_view_pager.setCurrentItem(2, false)
                    4 -> main_view_pager.setCurrentItem(3, false)
                }
                currentTab = builder.getTextRes()
            }
        })
        bottom_bar.setupIcons()
        bottom_bar.setBackgroundColor(Color.WHITE)
        // The floating button, not the disabled bar icon, is what opens ReleaseActivity.
        float_button.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                val i = Intent(this@MainActivity, ReleaseActivity::class.java)
                startActivity(i)
            }

        })
        //启动位置更新服务
        locationIntent = Intent(this, LocationService::class.java)
        startService(locationIntent)

        //开启后台播音服务
        musicIntent = Intent(this, PlayerMusicService::class.java)
        startService(musicIntent)

        //初始化极光推送
        JPushInterface.init(this)
        Logger.e(" 极光推送 RegistrationID: " + JPushInterface.getRegistrationID(this))
        // onKeyDown uses this to route the volume keys to the music stream.
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager

        // 让本地广播监听者开始监听指定的广播动作
        val filter = IntentFilter()
        filter.addAction("SHOW_ADDTIMEDIALOG")
        filter.addAction("SHOW_OPENTASKDIALOG")

        // Kept in a field because onDestroy must unregister this exact instance.
        broadcastReceiver = GlobalBroadcastReciver()
        //创建本地广播管理实例
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        //注册广播接收器到本地广播管理器
        localBroadcastManager.registerReceiver(broadcastReceiver!!, filter)

        // The result comes back through onUserInfoSaved.
        presenter.getUserInfo()
        //每次启动检查APP是否有更新
        val runnable = Runnable { sendAppCode() }
        // The Handler binds to the main looper here, so sendAppCode runs on the main thread about
        // 3000 ms after onCreate.
        Handler().postDelayed(runnable, 3000)
    }


    override fun onUserInfoSaved() {
        // From now on, onResume requests user info on every resume that has network access.
        shouldRefresh = false
        try {
            // Tells other subscribers to reload user data. Any exception thrown while posting is
            // printed, and the badge step below still runs.
            EventBus.getDefault().post(EventBusMessage().also {
                it.messageType = EventBusMessage.MESSAGE_TYPE.REFRESH_USER_INFO.value;
            })
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Shows the badge on the fourth tab only while DataManager.bottomBarShare is false.
        if (!DataManager.bottomBarShare) {
            bottom_bar.showCurrentTab4Badge()
        }

    }

    override fun onResume() {
        super.onResume()
        // 与服务器同步用户数据
        if (NetworkUtils.isNetworkAvailable(baseContext)) {
            // This request is skipped until onUserInfoSaved has run once (see shouldRefresh).
            if (!shouldRefresh) {
                presenter.getUserInfo()
            }
        } else {
            ToastUtils.showShort("网络不可用")
        }

        try {
            // locationTime stores epoch milliseconds as a string. An empty string means no update
            // has been recorded, as happens after onDestroy clears it.
            val time = DataManager.locationTime
            val longTime = System.currentTimeMillis()
            if (!(time == "")) {
                // 30 minutes is 1,800,000 ms. For example, a last update at 1,000,000 and a
                // current time of 2,900,000 give a gap of 1,900,000, so a new update starts and
                // the stamp becomes 2,900,000.
                if (longTime - time.toLong() > 1000 * 60 * 30) { //每30分钟更新一次定位信息，如果间隔时间大于30分钟则进行定位
                    startLocationUpdate()
                    DataManager.locationTime = "${longTime}"
                }
            } else {
                startLocationUpdate()
                DataManager.locationTime = "${longTime}"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //启动位置更新线程
    private fun startLocationUpdate() {
        // Sets the shared LocationService.running flag on a separate thread, then clears it after
        // 5000 ms, so the main thread is not blocked during the wait.
        Thread(Runnable {
            LocationService.running = true
            Thread.sleep(5000)
            LocationService.running = false
        }).start()
    }

    //对音量键进行监听
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The volume keys adjust the music stream with the system volume UI shown, and the key
        // event is consumed.
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP -> {
                // 调高系统音量
                audioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI)
                return true
            }
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
                // 降低系统音量
                audioManager!!.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI)
                return true
            }
            KeyEvent.KEYCODE_BACK -> {
                // 如果圈子界面处于全屏播放视频状态，点击返回恢复成默认屏幕显示。
                if (!circleFragment!!.exitFullWindow()) {
                    // 判断两次点击时间
                    if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                        ToastUtils.showShort("再按一次退出程序")
                        lastBackPressTime = System.currentTimeMillis()
                    } else {
                        return super.onKeyDown(keyCode, event)
                    }
                }
                return true
            }
        }
        // Every key not handled above also returns true, so it never reaches the default
        // onKeyDown.
        return true
    }

    /**
     * Delivered on the main thread, so each branch can update views and start activities.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun recive(message: EventBusMessage) {
        Logger.e("messageType: " + message.messageType)
        // All four notification types share one path. When isTips is 0 the badge is added, and the
        // broadcast always goes out through sendBroadcast rather than the local manager used in
        // onCreate.
        if (message.messageType == EventBusMessage.MESSAGE_TYPE.TASK_NOTIFACTION_MESSAGE.value ||
                message.messageType == EventBusMessage.MESSAGE_TYPE.SYSTEM_MESSAGE_NOTIFACTION_MESSAGE.value ||
                message.messageType == EventBusMessage.MESSAGE_TYPE.TASK_MESSAGE_NOTIFACTION_MESSAGE.value ||
                message.messageType == EventBusMessage.MESSAGE_TYPE.GIFT_MESSAGE_NOTIFACTION_MESSAGE.value
        ) {
            if (message.isTips == 0) {
                bottom_bar.showCurrentBadge()
            }
            val intent = Intent()
            intent.action = "com.dalmelia.chat.RECEIVE_MESSAGE"
            sendBroadcast(intent)
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.SHARE_SUCESS.value) {
            // The string form of messageValue must parse as an Int.
            presenter.updateShareState(Integer.parseInt(message.messageValue.toString()))
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.GOTO_SYS_MESSAGE.value) {
            bottom_bar.hideCurrentBadge()
            val intent = Intent(this, SystemMessageActivity::class.java)
            // Each GOTO branch casts messageValue to an ArrayList of the matching Parcelable
            // message entity before passing it as the "data" extra.
            intent.putParcelableArrayListExtra("data", message.messageValue as ArrayList<SystemMessage>)
            Logger.e("跳转系统页面传递数据：" + (message.messageValue as ArrayList<SystemMessage>).toString())
            startActivity(intent)
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.GOTO_GIFT_MESSAGE.value) {
            bottom_bar.hideCurrentBadge()
            val intent = Intent(this, GiftMessageActivity::class.java)
            intent.putParcelableArrayListExtra("data", message.messageValue as ArrayList<GiftMessage>)
            Logger.e("跳转礼物页面传递数据：" + (message.messageValue as ArrayList<GiftMessage>).toString())
            startActivity(intent)
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.GOTO_TASK_MESSAGE.value) {
            bottom_bar.hideCurrentBadge()
            val intent = Intent(this, TaskMessageActivity::class.java)
            intent.putParcelableArrayListExtra("data", message.messageValue as ArrayList<TaskMessage>)
            Logger.e("跳转任务页面传递数据：" + (message.messageValue as ArrayList<TaskMessage>).toString())
            startActivity(intent)
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.CHAT_ADDBLACK.value) {
            presenter.addBlack(message.messageValue.toString())
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.CHAT_REMOVEBLACK.value) {
            presenter.removeBlack(message.messageValue.toString())
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.IM_MESSAGE.value) {
            bottom_bar.showCurrentBadge()
        } else if (message.messageType == EventBusMessage.MESSAGE_TYPE.NOTIFY_GOTO_MESSAGE_FRAGMENT.value) {
            // Switches straight to the conversations page, skipping the bottom bar's listener.
            main_view_pager.setCurrentItem(1, false)
        }else if (message.messageType == EventBusMessage.MESSAGE_TYPE.RELIST.value) {
            LogoutHelper.logout()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the stamp makes the first onResume after a fresh start begin a location update
        // at once.
        DataManager.locationTime=""
        stopService(locationIntent)
        stopService(musicIntent)
        EventBus.getDefault().unregister(this)
        // Unregisters the receiver instance that was registered in onCreate.
        val localBroadcastManager = LocalBroadcastManager.getInstance(this)
        //注销广播接收器
        localBroadcastManager.unregisterReceiver(broadcastReceiver!!)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // A result code of 10000 is ignored. Every other result goes to the QQ SDK together with a
        // new share listener.
        if (resultCode == 10000) {
            return
        } else Tencent.onActivityResultData(requestCode, resultCode, data, ShareUtils.QQShareListener())
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        // Forwards the new intent to the Weibo handler only when ShareUtils provides one.
        val weiboHandler = ShareUtils.getWeiboHandler()
        weiboHandler?.doResultIntent(intent, ShareUtils.WeiboShareCallback())
    }

    /**
     * 向服务器发送版本检查
     */
    private fun sendAppCode() {
        try {
            // Any failure while computing the hash or the version name is logged, and no version
            // check is sent.
            val appCode = HashCodeUtils.getHash(this)
            Logger.e("appCode: $appCode")
            val versionName = VersionUtils.getVersionName(baseContext)
            presenter.checkVersion(1, versionName, appCode)
        } catch (e: Exception) {
            Log.e("PRETTY_LOGGER", "appCodeError：" + e.message)
        }
    }

    override fun onVersionChecked(code: Int, versionInfo: VersionInfo?) {
        val updateDialog = ConfirmUpDateDialog()
        val bundle = Bundle()
        bundle.putSerializable("data", versionInfo)
        bundle.putInt("code", code)
        updateDialog.arguments = bundle
        // DialogFragment's setCancelable(false) stops back presses and outside touches from
        // dismissing the dialog.
        updateDialog.isCancelable = false
        // Code 10002 shows the dialog without comparing versions. Otherwise the versions are
        // compared only when versionInfo is not null.
        if (code == 10002) {
            updateDialog.show(supportFragmentManager, "dialog")
        } else if (versionInfo != null) {
            try {
                var update2 = versionInfo.edition
                // The dots are removed and the digits compared as one integer. For example, local
                // 1.2.3 becomes 123 and server 1.3.0 becomes 130; 123 is smaller, so the dialog is
                // shown.
                update2 = update2!!.replace(".", "")
                var version = VersionUtils.getVersionName(this)
                version = version.replace(".", "")
                // A null edition, or any non-digit left after removing the dots, throws here. The
                // catch logs it and no dialog appears.
                val b1 = BigInteger(version)
                val b2 = BigInteger(update2)
                //对比版本信息
                if (b1.compareTo(b2) < 0) {
                    updateDialog.show(supportFragmentManager, "dialog")
                }
            } catch (e:Exception){
                Log.e("debug",e.message.toString())
            }
        }
    }
}
