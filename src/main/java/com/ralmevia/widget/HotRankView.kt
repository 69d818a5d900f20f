/*
 * Shows a row of small text tags, one per rank enum value. Each tag is inflated from a layout
 * resource and appended as a child in call order. A private list records which ranks are already
 * shown so that repeats are skipped.
 */
package com.ralmevia.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

import com.ralmevia.R

class HotRankView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    enum class RANK(val value: String) {
        COUNTRY("国"),
        PROVINCE("省"),
        CITY("市"),
        OTHER("其他")
    }

    private val ranks = mutableListOf<RANK>()

    /**
     * Duplicates within a single call are skipped as well, because each rank is recorded before
     * the next one is checked.
     */
    fun addRanks(vararg rank: RANK) {
        rank.forEach {
            if (!ranks.contains(it)) {
                val view = createRankView()
                view.text = it.value
                ranks.add(it)
                addView(view)
            }
        }
    }

    private fun createRankView(): TextView {
        // Passing this as parent with attachToRoot false applies the layout params; addView
        // attaches the tag later.
        val view = LayoutInflater.from(context).inflate(R.layout.layout_hot_rank, this, false)
        return view as TextView
    }
}
