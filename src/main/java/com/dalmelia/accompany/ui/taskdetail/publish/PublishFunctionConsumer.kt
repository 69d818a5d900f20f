package com.dalmelia.accompany.ui.taskdetail.publish

import io.reactivex.functions.Consumer

// Lets a Kotlin function be passed where RxJava expects a Consumer.
private class PublishFunctionConsumer(private val function: Function1<Any?, *>) : Consumer<Any> {
    /**
     * Whatever the function returns is discarded, since Consumer returns nothing.
     */
    override fun accept(o: Any) {
        function.invoke(o)
    }
}
