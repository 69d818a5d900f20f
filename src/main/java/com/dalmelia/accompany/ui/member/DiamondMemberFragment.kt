/*
 * Shows the diamond tier's privileges as a horizontally scrolling two-row grid. The layout is
 * inflated in onCreateView and the grid is set up in onViewCreated. The list arrives later through
 * EventBus: the hosting activity registers this fragment and posts the full privilege list, and
 * onEvent keeps only the matching entries for the adapter.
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
import com.ralmevia.util.DensityUtil
import com.dalmelia.accompany.R
import com.dalmelia.accompany.vo.MemberPrivilege
import org.greenrobot.eventbus.Subscribe

class DiamondMemberFragment : Fragment(){
    private val adapter = MemberPrivilegesAdapter()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_member_diamond, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With HORIZONTAL orientation the span count of 2 means two rows, and the grid scrolls
        // sideways.
        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = GridLayoutManager(context, 2, GridLayoutManager.HORIZONTAL,false)
        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        getView()!!.findViewById<RecyclerView>(R.id.recycler_view).addItemDecoration(object: RecyclerView.ItemDecoration(){
            override fun getItemOffsets(
                outRect: Rect?,
                view: View?,
                parent: RecyclerView?,
                state: RecyclerView.State?
            ) {
                // The base implementation zeroes outRect, so every item except the first has no
                // extra offset.
                super.getItemOffsets(outRect, view, parent, state)
                // Only the first item gets a leading gap
                if (parent!!.getChildLayoutPosition(view) == 0) {
                    // The value is in dp and scaled by screen density; at density 2.0 that is
                    // about 18.6 px, before whatever rounding dp2px applies.
                    outRect!!.left = DensityUtil.dp2px(context, 9.3f)
                }
            }
        })


    }

    /**
     * Default thread mode, so this runs on whichever thread posts the list; each registered
     * fragment gets the same full list and filters it for itself.
     */
    @Subscribe
    fun onEvent(list: List<MemberPrivilege>) {
        val platinumList = arrayListOf<MemberPrivilege>()
        for (index in list.indices) {
            if (list[index].type==2) {
                platinumList.add(list[index])
            }
        }
        // Replaces the adapter's data outright, so a list with no type 2 entries leaves the grid
        // empty.
        adapter.setNewData(platinumList)
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }


}
