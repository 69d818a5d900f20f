/*
 * Keeps its text painted with a horizontal linear gradient between two fixed colours. The gradient
 * is rebuilt on each size change, so it spans the view's current width rather than the width it
 * had when first laid out.
 */
package com.ralmevia.widget

import android.content.Context
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

/**
 * A TextView whose text is painted with a left-to-right colour gradient across its width.
 */
class GradientTextView @JvmOverloads constructor(context: Context,
                                                 attrs: AttributeSet? = null,
                                                 defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val startColor = Color.parseColor("#ff8a00")
    private val endColor = Color.parseColor("#ff3d6b")

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The shader sits on the view's own text paint, so every glyph it draws uses it. With w =
        // 300, x = 0 gets the start colour and x = 300 the end colour. CLAMP keeps the end colours
        // beyond that range.
        paint.shader = LinearGradient(0f, 0f, w.toFloat(), 0f, startColor, endColor, Shader.TileMode.CLAMP)
    }
}
