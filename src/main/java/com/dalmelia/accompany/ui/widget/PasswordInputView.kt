/*
 * Keeps the real digits in the EditText but makes them invisible, and draws its own row of six
 * boxes with a dot for each digit typed. The length filter caps input at six characters. Each time
 * the text reaches six, afterTextChanged passes it to the callback set through setInputCallBack,
 * and clearInput empties the field for another try.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.support.v7.widget.AppCompatEditText
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * A six-box numeric password field: each typed digit shows as a dot in its box. When all six are
 * entered the callback gets the password.
 */
class PasswordInputView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private val length = 6
    private var inputCallBack: ((String) -> Unit)? = null
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        color = Color.parseColor("#cccccc")
        strokeWidth = resources.displayMetrics.density
    }
    private val dotPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#333333") }

    init {
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD
        filters = arrayOf(InputFilter.LengthFilter(length))
        isCursorVisible = false
        setBackgroundColor(Color.TRANSPARENT)
        // Transparent text and background hide the EditText's own drawing, so only the boxes and
        // dots show.
        setTextColor(Color.TRANSPARENT)
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Fires on every change that lands on exactly six, so deleting one digit and
                // typing it again calls back again.
                if (s != null && s.length == length) {
                    inputCallBack?.invoke(s.toString())
                }
            }
        })
    }

    fun setInputCallBack(callBack: (String) -> Unit) {
        inputCallBack = callBack
    }

    fun clearInput() {
        // The empty text also runs afterTextChanged, but with length 0, so no callback fires.
        setText("")
    }

    /**
     * super.onDraw is not called, so none of the EditText's own content is drawn.
     */
    override fun onDraw(canvas: Canvas) {
        // For example, a width of 300 px gives boxes 50 px wide, each with a dot of radius 6.25 px
        // at its centre.
        val boxWidth = width.toFloat() / length
        val count = text?.length ?: 0
        for (i in 0 until length) {
            canvas.drawRect(i * boxWidth, 0f, (i + 1) * boxWidth, height.toFloat(), borderPaint)
            if (i < count) {
                canvas.drawCircle(i * boxWidth + boxWidth / 2, height / 2f, boxWidth / 8, dotPaint)
            }
        }
    }
}
