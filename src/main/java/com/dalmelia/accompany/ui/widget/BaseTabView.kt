/*
 * Base for a tab whose view a subclass builds: construction inflates it through createView, sizes
 * it as an equal-width cell and marks it unselected, and clicks report the tab and its position to
 * one listener.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.LinearLayout

abstract class BaseTabView(private val context: Context) : View.OnClickListener {

    var tabView: View? = null
        private set
    var position: Int = 0
    private var onTabSelectListener: OnTabSelectListener? = null

    /**
     * Runs inside the base constructor, so the subclass overrides run before the subclass's own
     * properties are initialized.
     */
    init {
        val inflater = LayoutInflater.from(context)
        initView(createView(inflater))
    }

    fun setOnTabSelectListener(onTabSelectListener: OnTabSelectListener) {
        this.onTabSelectListener = onTabSelectListener
    }

    abstract fun createView(inflater: LayoutInflater): View

    abstract fun updateSelectedState(selected: Boolean)
    /**
     * Do initialization in this method after View has been created.
     * @param view the tab view created by createView() method.
     */
    private fun initView(view: View) {
        tabView = view
        val params = LinearLayout.LayoutParams(0, MATCH_PARENT)
        params.weight = 1f
        params.gravity = Gravity.CENTER
        view.layoutParams = params
        view.setOnClickListener(this)
        updateSelectedState(false)
    }

    override fun onClick(v: View) {
        // A listener must be set before the first click; position is 0 unless the owner assigns
        // it.
        onTabSelectListener!!.onTabSelected(this, position)
    }

    interface OnTabSelectListener {
        fun onTabSelected(tab: BaseTabView, position: Int)
    }

}
