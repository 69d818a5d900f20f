/*
 * Adapts a Kotlin lambda into an RxJava Consumer that passes on each emitted value.
 */
package com.dalmelia.accompany.ui.other

import io.reactivex.functions.Consumer

internal class FunctionConsumer(private val function: (Any) -> Unit) : Consumer<Any> {

    @Throws(Exception::class)
    override fun accept(o: Any) {
        function.invoke(o)
    }
}
