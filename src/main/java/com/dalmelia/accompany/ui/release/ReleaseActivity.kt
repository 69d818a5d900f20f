/*
 * Shows a four-column list of release items that the presenter loads. The user can pick categories
 * and hand them on to ReleaseDetailActivity. The presenter calls back into showItems,
 * showCategories, showLoading and showError. loadNextPage requests another page, and
 * showCategories merges that page into one trailing category block in the adapter's list. The
 * close icon rotates to -45 degrees partway through opening, rotates back on tap, and the activity
 * finishes once that animation's duration has passed.
 */
package com.dalmelia.accompany.ui.release

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View

import cn.pedant.SweetAlert.SweetAlertDialog

import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.orhanobut.logger.Logger
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Category
import com.dalmelia.accompany.entity.CategoryParent
import com.dalmelia.accompany.ui.release.anim.ReleaseAnim
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.accompany.ui.search.SearchLableActivity
import com.dalmelia.accompany.ui.widget.SearchToolbar
import com.dalmelia.base_module.utils.DataManager
import com.dalmelia.chat.activity.BaseActivity

import kotlinx.android.synthetic.main.layout_release_dialog.*

class ReleaseActivity : BaseActivity(), View.OnClickListener, View.OnTouchListener, ReleaseContract.View2 {

    // Built with this activity as its view, so the presenter's callbacks land in the overrides
    // below.
    private val presenter: ReleaseContract.Presenter = ReleasePresenter(this)
    override fun getPresenter() = presenter
    // Posts the delayed rotation and the delayed finish on the thread that created the activity.
    private val handler = Handler()
    private val adapter = ReleaseAdapter(this)
    private var userId :Int=0
    // Starts at 1 and is raised before each request, so the first extra request asks for page 2.
    private var page = 1
    // Null until onCreate, and showLoading dereferences it with !!, so the presenter must not call
    // showLoading before onCreate has run.
    private var progressDialog: SweetAlertDialog? = null

    override fun getPresenterObject(): Any {
        return presenter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.layout_release_dialog)
          toolbar.setBackgroundResource(android.R.color.white)
          toolbar.setBackIcon(R.drawable.ic_back_gray)
          toolbar.setRightText("自定义")
          toolbar.setRightTextColor(resources.getColor(R.color.color_text_title))
          toolbar.rightView.setOnClickListener {
              startActivity(Intent(this, ReleaseDetailActivity::class.java))
          }
          toolbar.setOnSearchViewClickListener(object :SearchToolbar.SearchViewClickListener{
              override fun onSearchViewClick() {
                  startActivity(Intent(this@ReleaseActivity, SearchLableActivity::class.java))
              }

          })

        // Created before loadData so that a showLoading callback finds a dialog.
        progressDialog = SweetAlertDialog(this@ReleaseActivity, SweetAlertDialog.PROGRESS_TYPE)
        // The span of 4 matches the modulo 4 in the item decoration below.
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.adapter = adapter

        // Read once here. getAppUserId() returns this cached value, not a fresh read.
        userId = DataManager.getUserId()

        btn_next_step.setOnClickListener(this)

        // Spacing around the release history grid cells
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // Only history-grid cells get offsets: 8dp on the left and top, plus 8dp on the right
            // when the number of grid cells before them is 0, 4, 8 and so on. For example, the
            // first grid cell counts 0 earlier cells and gets a right offset, while the second
            // counts 1 and does not. Counting rescans every earlier position on each call.
            override fun getItemOffsets(rect: Rect?, view: View?, parent: RecyclerView?, state: RecyclerView.State?) {
                super.getItemOffsets(rect, view, parent, state)
                val position = parent!!.getChildAdapterPosition(view)
                if (adapter.getItemViewType(position) == ReleaseAdapter.ViewType.RELEASE_HISTORY_GRID.value) {
                    val offsetCount = (0 until position).count { adapter.getItemViewType(it) == ReleaseAdapter.ViewType.RELEASE_HISTORY_GRID.value }
                    rect!!.left = SizeUtils.dp2px(8f)
                    rect.top = SizeUtils.dp2px(8f)
                    if (offsetCount % 4 == 0) {
                        rect.right = SizeUtils.dp2px(8f)
                    }
                }
            }
        })
        // A checked state shows the next-step button and hides the close icon. An unchecked state
        // reverses both and clears the adapter's selected categories.
        adapter.setOnMultiChoiceListener(object : ReleaseAdapter.OnMultiChoiceListener {
            override fun onMultiChoiceChanged(isChecked: Boolean) {
                if (isChecked) {
                    btn_next_step.visibility = View.VISIBLE
                    image_close!!.visibility = View.GONE
                } else {
                    btn_next_step.visibility = View.GONE
                    image_close!!.visibility = View.VISIBLE
                    adapter.clearCategories()
                }
            }

        })
        presenter.loadData()
        // Delayed by half of ReleaseAnim.animDuration so the icon turns while the screen opens.
        handler.postDelayed({
            ReleaseAnim.rotate(image_close, 0f, -45f)
        }, (ReleaseAnim.animDuration / 2).toLong())

        image_close.setOnClickListener {
            ReleaseAnim.rotate(image_close, -45f, 0f)
            // finish waits the full animation duration so the reverse rotation is visible.
            handler.postDelayed({
                finish()
            }, ReleaseAnim.animDuration.toLong())
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_next_step -> {
                try {
                    // Any exception, including a failed cast of the returned list to ArrayList, is
                    // logged and shown as the same not-selected hint.
                    startReleaseDetail(adapter.getCategories() as ArrayList<Category>)
                } catch (e: Exception) {
                    Logger.e(e.toString())
                    ToastUtils.showShort(resources.getString(R.string.hint_not_select_task))
                }

            }
        }
    }

    private fun startReleaseDetail(categories: ArrayList<Category>) {
        // An empty selection shows the same hint instead of opening the detail screen.
        if (categories.size > 0) {
            Logger.e(categories.toString())
            val intent = Intent(Intent(this, ReleaseDetailActivity::class.java))
            intent.putParcelableArrayListExtra(ReleaseDetailActivity.INTENT_KEY_CATEGORY, categories)
            startActivity(intent)
        } else {
            ToastUtils.showShort(resources.getString(R.string.hint_not_select_task))
        }
    }

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        // Returning false leaves the touch event unconsumed.
        return false
    }

    override fun getAppUserId(): Int {
        return userId
    }

    override fun showItems(data: List<MultiItemEntity>) {
        // Replaces the adapter's whole data set with the presenter's result.
        hideLoading()
        Logger.e(data.toString())
        adapter.setNewData(data)
    }

    // The result of this request comes back through showCategories.
    fun loadNextPage() {
        page++
        page = page
        presenter.loadCategory(page)
    }

    // Requires data to be non-empty and its first element to be a CategoryParent. The adapter list
    // must also hold at least one CATEGORY item, or the !! below throws.
    override fun showCategories(data: List<MultiItemEntity>) {
        val categoryParent = data[0] as CategoryParent
        val categoryParentList = adapter.data
        var categoryParent1: CategoryParent? = null
        // Walks backwards so removals keep the lower indices valid; every CATEGORY item is
        // removed, and the last one assigned is the one with the lowest index.
        for (i in categoryParentList.indices.reversed()) {
            val multiItemEntity = categoryParentList[i]
            if (multiItemEntity.itemType == ReleaseAdapter.ViewType.CATEGORY.value) {
                categoryParent1 = multiItemEntity as CategoryParent
                categoryParentList.removeAt(i)
            }
        }
        // The old block's child list is edited in place: CATEGORY_MORE entries are dropped and the
        // new page's categories are appended.
        val arrayList = categoryParent1!!.data as ArrayList<MultiItemEntity>
        for (i in arrayList.indices) {
            val category: MultiItemEntity = arrayList[i]
            if (category.itemType==ReleaseAdapter.ViewType.CATEGORY_MORE.value) {
                arrayList.removeAt(i)
            }
        }

        arrayList.addAll(categoryParent.data)

        // The merged block is appended at the end of the adapter's list, whatever position the
        // removed block had.
        val newCategory = CategoryParent(arrayList as List<Category>)
        val newCategoryList = ArrayList<MultiItemEntity>()
        newCategoryList.add(newCategory)
        categoryParentList.addAll(newCategoryList)
        adapter.notifyDataSetChanged()
    }

    override fun showLoading() {
        progressDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    fun hideLoading() {
        progressDialog?.dismiss()
    }

    override fun showError(message: String) {
        // Hides loading and shows the retry layout; each call installs a new retry listener that
        // hides the layout and reruns loadData.
        progressDialog?.dismiss()
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE
        try_agin_text.setOnClickListener({
            this@ReleaseActivity.state_layout.visibility = View.GONE
            presenter.loadData()
        })
    }
}
