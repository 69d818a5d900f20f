package com.dalmelia.accompany.ui.taskdetail.receive

import io.reactivex.functions.Consumer

/** Adapts a Kotlin function to an RxJava [Consumer]. */
internal class FunctionConsumer(private val function: (Any) -> Unit) : Consumer<Any> {

    /**
     * Passes each item to the function unchanged; anything the function throws propagates out of
     * accept.
     */
    override fun accept(`object`: Any) {
        function.invoke(`object`)
    }
}
