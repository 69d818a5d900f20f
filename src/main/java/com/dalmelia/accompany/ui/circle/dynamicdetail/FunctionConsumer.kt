package com.dalmelia.accompany.ui.circle.dynamicdetail

import io.reactivex.functions.Consumer

/**
 * Adapts a Kotlin function to an RxJava [Consumer].
 */
internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Any exception thrown by the function propagates out of accept unchanged.
     */
    override fun accept(t: T) {
        function(t)
    }

}
