/*
 * Shows a full-screen splash that asks for eight runtime permissions, then starts Baidu location
 * updates, makes sure the temp cache directory exists and routes on to LoginActivity, going
 * through AlertPassWordActivity first when DataManager.codeLogin is set.
 * checkAndRequestPermissions runs the first check, and any result other than all granted
 * re-requests with request code 1. onRequestPermissionsResult rechecks that answer strictly and
 * falls back to a settings dialog. onRestart reruns the check after the user comes back from that
 * dialog or from settings. Each location fix is copied into DataManager and saved through
 * saveLocation, and SaveResultLogger logs the outcome.
 */
package com.dalmelia.accompany.ui.bootpage

import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.view.WindowManager
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ToastUtils
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.login.LoginActivity
import com.dalmelia.accompany.ui.myinfo.AlertPassWordActivity
import com.dalmelia.accompany.util.PermissionHelper
import com.dalmelia.accompany.util.RxSchedulers
import com.dalmelia.accompany.util.TempFiles
import com.dalmelia.accompany.util.image.ActivityNavigator
import com.dalmelia.base_module.entity.MyLocation
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.map.util.LocationUtils
import java.io.File
import kotlin.concurrent.thread

class BootPageActivity : AppCompatActivity() {

    private var permissionDialog: AlertDialog? = null
    private var locationClient:LocationClient?=null
    private  var permissionHelper:com.permission.request.PermissionHelper?=null
    /**
     * Set in every result callback of the first check, so onRestart does not restart the
     * flow once the first check has reported.
     */
    private var permissionGranted = false
    /**
     * A single listener instance, so onDestroy unregisters the same object that either grant path
     * registered.
     */
    private val locationReceiver = LocationReceiver()

    //动态权限
    private val permissions = arrayOf(
        "android.permission.ACCESS_FINE_LOCATION",                                  //精准定位
        "android.permission.ACCESS_COARSE_LOCATION",                                //大概定位
        "android.permission.READ_EXTERNAL_STORAGE",                                 //读取外部存储
        "android.permission.WRITE_EXTERNAL_STORAGE",                                //存储外部存储卡
        "android.permission.CAMERA",                                                //相机
        "android.permission.READ_PHONE_STATE",                                      //状态电话
        "android.permission.CALL_PHONE",                                            //打电话权限
        "android.permission.RECORD_AUDIO")                                          //录音权限

    /**
     * Shared by requestPermissionsForResult and the check in onRequestPermissionsResult, which
     * ignores results with any other code. The same value 1 is used separately as the activity
     * request code for AlertPassWordActivity.
     */
    private val requestCode = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getWindow().setFlags(
            WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.activity_boot_page)
        // Created before the permission check because every grant path and onDestroy dereference
        // it with !!. It is only started once all permissions are granted.
        locationClient=LocationClient(applicationContext)
        permissionHelper= com.permission.request.PermissionHelper(this)
        checkAndRequestPermissions()

    }
private fun checkAndRequestPermissions() {
    // Only onAllGranted continues the boot; onGranted and onDenied both fall through to a second
    // request, whose answer arrives in onRequestPermissionsResult.
    PermissionHelper.requestPermissions(this, permissions, object : PermissionHelper.PermissionCallback {
        override fun onAllGranted() {
            permissionGranted = true
            // The option is set before start so the client runs with the settings from
            // LocationUtils.createOption.
            locationClient!!.locOption = LocationUtils.createOption()
            locationClient!!.registerLocationListener(locationReceiver)
            locationClient!!.start()
            // Directory creation runs on a worker thread and is not awaited, so the navigation
            // below can go ahead before it finishes.
            thread {
                val file = File(TempFiles.tempDirPath)
                if (!file.exists()) {
                    Logger.e("缓存文件夹不存在，创建文件夹")
                    file.mkdirs()
                }
            }
            // When logged in with a password, the splash delay is skipped; a code login without one is
            // asked to set it below.
            if (DataManager.isLogin && !DataManager.codeLogin) {
                ActivityNavigator.startAndFinish(this@BootPageActivity, LoginActivity::class.java)
            } else {
                thread {
                    // Sleeping on a worker thread keeps the splash visible for 3000 ms without
                    // blocking the UI, and the routing is posted back to the main thread.
                    // DataManager.codeLogin is read after the delay, not before it.
                    Thread.sleep(3000)
                    runOnUiThread {
                        if (DataManager.codeLogin) {
                            Logger.e("DataManager.getCodeLogin() : " + DataManager.codeLogin)
                            val intent = Intent(this@BootPageActivity, AlertPassWordActivity::class.java)
                            intent.putExtra("type", 1)
                            // Request code 1 brings control to onActivityResult, which moves on to
                            // LoginActivity.
                            startActivityForResult(intent, 1)
                        } else {
                            Logger.e("DataManager.getCodeLogin() : " + DataManager.codeLogin)
                            ActivityNavigator.startAndFinish(this@BootPageActivity, LoginActivity::class.java)
                        }
                    }
                }
            }
        }

        override fun onGranted(vararg permission: String) {
            permissionGranted = true
            // Asks again for the full list, not only the permissions still missing.
            PermissionHelper.requestPermissionsForResult(this@BootPageActivity,permissions,requestCode)
        }

        override fun onDenied(vararg permission: String) {
            permissionGranted = true
            PermissionHelper.requestPermissionsForResult(this@BootPageActivity,permissions,requestCode)
        }
    })
}

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // The grant arrays passed in are not read; the whole list in this.permissions is rechecked
        // instead. Only onAllGranted continues, while onGranted and onDenied both end in the
        // settings dialog.
        if (requestCode == this.requestCode) {
            PermissionHelper.requestPermissionsStrict(
                this,
                this.permissions,
                object : PermissionHelper.PermissionCallback {
                    override fun onAllGranted() {
                        Logger.e("已开启应用权限 ")
                        // The same boot sequence as the first check's onAllGranted, so a change to
                        // one path needs the same change here.
                        locationClient!!.setLocOption(LocationUtils.createOption())
                        locationClient!!.registerLocationListener(locationReceiver)
                        locationClient!!.start()
                        thread {
                            val file = File(TempFiles.tempDirPath)
                            if (!file.exists()) {
                                Logger.e( "缓存文件夹不存在，创建文件夹")
                                file.mkdirs()
                            }
                        }
                        if (DataManager.isLogin && !DataManager.codeLogin) {
                            ActivityNavigator.startAndFinish(this@BootPageActivity, LoginActivity::class.java)
                            Logger.e("DataManager.getIsLogin() : " + DataManager.isLogin)
                        } else {
                            thread {
                                Thread.sleep(3000)
                                runOnUiThread {
                                    if (DataManager.codeLogin) {
                                        Logger.e("DataManager.getCodeLogin() : " + DataManager.codeLogin)
                                        val intent = Intent(this@BootPageActivity, AlertPassWordActivity::class.java)
                                        intent.putExtra("type", 1)
                                        startActivityForResult(intent, 1)
                                    } else {
                                        Logger.e("DataManager.getCodeLogin() : " + DataManager.codeLogin)
                                        ActivityNavigator.startAndFinish(this@BootPageActivity, LoginActivity::class.java)
                                    }
                                }
                            }
                        }

                    }

                    override fun onGranted(vararg permission: String) {
                        showPermissionDialog()
                    }

                    override fun onDenied(vararg permission: String) {
                        showPermissionDialog()
                    }
                })
        }

    }


    /**
     * The dialog is not cancelable, so the user must pick. 前往 opens the app settings and leaves
     * the dialog referenced for onRestart; 取消 shows a toast and exits the app.
     */
    private fun showPermissionDialog() {
        permissionDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setTitle("需要权限")
            .setMessage("我们需要相关权限，才能实现功能，点击前往，将转到应用的设置界面，请开启应用的相关权限。")
            .setPositiveButton("前往") { dialog, which -> PermissionHelper.openAppSettings(this@BootPageActivity) }
            .setNegativeButton("取消") { dialog, which ->
                ToastUtils.showShort("Oh,sorry.You can't use this APP!")
                AppUtils.exitApp()
            }
            .show()
    }

    override fun onRestart() {
        super.onRestart()
        // Example: the user taps 前往, settings open and this activity stops. On return, the dialog
        // that is still showing is dismissed and cleared, and the check runs again, which either
        // boots or shows a fresh dialog.
        if (permissionDialog != null && permissionDialog!!.isShowing) {
            permissionDialog!!.dismiss()
        }
        // The reference is cleared before rerunning, so each dialog triggers one rerun from this
        // branch.
        if (permissionDialog != null) {
            permissionDialog = null
            checkAndRequestPermissions()
        }
        // Stays false only until the first check reports a result.
        if (!permissionGranted) {
            checkAndRequestPermissions()
        }
    }


    /**
     * 定位SDK监听函数
     */
    inner class LocationReceiver : BDAbstractLocationListener() {

        override fun onReceiveLocation(location: BDLocation?) {
            // Null fixes are dropped without touching DataManager or storage.
            if (location == null) {
                return
            }
            // Built from the raw fix before the checks below, so it can carry null fields; for
            // those fields DataManager keeps its previous values.
            val myLocation=MyLocation(location.addrStr,location.city, location.province,location.latitude,location.longitude)
            if(location.addrStr!=null){
                DataManager.address=location.addrStr
            }
            if(location.city!=null){
                DataManager.city=location.city
            }
            if(location.latitude!=null){
                DataManager.latitude=location.latitude.toString()
            }
            if(location.longitude!=null){
                DataManager.longitude=location.longitude.toString()
            }
            if(location.province!=null){
                DataManager.province=location.province.toString()
            }
            // Every fix that reaches here is saved, so repeated updates from the client cause
            // repeated saves.
            saveLocation(myLocation!!)
          }

    }
    private fun saveLocation(location:MyLocation){
        // DataManager.put is composed with RxSchedulers.ioToMain before subscribing, and each
        // Boolean it emits goes to SaveResultLogger.
        DataManager.put(location)
            .compose(RxSchedulers.ioToMain())
            .subscribe(SaveResultLogger)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the AlertPassWordActivity launch uses code 1 here. resultCode and data are ignored,
        // so backing out of that screen still leads to LoginActivity.
        if (requestCode == 1) {
            ActivityNavigator.startAndFinish(this, LoginActivity::class.java)
        }


    }

    override fun onDestroy() {
        // Unregisters before stopping, so the receiver gets no further fixes once the activity is
        // gone.
        locationClient!!.unRegisterLocationListener(locationReceiver)
        locationClient!!.stop()
        super.onDestroy()
    }

}
