package com.dalmelia.accompany.ui.withdrawals

import io.reactivex.functions.Consumer

/** Consumer which delegates accept to a function  */
internal class FunctionConsumer internal constructor(private val function: (Any) -> Any) : Consumer<Any> {

    /**
     * The function's return value is discarded; only its side effect matters.
     */
    override fun accept(o: Any) {
        this.function.invoke(o)
    }
}
