/*
 * Moves the button by raw-coordinate deltas during a touch and clamps it inside its parent. A drag
 * starts once either axis passes the touch slop and lasts until the finger lifts. While dragging,
 * move and up events are consumed so no click fires. All other events go to the normal button
 * handling.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.support.design.widget.FloatingActionButton
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

/**
 * A FloatingActionButton the user can drag around inside its parent. A touch that moves less
 * than the touch slop stays a click.
 */
class DragFloatActionButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FloatingActionButton(context, attrs) {

    private val touchSlop = android.view.ViewConfiguration.get(context).scaledTouchSlop
    private var downX = 0f
    private var downY = 0f
    private var dragging = false

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Without a View parent there are no bounds to clamp to, so the button behaves as a plain
        // button.
        val parent = parent as? View ?: return super.onTouchEvent(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.rawX
                downY = event.rawY
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = event.rawX - downX
                val dy = event.rawY - downY
                // Once a drag has started, every move counts, however small. For example, with a
                // slop of 8 px a 5 px move starts nothing, but a move of 10 px from the down point
                // starts a drag and moves the button 10 px.
                if (dragging || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragging = true
                    x = (x + dx).coerceIn(0f, (parent.width - width).toFloat())
                    y = (y + dy).coerceIn(0f, (parent.height - height).toFloat())
                    // Resetting the reference point makes each move apply only the step since the
                    // last event.
                    downX = event.rawX
                    downY = event.rawY
                    return true
                }
            }
            MotionEvent.ACTION_UP -> if (dragging) {
                // Clears the pressed look; skipping super keeps the click from firing.
                isPressed = false
                return true
            }
        }
        return super.onTouchEvent(event)
    }
}
