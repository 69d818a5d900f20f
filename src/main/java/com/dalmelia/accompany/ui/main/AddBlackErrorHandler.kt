/*
 * Logs errors from the addBlack request under the "addBlack" tag, using toString() when the
 * throwable has no message.
 */
package com.dalmelia.accompany.ui.main

import android.util.Log
import io.reactivex.functions.Consumer

object AddBlackErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("addBlack",t.message ?: t.toString())
    }

}
