/*
 * Adapts a Kotlin function to an RxJava Consumer and discards whatever the function returns.
 */
package com.dalmelia.accompany.dialog

import io.reactivex.functions.Consumer

import kotlin.jvm.functions.Function1

internal class ConsumerAdapter<T>(private val function: Function1<T, Any>) : Consumer<T> {
    override fun accept(t: T) {
        function.invoke(t)
    }
}
