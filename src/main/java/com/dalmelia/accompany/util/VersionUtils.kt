/*
 * Reads versionName through PackageManager; a null context throws at the !! before any lookup.
 */
package com.dalmelia.accompany.util

import android.content.Context

object VersionUtils {
    /**
     * The installed app's versionName, e.g. "1.2.3".
     */
    fun getVersionName(context: Context?): String =
            context!!.packageManager.getPackageInfo(context.packageName, 0).versionName
}
