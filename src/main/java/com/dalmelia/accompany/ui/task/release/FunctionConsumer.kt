/*
 * Adapts a Kotlin function to an RxJava Consumer by calling it in accept.
 */
package com.dalmelia.accompany.ui.task.release

import io.reactivex.functions.Consumer

internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T>{
    override fun accept(t: T) {
        function.invoke(t)
    }


}
