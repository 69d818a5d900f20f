/*
 * Shows a nullable list of users as rows inflated from item_black, each with a nickname and an
 * avatar. A null list counts as zero rows. Each row forwards a long-press to the single registered
 * listener, passing the position it was bound at.
 */
package com.dalmelia.accompany.ui.mine

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.ImageLoader
import com.dalmelia.base_module.entity.User
import de.hdodenhof.circleimageview.CircleImageView

/**
 *
 * 黑名单的adapter
 */
class BlackListAdapter(private val context: Context, private val users: List<User>?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Null until set; long-presses are still consumed when it is missing.
     */
    private var longClickListener: OnItemLongClickListener? = null

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindItem(holder as BlackListViewHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return inflateViewHolder(parent, viewType)
    }

    fun inflateViewHolder(parent: ViewGroup, viewType: Int): BlackListViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_black, parent, false)
        return BlackListViewHolder(view)
    }

    /**
     * A null nickname throws here. The avatar loads a 30% thumbnail first, and the placeholder
     * image stands in while loading and on failure.
     */
    fun bindItem(holder: BlackListViewHolder, position: Int) {
        if (null != users) {
            holder.nicknameView.text = users[position].nickname!!
            ImageLoader.with(context)
                    .asDrawable()
                    .load(users[position].avatar)
                    .skipMemoryCache(false)
                    .thumbnail(0.3f)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.no_pic_img)
                    .error(R.mipmap.no_pic_img)
                    .into(holder.avatarView)

            // Position is captured at bind time. Returning true consumes the long-press.
            holder.itemView.setOnLongClickListener {
                this@BlackListAdapter.longClickListener?.onItemLongClick(position)
                true
            }
        }
    }

    override fun getItemCount(): Int {
        return users?.size ?: 0
    }

    /**
     * Looks up the row's two views once, so binding doesn't search the view tree again.
     */
    inner class BlackListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val nicknameView: TextView
        val avatarView: CircleImageView

        init {
            nicknameView = itemView.findViewById(R.id.tv_nickname)
            avatarView = itemView.findViewById(R.id.iv_head)
        }
    }

    fun setOnItemLongClickListener(longClickListener: OnItemLongClickListener) {
        this.longClickListener = longClickListener
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(position: Int)
    }
}
