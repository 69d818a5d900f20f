package com.dalmelia.accompany.ui.publishdynamic

import io.reactivex.functions.Consumer

/**
 * RxJava2 中 Consumer 的 Kotlin 版本
 */
internal class FunctionConsumer<T>(private val function: (T) -> Unit) : Consumer<T> {

    /**
     * Passes the value to the wrapped lambda, so a Kotlin function can be used where RxJava
     * expects a Consumer.
     */
    override fun accept(it: T) {
        function.invoke(it)
    }
}
