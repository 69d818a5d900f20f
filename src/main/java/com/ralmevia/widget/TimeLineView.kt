/*
 * Custom view that draws one node of a vertical timeline: a circle at centerY, with a line above
 * it and a line below it, all centered horizontally. Styled attributes set the colors, radius,
 * line width and padding once in init. onMeasure takes centerY from the reference view's midpoint
 * or else the parent's midpoint. onDraw uses centerY to place the circle, end the top line and
 * start the bottom line linePadding away from the circle. The geometry fields survive recreation
 * through SavedState, while marked and the colors come again from the attributes.
 */
package com.ralmevia.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.util.Log
import android.view.View
import android.view.ViewGroup
import com.ralmevia.R

class TimeLineView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : View(context, attrs, defStyle) {
    private val circlePaint = Paint() //画笔
    private val linePaint = Paint() //画笔
    private var primaryColor = Color.BLUE
    private var secondaryColor = Color.LTGRAY
    /**
     * Id looked up under the parent in onMeasure; 0 means the circle is centered on the parent's
     * midpoint instead.
     */
    private var replyViewId = 0//参照视图id
    private var hideTopLine: Boolean = false//隐藏上边线
    private var hideBottomLine: Boolean = false//隐藏底部线
    private var marked: Boolean = false//标记选项
    private var markRadius = 0f//标记半径
    private var lineWidth = 0f//线段宽
    private var linePadding = 0f//边距
    /**
     * Y of the circle center in this view's coordinates, set in onMeasure and read by all three
     * draw steps.
     */
    private var centerY = 0 //纵向位置
    private var bottomHeight = 0 //底部高度

    init {
        //初始化属性
        val a = context.obtainStyledAttributes(attrs, R.styleable.TimeLineView)
        //加载属性
        replyViewId = a.getResourceId(R.styleable.TimeLineView_rely, 0)
        //加载颜色
        primaryColor = a.getColor(R.styleable.TimeLineView_color, Color.BLUE)
        secondaryColor = a.getColor(R.styleable.TimeLineView_second_color, Color.LTGRAY)
        //加载是否标记
        marked = a.getBoolean(R.styleable.TimeLineView_is_marked, false)
        //加载半径
        markRadius = a.getDimension(R.styleable.TimeLineView_mark_radius, 10f)
        lineWidth = a.getDimension(R.styleable.TimeLineView_line_width, 5f)
        linePadding = a.getDimension(R.styleable.TimeLineView_line_padding, 10f)

        a.recycle()
        //初始化画笔
        circlePaint.apply {
            isAntiAlias = true
            color = primaryColor
            // FILL_AND_STROKE widens the circle by half the stroke, so the drawn radius is
            // markRadius + lineWidth / 2. That is exactly what onMeasure's width of markRadius * 2
            // + lineWidth fits.
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = lineWidth
        }
        linePaint.apply {
            isAntiAlias = true
            color = secondaryColor
            style = Paint.Style.FILL_AND_STROKE
            strokeWidth = lineWidth
        }
        Log.d("aaa","init")
    }
    override fun onSaveInstanceState(): Parcelable {
        // Only the geometry fields are written; marked and the colors are not saved and come from
        // the attributes again on recreation.
        val superState = super.onSaveInstanceState()
        val ss = TimeLineView.SavedState(superState)
        ss.centerY=centerY
        ss.bottomHeight=bottomHeight
        ss.markRadius=markRadius
        ss.linePadding=linePadding
        ss.lineWidth=lineWidth
        return ss
    }

    override fun onRestoreInstanceState(state: Parcelable?) {
        // Expects the SavedState built by onSaveInstanceState, and hands its superState to View
        // before copying the fields back.
        val ss = state as TimeLineView.SavedState
        super.onRestoreInstanceState(ss.superState)
        centerY=ss.centerY
        bottomHeight=ss.bottomHeight
        markRadius=ss.markRadius
        linePadding=ss.linePadding
        lineWidth=ss.lineWidth
    }
    class SavedState : View.BaseSavedState {
        var centerY:Int = 0
        var bottomHeight:Int= 0
        var markRadius:Float=0f
        var linePadding:Float=0f
        var lineWidth:Float=0f
        constructor(superState: Parcelable) : super(superState) {}

        //读取信息
        private constructor(input: Parcel) : super(input) {
            // Reads must follow writeToParcel's order, two ints then three floats, or the values
            // land in the wrong fields.
            centerY=input.readInt()
            bottomHeight=input.readInt()
            markRadius=input.readFloat()
            linePadding=input.readFloat()
            lineWidth=input.readFloat()
        }

        //保存信息
        override fun writeToParcel(out: Parcel, flags: Int) {
            super.writeToParcel(out, flags)
            out.writeInt(centerY)
            out.writeInt(bottomHeight)
            out.writeFloat(markRadius)
            out.writeFloat(linePadding)
            out.writeFloat(lineWidth)
        }

        companion object {
            //必须实现Parcelable.Creator接口,否则在获取Bundle传递的数据时，会报错
            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = object : Parcelable.Creator<SavedState> {
                override fun createFromParcel(input: Parcel): SavedState {
                    return SavedState(input)
                }

                override fun newArray(size: Int): Array<SavedState?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        //1.获取父布局
        val parent = parent as ViewGroup
        //判断是否存在辅助视图
        if (replyViewId != 0) {
            val referView = parent.findViewById<View>(replyViewId)
            // If the id is set but not found, centerY and bottomHeight keep their previous values.
            if (referView != null) {
                //进行相对视图赋值
                centerY = referView.top + referView.measuredHeight / 2
                bottomHeight = parent.measuredHeight - centerY
            }
        } else {
            centerY = parent.measuredHeight / 2
            bottomHeight = centerY
        }
        //2.计算测量宽高
        val width = View.resolveSize((markRadius * 2 + lineWidth).toInt() + paddingLeft+paddingRight, widthMeasureSpec)
        val height = View.resolveSize(parent.measuredHeight, heightMeasureSpec)
        setMeasuredDimension(width,height)

        Log.d("aaa","onMeasure")
    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        drawMark(canvas)
        drawTopLine(canvas)
        drawBottomLine(canvas)
        Log.d("aaa","onDraw")
    }

    private fun drawTopLine(canvas: Canvas?) {
        if (!hideTopLine)
            // Runs from the top edge down to linePadding above the circle: centerY 70, radius 10
            // and padding 10 end it at y 50.
            canvas?.drawLine(
                (width / 2).toFloat(),
                0f,
                (width / 2).toFloat(),
                centerY - markRadius-linePadding,
                linePaint
            )
    }
    private fun drawBottomLine(canvas: Canvas?) {
        if (!hideBottomLine)
            // Starts linePadding below the circle, at y 90 with the same numbers, and runs to the
            // view's bottom edge.
            canvas?.drawLine(
                (width / 2).toFloat(),
                centerY+markRadius+linePadding,
                (width / 2).toFloat(),
                height.toFloat(),
                linePaint
            )
    }
    private fun drawMark(canvas: Canvas?) {
        if (marked) {
            // The color is chosen on every draw, so setMarked only needs to call invalidate.
            circlePaint.color = primaryColor
        } else {
            circlePaint.color = secondaryColor
        }
        canvas?.drawCircle((width / 2).toFloat(), centerY.toFloat(), markRadius, circlePaint)
    }

    fun setMarked(marked: Boolean) {
        this.marked = marked
        invalidate()
    }

    fun setReplyView(id: Int) {
        // Takes effect at the next onMeasure; this setter does not itself request a layout.
        replyViewId = id
    }
}
