/*
 * Base activity that reports each instance to App.tracker. It is added in onCreate, made current
 * in every onResume and removed in onDestroy, and it also starts a one-second timer bound to its
 * lifecycle.
 */
package com.dalmelia.accompany.base

import android.os.Bundle
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.dalmelia.accompany.config.App
import io.reactivex.Observable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import java.util.concurrent.TimeUnit

open class BaseActivity : RxAppCompatActivity(){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        App.tracker.addActivity(this)
        // Ticks once a second; bindToLifecycle is called in onCreate, so RxLifecycle disposes the
        // subscription at onDestroy, which also fires doOnDispose.
        Observable.interval(1, TimeUnit.SECONDS)
            .doOnDispose(object : Action {
                override fun run() {
                }
            })
            .compose(bindToLifecycle())
            .subscribe(object : Consumer<Long> {
                override fun accept(t: Long?) {
                }
            })
    }

    override fun onResume() {
        super.onResume()
        App.tracker.setCurrentActivity(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        App.tracker.removeActivity(this)
    }
}
