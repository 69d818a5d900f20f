/*
 * Builds a title bar by inflating a layout into a FrameLayout, with a centred title, a back arrow
 * and a right-hand slot that shows either an icon or a text. Construction inflates the layout,
 * looks up the child views, hides both right-hand views and shows the back arrow wired to the host
 * activity's back action. setIcon and setRightText each show their own view and hide the other, so
 * the later call decides what is visible. The optional dot view is found by id once and then
 * served from a map.
 */
package com.dalmelia.accompany.ui.widget

import android.content.Context
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.Toolbar
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.dalmelia.accompany.R

/**
 * JvmOverloads generates both the (Context) and (Context, AttributeSet) constructors, so the view
 * can be created in code or inflated from XML.
 */
class CenterToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    // Readable as properties too; the JVM names keep clear of the getX() functions below.
    @get:JvmName("imageMenuView") var imageMenu: ImageView? = null
        private set
    @get:JvmName("textRightView") var textRight: TextView? = null
        private set
    @get:JvmName("toolbarView") var toolbar: Toolbar? = null
        private set
    private var titleText: TextView? = null
    @get:JvmName("imageBackView") var imageBack: ImageView? = null
        private set
    /**
     * Reads and writes the title view directly; the !! throws if the title view was not found in
     * the inflated layout.
     */
    var text: String
        @JvmName("textProperty") get() = titleText!!.text.toString()
        @JvmName("textProperty") set(value) = setText(value)
    var backVisible: Boolean
        @JvmName("backVisibleProperty") get() = imageBack!!.visibility == View.VISIBLE
        @JvmName("backVisibleProperty") set(value) = setBackVisible(value)
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Each value names what is hidden, and applyVisibility maps it to the visibility of the icon
     * and the right-hand text.
     */
    private enum class FLAG {
        GONE_ALL,//ICON,右侧文字均不显示
        GONE_TEXT,//右侧文字不显示
        GONE_IMAGE//ICON不显示
    }

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_toolbar_center, this)
        setBackgroundResource(R.color.colorPrimaryDark)
        toolbar = findViewById(R.id.custom_toolbar)
        titleText = findViewById(com.dalmelia.chat.R.id.text_view)
        imageMenu = findViewById(R.id.image_menu)
        imageBack = findViewById(com.dalmelia.chat.R.id.image_back)
        textRight = findViewById(R.id.text_menu)
        // Both right-hand views start hidden until setIcon or setRightText chooses one.
        applyVisibility(FLAG.GONE_ALL)
        setBackVisible(true)
    }

    fun setText(title: String) {
        titleText!!.text = title
    }

    fun getTextRight(): TextView? {
        return textRight
    }

    fun getImageMenu(): ImageView? {
        return imageMenu
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    fun getImageBack(): ImageView? {
        return imageBack
    }

    fun setIcon(resId: Int) {
        imageMenu!!.setImageResource(resId)
        applyVisibility(FLAG.GONE_TEXT)
    }

    fun setRightText(text: String) {
        textRight!!.text = text
        applyVisibility(FLAG.GONE_IMAGE)
    }

    /**
     * For example, setIcon followed by setRightText ends with GONE_IMAGE, leaving only the text
     * visible.
     */
    private fun applyVisibility(flag: FLAG) {
        when (flag) {
            CenterToolbar.FLAG.GONE_ALL -> {
                imageMenu!!.visibility = View.GONE
                textRight!!.visibility = View.GONE
            }
            CenterToolbar.FLAG.GONE_TEXT -> {
                imageMenu!!.visibility = View.VISIBLE
                textRight!!.visibility = View.GONE
            }
            CenterToolbar.FLAG.GONE_IMAGE -> {
                imageMenu!!.visibility = View.GONE
                textRight!!.visibility = View.VISIBLE
            }
        }
    }

    fun setBackVisible(visible: Boolean) {
        if (visible) {
            imageBack!!.visibility = View.VISIBLE
            // A new listener is set on every call with true; hiding the arrow leaves the listener
            // attached, but the view is gone.
            imageBack!!.setOnClickListener {
                // The tap only triggers back navigation when this view's context is itself an
                // AppCompatActivity; with any other context it does nothing.
                if (context is AppCompatActivity) {
                    val activity = context as AppCompatActivity
                    activity.onBackPressed()
                }
            }
        } else imageBack!!.visibility = View.GONE
    }

    /**
     * Expects the layout to hold a TextView with this id; the cast throws if the lookup gives null
     * or another type.
     */
    fun setPointVisible(visible: Boolean) {
        if (visible)
            (findCachedView(R.id.text_point) as TextView).visibility = View.VISIBLE
        else
            (findCachedView(R.id.text_point) as TextView).visibility = View.GONE
    }

    /**
     * The map is created on first use; a null lookup is stored too, but because it reads back as
     * null, the next call searches the view tree again.
     */
    fun findCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }
        var view: View? = viewCache!!.get(id)
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }
}
