/*
 * Toggles a follow-style selected state on click. The constructor inflates the layout and caches
 * its children. Every state change then runs through the setSelected override, which swaps the
 * label between the two stored texts, hides or shows the icon when images are enabled, copies the
 * state onto the container and notifies the listener. Clicks, setConcerned and the reset in
 * initView all reach that override, so text and image settings take full effect at the next state
 * change.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalmelia.accompany.R

class ConcernButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs), View.OnClickListener {

    private var container: View? = null
    private var imageView: ImageView? = null
    private var titleText: TextView? = null
    /**
     * Null until setOnConcernListener is called; setSelected skips notifying while it is null, so
     * the reset in initView reaches no listener.
     */
    private var concernListener: OnConcernListener? = null

    private var normalText: String = "关注"
    private var concernedText: String = "已关注"
    private var imageEnabled: Boolean = true

    init {
        initView()
    }

    fun setOnConcernListener(onConcernListener: OnConcernListener) {
        concernListener = onConcernListener
    }

    private fun initView() {
        LayoutInflater
            .from(context)
            .inflate(R.layout.layout_concern_button, this)

        container = findViewById(R.id.btn_container)
        imageView = findViewById<View>(R.id.btn_image) as ImageView
        titleText = findViewById<View>(R.id.btn_text) as TextView
        setOnClickListener(this)
        // Runs the setSelected override once, so the label shows normalText and the icon is
        // visible before any click.
        isSelected = false
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected) {
            if (imageEnabled) {
                imageView!!.visibility = View.GONE
            }
            titleText!!.text = concernedText
        } else {
            if (imageEnabled) {
                imageView!!.visibility = View.VISIBLE
            }
            titleText!!.text = normalText
        }
        container!!.isSelected = selected
        if (concernListener != null) {
            // Fires on every call, even when the state does not change, and also for programmatic
            // changes through setConcerned.
            concernListener!!.onConcernChanged(selected)
        }
    }

    /**
     * 点击了关注/已关注
     */
    override fun onClick(v: View) {
        // For example, from unselected this passes true: the label becomes concernedText, the icon
        // is hidden if images are enabled, and the listener receives true.
        setSelected(!isSelected)
    }

    /**
     * 设置按钮文字
     * @param text
     * @param concernedText
     */
    fun setButtonTexts(text: String, concernedText: String) {
        this.normalText = text
        this.concernedText = concernedText
        // Shows the normal text at once whatever the current state; the concerned text appears
        // only at the next selection.
        titleText!!.text = text
    }

    /**
     * 设置是否启用图片
     * @param enable
     */
    fun setImageEnable(enable: Boolean) {
        // Disabling hides the icon at once. Enabling again does not show it until
        // setSelected(false) runs next.
        imageEnabled = enable
        if (!enable) {
            imageView!!.visibility = View.GONE
        }
    }

    /**
     * 设置是否已关注
     * @param concerned
     */
    fun setConcerned(concerned: Boolean) {
        // Goes through the setSelected override, so the label, icon and listener all update as on
        // a click.
        isSelected = concerned
    }

    interface OnConcernListener {
        fun onConcernChanged(concerned: Boolean)
    }

}
