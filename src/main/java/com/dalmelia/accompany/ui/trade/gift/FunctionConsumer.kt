/*
 * Adapts a Kotlin lambda into an RxJava Consumer by forwarding every accepted value.
 */
package com.dalmelia.accompany.ui.trade.gift

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (it: Any) -> Unit) : Consumer<Any> {
    override fun accept(t: Any) {
        function.invoke(t)
    }
}
