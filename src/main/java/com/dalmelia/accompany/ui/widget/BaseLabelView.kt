/*
 * Renders a list of tags as one styled TextView text, with each tag on its own background span.
 * With one tag, the text is that tag alone. Otherwise, tags not in excludedTags are joined with a
 * leading space and two-space gaps, and a regex finds each space-plus-tag run to place a
 * LabelBackgroundSpan over it. The whole text is also sized to 12sp. Each call rebuilds labelText
 * from scratch.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.widget.TextView

import com.dalmelia.accompany.R
import com.dalmelia.chat.pickerimage.utils.ScreenUtil

import java.util.regex.Pattern

/**
 * 自定义标签的界面
 */
class BaseLabelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : TextView(context, attrs, defStyleAttr) {

    private var pattern: Pattern? = null
    /**
     * Checked only when the list does not hold exactly one tag; nothing in this class adds to it.
     */
    private var excludedTags = ArrayList<String>()
    private var labelText = ""
    //（空白字符后跟至少两个非空字符）
    private val labelRegex = "\\s[\\S]{2,}"

    /**
     * 设置标签
     */
    fun setLabels(rankList: List<String>) {
        labelText = ""
        var startIndex = 0
        // With exactly one tag, no exclusion check is made and no leading space is added; if that
        // tag is empty, setText is skipped and the view keeps its previous text.
        if (rankList.size == 1) {
            //显示一个标签情况
            labelText = rankList[0]
            if (!labelText.isEmpty()) {
                val mAbsoluteSizeSpan = AbsoluteSizeSpan(ScreenUtil.sp2px(12f))
                //定义样式
                val textSpan = SpannableString(labelText)
                textSpan.setSpan(mAbsoluteSizeSpan, 0, labelText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
                // The single-tag case passes 8 as the third argument, while the multi-tag branch
                // passes 4.
                textSpan.setSpan(LabelBackgroundSpan(resources.getColor(R.color.labviewcolor), Color.GRAY, 8, ScreenUtil.sp2px(18f)), 0, labelText.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                setText(textSpan, BufferType.SPANNABLE)
            }
        } else {
            //显示两个以上标签
            for (label in rankList) {
                if (!excludedTags.contains(label)) {
                    if (labelText.isEmpty()) {
                        // Example: ["ab", "cd"] gives " ab  cd"; with two-space gaps, the space
                        // before each tag is not the last character of the previous tag. An empty
                        // list leaves labelText empty and sets empty text.
                        labelText = " $label"
                    } else {
                        labelText += "  " + label
                    }
                }
            }
            pattern = Pattern.compile(labelRegex)
            val matcher = pattern!!.matcher(labelText)
            val textSpannable2 = AbsoluteSizeSpan(ScreenUtil.sp2px(12f))
            val textSpan2 = SpannableString(labelText)
            textSpan2.setSpan(textSpannable2, 0, labelText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            // Each find() adds one span for the next match without moving startIndex; once the
            // matches run out, startIndex steps up to the last index and the loop ends. For " ab
            // cd" the spans cover 0..3 (" ab") and 4..7 (" cd"). An empty labelText skips the
            // loop.
            while (startIndex <= labelText.length - 1) {
                if (matcher.find()) {
                    val start = matcher.start()
                    val endIndex = matcher.end()
                    textSpan2.setSpan(LabelBackgroundSpan(resources.getColor(R.color.labviewcolor),
                            Color.GRAY, 4, ScreenUtil.sp2px(18f)), start, endIndex, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
                } else if (startIndex == labelText.length - 1) {
                    break
                } else {
                    startIndex++
                }
            }
            setText(textSpan2, BufferType.SPANNABLE)
        }
    }

}
