/*
 * Measures its height from the text size and draws three things: both labels on one shared
 * baseline, a full-width rounded track just below them, and a second rounded rect over the track,
 * cut to the progress share. Nothing is cached between draws except the reused rect and paints, so
 * each invalidate recomputes every position from the current width and padding.
 */
package com.ralmevia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * Growth bar of the level screen: "LV level" at the left, a track filled to progress (0..100)
 * and "nowExperience/nextExperience" at the right. Each assignment redraws.
 */
class LevelBar @JvmOverloads constructor(context: Context,
                                         attrs: AttributeSet? = null,
                                         defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    var level: Int = 0
        set(value) { field = value; invalidate() }
    var progress: Int = 0
        set(value) { field = value.coerceIn(0, 100); invalidate() }
    var nowExperience: Int = 0
        set(value) { field = value; invalidate() }
    var nextExperience: Int = 0
        set(value) { field = value; invalidate() }

    private val density = resources.displayMetrics.density
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#e5e5e5") }
    private val progressPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#007efd") }
    private val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#333333")
        textSize = 12 * density
    }
    private val rect = RectF()

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Room for two text heights plus an 8dp gap. At density 2 the text is 24px, so the height
        // is 48 + 16 = 64px plus vertical padding.
        val height = (textPaint.textSize * 2 + 8 * density + paddingTop + paddingBottom).toInt()
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val left = paddingLeft.toFloat()
        val right = (width - paddingRight).toFloat()
        val textY = paddingTop + textPaint.textSize
        canvas.drawText("LV$level", left, textY, textPaint)
        val experience = "$nowExperience/$nextExperience"
        // Right-aligns the experience text by starting it its measured width before the right
        // padding edge.
        canvas.drawText(experience, right - textPaint.measureText(experience), textY, textPaint)
        val top = textY + 4 * density
        val radius = 4 * density
        // The track starts 4dp below the baseline and is 8dp tall, twice the corner radius, so
        // both of its ends are fully round.
        rect.set(left, top, right, top + radius * 2)
        canvas.drawRoundRect(rect, radius, radius, trackPaint)
        // Only the right edge moves, so the fill keeps the track's top, bottom and rounding. A
        // 200px track at progress 30 fills to left + 60. At 0 the rect has no width.
        rect.right = left + (right - left) * progress / 100f
        canvas.drawRoundRect(rect, radius, radius, progressPaint)
    }
}
