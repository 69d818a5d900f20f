/*
 * Shows the appraisal form as a full-width dialog and serves as the view for the presenter it
 * builds when constructed. Once its view exists it reads the ids, sets up the flexbox label list
 * and buttons, then asks the presenter for labels, which come back through showLabels. Submitting
 * hands control to the presenter, which reads rating, text and ids back through the getters; those
 * reading widgets throw once the view is destroyed.
 */
package com.dalmelia.accompany.ui.taskdetail.appraise

import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.android.flexbox.FlexboxLayoutManager
import com.dalmelia.accompany.R
import com.dalmelia.base_module.utils.DataManager

class AppraiseDialog : DialogFragment(), View.OnClickListener, AppraiseContract.View2 {
    private var userId: Int = 0
    private var otherId: Int = 0
    private var taskDetailId: Int = 0
    private val adapter = AppraiseAdapter()
    private val presenter: AppraiseContract.Presenter

    /**
     * The presenter gets this dialog before any view exists, so it should touch the view only
     * after onViewCreated.
     */
    init {
        presenter = AppraisePresenter(this)
    }


    override fun getPresenter() = presenter

    /**
     * The dialog window exists here, so it can be widened to the display width while keeping its
     * current height; a 1080-pixel-wide display gives a 1080-wide window.
     */
    override fun onStart() {
        super.onStart()
        val metrics = DisplayMetrics()
        val windowManager = activity!!
                .windowManager
        windowManager.defaultDisplay.getMetrics(metrics)

        dialog!!.window!!
                .setLayout(metrics.widthPixels, dialog!!.window!!.attributes.height)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // This must come before the dialog's content view is set, which happens after onCreateView
        // returns; asking for the feature later throws.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        return inflater.inflate(R.layout.fragment_dialog_appraise, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        userId = DataManager.userId
        // A missing key reads as 0, and a dialog shown with no arguments bundle throws here.
        taskDetailId = arguments!!.getInt(taskDetailKey)
        otherId = arguments!!.getInt(otherKey)
        val flexboxLayoutManager = FlexboxLayoutManager(context)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = flexboxLayoutManager
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        view.findViewById<ImageView>(R.id.image_close).setOnClickListener(this)
        view.findViewById<Button>(R.id.btn_commit).setOnClickListener(this)
        getPresenter().loadLabels()
    }

    /**
     * Only the commit and close views have this listener, so other ids fall through with no
     * effect.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_commit -> getPresenter().submit()
            R.id.image_close -> dismiss()
        }
    }


    /**
     * The float rating is truncated, so 3.5 stars gives 3.
     */
    override fun getRating(): Int {
        val ratingBar = view!!.findViewById<RatingBar>(R.id.rating_bar)
        return ratingBar.rating.toInt()
    }

    override fun getUserId(): Int {
        return userId
    }

    override fun getOtherId(): Int {
        return otherId
    }

    override fun getTaskDetailId(): Int {
        return taskDetailId
    }

    override fun getAppraiseContent(): String {
        val editAppraise = view!!.findViewById<EditText>(R.id.edit_appraise)
        return editAppraise.text.toString()
    }

    /**
     * Reads the same EditText as getAppraiseContent, so both return the same string.
     */
    override fun getAppraiseText(): String {
        val editAppraise = view!!.findViewById<EditText>(R.id.edit_appraise)
        return editAppraise.text.toString()
    }

    override fun showLabels(data: List<MultiItemEntity>) {
        adapter.setNewData(data)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object {

        /**
         * Bundle keys that onViewCreated reads the two ids from.
         */
        private var otherKey = "arguments other id"
        private var taskDetailKey = "arguments taskDetailInfo id"
    }

}
