/*
 * A head image with crown and sex-badge overlays. Construction inflates the layout, caches the
 * three images and starts with the crown hidden. setCrownVisible shows or hides the crown and the
 * badge together and sets the head border. setSex picks the badge image or hides it. The call made
 * last wins: setCrownVisible(false) after setSex hides the badge, and setSex afterwards can show
 * it again.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView

import com.dalmelia.accompany.R
import com.dalmelia.accompany.util.ImageUtils2

import de.hdodenhof.circleimageview.CircleImageView

class CrownSexHeadView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Readable from outside but assigned only here; non-null once initViews has run.
     */
    var imageHead: CircleImageView? = null
        private set
    private var crownImage: ImageView? = null
    private var sexImage: ImageView? = null



    fun setHeadView(url: String) {
        // Passes the URL unchanged to the shared loader; this fails if called before initViews.
        ImageUtils2.ImageLoader.loadImage(imageHead!!, url)
    }

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_crown_sex_head_view, this)
        crownImage = findViewById(R.id.image_crown)
        sexImage = findViewById(R.id.image_sex)
        // Relies on the inflated layout root being the first child.
        imageHead = getChildAt(0).findViewById(R.id.image_head) // not this view, when its own id is image_head too
        imageHead!!.setBorderColor(resources.getColor(R.color.crown_head_view_border))
        // Starts hidden, which also hides the sex badge until setSex or setCrownVisible(true).
        setCrownVisible(false)
    }

    /**
     * 设置皇冠是否可见
     */
    fun setCrownVisible(vis: Boolean) {
        if (vis) {
            crownImage!!.visibility = View.VISIBLE
            sexImage!!.visibility = View.VISIBLE
            imageHead!!.setBorderWidth(2)
        } else {
            crownImage!!.visibility = View.INVISIBLE
            sexImage!!.visibility = View.INVISIBLE

            imageHead!!.setBorderWidth(0)
        }
    }

    /**
     * 设置性别标识
     */
    fun setSex(sex: Int) {
        // For example, 2 selects the boy icon, 1 the girl icon, and any other value, such as 0,
        // makes the badge invisible but keeps its space.
        if (sex == 2) {
            sexImage!!.visibility = View.VISIBLE
            sexImage!!.setImageResource(R.drawable.ic_sex_boy)
        } else if (sex == 1) {
            sexImage!!.visibility = View.VISIBLE
            sexImage!!.setImageResource(R.drawable.ic_sex_girl)
        } else {
            sexImage!!.visibility = View.INVISIBLE
        }
    }

    /**
     * Placed after the property declarations because Kotlin runs initializers in order, so the
     * null initializers run first and initViews then fills the fields.
     */
    init {
        initViews()
    }
}
