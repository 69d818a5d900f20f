/*
 * Draws a circular image with an unread badge at its top-right corner, and hands all badge state,
 * drawing and dragging to one BGABadgeViewHelper. The helper is built once per view and styled in
 * init. onDraw paints the image first and then the badge over it. Touch events pass through the
 * helper, which can call back into callSuperOnTouchEvent. Every BGABadgeable method, including the
 * drag-dismiss callback, forwards to that same helper, so the view keeps no badge state of its
 * own.
 */
package com.dalmelia.accompany.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent

import cn.bingoogolapple.badgeview.BGABadgeViewHelper
import cn.bingoogolapple.badgeview.BGADragDismissDelegate
import cn.bingoogolapple.badgeview.BGABadgeable

import com.dalmelia.accompany.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 未读头部图标
 */
class BadgeCircleImageView
/**
 * Touch events go to badgeViewHelper first; the overridden callSuperOnTouchEvent is the route back to
 * CircleImageView's own touch handling.
 */
@JvmOverloads constructor(context: Context, attr: AttributeSet? = null) : CircleImageView(context, attr), BGABadgeable {

    // As a field initializer, this runs before init and so exists before any draw or touch event;
    // RightTop places the badge at the image's upper-right corner.
    private val badgeViewHelper = BGABadgeViewHelper(this, context, attr, BGABadgeViewHelper.BadgeGravity.RightTop)


    // The badge colour comes from a colour resource, and zero margins keep the badge on the corner
    // itself; dragging is switched on here.
    init {
        badgeViewHelper.setBadgeBgColorInt(resources.getColor(R.color.color_badge_view_msg))
        badgeViewHelper.setBadgeVerticalMarginDp(0)
        badgeViewHelper.setBadgeHorizontalMarginDp(0)
        badgeViewHelper.setDragable(true)
        badgeViewHelper.setIsResumeTravel(true)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // The helper's return value decides whether the touch is consumed; without this override a
        // dragged badge would never receive the events.
        return badgeViewHelper.onTouchEvent(event)
    }

    override fun callSuperOnTouchEvent(event: MotionEvent): Boolean {
        return super.onTouchEvent(event)
    }

    override fun onDraw(canvas: Canvas) {
        // The badge is drawn after the image so it is painted on top; swapping the two calls would
        // hide it under the image.
        super.onDraw(canvas)
        badgeViewHelper.drawBadge(canvas)
    }

    /**
     * 显示拖动的提示框
     *
     * @param badgeText
     */
    fun setBadgeText(badgeText: String) {
        // Has the same effect as showTextBadge below: both show the given text in the badge.
        badgeViewHelper.showTextBadge(badgeText)
    }

    /**
     *图标拖动删除的代理回调
     *
     */
    override fun setDragDismissDelegage(delegate: BGADragDismissDelegate) {
        badgeViewHelper.setDragDismissDelegage(delegate)
    }

    // The rest of the badge contract hands straight on to the helper.
    override fun getBadgeViewHelper() = badgeViewHelper
    override fun showCirclePointBadge() = badgeViewHelper.showCirclePointBadge()
    override fun showTextBadge(badgeText: String) = badgeViewHelper.showTextBadge(badgeText)
    override fun hiddenBadge() = badgeViewHelper.hiddenBadge()
    override fun showDrawableBadge(bitmap: android.graphics.Bitmap) = badgeViewHelper.showDrawable(bitmap)
    override fun isShowBadge() = badgeViewHelper.isShowBadge
}
