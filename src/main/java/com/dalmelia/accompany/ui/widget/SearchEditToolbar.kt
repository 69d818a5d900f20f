/*
 * Builds a search toolbar whose middle is an editable field. It inflates its layout into itself,
 * hides both right-side views, and forwards taps on the search area and the keyboard's search
 * action to optional listeners. The right slot shows either an image or text: setRightIcon and
 * setRightText each pick one through applyFlag, so whichever is called last decides what is
 * visible. setBackVisible shows the back image and makes it call onBackPressed when the context is
 * an AppCompatActivity.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.os.Handler
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.support.constraint.ConstraintLayout
import android.support.v7.app.AppCompatActivity
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import com.dalmelia.accompany.R
import kotlinx.android.synthetic.main.layout_toolbar_search_edit.view.*

class SearchEditToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null)
    : ConstraintLayout(context, attrs) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar_search_edit, this)
        // Clicks the field once now and again after 500 ms; the delayed click is posted through a
        // Handler tied to the Looper of the thread running the constructor.
        edit_text.performClick()

        Handler().postDelayed({ edit_text.performClick() }, 500)

        applyFlag(FLAG.GONE_ALL)

        layout_search_view.setOnClickListener {
            if (onSearchViewClickListener != null) {
                onSearchViewClickListener?.onSearchViewClick()
            }
        }

        // Only IME_ACTION_SEARCH is forwarded, carrying the field's current text; returning false
        // leaves the action unconsumed, so the editor's default handling still runs.
        edit_text.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                if (onSearchListener != null) {
                    onSearchListener?.onSearch(v.text.toString())
                }
            }

            false
        }
    }

    // Public and settable directly, unlike onSearchListener, which goes through
    // setOnSearchListener; both are read only when an event arrives, so being initialised after
    // init does no harm.
    var onSearchViewClickListener: SearchViewClickListener? = null
    private var onSearchListener: OnSearchListener? = null

    fun setOnSearchListener(listener: OnSearchListener) {
        onSearchListener = listener
    }

    val rightView: ViewGroup
        get() = layout_right


    fun setRightIcon(resId: Int) {
        image_right.setImageResource(resId)
        applyFlag(FLAG.GONE_TEXT)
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

    fun setHint(text: String) {
        edit_text.hint = text
    }

    // Example: setRightIcon then setRightText leaves image_right GONE and text_right VISIBLE.
    private fun applyFlag(flag: FLAG) {
        when (flag) {
            SearchEditToolbar.FLAG.GONE_TEXT -> {
                image_right.visibility = View.VISIBLE
                text_right.visibility = View.GONE
            }
            SearchEditToolbar.FLAG.GONE_IMAGE -> {
                image_right.visibility = View.GONE
                text_right.visibility = View.VISIBLE
            }
            SearchEditToolbar.FLAG.GONE_ALL -> {
                image_right.visibility = View.GONE
                text_right.visibility = View.GONE
            }
        }
    }

    fun setBackVisible(visible: Boolean) {
        if (visible) {
            image_back.visibility = View.VISIBLE
            // Re-registered on every true call, replacing the previous listener; passing false
            // only hides the image and leaves the listener attached.
            image_back.setOnClickListener {
                if (context is AppCompatActivity) {
                    (context as AppCompatActivity).onBackPressed()
                }
            }
        } else {
            image_back.visibility = View.GONE
        }
    }

    // Each value names what becomes GONE: GONE_TEXT shows only the image, GONE_IMAGE only the
    // text, GONE_ALL neither.
    enum class FLAG {
        GONE_ALL,
        GONE_TEXT,
        GONE_IMAGE
    }

    interface SearchViewClickListener {
        fun onSearchViewClick()
    }

    interface OnSearchListener {
        fun onSearch(query: String)
    }
}
