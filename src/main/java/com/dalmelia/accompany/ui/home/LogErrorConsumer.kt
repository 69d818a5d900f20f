/*
 * Logs a Throwable's message through Logger; uploadLocation uses it as its error handler.
 */
package com.dalmelia.accompany.ui.home

import com.orhanobut.logger.Logger
import io.reactivex.functions.Consumer

object LogErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Logger.e(e.message)
    }
}
