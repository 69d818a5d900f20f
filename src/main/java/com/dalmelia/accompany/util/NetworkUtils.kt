/*
 * Asks ConnectivityManager for the active network.
 */
package com.dalmelia.accompany.util

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /**
     * True when the active network is connected.
     */
    @Suppress("DEPRECATION")
    fun isNetworkAvailable(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the value is null, and == true maps that to false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
