package com.ralmevia.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

/**
 * A vertical picker showing three rows; the middle row is the selection. After a fling or drag
 * the wheel settles on the nearest row and reports it through the listener.
 */
class WheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ScrollView(context, attrs) {

    open class OnWheelViewListener {
        open fun onSelected(index: Int, item: String?) {}
    }

    private val container = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
    private val itemHeight = (40 * resources.displayMetrics.density).toInt()
    private var items: List<String> = ArrayList()
    private var listener: OnWheelViewListener? = null
    private var selectedIndex = 0

    init {
        isVerticalScrollBarEnabled = false
        addView(container)
    }

    fun setItems(list: List<String>) {
        items = list
        container.removeAllViews()
        // Empty rows above and below let the first and last items reach the middle.
        (listOf("") + list + listOf("")).forEach { text ->
            container.addView(TextView(context).apply {
                this.text = text
                gravity = Gravity.CENTER
                textSize = 16f
            }, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight))
        }
        layoutParams?.height = itemHeight * 3
        select(0)
    }

    fun setOnWheelViewListener(listener: OnWheelViewListener) {
        this.listener = listener
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemHeight * 3, MeasureSpec.EXACTLY))
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (ev.action == MotionEvent.ACTION_UP || ev.action == MotionEvent.ACTION_CANCEL) {
            // Waits for the fling to end, then snaps to the row nearest the middle.
            postDelayed(object : Runnable {
                private var lastY = -1
                override fun run() {
                    if (scrollY != lastY) {
                        lastY = scrollY
                        postDelayed(this, 50)
                    } else {
                        select((scrollY + itemHeight / 2) / itemHeight)
                    }
                }
            }, 50)
        }
        return handled
    }

    private fun select(index: Int) {
        if (items.isEmpty()) return
        selectedIndex = index.coerceIn(0, items.size - 1)
        smoothScrollTo(0, selectedIndex * itemHeight)
        for (i in 0 until container.childCount) {
            (container.getChildAt(i) as TextView).setTextColor(
                if (i == selectedIndex + 1) Color.parseColor("#333333") else Color.parseColor("#bbbbbb"))
        }
        listener?.onSelected(selectedIndex, items[selectedIndex])
    }
}
