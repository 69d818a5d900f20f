/*
 * Logs any error from the version-check request through Logger, using only the throwable's
 * message.
 */
package com.dalmelia.accompany.ui.main

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object CheckVersionErrorHandler : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        Logger.e("error: ${t.message}")
    }

}
