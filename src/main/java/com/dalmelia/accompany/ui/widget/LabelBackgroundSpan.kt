package com.dalmelia.accompany.ui.widget

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.style.ReplacementSpan

/**
 * Draws its text as a tag: textColor on a rounded bgColor box of the given height (px), with
 * radius (px) as both the corner radius and the side padding.
 */
class LabelBackgroundSpan(private val bgColor: Int, private val textColor: Int,
                          private val radius: Int, private val height: Int) : ReplacementSpan() {

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        return (paint.measureText(text, start, end) + radius * 2).toInt()
    }

    override fun draw(canvas: Canvas, text: CharSequence?, start: Int, end: Int, x: Float,
                      top: Int, y: Int, bottom: Int, paint: Paint) {
        val centerY = (top + bottom) / 2f
        val rect = RectF(x, centerY - height / 2f, x + getSize(paint, text, start, end, null), centerY + height / 2f)
        val color = paint.color
        paint.color = bgColor
        canvas.drawRoundRect(rect, radius.toFloat(), radius.toFloat(), paint)
        paint.color = textColor
        canvas.drawText(text!!, start, end, x + radius, y.toFloat(), paint)
        paint.color = color
    }
}
