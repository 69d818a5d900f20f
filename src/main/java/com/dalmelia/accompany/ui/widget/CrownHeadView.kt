/*
 * A frame view holding an inflated head image with a crown overlay. setCrownVisible shows the
 * crown and gives the head a border of width 2, or hides the crown and sets the width to 0. Views
 * are looked up by id on each call. The border colour is fixed once at construction.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.dalmelia.accompany.R

class MessageHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    fun setCrownVisible(vis: Boolean) {
        if (vis) {
            findViewById<ImageView>(R.id.image_crown).visibility = View.VISIBLE
            findViewById<BadgeCircleImageView>(R.id.image_head).setBorderWidth(2)
        } else {
            // INVISIBLE rather than GONE, so the crown keeps its space in the layout.
            findViewById<ImageView>(R.id.image_crown).visibility = View.INVISIBLE
            findViewById<BadgeCircleImageView>(R.id.image_head).setBorderWidth(0)
        }
    }

    /**
     * Looked up on each call rather than cached, and typed nullable.
     */
    fun getImageHead(): BadgeCircleImageView? = findViewById(R.id.image_head)

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_msg_head_view, this)
        val headView = findViewById<BadgeCircleImageView>(R.id.image_head)
        // Only the colour is set here; the border width is left to setCrownVisible.
        headView.setBorderColor(resources.getColor(R.color.crown_head_view_border))
    }
}
