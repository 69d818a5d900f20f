/*
 * Builds a row of equally weighted tab icons from IconBuilder descriptions and tracks which one is
 * selected. Callers add builders with addIcon, which wraps each one in an IconView numbered by
 * insertion order. They then call setupIcons, which attaches the views, selects index 0 and
 * reports it to the listener. Each IconView fades and scales on touch, and on click it updates the
 * current position and notifies the listener. Badges on indexes 1 and 4 are toggled through the
 * current view, and the selected index is carried through saved instance state.
 */
package com.dalmelia.accompany.ui.widget

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.ColorRes
import android.support.annotation.DrawableRes
import android.support.annotation.LayoutRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalmelia.accompany.R
import com.dalmelia.base_module.utils.DataManager

class BottomBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    /**
     * Views in tab order; a view's index here equals the textRes its builder received in
     * createIconView, which handleClick uses as the position.
     */
    private val iconViews = ArrayList<IconView>()
    /**
     * setupIcons dereferences this with !!, so it must be set before that call.
     */
    private var onIconClickListener: OnIconClickListener? = null

    /**
     * Index into iconViews; lastPosition keeps the previous value so setCurrentPosition can
     * deselect that view.
     */
    private var currentPosition: Int = 0
    private var lastPosition: Int = 0

    /**
     * Clipping is turned off here and, in setupIcons, on the parent too, so children are drawn
     * past this bar's edges instead of being cut off.
     */
    init {
        setClipChildren(false)
        setClipToPadding(false)
    }

    fun setOnIconClickListener(onIconClickListener: OnIconClickListener) {
        this.onIconClickListener = onIconClickListener
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
    }

    /**
     * Only builds and stores the view; nothing is attached to the bar until setupIcons runs.
     */
    fun addIcon(icon: IconBuilder) {
        val view = createIconView(icon)
        iconViews.add(view)
    }

    /**
     * Needs an attached parent, at least one icon and a listener, or the cast, iconViews[0] or !!
     * throws. The weight sum equals the icon count and each view has weight 1, so five icons get
     * one fifth of the width each. Detaching first avoids addView throwing for a view that already
     * has a parent.
     */
    fun setupIcons() {
        if (iconViews.size != 0) {
            setWeightSum(iconViews.size.toFloat())
            for (view in iconViews) {
                detachFromParent(view)
                addView(view)
            }
        }
        val parent = getParent() as ViewGroup
        parent.clipChildren = false
        parent.clipToPadding = false
        // With currentPosition still 0, lastPosition also becomes 0, so index 0 is deselected and
        // then selected.
        setCurrentPosition(0)
        onIconClickListener!!.onIconSelected(iconViews[0].getIcon())
    }

    /**
     * 设置点击的是第几个
     * @param currentPosition
     */
    private fun setCurrentPosition(currentPosition: Int) {
        // Deselecting the old view before selecting the new one means that when both indexes
        // match, as when the current tab is tapped again, the view ends up selected.
        lastPosition = this.currentPosition
        this.currentPosition = currentPosition

        iconViews[lastPosition].isSelected = false
        iconViews[currentPosition].isSelected = true
    }

    /**
     * Nothing is shown while index 1 is current; showTab1Badge always targets iconViews[1],
     * whichever view it is called on.
     */
    fun showCurrentBadge() {
        if (currentPosition != 1) {
            iconViews[currentPosition].showTab1Badge()
        }
    }

    /**
     * Shows the badge of index 4 whatever tab is current; needs at least five icons, with index 4
     * built from the bundled layout.
     */
    fun showCurrentTab4Badge() {
        iconViews[currentPosition].showTab4Badge()
    }

    fun hideCurrentBadge() {
        if (currentPosition != 1) {
            iconViews[currentPosition].hideTab1Badge()
        }
    }

    /**
     * Does nothing for a view with no parent.
     */
    private fun detachFromParent(view: View) {
        val parent = view.getParent() as ViewGroup?
        parent?.removeView(view)
    }

    /**
     * textRes is set to the count before the add, so the first icon gets 0, the second 1, and so
     * on; the builder also keeps a reference back to its view.
     */
    private fun createIconView(icon: IconBuilder): IconView {
        val context = getContext()
        val view = IconView(context)
        icon.setIconView(view)
        icon.setTextRes(iconViews.size)
        view.setIcon(icon)
        return view
    }

    /**
     * Called once by setupIcons with the first builder, then on every click with the clicked
     * builder.
     */
    interface OnIconClickListener {
        fun onIconSelected(selectedIcon: IconBuilder?)
    }

    /**
     * Fluent description of one tab; setters return this for chaining. IconView.setIcon picks the
     * content source: a supplied view, then layoutRes, then the bundled layout.
     */
    class IconBuilder {
        private var iconView: IconView? = null
        private var layoutRes: Int = 0
        private var view: View? = null
        private var text: String? = null
        /**
         * Holds the tab index assigned by createIconView, not a string resource.
         */
        private var textRes: Int = 0
        private var enabled = true
        private var iconRes: Int = 0
        private var selectedIconRes: Int = 0
        /**
         * Zero means unset; setIcon and setSelected skip color changes when it is 0.
         */
        @ColorRes
        private var textColor: Int = 0
        @ColorRes
        private var selectedTextColor: Int = 0

        fun setIconView(iconView: IconView?) {
            this.iconView = iconView
        }

        fun getLayoutRes(): Int {
            return layoutRes
        }

        fun getText(): String? {
            return text
        }

        fun getTextRes(): Int {
            return textRes
        }

        fun setTextRes(textRes: Int) {
            this.textRes = textRes
        }

        fun isEnabled(): Boolean {
            return enabled
        }

        fun getIconRes(): Int {
            return iconRes
        }

        fun getSelectedIconRes(): Int {
            return selectedIconRes
        }

        fun getTextColor(): Int {
            return textColor
        }

        fun getSelectedTextColor(): Int {
            return selectedTextColor
        }

        fun getView(): View? {
            return view
        }

        fun setIcons(@DrawableRes iconRes: Int, @DrawableRes selectedIconRes: Int): IconBuilder {
            this.iconRes = iconRes
            this.selectedIconRes = selectedIconRes
            return this
        }

        fun setTextColors(@ColorRes textColor: Int, @ColorRes selectedTextColor: Int): IconBuilder {
            this.textColor = textColor
            this.selectedTextColor = selectedTextColor
            return this
        }

        fun setText(text: String): IconBuilder {
            this.text = text
            return this
        }

        fun setLayoutRes(@LayoutRes layoutRes: Int): IconBuilder {
            this.layoutRes = layoutRes
            return this
        }

        fun setEnabled(enabled: Boolean): IconBuilder {
            this.enabled = enabled
            return this
        }
    }

    /**
     * An inner class, so it reaches the bar's iconViews, currentPosition, listener and
     * setCurrentPosition.
     */
    inner class IconView(context: Context) : FrameLayout(context) {

        private var icon: IconBuilder? = null
        private var iconImage: ImageView? = null
        private var labelView: TextView? = null
        private var badgeView: TextView? = null
        private var rootView: View? = null
        /**
         * Comes from the builder's enabled flag; outOfBounds records that the finger left the view
         * during a press.
         */
        private var touchEnabled = true
        private var outOfBounds = false
        /**
         * Starts true and setIcon sets it false only when the bundled layout is inflated; while
         * true, setSelected and the position update in handleClick are skipped.
         */
        private var usesDefaultLayout = true

        init {
            setupListeners()
        }

        @SuppressLint("ClickableViewAccessibility")
        private fun setupListeners() {
            // Zero width with weight 1 pairs with the weight sum set in setupIcons.
            val layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
            layoutParams.weight = 1f
            layoutParams.gravity = Gravity.CENTER
            setLayoutParams(layoutParams)
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    handleClick()
                }
            })
            // Always returns false, so the click listener still fires; a disabled icon only loses
            // the touch animations.
            setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View, event: MotionEvent): Boolean {
                    if (!touchEnabled) {
                        return false
                    }
                    // DOWN shrinks to 0.5 scale and fades to 0.5 alpha; UP restores full alpha and
                    // normal scale via animateIn if the finger left, otherwise via animatePress.
                    when (event.action) {
                        MotionEvent.ACTION_DOWN -> animateOut()
                        MotionEvent.ACTION_UP -> if (outOfBounds) {
                            animateIn()
                        } else {
                            animatePress()
                        }
                        MotionEvent.ACTION_MOVE -> {
                            // Test in view-local coordinates: for a width of 200, x of -3 or 205
                            // marks the press as out of bounds.
                            if (event.y < 0 || event.y > height || event.x < 0 || event.x > width) {
                                outOfBounds = true
                            }
                        }
                    }
                    return false
                }
            })
        }

        private fun handleClick() {
            if (!usesDefaultLayout) {
                setCurrentPosition(icon!!.getTextRes())
            }
            // Fires on every click, including re-taps of the current tab.
            if (onIconClickListener != null) {
                onIconClickListener!!.onIconSelected(icon)
            }
        }

        /**
         * Each animation runs for 120 ms with a deceleration factor of 2 and starts from fixed
         * values, not from the view's present alpha or scale.
         */
        private fun animatePress() {
            val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, unselectedAlpha, selectedAlpha)
            val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, shrunkScale, enlargedScale)
            val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, shrunkScale, enlargedScale)
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(animDuration.toLong())
            animatorSet.interpolator = DecelerateInterpolator(2f)
            animatorSet.play(scaleX).with(scaleY).with(alpha)
            animatorSet.start()
        }

        private fun animateOut() {
            val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, selectedAlpha, unselectedAlpha)
            val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, normalScale, shrunkScale)
            val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, normalScale, shrunkScale)
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(animDuration.toLong())
            animatorSet.interpolator = DecelerateInterpolator(2f)
            animatorSet.play(scaleX).with(scaleY).with(alpha)
            animatorSet.start()
        }

        private fun animateIn() {
            val alpha = ObjectAnimator.ofFloat(this, View.ALPHA, unselectedAlpha, selectedAlpha)
            val scaleX = ObjectAnimator.ofFloat(this, View.SCALE_X, shrunkScale, normalScale)
            val scaleY = ObjectAnimator.ofFloat(this, View.SCALE_Y, shrunkScale, normalScale)
            val animatorSet = AnimatorSet()
            animatorSet.setDuration(animDuration.toLong())
            animatorSet.interpolator = DecelerateInterpolator(2f)
            animatorSet.play(scaleX).with(scaleY).with(alpha)
            animatorSet.start()
        }

        /**
         * A null builder is ignored. Only the bundled layout_icon path caches the image, label and
         * badge children, which selection and the badge methods dereference.
         */
        fun setIcon(icon: IconBuilder?) {
            if (icon == null) {
                return
            }
            this.icon = icon
            if (icon.getView() != null) {
                detachFromParent(icon.getView()!!)
                addView(icon.getView())
            } else if (icon.getLayoutRes() != 0) {
                LayoutInflater.from(getContext()).inflate(icon.getLayoutRes(), this)
            } else {
                usesDefaultLayout = false
                rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_icon, this)
                iconImage = rootView!!.findViewById(R.id.icon_image) as ImageView
                labelView = rootView!!.findViewById(R.id.icon_text) as TextView
                badgeView = rootView!!.findViewById(R.id.icon_badge) as TextView
                iconImage!!.setImageResource(icon.getIconRes())
                labelView!!.setText(icon.getText())
                // The color is applied only when a nonzero color resource was set.
                if (icon.getTextColor() != 0) {
                    labelView!!.setTextColor(getResources().getColor(icon.getTextColor()))
                    labelView!!.setTextColor(getResources().getColor(icon.getTextColor()))
                }
            }
            // A disabled icon still accepts clicks; only the touch animations are skipped.
            touchEnabled = icon.isEnabled()
        }

        fun getIcon(): IconBuilder? {
            return icon
        }

        /**
         * Replaces View.setSelected without calling super. It swaps to the selected color or
         * drawable when nonzero and restores the normal ones on deselect. It reads
         * currentPosition, which setCurrentPosition updates first, so selecting index 1 hides tab
         * 1's badge, and selecting index 4 hides tab 4's badge and calls
         * DataManager.setBottomBarShare.
         */
        override fun setSelected(selected: Boolean) {
            if (usesDefaultLayout) {
                return
            }

            iconImage!!.setSelected(selected)
            if (selected) {
                if (icon!!.getSelectedTextColor() != 0) {
                    labelView!!.setTextColor(getResources().getColor(icon!!.getSelectedTextColor()))
                }
                if (icon!!.getSelectedIconRes() != 0) {
                    iconImage!!.setImageResource(icon!!.getSelectedIconRes())
                }
                if (currentPosition == 1) hideTab1Badge()
                if (currentPosition == 4) {
                    hideTab4Badge()
                    DataManager.setBottomBarShare()
                }
            } else {
                if (icon!!.getTextColor() != 0) {
                    labelView!!.setTextColor(getResources().getColor(icon!!.getTextColor()))
                }
                if (icon!!.getIconRes() != 0) {
                    iconImage!!.setImageResource(icon!!.getIconRes())
                }
            }
        }

        /**
         * These act on iconViews[1] or iconViews[4], not on this view, so calling them on any
         * IconView changes the same tab.
         */
        fun showTab1Badge() {
            iconViews[1].badgeView!!.setVisibility(View.VISIBLE)
        }

        fun hideTab1Badge() {
            iconViews[1].badgeView!!.visibility = View.GONE
        }

        fun showTab4Badge() {
            iconViews[4].badgeView!!.setVisibility(View.VISIBLE)
        }

        fun hideTab4Badge() {
            iconViews[4].badgeView!!.visibility = View.GONE
        }
    }

    /**
     * Carries the selected index through instance-state saving; writeToParcel and the Parcel
     * constructor must keep the same order: super state, then one int.
     */
    public class SavedState : View.BaseSavedState {
        var position: Int = 0
            private set

        public override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(this.position)
        }

        constructor(superState: Parcelable, position: Int) : super(superState) {
            this.position = position
        }

        constructor(`in`: Parcel) : super(`in`) {
            this.position = `in`.readInt()
        }

        companion object {

            /**
             * Parcelable requires this static CREATOR to rebuild SavedState from a Parcel.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(`in`: Parcel): SavedState {
                    return SavedState(`in`)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Only the current index is saved; icons and listener must be rebuilt by the caller.
     */
    override fun onSaveInstanceState(): Parcelable? {
        val superState = super.onSaveInstanceState()
        return SavedState(superState, this.currentPosition)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // The cast assumes the state came from onSaveInstanceState above.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.getSuperState())

        // Reselection runs only when the index differs; the assignment after it leaves
        // currentPosition equal to the saved index in both cases.
        if (currentPosition != savedState.position) {
            setCurrentPosition(savedState.position)
        }
        this.currentPosition = savedState.position
    }

    /**
     * Touch animation values: alpha 1 or 0.5, scale 1 or 0.5, duration 120 ms; enlargedScale
     * equals normalScale, so a press ends at normal size.
     */
    companion object {
        private val selectedAlpha = 1f
        private val unselectedAlpha = 0.5f
        private val normalScale = 1f
        private val shrunkScale = 0.5f
        private val enlargedScale = 1f
        private val animDuration = 120
    }
}
