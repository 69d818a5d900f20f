/*
 * Wraps a Kotlin function as an RxJava Consumer, forwarding each accepted value unchanged.
 */
package com.dalmelia.accompany.ui.personalinformation

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any?) -> Unit) : Consumer<Any> {
    override fun accept(it: Any?) {
        function(it)
    }
}
