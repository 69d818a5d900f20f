/*
 * Extension functions and static-style wrappers that start an activity by class, optionally
 * finishing the current one. The wrappers in ActivityNavigator just forward to the extensions.
 */
package com.dalmelia.accompany.util.image

import android.content.Intent
import android.support.v7.app.AppCompatActivity

import com.trello.rxlifecycle2.components.support.RxAppCompatActivity

/**
 * 启动并结束
 */
fun AppCompatActivity.startAndFinish(target: Class<*>) {
    startActivity(Intent(this, target))
    finish()
}

/**
 * 扩展RxAppCompatActivity的startActivity方法
 */
fun RxAppCompatActivity.startActivity(target: Class<*>) {
    startActivity(Intent(this, target))
}

/** The same calls in the form ActivityNavigator.x(activity, target). */
object ActivityNavigator {
    /**
     * Passing a Class, not an Intent, makes this call resolve to the extension rather than the
     * built-in member.
     */
    fun startActivity(activity: RxAppCompatActivity, target: Class<*>) = activity.startActivity(target)

    fun startAndFinish(activity: AppCompatActivity, target: Class<*>) = activity.startAndFinish(target)
}

/**
 * For an RxAppCompatActivity receiver this more specific extension is chosen.
 * ActivityNavigator.startAndFinish takes an AppCompatActivity, so it uses the general one.
 */
fun RxAppCompatActivity.startAndFinish(target: Class<*>) {
    startActivity(Intent(this, target))
    finish()
}
