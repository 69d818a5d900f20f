/*
 * Adapts a Kotlin function to an RxJava Consumer by passing each value to it.
 */
package com.dalmelia.accompany.ui.taskdetail.appraise

import io.reactivex.functions.Consumer

private class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
