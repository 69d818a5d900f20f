package com.dalmelia.accompany.util

import android.content.Context
import android.content.pm.PackageManager
import java.security.MessageDigest

/**
 * The app's signing hash, which the version check sends as "apkcode".
 */
object AppUtils2 {
    /**
     * Upper-case hex SHA-1 of the app's first signing certificate.
     */
    @Suppress("DEPRECATION")
    fun getHash(context: Context): String {
        val info = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_SIGNATURES)
        val digest = MessageDigest.getInstance("SHA-1").digest(info.signatures[0].toByteArray())
        return digest.joinToString("") { String.format("%02X", it) }
    }

    fun getAppCode(context: Context) = getHash(context)
}

/** The same helper under the name the main screen uses. */
typealias HashCodeUtils = AppUtils2
