/*
 * Shows categories in a grid where the user can select at most five, plus an optional last cell
 * that asks the activity for the next page. Each checkbox change rescans the whole data list,
 * rebuilds the selected list and reports it through OnItemClickListener.onSelectionChanged.
 * toggleChecked and clearChecked change the Category flags and then rebind, so checkbox state
 * follows the data. Checkboxes are shown only in edit mode, and image taps are passed on as item
 * clicks.
 */
package com.dalmelia.accompany.ui.release

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.util.image.ImageLoader

class ReleaseCategoryRecycleAdapter(val activity: ReleaseActivity) :
        BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder>(
                ArrayList<MultiItemEntity>()) {

    /**
     * Image taps are wired at bind time only if this is already set, while selection changes check
     * it at the moment they happen.
     */
    private var onItemClickListener: OnItemClickListener? = null
    // When set, the last item is the "more" entry and is skipped while collecting selections
    var hasMore: Boolean = false
    /**
     * Selection from the most recent recount. Each recount and clearChecked assign a new list, so
     * a list already passed to onSelectionChanged is not changed afterwards.
     */
    var categories = ArrayList<Category>()
    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    fun getCategoryClickListener(): OnItemClickListener? = onItemClickListener

    private var editMode: Boolean = false

    /**
     * Takes effect on the next bind, since this call does not refresh the items.
     */
    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    init {
        addItemType(ViewType.CATEGORY.value, R.layout.item_category_release)
        addItemType(ViewType.CATEGORY_MORE.value, R.layout.item_release_more_category)

        // Category cells take one column, any other row spans the whole grid
        setSpanSizeLookup { _, position ->
            val type = getItemViewType(position)
            if (type == ReleaseAdapter.ViewType.CATEGORY.value || type == ViewType.CATEGORY_MORE.value) {
                1
            } else {
                4
            }
        }
    }

    override fun convert(helper: BaseViewHolder, item: MultiItemEntity) {
        convertItem(helper, item)
    }

    protected fun convertItem(helper: BaseViewHolder, entity: MultiItemEntity?) {
        val viewType = helper.itemViewType
        if (viewType == ViewType.CATEGORY.value) {
            val imageView = helper.getView<ImageView>(R.id.image_view)
            val textView = helper.getView<TextView>(R.id.text_view)
            val checkBox = helper.getView<CheckBox>(R.id.check_box)
            val category = data[helper.adapterPosition] as Category

            // Rescans in data order and collects checked items up to five. Whenever another
            // checked item is met after five are collected, the category whose box changed is
            // unchecked again and a toast is shown. For example, with five checked and a sixth
            // ticked, the scan meets a sixth checked item, so this box is reset.
            checkBox.setOnCheckedChangeListener { _, isChecked ->
                categories = ArrayList()
                category.isChecked = isChecked
                if (onItemClickListener != null) {
                    for (i in data.indices) {
                        if (hasMore && i == data.size - 1) {
                            break
                        }
                        val c = data[i] as Category
                        if (c.isChecked) {
                            if (categories.size == 5) {
                                ToastUtils.showShort("最多选择5个标签！")
                                category.isChecked = false
                                checkBox.isChecked = false
                            } else {
                                categories.add(c)
                            }
                        }
                    }
                    onItemClickListener!!.onSelectionChanged(categories)
                }
            }

            // The listener is attached before the stored state is applied, so restoring a state
            // that differs from the recycled box's runs the recount above.
            checkBox.isChecked = category.isChecked
            textView.text = category.name
            ImageLoader.loadImageWithFallback(imageView, category.hgnameUrl, 0.5f)

            if (editMode) {
                checkBox.visibility = View.VISIBLE
            } else {
                // INVISIBLE still reserves the box's space, so the cell layout does not shift
                // between modes.
                checkBox.visibility = View.INVISIBLE
            }

            if (onItemClickListener != null) {
                // The position is read at tap time, so it reflects any moves since binding.
                imageView.setOnClickListener { onItemClickListener!!.onItemClick(it, helper.adapterPosition) }
            }
        } else if (viewType == ViewType.CATEGORY_MORE.value) {
            val imageView = helper.getView<ImageView>(R.id.image_view)
            imageView.setOnClickListener { activity.loadNextPage() }
        }
    }

    /**
     * The cap uses categories from the last recount, so it is only as current as that list. The
     * rebind then applies the new flag to the checkbox.
     */
    fun toggleChecked(i: Int) {
        val category = data[i] as Category
        if (category.isChecked) {
            category.isChecked = false
        } else {
            if (categories.size < 5) {
                category.isChecked = true
            } else {
                ToastUtils.showShort("最多选择5个标签！")
            }
        }
        this.notifyDataSetChanged()
    }

    /**
     * Unchecks every CATEGORY item and rebinds. The "more" entry is skipped by its item type.
     */
    fun clearChecked() {
        categories = ArrayList()
        for (i in data.indices) {
            if (data[i].itemType == ViewType.CATEGORY.value) {
                val m = data[i] as Category
                m.isChecked = false
            }
        }
        this.notifyDataSetChanged()
    }

    /**
     * These values are the item types registered in init, and each item in data must report one of
     * them.
     */
    enum class ViewType private constructor(val value: Int) {
        CATEGORY(6), CATEGORY_MORE(7)
    }

    interface OnItemClickListener {
        fun onSelectionChanged(categories: List<Category>)

        fun onItemClick(view: View, position: Int)
    }
}
