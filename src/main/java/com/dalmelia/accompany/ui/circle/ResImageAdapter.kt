/*
 * Shows a list of image URLs as a grid, where every cell's size depends on how many images there
 * are. onCreateViewHolder inflates a cell into a ListHolder, and onBindViewHolder passes it to
 * bind. bind sizes the cell, attaches an ItemClickListener and loads the image. A click passes the
 * cell's position and the whole list to the Base_IRefreshListener.
 */
package com.dalmelia.accompany.ui.circle

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import com.blankj.utilcode.util.ScreenUtils
import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.ImageUtils2
import com.dalmelia.base_module.Base_IRefreshListener

class ResImageAdapter(context: Context, data: ArrayList<String>, listener: Base_IRefreshListener) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This cast works because createHolder only ever returns a ListHolder.
        bindHolder(holder as ListHolder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup?, position: Int): RecyclerView.ViewHolder {
        // The second parameter RecyclerView passes here is the view type, even though it is named
        // position.
        return createHolder(parent!!, position)
    }

    fun setFlag(bool: Boolean) {
        flag = bool
    }

    override fun getItemCount(): Int {
        return data!!.size
    }

    companion object {
        /**
         * Because it lives in the companion, this flag is shared by every ResImageAdapter
         * instance, and setFlag on one adapter changes it for all.
         */
        private var flag = false
    }

    private var context: Context? = context
    private var data: ArrayList<String>? = data
    private var refreshListener: Base_IRefreshListener? = listener
    /*
        绑定holder
     */
    fun bindHolder(holder: ListHolder, position: Int) {
        holder.bind(position, data!!, refreshListener!!)
    }

    fun createHolder(parent: ViewGroup, position: Int): ListHolder {
        // Inflated without a parent, so the XML root's layout params are dropped; bind sets the
        // size in code instead.
        return ListHolder(View.inflate(parent.context, R.layout.item_circle_gridview, null))
    }

    class ListHolder(item: View) : RecyclerView.ViewHolder(item) {
        private var imageView: ImageView? = null
        init {
            imageView = item.findViewById(R.id.imageView_item_cricle_gridview)
        }
        fun bind(position: Int, data: ArrayList<String>, listener: Base_IRefreshListener) {
            val params: RelativeLayout.LayoutParams
            // Size follows the list length. One image gets a square a quarter of the screen
            // height. Two images get half the width minus 30 px each. Three or more get a third of
            // the width. On a 1080 px wide screen, that is 510 px for two images and 360 px for
            // three or more.
            when (data.size) {
                1 -> {
                    params = RelativeLayout.LayoutParams(ScreenUtils.getScreenHeight() / 4, ScreenUtils.getScreenHeight() / 4)
                }
                2 -> {
                    params = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() / 2 - 30, ScreenUtils.getScreenWidth() / 2 - 30)
                }
                else -> {
                    params = RelativeLayout.LayoutParams(ScreenUtils.getScreenWidth() / 3, ScreenUtils.getScreenWidth() / 3)
                }
            }
            params.setMargins(1, 1, 1, 1)
            // A new listener is made on every bind, holding this position and a reference to the
            // same list.
            itemView.setOnClickListener(ItemClickListener(position, data, listener))
            imageView!!.layoutParams = params
            ImageUtils2.loadImage(imageView!!, data[position], 0.5f)
        }
    }

    class ItemClickListener(position: Int, data: ArrayList<String>, listener: Base_IRefreshListener) :
            View.OnClickListener {
        private val size: Int
        private var position: Int = position
        private var data = data
        private var refreshListener: Base_IRefreshListener = listener

        init {
            this.size = this.data.size
        }
        override fun onClick(v: View?) {
            refreshListener?.onRefresh(position, data)
        }
    }
}
