/*
 * A single-field text editor fragment that is configured by its arguments. Its title and hint are
 * read in onCreate and applied to the toolbar and field in onActivityCreated. Save sends the
 * current text to an OnSubmitListener and hides the keyboard. Back hides the keyboard and removes
 * the fragment.
 */
package com.dalmelia.accompany.ui.myinfo

import android.content.Context
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import com.blankj.utilcode.util.FragmentUtils
import com.dalmelia.accompany.R
import kotlinx.android.synthetic.main.fragment_edit_text.*

class EditTextFragment : Fragment() {

    private var title: String? = null
    private var hint: String? = null
    private var listener: OnSubmitListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments bundle must exist, or the `!!` throws; an empty bundle leaves title and
        // hint null.
        if (arguments!!.size() != 0) {
            title = arguments!!.getString(titleKey)
            hint = arguments!!.getString(hintKey)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_edit_text, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    // The views are wired here because the synthetic view accessors need the view that
    // onCreateView inflated.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        toolbar.setRightText("保存")
        // The text goes to the first non-null of the listener field, a parent fragment
        // implementing OnSubmitListener, or the host activity implementing it; if there is none,
        // nothing is delivered, but the keyboard still hides.
        toolbar.textRight!!.setOnClickListener {
            (listener ?: parentFragment as? OnSubmitListener ?: activity as? OnSubmitListener)
                    ?.onSubmit(edit_text.text.toString())
            hideKeyboard(it)
        }
        toolbar.imageBack!!.setOnClickListener {
            hideKeyboard(it)
            FragmentUtils.remove(this)
        }
        // The title must be supplied under titleKey, or this `!!` throws.
        toolbar.text = title!!
        edit_text.hint = hint
    }

    private fun hideKeyboard(view: View) {
        // Closes the soft keyboard for the window the clicked view belongs to.
        val imm = context!!.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface OnSubmitListener {
        fun onSubmit(text: String)
    }

    companion object {
        /**
         * These are the Bundle keys that onCreate reads.
         */
        private val titleKey = "title intent key"
        private val hintKey = "hint intent key"
    }
}
