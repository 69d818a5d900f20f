/*
 * Shows a countdown that ticks once per second until an end time, as text. A background
 * CountdownThread advances a seconds counter, gets the seconds left from DateUtils.getDateFromNow,
 * and posts an hours:minutes:seconds string to UpdateHandler, which writes it into the view. A
 * Thread starts only once. Detaching stops a running countdown, and reattaching starts a fresh
 * thread that takes over the old one's counters.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.widget.TextView
import com.dalmelia.base_module.utils.DateUtils
import java.text.SimpleDateFormat

class TimerTaskTextView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attributeSet, defStyleAttr) {

    /**
     * A Thread can be started only once, so a finished or stopped countdown is replaced by a new
     * thread; ranges set while it runs go through prepare.
     */
    private var countdownThread: CountdownThread? = CountdownThread()
    private var updateHandler: Handler = UpdateHandler()
    private var showCountDountHint = true
    /**
     * This is set only when detaching stopped a running countdown, so reattaching resumes only in
     * that case.
     */
    private var stoppedOnDetach = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (stoppedOnDetach) {
            stoppedOnDetach = false
            val previous = countdownThread!!
            countdownThread = CountdownThread()
            countdownThread!!.restartFrom(previous)
        }
    }

    override fun onDetachedFromWindow() {
        if (countdownThread!!.isRunning()) {
            countdownThread!!.stopCountdown()
            stoppedOnDetach = true
        }
        // Text updates still in the queue are dropped, so none reach the view after it is
        // detached.
        updateHandler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    fun setShowCountDountHint(show: Boolean) {
        showCountDountHint = show
    }

    fun setTimeRange(starttime: String, endtime: String) {
        //表示还没有开始
        if (!countdownThread!!.isRunning()) {
            // The literal "null" counts as a missing time, and both times must be present.
            if (starttime.isNotEmpty() && starttime != "null" && endtime.isNotEmpty() && endtime != "null") {
                // A thread that has already started, even one that has finished, cannot start
                // again, so it is replaced.
                if (countdownThread!!.state != Thread.State.NEW) {
                    countdownThread = CountdownThread()
                }
                stoppedOnDetach = false
                countdownThread!!.startCountdown(starttime, endtime)
            }
        } else {
            if (starttime.isNotEmpty() && starttime != "null" && endtime.isNotEmpty() && endtime != "null") {
                countdownThread!!.prepare(starttime, endtime)
            }
        }
    }

    inner class CountdownThread : Thread() {
        private var startSeconds: Long = 0
        private var endTime: String? = null
        @Volatile
        private var running = false
        private var remainSeconds: Long = 0
        private var remainMinutes: Long = 0
        private var hours: Long = 0
        private var message: Message? = null
        override fun run() {
            super.run()
            while (running) {
                // The sleep comes before each tick, so a stop takes effect within about one
                // second.
                sleep(1000)
                if (!running) {
                    break
                }
                // The counter moves forward by itself and does not read the clock. Its value is
                // passed to getDateFromNow along with the end time.
                startSeconds += 1
                val diffSeconds: Long = DateUtils.getDateFromNow(startSeconds, endTime!!)
                // At or past the end, "0" is posted once and the loop ends.
                if (diffSeconds <= 0) {
                    message = Message.obtain()
                    message!!.obj = "0"
                    updateHandler.sendMessage(message!!)
                    running = false
                    break
                }
                // For example, 3725 seconds gives hours 1, minutes 2 and seconds 5, posted as
                // "1:2:5" without zero padding.
                hours = diffSeconds / 3600
                remainMinutes = (diffSeconds - hours * 60 * 60) / 60
                remainSeconds = diffSeconds - hours * 60 * 60 - remainMinutes * 60
                message = Message.obtain()
                message!!.obj = "$hours:$remainMinutes:$remainSeconds"
                updateHandler.sendMessage(message!!)
            }
        }

        fun prepare(starttime: String, endtime: String) {
            // The start time is parsed with this pattern into epoch seconds, and the end time is
            // kept as a string for DateUtils.
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val start = sdf.parse(starttime)
            startSeconds = start.time / 1000
            endTime = endtime
        }

        fun startCountdown(starttime: String, endtime: String) {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
            val start = sdf.parse(starttime)
            startSeconds = start.time / 1000
            endTime = endtime
            running = true
            try {
                this.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        fun isRunning(): Boolean {
            return running
        }

        fun stopCountdown() {
            running = false
        }

        /**
         * The new thread continues from the stopped thread's counter and end time.
         */
        fun restartFrom(previous: CountdownThread) {
            startSeconds = previous.startSeconds
            endTime = previous.endTime
            running = true
            this.start()
        }

    }

    inner class UpdateHandler : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            // With the hint on, every update gets the prefix. With it off, only the final "0"
            // does.
            if (showCountDountHint) {
                text = "倒计时：" + msg!!.obj.toString()
            } else if (msg!!.obj.toString() == "0") {
                text = "倒计时：" + msg.obj.toString()
            } else {
                text = msg.obj.toString()
            }
        }
    }

}
