/*
 * Dialog fragment showing a search box pinned to the top of the screen, above a flow of hot search
 * tags. The tag list arrives as a serializable in the arguments Bundle under `hotSearchKey`. It is
 * read in `onCreate` and handed to the TagFlowLayout adapter in `onViewCreated`, so arguments must
 * be set before the dialog is shown. `onStart` widens the dialog window, anchors it to the top and
 * keeps the soft keyboard open.
 */
package com.dalmelia.accompany.ui.widget

import android.os.Bundle
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.widget.SearchView
import android.util.DisplayMetrics
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.HotSearchEntity
import com.zhy.view.flowlayout.FlowLayout
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout

class SearchDialog : AppCompatDialogFragment() {

    companion object {
        /**
         * Key that callers must use when putting the hot search list into the arguments.
         */
        var hotSearchKey = "hot search list"
    }

    private var hotSearchList: List<HotSearchEntity>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        arguments?.run {
            // With no arguments or an empty Bundle, `hotSearchList` stays null.
            if (this.size() != 0) {
                hotSearchList = this.getSerializable(hotSearchKey) as List<HotSearchEntity>
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_search, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val searchView = view.findViewById<SearchView>(R.id.search_view)
        searchView.isSubmitButtonEnabled = true

        //找到控件
        val tagFlowLayout = view.findViewById<TagFlowLayout>(R.id.flow_layout)
        //适配器
        tagFlowLayout.adapter = object : TagAdapter<HotSearchEntity>(hotSearchList) {
            // Each tag is inflated separately and shows only the entity's name.
            override fun getView(parent: FlowLayout, position: Int, hotSearchEntity: HotSearchEntity): View {
                val view = LayoutInflater.from(parent.context).inflate(R.layout.item_flex_box_hot_search, parent, false)
                (view.findViewById<View>(com.dalmelia.chat.R.id.text_view) as TextView).text = hotSearchEntity.name
                return view
            }
        }
    }


    override fun onStart() {
        super.onStart()
        val dm = DisplayMetrics()
        activity!!.windowManager.defaultDisplay.getMetrics(dm)
        // MATCH_PARENT width with TOP gravity stretches the dialog across the top edge instead of
        // centring it.
        val params = dialog.window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT

        params.gravity = Gravity.TOP
        dialog.window!!.attributes = params
        // Requests that the keyboard be shown as soon as the window appears.
        dialog.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
