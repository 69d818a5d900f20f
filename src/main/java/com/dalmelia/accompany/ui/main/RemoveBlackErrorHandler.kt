/*
 * Logs errors from the removeBlack request under the "removeBlack" tag, using toString() when the
 * message is null.
 */
package com.dalmelia.accompany.ui.main

import android.util.Log
import io.reactivex.functions.Consumer

object RemoveBlackErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("removeBlack",t.message ?: t.toString())
    }
}
