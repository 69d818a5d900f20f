package com.dalmelia.accompany.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

import cn.bingoogolapple.badgeview.BGABadgeViewHelper
import cn.bingoogolapple.badgeview.u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98
import cn.bingoogolapple.badgeview.u9b1au9b1au9dd9u8c9cu7c72

import com.dalmelia.accompany.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 未读头部图标
 */
class BadgeCircleImageView
/**
 * Touch events go to badgeViewHelper first; the overridden 蠶鱅鼕(MotionEvent) is the route back to
 * CircleImageView's own touch handling.
 */
@JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : CircleImageView(context, attr), u9b1au9b1au9dd9u8c9cu7c72 {

    val badgeViewHelper = BGABadgeViewHelper(this, context, attr, BGABadgeViewHelper.BadgeGravity.RightTop)


    init {
        badgeViewHelper.蠶鱅鼕(resources.getColor(R.color.color_badge_view_msg))
        badgeViewHelper.糴蠶竈颱癵籲鼕癵簾(0)
        badgeViewHelper.鬚鬚鷙貜籲(0)
        badgeViewHelper.蠶鱅鼕(true)
        badgeViewHelper.鬚鬚鷙貜籲(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        return badgeViewHelper.蠶鱅鼕(event)
    }

    override fun 蠶鱅鼕(event: MotionEvent): Boolean {
        // Reaches CircleImageView's own onTouchEvent, which the override above no longer calls
        // directly.
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Drawn after super.onDraw, so the badge paints over the circular image.
        badgeViewHelper.蠶鱅鼕(canvas)
    }

    /**
     * 显示拖动的提示框
     *
     * @param badgeText
     */
    fun setBadgeText(badgeText: String) {
        badgeViewHelper.蠶鱅鼕(badgeText)
    }

    /**
     *图标拖动删除的代理回调
     *
     */
    fun setDragDismissDelegage(delegate: u8c9cu9f47u8836u7675u9f15u8836u7c72u9f98) {
        badgeViewHelper.蠶鱅鼕(delegate)
    }
}
