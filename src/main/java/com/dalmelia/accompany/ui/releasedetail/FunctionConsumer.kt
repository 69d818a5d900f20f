/*
 * Wraps a Kotlin function as an RxJava Consumer, ignoring its result.
 */
package com.dalmelia.accompany.ui.releasedetail

import io.reactivex.functions.Consumer

class FunctionConsumer(private val function: (Any?) -> Any?) : Consumer<Any?> {

    override fun accept(t: Any?) {
        function(t)
    }
}
