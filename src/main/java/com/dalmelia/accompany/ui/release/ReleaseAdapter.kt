/*
 * Shows a multi-type release list: a title, a multi-choice switch, a list of past category
 * combinations and a nested grid of categories, each view type tied to its own layout in init. The
 * multi-choice switch sets multiChoiceMode, tells the registered listener and rebinds everything,
 * so the category row passes the new mode to the shared nested categoryAdapter as its edit mode.
 * In single mode, tapping a category or a history entry opens ReleaseDetailActivity through
 * startDetail. In multi mode, taps toggle checks, and the nested adapter's selection is kept in
 * categories, read with getCategories and reset with clearCategories.
 */
package com.dalmelia.accompany.ui.release

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.entity.CategoryParent
import com.dalmelia.accompany.entity.MoreCategory
import com.dalmelia.accompany.entity.MultiChoiceHistoryParent
import com.dalmelia.accompany.entity.ReleaseTitle
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity

class ReleaseAdapter(private val activity: ReleaseActivity) : BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(ArrayList<MultiItemEntity>()) {
    /**
     * Each value is registered against a layout in init, so an item's itemType must equal one of
     * these numbers to be bound by bindItem.
     */
    enum class ViewType private constructor(val value: Int) {

        TITLE(1),
        MULTI_CHOICE(2),
        RELEASE_HISTORY_GRID(3),
        RELEASE_HISTORY_LIST(4),
        RELEASE_HISTORY_MORE(5),
        CATEGORY(6),
        CATEGORY_MORE(7)
    }
    /**
     * Called by the multi-choice checkbox with its new checked state; it must be set before the
     * user toggles that checkbox, because the call dereferences it with !!.
     */
    interface OnMultiChoiceListener {
        fun onMultiChoiceChanged(isMultiChoiceMode: Boolean)
    }


      /**
       * Delegates all binding to bindItem; most branches force item to non-null or cast it, so a
       * null item only gets through the multi-choice and grid branches.
       */
      override fun convert(helper: BaseViewHolder, item: MultiItemEntity?) {
        bindItem(helper, item)
    }

    init {
        addItemType(ViewType.TITLE.value, R.layout.layout_release_dialog_title)
        addItemType(ViewType.MULTI_CHOICE.value, R.layout.item_multi_choice)
        addItemType(ViewType.RELEASE_HISTORY_GRID.value, R.layout.item_release_dialog_release_history)
        addItemType(ViewType.RELEASE_HISTORY_LIST.value, R.layout.item_release_dialog_release_history_multi)
        addItemType(ViewType.RELEASE_HISTORY_MORE.value, R.layout.item_release_dialog_more)
        addItemType(ViewType.CATEGORY.value, R.layout.item_release_category)
        addItemType(ViewType.CATEGORY_MORE.value, R.layout.item_release_more_category)
        // Grid items take one of four columns, every other row spans the full width
        setSpanSizeLookup(object : BaseQuickAdapter.SpanSizeLookup {
            // The outer grid is expected to have 4 spans: CATEGORY_MORE and RELEASE_HISTORY_GRID
            // cells take 1 so four sit on a row, and every other type takes 4.
            override fun getSpanSize(gridLayoutManager: GridLayoutManager, i: Int): Int {
                if (getItemViewType(i) == ViewType.CATEGORY_MORE.value || getItemViewType(i) == ViewType.RELEASE_HISTORY_GRID.value) {
                    return 1
                }
                return 4
            }
        })
    }
    /**
     * Read when a CATEGORY row binds, to set the nested adapter's edit mode, and on each category
     * tap, to choose between opening detail and toggling a check.
     */
    private var multiChoiceMode = false

    private var onMultiChoiceListener: OnMultiChoiceListener? = null


    fun setMultiChoiceMode(multiChoiceMode: Boolean) {
        this.multiChoiceMode = multiChoiceMode
    }

    fun isMultiChoiceMode(): Boolean {
        return multiChoiceMode
    }

    fun setOnMultiChoiceListener(onMultiChoiceListener: OnMultiChoiceListener?) {
        this.onMultiChoiceListener = onMultiChoiceListener
    }

    fun getMultiChoiceListener(): OnMultiChoiceListener? {
        return this.onMultiChoiceListener
    }

    /**
     * One nested adapter is reused for every bind of the category row; its data and hasMore are
     * overwritten on each bind.
     */
    private var categoryAdapter = ReleaseCategoryRecycleAdapter(activity)

    fun setCategories(categories: List<Category>?) {
        this.categories = categories
    }

    fun getCategoryAdapter() = categoryAdapter

    protected fun bindItem(helper: BaseViewHolder, item: MultiItemEntity?) {
        when (helper.itemViewType) {
            ViewType.TITLE.value -> helper.setText(R.id.text_title, (item!! as ReleaseTitle).title)

            ViewType.MULTI_CHOICE.value -> {
                val cbs = helper.getView<CheckBox>(R.id.radio_button)
                // The order matters: the mode is stored first, then the listener is told, then
                // notifyDataSetChanged rebinds the category row so it picks up the new edit mode.
                // Unchecking also clears any categories checked in the nested grid.
                cbs.setOnCheckedChangeListener { buttonView, isChecked ->
                    setMultiChoiceMode(isChecked)
                    getMultiChoiceListener()!!.onMultiChoiceChanged(isChecked)
                    notifyDataSetChanged()
                    if (!isChecked) {
                        getCategoryAdapter().clearChecked()
                    }
                }
            }

            ViewType.RELEASE_HISTORY_GRID.value -> {
            }

            ViewType.RELEASE_HISTORY_LIST.value -> {
                val cluster = item as MultiChoiceHistoryParent
                var histories = cluster.list
                // Only the five most recent combinations are shown
                if (histories.size > 5) {
                    histories = histories.subList(0, 5)
                }
                if (histories != null && histories.size > 0) {
                    val radioGroup = helper.getView<RadioGroup>(R.id.radio_multi_history)
                    if (radioGroup.childCount > 0) {
                        // The view holder is recycled, so buttons from an earlier bind are removed
                        // first; otherwise they would pile up in the group.
                        radioGroup.removeAllViews()
                    }
                    val size = histories.size
                    for (i in 0 until size) {
                        val drawable = mContext.resources
                                .getDrawable(R.drawable.selector_release_history_checkbox_icon)
                        // setCompoundDrawables uses the drawable's bounds as given, so they must
                        // be set here or the icon would not show at a usable size.
                        drawable.setBounds(0, 0, 25, 25)
                        val list = histories[i].list!!
                        val len = list.size
                        var name = ""
                        // Joins the combination's category names with " + ", for example names A,
                        // B and C give "A + B + C".
                        for (j in 0 until len) {
                            name = if (j == 0) {
                                list[j].name
                            } else {
                                "$name + " + list[j].name
                            }

                        }
                        val radioButton = RadioButton(mContext)
                        val layoutParams = RadioGroup.LayoutParams(RadioGroup.LayoutParams.MATCH_PARENT, 50)
                        // The button id is its index in histories; the checked listener uses it to
                        // find which combination was picked.
                        radioButton.id = i
                        radioButton.layoutParams = layoutParams
                        radioButton.setPadding(10, 0, 0, 0)
                        radioButton.text = mContext.resources.getString(R.string.nbsp) + name
                        radioButton.setCompoundDrawables(drawable, null, null, null)
                        // A transparent button drawable hides the standard radio circle, leaving
                        // the left compound icon as the checked indicator.
                        radioButton.buttonDrawable = ColorDrawable(mContext.resources.getColor(R.color.transparent))
                        radioButton.setBackgroundDrawable(mContext.resources.getDrawable(R.drawable.selector_release_history_checkbox_bg))
                        radioButton.setTextColor(mContext.resources.getColorStateList(R.drawable.selector_radiobutton_release_history_textcolor))
                        radioButton.setOnCheckedChangeListener { buttonView, isChecked ->
                            val selected = histories.get(radioButton.id).list!!
                            if (selected.isEmpty()) {
                                return@setOnCheckedChangeListener
                            }

                            // Only the newly checked button acts; the button that the RadioGroup
                            // unchecks also fires this listener, but with false.
                            if (isChecked) {
                                val categories =  ArrayList<Category>()
                                val selectedHistories = histories.get(radioButton.id).list!!
                                val selectedSize = selectedHistories.size
                                for (k in 0 until selectedSize) {
                                    val category = Category()
                                    category.hgName = selectedHistories.get(k).name
                                    category.id = selectedHistories.get(k).id
                                    categories.add(category)
                                }

                                // The history's taskId is passed on, and -1 keeps offlineType out
                                // of the intent.
                                startDetail( categories,histories.get(radioButton.id).taskId,-1)
                            }

                        }
                        radioGroup.addView(radioButton)
                    }
                }
                // The more icon opens the full history list in MoreHistoryActivity.
                helper.getView<ImageView>(R.id.img_more).setOnClickListener {
                    mContext.startActivity(Intent(mContext, MoreHistoryActivity::class.java))
                }
            }

            ViewType.CATEGORY.value -> {
                val categoryParent = item!! as CategoryParent
                val data = categoryParent.data as ArrayList<MultiItemEntity>
                // A full page of categories gets a trailing "more" entry
                if (data.lastOrNull() is MoreCategory) {
                    categoryAdapter.hasMore = true
                } else if (data.size % 10 == 0) {
                    val moreCategory = MoreCategory()
                    data.add(moreCategory)
                    categoryAdapter.hasMore = true
                } else {
                    categoryAdapter.hasMore = false
                }
                val view = helper.getView<RecyclerView>(R.id.recycler_view_item_release_category)
                val layoutManager = GridLayoutManager(mContext, 4)
                view.layoutManager = layoutManager
                view.adapter = categoryAdapter
                // Edit mode is set before the data, so the new rows are bound with the current
                // mode.
                categoryAdapter.setEditMode(multiChoiceMode)

                categoryAdapter.setNewData(data)

                // The listener is replaced on every bind and captures this bind's data list, so
                // positions index the list just given to the nested adapter.
                categoryAdapter.setOnItemClickListener(object : ReleaseCategoryRecycleAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int) {
                        if (!isMultiChoiceMode()) {
                            val categories =  ArrayList<Category>()
                            val category = Category()
                            // The tapped entry is copied into a fresh Category, with name stored
                            // as hgName and the same id.
                            val category1 = data.get(position) as Category
                        category.hgName = category1.name
                            category.id = category1.id
                            categories.add(category)
                            // Passing 0 as taskId leaves the taskId extra out; the category's
                            // offlineType is added unless it is -1.
                            startDetail( categories,0,category1.offlineType)
                        } else {
                            // In multi mode a tap only toggles the check; the nested adapter then
                            // reports the full selection through onSelectionChanged.
                            categoryAdapter.toggleChecked(position)
                        }
                    }

                    override fun onSelectionChanged(selected: List<Category>) {
                        setCategories(selected)
                    }
                })
            }

            ViewType.CATEGORY_MORE.value -> helper.getView<ImageView>(R.id.img_more_category).setOnClickListener { }
        }

    }


    /**
     * Puts the list under the detail screen's category key. The values 0 for taskId and -1 for
     * offlineType mean the extra is not added.
     */
    private fun startDetail( list: ArrayList<Category>, taskId: Int,offlineType:Int) {
        val intent = 	Intent( Intent(mContext,
                ReleaseDetailActivity::class.java))
        intent.putParcelableArrayListExtra(ReleaseDetailActivity.INTENT_KEY_CATEGORY, list)
        if (taskId != 0) {
            intent.putExtra("taskId", taskId)
        }
        if(offlineType!= -1){
            intent.putExtra("offlineType",offlineType)
        }
        mContext.startActivity(intent)
    }

    /**
     * Null until the nested grid reports a selection, and again after clearCategories.
     */
    private var categories: List<Category>? = null

    /**
     * May only be called after a selection has been reported; while categories is null the !!
     * throws.
     */
    fun getCategories(): List<Category> {
        return categories!!
    }

    fun clearCategories() {
        categories = null
    }
}
