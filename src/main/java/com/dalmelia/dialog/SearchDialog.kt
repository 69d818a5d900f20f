/*
 * Shows a top-anchored dialog where each edit of the location field requests place suggestions
 * from the Baidu suggestion search, and the results fill a list. onCreate wires up the layout, the
 * adapter over the suggestions list, the text watcher and the result listener, then fakes a tap on
 * the field after 300 ms. afterTextChanged sends a request, and onGetSuggestionResult swaps the
 * adapter data for the results. Tapping a row passes that suggestion to listener.onRefresh and
 * dismisses. onStop destroys the search object and onStart rebuilds it, with
 * suggestionSearchDestroyed tracking which happened last.
 */
package com.dalmelia.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.SystemClock
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener
import com.baidu.mapapi.search.sug.SuggestionResult
import com.baidu.mapapi.search.sug.SuggestionSearch
import com.baidu.mapapi.search.sug.SuggestionSearchOption
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.dalmelia.base_module.Base_IRefreshListener
import com.dalmelia.map.R

class SearchDialog(private val mContext: Context, val listener: Base_IRefreshListener) : BaseAlertDialog(mContext), TextWatcher, OnGetSuggestionResultListener {
    private var suggestionSearch: SuggestionSearch = SuggestionSearch.newInstance()
    /**
     * True between onStop and the next onStart, and tells onStart whether suggestionSearch must be
     * rebuilt.
     */
    private var suggestionSearchDestroyed = false
    /**
     * Handed to the adapter at creation and reused as the fallback data whenever a search yields
     * nothing.
     */
    private var suggestions = ArrayList<SuggestionResult.SuggestionInfo>()
    /**
     * Null until onCreate builds it, and afterTextChanged and onGetSuggestionResult dereference it
     * with !!, so both rely on onCreate having run.
     */
    private var adapter: BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_location)
        window.setGravity(Gravity.TOP)
        findViewById<ImageView>(R.id.image_back).setOnClickListener { dismiss() }
        // AlertDialog windows can carry FLAG_ALT_FOCUSABLE_IM, which keeps an EditText from
        // working with the soft keyboard, so it is cleared here.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM)

        // The Handler is bound to the creating thread's looper, so the synthetic tap runs on that
        // thread 300 ms later.
        Handler().postDelayed({
            simulateTap(findViewById(R.id.edit_location), 0f, 0f)
        }, 300)

        findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context)
        // Each row binds one SuggestionInfo: key goes into tv_address and city followed by
        // district into tv_city, so city "A" and district "B" display as "AB".
        adapter = object : BaseQuickAdapter<SuggestionResult.SuggestionInfo, BaseViewHolder>(R.layout.item_address_search, suggestions) {
            override fun convert(helper: BaseViewHolder?, item: SuggestionResult.SuggestionInfo?) {
                bindItem(helper, item)
            }
            protected fun bindItem(holder: BaseViewHolder?, item: SuggestionResult.SuggestionInfo?) {
                try {
                    holder!!.setText(R.id.tv_address, item!!.key)
                            .setText(R.id.tv_city, item.city + item.district)
                    // The listener receives the chosen item with code 0 before the dialog is
                    // dismissed.
                    holder.getView<ConstraintLayout>(R.id.constralayout_item).setOnClickListener {
                        this@SearchDialog.listener?.onRefresh(0, item)
                        dismiss()
                    }
                } catch (e: Exception) {

                }
            }
        }
        findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        findViewById<EditText>(R.id.edit_location).addTextChangedListener(this@SearchDialog)
        // The result listener is set after the adapter exists, since onGetSuggestionResult writes
        // into the adapter.
        suggestionSearch.setOnGetSuggestionResultListener(this)
    }

    /**
     * Runs after every edit, so each keystroke sends its own request, and the results arrive
     * through onGetSuggestionResult.
     */
    override fun afterTextChanged(s: Editable?) {
        if (s != null) {
            suggestionSearch.requestSuggestion(SuggestionSearchOption()
                    .city("")
                    .keyword(s.toString())
                    .location(LatLng(0.0, 0.0)))
        } else {
            adapter!!.setNewData(suggestions)
        }
    }

    override fun onGetSuggestionResult(suggestionResult: SuggestionResult?) {
        try {
            // Null and empty result lists both fall back to suggestions, while a non-empty list
            // replaces the adapter data wholesale, so five results show exactly five rows.
            if (suggestionResult!!.getAllSuggestions() != null && suggestionResult.getAllSuggestions().size > 0) {
                Log.e("debug", "热点搜索获取数据：" + suggestionResult.getAllSuggestions().toString())
                adapter!!.setNewData(suggestionResult.getAllSuggestions())
            } else {
                adapter!!.setNewData(suggestions)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    override fun onStart() {
        super.onStart()
        // Rebuilds only after a matching onStop, so the first start uses the instance created at
        // construction.
        if (suggestionSearchDestroyed) {
            suggestionSearch = SuggestionSearch.newInstance()
            suggestionSearch.setOnGetSuggestionResultListener(this)
            suggestionSearchDestroyed = false
        }
    }

    override fun onStop() {
        super.onStop()
        suggestionSearch.destroy()
        suggestionSearchDestroyed = true
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    /**
     * Simulate touching the view on the given coordinates.
     *
     * @param view The view
     * @param x    The X coordinate
     * @param y    The Y coordinate
     */
    private fun simulateTap(view: View, x: Float, y: Float) {
        // Both events share one downTime, and the up event's eventTime is 1000 ms later, so the
        // pair reads as a one-second press.
        val now = SystemClock.uptimeMillis()
        val touchEvent = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0)
        // Calling onTouchEvent directly skips dispatchTouchEvent, so any OnTouchListener on the
        // view is not invoked.
        view.onTouchEvent(touchEvent)

        val releaseEvent = MotionEvent.obtain(now + 1000, now + 1000, MotionEvent.ACTION_UP, x, y, 0)
        view.onTouchEvent(releaseEvent)

        // Obtained events go back to a shared pool, so they are recycled only after both calls are
        // done.
        touchEvent.recycle()
        releaseEvent.recycle()
    }
}
