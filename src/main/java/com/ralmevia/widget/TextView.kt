/*
 * A compound row view that inflates a layout and, from its XML attributes, picks which parts to
 * show: a left icon or text, a middle label or editable field, and right text, an icon or a
 * switch. The middle mode read at inflation is kept in middleType, and the text property reads and
 * writes whichever middle view that mode selects. Other code can reach the right-hand switch
 * through switch.
 */
package com.ralmevia.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Switch
import com.ralmevia.R
import kotlinx.android.synthetic.main.layout_text_view.view.*

class TextView @JvmOverloads constructor(context: Context,attrs: AttributeSet? = null, defStyleAttr:Int = 0): ConstraintLayout(context, attrs,defStyleAttr){

    // Each value is compared with the integer read from the middle_type attribute; only 0 and 1
    // have branches.
    enum class MIDDLE_TYPE(val value:Int){
        TEXT_VIEW(0),
        EDIT_TEXT(1)
    }

    // Values match the right_type attribute; init acts only on NONE and SWITCH, because an image
    // is shown through right_icon instead.
    enum class RIGHT_TYPE(val value:Int){
        NONE(0),
        IMAGE_VIEW(1),
        SWITCH(2)
    }
    // Holds the raw integer rather than the enum; any value other than 0 or 1 makes text read ""
    // and ignore writes.
    var middleType = MIDDLE_TYPE.TEXT_VIEW.value
    var switch : Switch? = null
    var text: String
        get() {
            var text: String = ""
            if (middleType == MIDDLE_TYPE.TEXT_VIEW.value) {
                text= middle_text.text.toString()
            } else if (middleType == MIDDLE_TYPE.EDIT_TEXT.value) {
                text = middle_edit.text.toString()
            }
            return text
        }

        set(value) {
            if (middleType == MIDDLE_TYPE.TEXT_VIEW.value) {
                middle_text.text = value
            } else if (middleType == MIDDLE_TYPE.EDIT_TEXT.value) {
                middle_edit.setText(value)
            }
        }
    init{
        // Inflating into this adds the layout's views as children, so the synthetic accessors used
        // below resolve.
        LayoutInflater.from(context).inflate(R.layout.layout_text_view, this)

        val layoutParams= LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        this.setLayoutParams(layoutParams)
        switch=  right_switch

        // Every attribute read below happens before recycle at the end of init.
        val array= context.obtainStyledAttributes(attrs, R.styleable.TextView)
        val leftIcon= array.getResourceId(R.styleable.TextView_left_icon,0)
        // An icon takes precedence: with both left_icon and left_text set, only the icon shows.
        if(leftIcon!=0){
            left_icon.setImageResource(leftIcon)
            left_icon.visibility=View.VISIBLE
            left_layout.visibility=View.VISIBLE
            left_text.visibility=View.GONE
        }else{
            left_icon.visibility=View.GONE
            val leftText= array.getText(R.styleable.TextView_left_text)
            // The whole left area collapses when neither an icon nor text is given.
            if(leftText==null|| TextUtils.isEmpty(leftText))
            {
                left_text.visibility=View.GONE
                left_layout.visibility=View.GONE
            }else{
                left_text.text=leftText
                left_text.visibility=View.VISIBLE
                left_layout.visibility=View.VISIBLE
            }

        }

        val middleText= array.getText(R.styleable.TextView_middle_text)

        // With the default 0, middleText becomes the label; with 1, it becomes the hint of the
        // editable field.
        middleType = array.getInt(R.styleable.TextView_middle_type, MIDDLE_TYPE.TEXT_VIEW.value)
        if(middleType== MIDDLE_TYPE.TEXT_VIEW.value){
            middle_text.text= middleText
            middle_text.visibility=View.VISIBLE
            middle_edit.visibility= View.GONE
        }else if(middleType== MIDDLE_TYPE.EDIT_TEXT.value){
            middle_edit.hint=middleText
            middle_edit.visibility= View.VISIBLE
            middle_text.visibility=View.GONE

        }

        val rightText= array.getString(R.styleable.TextView_right_text)
        if(rightText==null|| TextUtils.isEmpty(rightText)){
            right_text.visibility=View.GONE
        }else{
            right_text.text=rightText
            right_text.visibility=View.VISIBLE
        }

        // A right icon wins over right_type, so the switch stays hidden even when right_type is
        // SWITCH.
        val rightIcon= array.getResourceId(R.styleable.TextView_right_icon,0)
        if(rightIcon!=0){
            right_icon.setImageResource(rightIcon)
            right_icon.visibility=View.VISIBLE
            right_switch.visibility = View.GONE
            right_layout.visibility=View.VISIBLE
        }else{
            val rightType= array.getInt(R.styleable.TextView_right_type,RIGHT_TYPE.NONE.value)
            if(rightType== RIGHT_TYPE.NONE.value){
                right_icon.visibility=View.GONE
                right_switch.visibility= View.GONE
                right_layout.visibility=View.GONE
            }else if(rightType== RIGHT_TYPE.SWITCH.value){
                right_icon.visibility=View.GONE
                right_switch.visibility= View.VISIBLE
                right_layout.visibility=View.VISIBLE
            }        }


        array.recycle()

    }

}
