/*
 * Opens one LocationClient when the service is created and releases it on destroy. The service
 * stores itself in a static instance so the companion can reach the client. Fixes arrive in
 * locationListener, which ignores them unless running is true. Otherwise it writes the address,
 * city, province and coordinates into DataManager and passes the fix to the last listener given to
 * setRefreshListener. Setting running to true also posts a request for an immediate fix on the
 * main thread.
 */
package com.dalmelia.accompany.service

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.dalmelia.map.util.LocationUtils
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.base_module.utils.DataManager

/**
 * 位置更新服务: keeps a LocationClient open while the main screen lives. While [running] is set, each fix is
 * stored in DataManager and handed to the listener as onRefresh(0, BDLocation).
 */
class LocationService : Service() {

    private var locationClient: LocationClient? = null

    private val locationListener = object : BDAbstractLocationListener() {
        override fun onReceiveLocation(location: BDLocation?) {
            // Null fixes are dropped, and so are fixes that arrive while running is false, so
            // DataManager keeps the last stored position.
            if (location == null || !running) {
                return
            }
            // Address parts are overwritten only when present, so a fix without an address keeps
            // the previous text, while the coordinates are always replaced.
            location.addrStr?.let { DataManager.address = it }
            location.city?.let { DataManager.city = it }
            location.province?.let { DataManager.province = it }
            DataManager.latitude = location.latitude.toString()
            DataManager.longitude = location.longitude.toString()
            refreshListener?.onRefresh(0, location)
        }
    }

    override fun onCreate() {
        super.onCreate()
        instance = this
        locationClient = LocationClient(applicationContext)
        locationClient!!.locOption = LocationUtils.createOption()
        locationClient!!.registerLocationListener(locationListener)
        locationClient!!.start()
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        locationClient?.unRegisterLocationListener(locationListener)
        locationClient?.stop()
        // With the instance cleared, a later running = true finds no client, and the posted
        // request does nothing.
        instance = null
        super.onDestroy()
    }

    companion object {
        private var instance: LocationService? = null
        private var refreshListener: Base_IRefreshListener? = null

        /** Turning it on asks the client for a fix at once. */
        @Volatile
        var running = false
            set(value) {
                field = value
                // The request is posted to the main looper, so running may be set from any thread;
                // if no service exists, nothing is requested.
                if (value) Handler(Looper.getMainLooper()).post { instance?.locationClient?.requestLocation() }
            }

        /**
         * The JvmName keeps this method apart from the setRunning setter that Kotlin generates for
         * the running property.
         */
        @JvmName("setRunningFlag")
        fun setRunning(running: Boolean) {
            this.running = running
        }

        fun set_running(running: Boolean) = setRunning(running)

        fun setRefreshListener(listener: Base_IRefreshListener?) {
            refreshListener = listener
        }
    }
}
