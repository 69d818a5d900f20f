/*
 * Animates RecyclerView items as they are added and removed, while DefaultItemAnimator still
 * handles moves and changes. An added item fades in as it rises from slideOffset pixels below its
 * slot, overshoots once and settles. A removed item fades out while sinking, and its view is put
 * back before the removal is reported. The companion's rotate helper turns any view over the same
 * animDuration.
 */
package com.dalmelia.accompany.ui.release.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator

class ReleaseAnim : DefaultItemAnimator() {

    /**
     * animDuration can be read from anywhere but changed only inside this class; it becomes
     * milliseconds through toLong.
     */
    companion object {
        /**
         * 动画时长
         */
        var animDuration = 300f
            private set
        /**
         * Vertical distance in pixels, shared by the add bounce and the remove slide.
         */
        private var slideOffset = 400f

        /**
         * @param values 旋转角度值
         */
        fun rotate(view: View, vararg values: Float) {
            // Runs through the given angles in order. For example, rotate(v, 0f, 180f) turns the
            // view half a turn in 300 ms.
            ObjectAnimator.ofFloat(view, View.ROTATION, *values)
                .setDuration(animDuration.toLong()).start()
        }

    }

    /**
     * 进入的动画
     *
     * @param holder
     * @return
     */
    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // Ends whatever the base class still has queued or running for this holder, so two
        // animations don't drive the same view.
        endAnimation(holder)
        val view = holder.itemView
        val anim = AnimatorSet()//组合动画
        anim.duration = animDuration.toLong()
        anim.interpolator = DecelerateInterpolator()

        // The fade and the bounce start together and share the set's 300 ms with deceleration.
        anim.play(animateAlpha(view, 0f, 1f)).with(animateBounce(view))
        anim.start()
        anim.addListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {}

            }
        )
        dispatchAddFinished(holder)
        return true
    }

    /**
     * 移除的动画
     */
    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        endAnimation(holder)
        val view = holder.itemView

        val anim = AnimatorSet()
        anim.interpolator = AccelerateInterpolator()
        // Half of animDuration, which is 150 ms with the default 300, accelerating as the item
        // leaves.
        anim.duration = (animDuration / 2).toLong()

        anim.play(fadeOut(view)).with(slideIn(view))
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The holder goes back to the pool only now, with its view put back in place.
                view.alpha = 1f
                view.translationY = 0f
                dispatchRemoveFinished(holder)
            }
        })
        anim.start()
        return true
    }

    /**
     * 透明度动画
     */
    private fun animateAlpha(view: View, vararg values: Float): Animator {
        return ObjectAnimator.ofFloat<View>(view, View.ALPHA, *values)
    }

    /**
     * 抛的动画
     * @param view
     * @return
     */
    private fun animateBounce(view: View): Animator {
        // With slideOffset 400 the keyframes are 400, -80, 40, 0: the view rises from below,
        // overshoots 80 px above its slot, dips 40 px below it, then settles.
        return ObjectAnimator.ofFloat<View>(
            view, View.TRANSLATION_Y,
            slideOffset, -slideOffset * 0.2f, slideOffset * 0.1f, 0f
        )
    }

    /**
     * 透明  1 - 0
     */
    private fun fadeOut(view: View): Animator {
        return ObjectAnimator.ofFloat<View>(view, View.ALPHA, 1f, 0f)
    }


    /**
     * y 轴移动动画
     * @param view
     * @return
     */
    private fun slideIn(view: View): Animator {
        // Positive translation moves the view down, so the removed item sinks 400 px while it
        // fades.
        return ObjectAnimator.ofFloat<View>(view, View.TRANSLATION_Y, 0f, slideOffset)
    }
}
