/*
 * All three overloads end in KeyboardUtils.hideSoftInput(view); the context argument, null
 * included, does not change the result.
 */
package com.dalmelia.accompany.util

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.KeyboardUtils

/**
 * Hides the soft keyboard shown for a view.
 */
object KeyboardUtils2 {
    fun hideSoftInput(context: Context?, view: View) = KeyboardUtils.hideSoftInput(view)

    fun hideKeyboard(context: Context?, view: View) = KeyboardUtils.hideSoftInput(view)

    fun hideKeyboard(view: View) = KeyboardUtils.hideSoftInput(view)
}
