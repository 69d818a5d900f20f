/*
 * Shows a dialog where the user rates a task with stars, picks from good and bad labels and writes
 * text, then hands submission to a LabelContract presenter. Creating the dialog asks the presenter
 * to load labels, which arrive through showLabels and are drawn as toggleable chips in two flow
 * layouts. Chip taps set isChecked on their Lable and the rating bar updates score, so
 * getSelectedIds, getStarRating and getCommentContent read that shared state. A forced comment
 * cannot be cancelled, and closing it goes through clearSelection.
 */
package com.dalmelia.accompany.dialog

import android.content.Context
import android.os.Bundle
import android.support.v7.widget.AppCompatRatingBar
import android.view.Gravity
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import com.blankj.utilcode.util.ToastUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseAlertDialog
import com.dalmelia.accompany.entity.Lable
import com.dalmelia.accompany.ui.circle.LabelContract
import com.dalmelia.accompany.ui.circle.CommentPresenter
import com.zhy.view.flowlayout.FlowLayout
import com.dalmelia.base_module.Base_IRefreshListener

class TaskCommentDialog(context: Context,
      private val taskType: Int,
      private val iRefreshListener: Base_IRefreshListener,
      private val mTaskId: Int,
      val isForceComment: Boolean,
      private val commentByUserId: String) : BaseAlertDialog(context), LabelContract.View2 {

    override fun getCommentedUserId(): String {
        return commentByUserId
    }

    /**
     * Reads the edit box on each call, so it must run after onCreate has set the content view; an
     * empty box yields an empty string.
     */
    override fun getCommentContent(): String {
        val content = findViewById<EditText>(R.id.edit_comment)
        return if (content.text.isNullOrEmpty()) "" else content.text.toString()
    }

    /**
     * Tells the refresh listener the comment flow ended, then dismisses; the close button calls
     * this only for forced comments.
     */
    override fun clearSelection() {
        // 7 is sent for a forced comment, 4 for a regular one
        if (isForceComment)
            iRefreshListener.onRefresh(7, null) else iRefreshListener.onRefresh(4, null)
        dismiss()
    }

    /**
     * Both lists stay null until showLabels receives data; getSelectedIds treats null as no
     * selection.
     */
    private var goodLabels: List<Lable>? = null
    private var badLabels: List<Lable>? = null
    private val context = context
    /**
     * Whole-star score from the rating bar, 0 until the user touches it.
     */
    private var score: Int = 0
    /**
     * The presenter is built with this dialog as its view, before onCreate runs.
     */
    private val presenter: LabelContract.Presenter = CommentPresenter(this)

    fun getPresenterObject(): Any {
        return getPresenter()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Clearing these flags lets the comment box in the alert dialog take focus and the soft
        // keyboard; the input mode keeps the keyboard hidden at first and resizes the window when
        // it opens.
        window!!.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)
        window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN or WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        setContentView(R.layout.dialog_task_comment)
        // A forced comment ignores back presses and outside touches, leaving the close button,
        // which reports through clearSelection, as the way out.
        if (isForceComment) {
            setCancelable(false)
        }
        findViewById<ImageView>(R.id.image_close).setOnClickListener {
            if (isForceComment) {
                clearSelection()
            }
            dismiss()
        }

        findViewById<Button>(R.id.btn_commit).setOnClickListener {
            // Submission needs at least one of a checked label, a nonzero score or some text;
            // otherwise a toast asks for one.
            if (getSelectedIds().size == 0 && getStarRating() == 0 && getCommentContent().isEmpty()) {
                val resources = context.resources
                ToastUtils.showShort(resources.getString(R.string.hint_choose_at_least_one_evaluation))
            } else {
                getPresenter().submitComment()
            }
        }

        val ratingBar = findViewById<AppCompatRatingBar>(R.id.rating_bar)
        // The rating is truncated to an Int, so a value such as 3.5 would become score 3.
        ratingBar.onRatingBarChangeListener = RatingBar.OnRatingBarChangeListener { ratingBar, rating, fromUser -> score = rating.toInt() }

        // Labels load only after setContentView, since showLabels looks up the flow layouts by id.
        getPresenter().loadLabels()
    }

    override fun getCommentType(): Int {
        return mTaskId
    }

    override fun getPresenter(): LabelContract.Presenter {
        return presenter
    }


    /**
     * An empty list adds nothing; a non-empty one needs at least eight entries for both sublists
     * to exist.
     */
    override fun showLabels(data: List<Lable>) {
        if (data.isNotEmpty()) {
            // the first four labels are the good ones, the next four the bad ones
            goodLabels = data.subList(0, 4)
            badLabels = data.subList(4, 8)
            for (i in goodLabels!!.indices) {
                val textView = TextView(context)
                textView.text = goodLabels!![i].content
                textView.setPadding(10, 5, 10, 5)
                // Each chip's id is the child count before it is added, so ids run 0 to 3 and
                // match positions in goodLabels; tapping the third chip (id 2) toggles
                // goodLabels[2].
                textView.id = findViewById<FlowLayout>(R.id.flow_layout_good).childCount
                textView.gravity = Gravity.CENTER
                textView.textSize = 14f
                textView.setTextColor(context.resources.getColor(R.color.gray))
                // The tag holds the chip's selected state as a Boolean, starting unselected.
                textView.tag = false
                textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_normal)
                textView.setOnClickListener { view ->
                    val selected = view.tag as Boolean
                    // Each tap flips both the look and the Lable's isChecked, which getSelectedIds
                    // reads later.
                    if (selected) {
                        textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_normal)
                        textView.setTextColor(context.resources.getColor(R.color.gray))
                        goodLabels!![view.id].isChecked = false
                        view.tag = false
                    } else {
                        textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_checked)
                        textView.setTextColor(context.resources.getColor(R.color.colorPrimaryDark))
                        goodLabels!![view.id].isChecked = true
                        view.tag = true
                    }
                }
                findViewById<FlowLayout>(R.id.flow_layout_good).addView(textView)
            }
            for (i in badLabels!!.indices) {
                val textView = TextView(context)
                textView.text = badLabels!![i].content
                textView.setPadding(10, 5, 10, 5)
                // Ids restart at 0 in the bad layout, so they index badLabels the same way.
                textView.id = findViewById<FlowLayout>(R.id.flow_layout_bad).childCount
                textView.gravity = Gravity.CENTER
                textView.textSize = 14f
                textView.setTextColor(context.resources.getColor(R.color.gray))
                textView.tag = false
                textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_normal)
                textView.setOnClickListener { view ->
                    val selected = view.tag as Boolean
                    if (selected) {
                        textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_normal)
                        textView.setTextColor(context.resources.getColor(R.color.gray))
                        badLabels!![view.id].isChecked = false
                        view.tag = false
                    } else {
                        textView.background = context.resources.getDrawable(R.drawable.shape_radiobutton_release_history_checked)
                        textView.setTextColor(context.resources.getColor(R.color.colorPrimaryDark))
                        badLabels!![view.id].isChecked = true
                        view.tag = true
                    }
                }
                findViewById<FlowLayout>(R.id.flow_layout_bad).addView(textView)
            }
        }
    }

    override fun getSelectedIds(): List<Int> {
        // Collects ids of checked good labels, then checked bad ones, in display order; before
        // labels load, both loops run zero times and the list is empty.
        val list = ArrayList<Int>()
        for (i in goodLabels.orEmpty().indices) {
            if (goodLabels!![i].isChecked) {
                list.add(goodLabels!![i].id)
            }
        }
        for (i in badLabels.orEmpty().indices) {
            if (badLabels!![i].isChecked) {
                list.add(badLabels!![i].id)
            }
        }
        return list
    }

    /**
     * Returns the star score.
     */
    override fun getStarRating(): Int {
        return score
    }

    /**
     * Reports taskType as the task id; callers pass the task id in that parameter.
     */
    override fun getTaskId(): Int {
        return taskType
    }
}
