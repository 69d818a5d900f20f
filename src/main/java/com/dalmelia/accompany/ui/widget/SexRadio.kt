/*
 * Presents boy and girl buttons that act like a radio pair which can also be left empty. Taps go
 * to onClick, which toggles the tapped option and clears the other. It keeps the boySelected and
 * girlSelected flags and the isSelected state of each option's text and image in step. setSex
 * applies a stored integer by simulating taps, and sexLimit turns the flags back into a
 * TaskVo.SexLimit value.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.TaskVo
import kotlinx.android.synthetic.main.layout_radio_sex.view.*

/**
 * 性别 单选
 */
class SexRadio @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0)
    : LinearLayout(context, attrs, defStyle), View.OnClickListener {
    init {
        LayoutInflater.from(context).inflate(R.layout.layout_radio_sex, this)
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        btn_boy.setOnClickListener(this)
        btn_girl.setOnClickListener(this)
    }


    // These flags, not the views, are what onClick and sexLimit read.
    private var boySelected = false
    private var girlSelected = false

    fun setBoy(selected: Boolean) {
        text_boy.isSelected = selected
        image_boy.isSelected = selected

        boySelected = selected
    }

    fun setGirl(selected: Boolean) {
        text_girl.isSelected = selected
        image_girl.isSelected = selected

        girlSelected = selected
    }

    override fun onClick(v: View?) {
        // Trace: with boy selected, tapping girl runs setBoy(false) then setGirl(true); tapping
        // girl again runs setGirl(false), leaving neither selected.
        when (v!!.id) {
            R.id.btn_boy -> {
                if (boySelected) {
                    setBoy(false)
                } else {
                    if (girlSelected) {
                        setGirl(false)
                    }
                    setBoy(true)
                }
            }
            R.id.btn_girl -> {
                if (girlSelected) {
                    setGirl(false)
                } else {
                    if (boySelected) {
                        setBoy(false)
                    }
                    setGirl(true)
                }
            }
        }
    }

    // 0 and unknown codes change nothing; 1 taps girl and 2 taps boy. Because taps toggle, calling
    // setSex(2) while boy is already selected clears it.
    fun setSex(sex: Int) {
        when (sex) {
            0 -> {}
            1 -> {btn_girl.performClick()}
            2 -> {btn_boy.performClick()}
        }
    }

    // Boy is checked first, so if setBoy and setGirl were both called with true, the boy value is
    // returned.
    val sexLimit: Int get() {
        when {
            boySelected -> return TaskVo.SexLimit.ONLY_BOY.value
            girlSelected -> return TaskVo.SexLimit.ONLY_GIRL.value
            else -> return TaskVo.SexLimit.NO_LIMIT.value
        }
    }
}
