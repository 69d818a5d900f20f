/*
 * Lays a list of categories out as swipeable pages, each page a grid of category cells, with a dot
 * indicator under the pager. The host must call setFragmentManager before setData, because that
 * call creates the adapter that setData fills. It must also call setGridSize before setData,
 * because setData splits the list into chunks of rows * columns. Each chunk becomes a
 * ContentFragment that gets its items and span count through its arguments bundle and shows them
 * in a grid RecyclerView. Tapping a cell opens the category detail screen.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.dalmelia.accompany.R
import com.dalmelia.accompany.ui.categorydetail.CategoryDetailActivity
import com.dalmelia.accompany.ui.common.ViewPagerAdapter
import com.dalmelia.accompany.ui.home.CategoryAdapter
import com.dalmelia.accompany.ui.home.HomeAdapter
import com.dalmelia.accompany.ui.main.MainActivity
import com.dalmelia.accompany.util.ListUtils
import com.dalmelia.accompany.vo.Category

import java.util.ArrayList
import me.relex.circleindicator.CircleIndicator
import java.util.HashMap

class PageGridView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    private var rows: Int = 0
    private var columns: Int = 0

    private lateinit var viewPager: ViewPager
    private lateinit var indicator: CircleIndicator
    private lateinit var pagerAdapter: ViewPagerAdapter
    private var categories: List<Category>? = null

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_page_grid_view, this)
        viewPager = findViewById<ViewPager>(R.id.view_pager)
        indicator = findViewById<CircleIndicator>(R.id.indicator)
    }

    /**
     * This call creates the lateinit pagerAdapter, so it must run before setData. The indicator is
     * registered as an observer so its dots update as setData adds pages.
     */
    fun setFragmentManager(fragmentManager: FragmentManager) {
        pagerAdapter = ViewPagerAdapter(fragmentManager)
        viewPager.adapter = pagerAdapter
        indicator.setViewPager(viewPager)
        pagerAdapter.registerDataSetObserver(indicator.dataSetObserver)
    }

    fun setGridSize(rows: Int, columns: Int) {
        this.rows = rows
        this.columns = columns
    }

    /**
     * Only the first non-empty list takes effect, and later calls return here. If an empty list is
     * passed, categories stays empty and a later call is still accepted.
     */
    fun setData(data: List<Category>) {
        if (!categories.isNullOrEmpty()) {
            return
        }
        categories = data

        // The chunk size is rows * columns: 2 rows and 4 columns gives chunks of 8 categories.
        val list = ListUtils.chunk(data, rows * columns)
        // Keeps every page's fragment alive off screen, so swiping between pages does not rebuild
        // them.
        viewPager.offscreenPageLimit = list.size
        // columns is passed as the second argument, which newInstance stores as the grid's span
        // count.
        val fragments = list.map { ContentFragment.newInstance(it, columns) }
        fragments.forEach {
            pagerAdapter.addFragment(it)
        }
    }


    class ContentFragment : Fragment() {
        private var spanCount = 0
        private var data: List<Category>? = null

        private lateinit var recyclerView: RecyclerView
        private lateinit var cache: HashMap<Any?, Any?>

        private val adapter = CategoryAdapter()

        companion object {
            private val dataKey = "data key"
            private val spanKey = "span key"
            // Copies the items into an ArrayList because putParcelableArrayList takes that type.
            fun newInstance(data: List<Category>, row: Int): ContentFragment {
                val categories = ArrayList<Category>(data)
                val b = Bundle()
                b.putParcelableArrayList(dataKey, categories)
                b.putInt(spanKey, row)
                val fragment = ContentFragment()
                fragment.arguments = b
                return fragment
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // With a missing or empty bundle, spanCount stays 0 and data stays null.
            arguments?.let {
                if (it.isEmpty) {
                    return@let
                }
                spanCount = it.getInt(spanKey)
                data = it.getParcelableArrayList(dataKey)
            }
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
            return inflater.inflate(R.layout.fragment_page_grid_view_content, container, false)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)
            // Builds the grid on the first view, and again whenever a new view holds a different
            // RecyclerView. This keeps the adapter and layout manager attached to the view on
            // screen.
            if (!::recyclerView.isInitialized || recyclerView !== view.findViewById<RecyclerView>(com.dalmelia.chat.R.id.recycler_view)) {
                initRecyclerView(view)
            }
            adapter.setNewData(data)
            // The tapped category is sent as a Parcelable extra under HomeAdapter.categoryIntent.
            // The host activity is cast to MainActivity.
            adapter.setOnItemClickListener { adapter, v, position ->
                val activity = this.activity as MainActivity?
                val intent = Intent(activity, CategoryDetailActivity::class.java)
                intent.putExtra(HomeAdapter.categoryIntent, adapter.getItem(position) as Parcelable?)
                activity!!.startActivity(intent)
            }
        }

        private fun initRecyclerView(view: View) {
            recyclerView = view.findViewById(com.dalmelia.chat.R.id.recycler_view)
            // The grid's column count comes from spanCount, which onCreate reads before any view
            // exists.
            recyclerView.layoutManager = GridLayoutManager(this.context, spanCount)
            recyclerView.adapter = adapter
        }

        override fun onDestroyView() {
            super.onDestroyView()
            clearCache()
        }

        /**
         * Clears the map only after it has been assigned.
         */
        fun clearCache() {
            if (::cache.isInitialized) {
                cache.clear()
            }
        }
    }
}
