package com.ralmevia.mvp

import com.orhanobut.logger.Logger

/**
 * Debug log of one message through the app's logger.
 */
object Logger2 {
    fun log(msg: String) {
        Logger.d(msg)
    }
}
