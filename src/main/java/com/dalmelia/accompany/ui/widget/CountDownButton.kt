/*
 * A button that starts a countdown on click. It disables itself and shows the remaining seconds on
 * each tick, and the finish callback restores the label and re-enables it. The counting flag is
 * set on click and cleared in onFinish, and cancelTimer checks it before stopping the timer. Both
 * setMax and detachment go through cancelTimer.
 */
package com.dalmelia.accompany.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.CountDownTimer
import android.support.v7.widget.AppCompatButton
import android.util.AttributeSet

class CountDownButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    private var timer: TickTimer? = null
    private var startListener: OnStartListener? = null
    /**
     * Countdown length in milliseconds; ticks come every 1000 ms.
     */
    private var maxMillis = 5000L
    private var counting = false

    fun interface OnStartListener {
        fun onStart()
    }

    fun setOnStartListener(onStartListener: OnStartListener) {
        startListener = onStartListener
    }

    init {
        timer = TickTimer(maxMillis, 1000)
        setOnClickListener {
            counting = true
            timer!!.start()
            // Called without a null check, so setOnStartListener must run before the first click.
            startListener!!.onStart()
        }
    }

    fun setMax(max: Long) {
        maxMillis = max
        // Replaces the timer for later clicks; a running old one is cancelled and the button reset.
        cancelTimer()
        timer = TickTimer(maxMillis, 1000)
    }

    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    private fun cancelTimer() {
        if (counting) {
            timer?.cancel()
            // Invoked by hand to reset the label, the enabled state and the counting flag after a
            // cancel.
            timer?.onFinish()
        }
    }

    private inner class TickTimer(millisInFuture: Long, countDownInterval: Long) :
        CountDownTimer(millisInFuture, countDownInterval) {
        @SuppressLint("SetTextI18n")
        override fun onTick(millisUntilFinished: Long) {
            setEnabled(false)
            // Integer division floors the value: with the 5000 ms default, a tick at 4987 ms left
            // shows 4.
            val text = (millisUntilFinished / 1000).toString() + "s后重试"
            setText(text)
        }

        override fun onFinish() {
            counting = false

            setEnabled(true)
            setText("获取验证码")
        }
    }
}
