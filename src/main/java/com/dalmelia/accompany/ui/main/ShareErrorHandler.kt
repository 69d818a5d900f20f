/*
 * Logs share-state update errors under the "share" tag, using toString() when the message is null.
 */
package com.dalmelia.accompany.ui.main

import android.util.Log
import io.reactivex.functions.Consumer

object ShareErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Log.e("share",t.message ?: t.toString())
    }

}
