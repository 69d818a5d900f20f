/*
 * Fragment extensions that start an activity by class using the host activity as context,
 * optionally finishing that host.
 */
package com.dalmelia.accompany.util.image

import android.content.Intent
import android.support.v4.app.Fragment

/**
 * 扩展Fragment的startActivity方法
 */
fun Fragment.startActivity(target: Class<*>) {
    startActivity(Intent(this.activity, target))
}

/** The same call in the form Navigator.startAndFinish(fragment, target). */
object Navigator {
    fun startAndFinish(fragment: Fragment, target: Class<*>) = fragment.startAndFinish(target)
}

fun Fragment.startAndFinish(target: Class<*>) {
    startActivity(Intent(this.activity, target))
    // If the fragment has no host activity, the finish step is skipped.
    activity?.finish()
}
