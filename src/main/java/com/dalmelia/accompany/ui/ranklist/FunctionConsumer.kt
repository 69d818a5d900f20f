/*
 * Wraps a Kotlin function as an RxJava Consumer: accept passes each value to it and drops the
 * result.
 */
package com.dalmelia.accompany.ui.ranklist

import io.reactivex.functions.Consumer

internal class FunctionConsumer internal constructor(private val function: (Any?) -> Any?) : Consumer<Any> {

    override fun accept(`object`: Any) {
        function(`object`)
    }

}
