/*
 * Runs a category search screen. The toolbar's search action stores the typed text in keyword and
 * asks the presenter to load categories. The presenter reports back through showLoading,
 * showResults, showKeywordCategory, hideLoading or showError. Results fill a four-column grid.
 * Tapping an item opens ReleaseDetailActivity and then finishes this screen. The progress dialog
 * is created in onCreate, so no presenter callback may run before that.
 */
package com.dalmelia.accompany.ui.search

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import cn.pedant.SweetAlert.SweetAlertDialog
import com.blankj.utilcode.util.SizeUtils
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.accompany.R
import com.dalmelia.accompany.base.BaseActivity
import com.dalmelia.accompany.ui.releasedetail.ReleaseDetailActivity
import com.dalmelia.accompany.ui.widget.SearchEditToolbar
import com.dalmelia.accompany.util.RecyclerDivider
import com.dalmelia.accompany.util.image.ImageLoader
import com.dalmelia.accompany.vo.Category
import kotlinx.android.synthetic.main.activity_search_lable.*

class SearchLableActivity : BaseActivity(), SearchContract.View2 {
    override fun getPresenter(): SearchContract.Presenter {
        return presenter
    }

    // Built with this activity as its view: the presenter reads getKeyword and reports through the
    // View2 callbacks.
    private val presenter: SearchContract.Presenter = SearchLablePresenterImpl(this)
    private fun startReleaseDetail(dataList: ArrayList<com.dalmelia.accompany.entity.Category>) {
        val intent = Intent(
            Intent(
                this,
                ReleaseDetailActivity::class.java
            )
        )
        intent.putParcelableArrayListExtra(ReleaseDetailActivity.INTENT_KEY_CATEGORY, dataList)

        // An empty list makes the index throw; the catch then leaves out the offlineType extra and
        // the detail screen still starts.
        try {
            intent.putExtra("offlineType", dataList!![0].offlineType)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        startActivity(intent)
    }



    // Starts empty; rows are filled only through setNewData in showResults and
    // showKeywordCategory.
    private val adapter: BaseQuickAdapter<Category, BaseViewHolder> =
        object :
            BaseQuickAdapter<Category,BaseViewHolder>(
                R.layout.item_category_release,
                ArrayList(5)
            ) {
            override fun convert(helper: BaseViewHolder, item: Category) {
                // A null image URL shows the bundled no_pic_img placeholder instead of loading
                // anything.
                if (item.hgnameUrl != null) {
                    ImageLoader.loadImage(helper.getView<ImageView>(R.id.image_view), item.hgnameUrl, 0.3f)
                } else {
                    helper.getView<ImageView>(R.id.image_view)
                        .setImageDrawable(mContext.resources.getDrawable(R.drawable.no_pic_img))
                }
                helper.setText(com.dalmelia.chat.R.id.text_view, item.hgName)
                // The checkbox from the shared item layout is hidden for every row, so results
                // cannot be ticked here.
                helper.getView<CheckBox>(R.id.check_box).visibility = View.GONE
            }
        }


    private lateinit var sweetAlertDialog: SweetAlertDialog
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_lable)
        sweetAlertDialog = SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE)
        toolbar.setBackgroundResource(R.color.colorPrimaryDark)
        toolbar.setBackVisible(true)
        toolbar.setHint("请输入你想要的陪伴服务")
        recycler_view.layoutManager = GridLayoutManager(this, 4)
        recycler_view.adapter = adapter

        //搜索
        toolbar.setOnSearchListener(object : SearchEditToolbar.OnSearchListener {
            override fun onSearch(text: String) {
                // The keyword must be stored before loading, because the presenter reads it
                // through getKeyword, which asserts it is non-null.
                keyword = text
                // Clears any error view left by an earlier failed search.
                state_layout.visibility = View.GONE
                presenter?.loadCategories()
            }
        })
        val d = RecyclerDivider()



        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect, view: View, parent: RecyclerView,
                state: RecyclerView.State?
            ) {
                super.getItemOffsets(outRect, view, parent, state)

                // Each item first gets dp-to-px side and bottom spacing from RecyclerDivider; the
                // first and last positions then override parts of it.
                outRect.right = SizeUtils.dp2px(d.sideSpace.toFloat())
                outRect.left = outRect.right
                outRect.bottom = SizeUtils.dp2px(d.bottomSpace.toFloat())
                val dataPosition = parent.getChildAdapterPosition(view)
                // Position 0 gets top spacing and no side spacing. The last position's bottom uses
                // topSpace. With only one item (itemCount 1), the first branch wins, so its bottom
                // keeps bottomSpace.
                if (dataPosition == 0) {
                    outRect.top = SizeUtils.dp2px(d.topSpace.toFloat())
                    outRect.right = 0
                    outRect.left = outRect.right
                } else if (dataPosition == parent.adapter!!.itemCount - 1) {
                    outRect.bottom = SizeUtils.dp2px(d.topSpace.toFloat())
                }
            }
        })
        adapter.onItemClickListener  =  object : BaseQuickAdapter.OnItemClickListener {

            override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
                val category = adapter.data[position] as Category

                // A nonzero id copies the result into an entity Category for the detail screen.
                // Otherwise only the name is passed, as the title.
                if (category.id != 0) {
                    var dataList =  ArrayList<com.dalmelia.accompany.entity.Category>()
                    val tempCategory = com.dalmelia.accompany.entity.Category()
                    tempCategory.hgName = category.hgName
                    tempCategory.hgnameUrl = category.hgnameUrl
                    tempCategory.id = category.id
                    tempCategory.offlineType = category.offlineType
                    dataList.add(tempCategory)
                    startReleaseDetail(dataList)

                } else {
                    val intent = Intent(
                        Intent(
                            this@SearchLableActivity,
                            ReleaseDetailActivity::class.java
                        )
                    )
                    intent.putExtra(ReleaseDetailActivity.INTENT_KEY_TITLE, category.hgName)
                    startActivity(intent)
                }

                // Runs after either branch, so this search screen leaves the back stack once a
                // result is chosen.
                finish()
            }
        }

    }

    override fun showResults(data: List<Category>) {
        adapter.setNewData(data)
    }

    // Called when the server does not return success. The grid then shows a single item named
    // after the keyword, so the typed text can still be picked.
    override fun showKeywordCategory() {
        // A new list is built on every call, replacing earlier results rather than appending to
        // them.
        categories = ArrayList()
        val category = Category()
        category.hgName = keyword
        categories!!.add(category)
        adapter.setNewData(categories)
    }

    private var categories: ArrayList<Category>? = null
    private var keyword: String? = null
    // Throws if no search has run yet. Loads start only from onSearch or the retry button, and
    // both run after keyword is set.
    override fun getKeyword(): String {
        return keyword!!
    }

    override fun showLoading() {
        sweetAlertDialog!!.setTitleText(resources.getString(R.string.hint_loading)).show()
    }

    override fun showError(message: String) {
        sweetAlertDialog?.dismiss()
        ToastUtils.showShort(message)
        state_layout.visibility = View.VISIBLE
        // The retry listener is set again on every error and replaces the previous one. It reloads
        // with the same stored keyword.
        try_agin_text.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                state_layout.visibility = View.GONE
                presenter.loadCategories()

            }

        })
    }

    override fun hideLoading() {
        sweetAlertDialog?.dismiss()
    }
}
