/*
 * A LinearLayoutCompat that keeps a private list of label strings, starting empty, alongside the
 * base layout behaviour.
 */
package com.ralmevia.widget

import android.content.Context
import android.support.v7.widget.LinearLayoutCompat
import android.util.AttributeSet

class LabelView @JvmOverloads constructor(context: Context,
                                          attrs: AttributeSet? = null,
                                          defStyleAttr: Int = 0) : LinearLayoutCompat(context, attrs, defStyleAttr) {

    private var labels = arrayListOf<String>()
}
