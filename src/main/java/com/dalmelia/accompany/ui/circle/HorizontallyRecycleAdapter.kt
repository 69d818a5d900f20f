/*
 * Shows each Concerned entry in a RecyclerView as a small item with an avatar and nickname. The
 * adapter keeps the list it was given, and both the item count and binding read that list, so it
 * must not be null. The framework calls onCreateViewHolder, which hands off to createHolder to
 * inflate the item layout. onBindViewHolder then passes the position and the whole list to
 * ListHolder.bindData.
 */
package com.dalmelia.accompany.ui.circle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalmelia.accompany.R
import com.dalmelia.accompany.entity.Concerned
import com.dalmelia.accompany.ui.widget.SmallRankHeaderView
import com.dalmelia.accompany.util.image.ImageLoader

class HorizontallyRecycleAdapter(context: Context, data: List<Concerned>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var context: Context? = context
    private var concernedList: List<Concerned>? = data

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder is the only source of holders for this adapter.
        bindItem(holder as ListHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun getItemCount(): Int = concernedList!!.size

    fun bindItem(holder: ListHolder, position: Int) {
        holder.bindData(position, concernedList!!)
    }

    fun createHolder(parent: ViewGroup, viewType: Int): ListHolder {
        return ListHolder(View.inflate(parent.context, R.layout.item_concerned_person, null))
    }

    class ListHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each holder looks up its views once and reuses them every time it is rebound.
         */
        private var rankHeaderView: SmallRankHeaderView? = itemView.findViewById(R.id.header_view)
        private var nicknameView: TextView? = itemView.findViewById(R.id.header_text_view)

        fun bindData(position: Int, data: List<Concerned>) {
            // The rank is set to 0 on every bind, whatever the entry.
            rankHeaderView!!.setRank(0)
            ImageLoader.loadImage(rankHeaderView!!.headerView!!, data[position].user.avatar)
            nicknameView!!.text = data[position].user.nickname
        }

    }

}
