/*
 * Runs the first-launch welcome flow: a fullscreen pager of three welcome pages, then a permission
 * request, then (once every permission is granted) a location client start and a temp directory
 * check. onCreate marks the welcome as shown and calls requestAppPermissions. Partial outcomes
 * fall back to a direct system request, whose answer in onRequestPermissionsResult either finishes
 * the same setup or shows a dialog leading to app settings. onRestart repeats the request after a
 * return from settings, with permissionDenied and permissionDialog as the state the steps share.
 * Each location fix is written field by field to DataManager and saved as one MyLocation.
 */
package com.dalmelia.accompany.ui.welcome

import android.Manifest
import android.content.DialogInterface
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.WindowManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.permission.request.PermissionRequester
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.bootpage.BootPageActivity
import com.dalmelia.accompany.ui.common.ViewPagerAdapter
import com.dalmelia.accompany.util.PermissionHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.image.startAndFinish
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.util.LocationUtils
import kotlinx.android.synthetic.main.activity_welcome.*
import java.io.File
import kotlin.concurrent.thread

class WelcomeActivity : BaseActivity() {

    private val tag = javaClass.simpleName

    private var locationClient: LocationClient? = null
    /**
     * Kept as one instance so the object that is registered is the same one unregistered in
     * onDestroy.
     */
    private val locationListener = LocationReceiver()

    // 是否拒绝权限
    private var permissionDenied = false

    // 权限弹窗
    private var permissionDialog: AlertDialog? = null

    // 需要请求的权限
    private val permissions = arrayOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.RECORD_AUDIO
    )

    // 请求权限码
    private val permissionRequestCode = 1

    private lateinit var permissionHelper: PermissionRequester

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)

        // Only the first launch shows the pager. Later launches go straight to BootPageActivity
        // and return early, leaving locationClient null and permissionHelper unset, which
        // onDestroy's try block has to tolerate.
        if (DataManager.welcomeIsShowed()) {
            startAndFinish(BootPageActivity::class.java)
            return
        }

        // Created here but configured, given the listener and started only once all permissions
        // are granted.
        locationClient = LocationClient(applicationContext)
        permissionHelper = PermissionRequester(this)
        setContentView(R.layout.activity_welcome)
        viewPager.let {
            // Pages appear in the pager in the order they are added, so page 1 comes first.
            val pagerAdapter = ViewPagerAdapter(supportFragmentManager)
            pagerAdapter.addFragment(WelcomePage1Fragment.newInstance())
            pagerAdapter.addFragment(WelcomePage2Fragment.newInstance())
            pagerAdapter.addFragment(WelcomePage3Fragment.newInstance())
            it.adapter = pagerAdapter
        }
        // 到达过欢迎页
        DataManager.welcomeIsShowed(true)

        // 请求权限
        requestAppPermissions()

    }

    private fun requestAppPermissions() {
        // requestPermissionsWithRationale reports through three callbacks. Only onAllGranted does
        // the setup; the other two record a refusal and hand over to a plain system request.
        PermissionHelper.requestPermissionsWithRationale(this, permissions, object : PermissionHelper.PermissionCallback {
            override fun onAllGranted() {
                Logger.e("onHasPermission")

                // The option is applied before start, so the client starts with the settings from
                // LocationUtils.createOption.
                locationClient!!.locOption = LocationUtils.createOption()
                locationClient!!.registerLocationListener(locationListener)
                locationClient!!.start()

                // 文件检测
                thread {
                    // The directory check runs on a plain background thread, keeping file I/O off
                    // the main thread; mkdirs also creates any missing parent directories.
                    val file = File(TempFiles.getTempDirPath())
                    if (!file.exists()) {
                        file.mkdirs()
                    }
                }

            }

            override fun onGranted(vararg permission: String?) {
                // With this flag set, onRestart does not re-run the request until a dismissed
                // settings dialog clears it.
                permissionDenied = true
                Logger.e("onUserHasAlreadyTurnedDown")

                // The answer to this request comes back in onRequestPermissionsResult under
                // permissionRequestCode.
                PermissionHelper.requestPermissions(this@WelcomeActivity, permissions, permissionRequestCode)
            }

            override fun onDenied(vararg permission: String?) {
                permissionDenied = true

                Logger.e("onUserHasAlreadyTurnedDownAndDontAsk")
                PermissionHelper.requestPermissions(this@WelcomeActivity, permissions, permissionRequestCode)

            }
        })
    }


    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // Only permissionRequestCode is handled; any other request code falls through with no
        // action, and grantResults is never read.
        when (requestCode) {
            permissionRequestCode -> {
                PermissionHelper.requestPermissionsStrict(this@WelcomeActivity, this@WelcomeActivity.permissions, object : PermissionHelper.PermissionCallback {
                    override fun onAllGranted() {

                        locationClient!!.locOption = LocationUtils.createOption()
                        locationClient!!.registerLocationListener(locationListener)
                        locationClient!!.start()

                        // 文件检测
                        thread {
                            val file = File(TempFiles.getTempDirPath())
                            if (!file.exists()) {
                                file.mkdirs()
                            }
                        }

                    }

                    // Anything short of all permissions being granted ends in the settings dialog.
                    override fun onGranted(vararg permission: String?) {
                        showPermissionDialog()
                    }

                    override fun onDenied(vararg permission: String?) {
                        showPermissionDialog()

                    }
                })
            }
        }
    }

    /**
     * 显示请求权限的弹窗
     */
    private fun showPermissionDialog() {
        // setCancelable(false) keeps back presses and outside taps from closing it, so the user
        // must pick settings or exit. The dialog is stored in permissionDialog so onRestart can
        // dismiss it.
        permissionDialog = android.support.v7.app.AlertDialog.Builder(this@WelcomeActivity).setCancelable(false)
                .setTitle("需要权限")
                .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
                .setPositiveButton("前往", DialogInterface.OnClickListener { dialog, which -> PermissionHelper.openAppSettings(this@WelcomeActivity) })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                    ToastUtils.showShort("Oh,sorry.You can't use this APP!")
                    // After a short toast, the whole app exits rather than continuing without
                    // permissions.
                    AppUtils.exitApp()
                }).show()
    }


    /**
     * Coming back from the settings screen lands here. The old dialog is dismissed so it is not
     * left on screen, and the request is repeated unless a refusal was recorded with no dialog showing.
     */
    override fun onRestart() {
        super.onRestart()
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog!!.dismiss()
            // Clearing the flag lets the request below run again once the user is back from
            // settings.
            permissionDenied = false
        }
        if (!permissionDenied) {
            requestAppPermissions()
        }
    }


    /**
     * 位置监听
     */
    private inner class LocationReceiver : BDAbstractLocationListener() {
        /**
         * Called for each fix the client delivers; location is taken as non-null.
         */
        override fun onReceiveLocation(location: BDLocation?) {
            LocationUtils.logLocation(location!!)
            // The same fields go both into a MyLocation for saveLocation and, one by one, into
            // DataManager setters. Latitude and longitude are stored there as strings, so 31.2
            // becomes "31.2".
            val myLocation = MyLocation(location.addrStr,
                    location.city,
                    location.province,
                    location.latitude,
                    location.longitude
            )
            DataManager.setAddress(location.addrStr)
            DataManager.setCity(location.city)
            DataManager.setLatitude(location.latitude.toString())
            DataManager.setLongitude(location.longitude.toString())
            DataManager.setProvince(location.province)
            // Being an inner class lets the listener call the activity's saveLocation directly.
            saveLocation(myLocation)
        }
    }

    /**
     * 保存地址信息
     */
    private fun saveLocation(myLocation: MyLocation) {
        // put's result is composed with RxSchedulers.ioToMain and subscribed with an empty
        // handler, so whatever it emits is ignored.
        DataManager.put(myLocation)
                .compose(RxSchedulers.ioToMain())
                .subscribe {

                }

    }


    override fun onDestroy() {
        try {
            // If onCreate took the early return, locationClient is null, the !! throws, and the
            // catch only prints the trace, so super.onDestroy still runs.
            locationClient!!.unRegisterLocationListener(locationListener)
            locationClient!!.stop()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        super.onDestroy()
    }

}
