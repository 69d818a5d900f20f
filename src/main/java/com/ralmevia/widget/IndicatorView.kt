/*
 * Draws a row or column of equal filled circles and colours the one at currentPosition
 * differently. Styled XML attributes set the size, colours, spacing, orientation, count and
 * starting position once at construction. onMeasure asks for just enough room for count circles
 * plus padding. onDraw centres the circles along the main axis and steps one diameter plus
 * indicatorPadding between centres.
 */
package com.ralmevia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.ralmevia.R

class IndicatorView @JvmOverloads constructor(context: Context,
                                              attrs: AttributeSet? = null,
                                              defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val secondaryPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    var radius: Float = 0f
    var indicatorColor: Int = 0
    var indicatorSelectedColor: Int = 0
    var indicatorPadding: Float = 0f
    /**
     * Setting this triggers a redraw; a value outside 0 until count leaves every circle
     * unselected.
     */
    var currentPosition: Int = 0
        set(value) {
            field = value
            invalidate()
        }
    var count: Int = 0
    var orientation = Orientation.HORIZONTAL

    init {
        val array = context.obtainStyledAttributes(attrs, R.styleable.IndicatorView)
        // getDimension returns pixels, so the 20f defaults for radius and padding are raw pixels.
        radius = array.getDimension(R.styleable.IndicatorView_indicator_radius, 20f)
        indicatorColor = array.getColor(R.styleable.IndicatorView_indicator_color, Color.parseColor("#dbdbdb"))
        indicatorSelectedColor = array.getColor(R.styleable.IndicatorView_indicator_selected_color, Color.parseColor("#007efd"))
        indicatorPadding = array.getDimension(R.styleable.IndicatorView_indicator_padding, 20f)
        // Any attribute value other than 0 or 1 makes fromKey return null, so the !! throws while
        // the view is inflating.
        orientation = Orientation.fromKey(array.getInt(R.styleable.IndicatorView_indicator_orientation, 0))!!
        count = array.getInt(R.styleable.IndicatorView_indicator_count, 3)
        currentPosition = array.getInt(R.styleable.IndicatorView_indicator_current_position, 0)
        array.recycle()

        paint.style = Paint.Style.FILL
        secondaryPaint.style = Paint.Style.FILL
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)

        // Centre of the first indicator, centring the row along the main axis
        var x = 0f
        var y = 0f
        when (orientation) {
            Orientation.HORIZONTAL -> {
                // Example: width 160, radius 20, padding 20, count 3, no view padding gives (160 -
                // 60*2) / 2 = 20, so the centres fall at 20, 80 and 140.
                x = (measuredWidth - (radius * 2 + indicatorPadding) * (count - 1) - paddingRight + paddingLeft) / 2f
                // The cross axis is not centred: circles sit against the top padding, and likewise
                // against the left padding in the vertical case.
                y = paddingTop + radius
            }

            Orientation.VERTICAL -> {
                x = paddingLeft + radius
                y = (measuredHeight - (radius * 2 + indicatorPadding) * (count - 1) - paddingBottom + paddingTop) / 2f
            }
        }
        (0 until count).forEach { i ->
            if (currentPosition == i) {
                paint.color = indicatorSelectedColor
            } else {
                paint.color = indicatorColor
            }
            canvas!!.drawCircle(x, y, radius, paint)
            // Each step matches the diameter-plus-gap spacing that onMeasure reserves, so the last
            // circle ends exactly at the measured edge.
            when (orientation) {
                Orientation.HORIZONTAL -> {
                    x += radius * 2 + indicatorPadding
                }

                Orientation.VERTICAL -> {
                    y += radius * 2 + indicatorPadding
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The main axis needs count diameters plus count-1 gaps plus padding, and the cross axis
        // needs one diameter plus padding.
        val (width, height) = when (orientation) {
            Orientation.HORIZONTAL -> {
                Pair(radius * 2 * count + indicatorPadding * (count - 1)
                        + paddingLeft + paddingRight,
                        radius * 2 + paddingTop + paddingBottom)
            }

            Orientation.VERTICAL -> {
                Pair(radius * 2 + paddingLeft + paddingRight,
                        radius * 2 * count + indicatorPadding * (count - 1)
                                + paddingTop + paddingBottom)
            }
        }
        // resolveSize keeps an EXACTLY size, caps the desired size at an AT_MOST limit, and uses
        // it unchanged when UNSPECIFIED; toInt drops any fraction.
        setMeasuredDimension(resolveSize(width.toInt(), widthMeasureSpec),
                resolveSize(height.toInt(), heightMeasureSpec))
    }

    enum class Orientation(val key: Int) {
        HORIZONTAL(0),
        VERTICAL(1);

        companion object {
            /**
             * Does a linear scan of the values and returns null rather than throwing when no key
             * matches.
             */
            fun fromKey(key: Int): Orientation? {
                Orientation.values().forEach {
                    if (it.key == key) {
                        return it
                    }
                }
                return null
            }
        }
    }
}
