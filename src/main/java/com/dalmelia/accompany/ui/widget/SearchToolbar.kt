/*
 * Builds a read-only search toolbar that shows a text_view, set through setHihtText, in place of
 * an input field. It inflates its layout into itself and forwards taps on the search area to an
 * optional listener. The right slot holds either image_right or text_right, chosen by applyFlag
 * from setRightIcon or setRightText, with both hidden after construction. setBackVisible shows the
 * back image and wires it to onBackPressed when the context is an AppCompatActivity.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalmelia.accompany.R
import kotlinx.android.synthetic.main.layout_toolbar_search.view.*

class SearchToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar_search, this)

        applyFlag(FLAG.GONE_ALL)

        // The tap is forwarded only when a listener has been set through
        // setOnSearchViewClickListener; otherwise it is dropped.
        layout_search_view.setOnClickListener {
            if (onSearchViewClickListener != null) {
                onSearchViewClickListener?.onSearchViewClick()
            }
        }
    }

    // Its initialiser runs after init, which is harmless because the click lambda there reads it
    // only when a tap arrives.
    private var onSearchViewClickListener: SearchViewClickListener? = null

    fun setOnSearchViewClickListener(listener: SearchViewClickListener) {
        onSearchViewClickListener = listener
    }

    // Exposes the right-side container so callers can change or add views beyond the single icon
    // or text.
    val rightView: ViewGroup
        get() = layout_right


    fun setRightIcon(resId: Int) {
        image_right.setImageResource(resId)
        applyFlag(FLAG.GONE_TEXT)
    }

    fun setHihtText(text: String) {
        text_view.text = text
    }

    fun setBackIcon(@DrawableRes resId: Int) {
        image_back.setImageResource(resId)
    }

    fun setRightText(text: String) {
        text_right.text = text
        applyFlag(FLAG.GONE_IMAGE)
    }

    fun setRightTextColor(@ColorInt color: Int) {
        text_right.setTextColor(color)
    }

    // Both right-side views are set together, so at most one of them is visible after any call.
    private fun applyFlag(flag: FLAG) {
        when (flag) {
            SearchToolbar.FLAG.GONE_TEXT -> {
                image_right.visibility = View.VISIBLE
                text_right.visibility = View.GONE
            }
            SearchToolbar.FLAG.GONE_IMAGE -> {
                image_right.visibility = View.GONE
                text_right.visibility = View.VISIBLE
            }
            SearchToolbar.FLAG.GONE_ALL -> {
                image_right.visibility = View.GONE
                text_right.visibility = View.GONE
            }
        }
    }

    private val clickListener = OnClickListener {
        if (onSearchViewClickListener != null) {
            onSearchViewClickListener?.onSearchViewClick()
        }
    }

    fun setBackVisible(visible: Boolean) {
        if (visible) {
            image_back.visibility = View.VISIBLE
            // Re-registered on every true call, replacing the previous listener; passing false
            // only hides the image.
            image_back.setOnClickListener {
                if (context is AppCompatActivity) {
                    (context as AppCompatActivity).onBackPressed()
                }
            }
        } else {
            image_back.visibility = View.GONE
        }
    }

    enum class FLAG {
        GONE_ALL,
        GONE_TEXT,
        GONE_IMAGE
    }

    interface SearchViewClickListener {
        fun onSearchViewClick()
    }
}
