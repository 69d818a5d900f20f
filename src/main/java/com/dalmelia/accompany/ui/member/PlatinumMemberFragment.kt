/*
 * Shows member privileges in a grid that scrolls sideways, plus a month or year choice. A click on
 * a choice shows that choice's check icon, hides the other, and reports the period to the refresh
 * listener as 1 for month or 2 for year. Privilege lists arrive through an EventBus subscription,
 * and only type 1 entries reach the adapter.
 */
package com.dalmelia.accompany.ui.member

import android.graphics.Rect
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.MemberPrivilege
import com.dalmelia.base_module.Base_IRefreshListener
import com.ralmevia.util.DensityUtil

import kotlinx.android.synthetic.main.fragment_member_platinum.*

import org.greenrobot.eventbus.Subscribe

/**
 * @Description:白金会员界面
 */
class PlatinumMemberFragment : Fragment(), View.OnClickListener {

    /**
     * Stays null until setRefreshListener is called, and until then clicks only switch the check
     * icons.
     */
    private var refreshListener: Base_IRefreshListener? = null

    fun setRefreshListener(l: Base_IRefreshListener) {
        this.refreshListener = l
    }

    private val adapter: MemberPrivilegesAdapter = MemberPrivilegesAdapter()
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_member_platinum, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With horizontal orientation, the span count of 2 gives two rows, so items fill each
        // column top to bottom.
        recycler_view.layoutManager = GridLayoutManager(context, 2,GridLayoutManager.HORIZONTAL,false)
        recycler_view.adapter = adapter
        recycler_view.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect?,
                view: View?,
                parent: RecyclerView?,
                state: RecyclerView.State?
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                // Positions 0 and 1 form the first column, so only that column gets the 9.3 dp
                // left inset.
                if (parent!!.getChildLayoutPosition(view) < 2) {
                    val space = DensityUtil.dp2px(context, 9.3f)
                    outRect!!.left = space
                }
            }
        })
        fr_select_month.setOnClickListener(this@PlatinumMemberFragment)
        fr_select_year.setOnClickListener(this@PlatinumMemberFragment)
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.fr_select_month -> {
                iv_select_month.visibility = View.VISIBLE
                iv_select_year.visibility = View.GONE
                refreshListener?.onRefresh(1, null)
            }
            R.id.fr_select_year -> {
                iv_select_year.visibility = View.VISIBLE
                iv_select_month.visibility = View.GONE
                refreshListener?.onRefresh(2, null)
            }
        }
    }

    /**
     * Replaces the adapter data with the type 1 entries of each posted list; for example, types 1,
     * 2, 1 show two items.
     */
    @Subscribe
    fun onEvent(list: List<MemberPrivilege>) {
        adapter.setNewData(list.filter {
            (it.type == 1)
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
