// Stand-in for TimelineView (com.github.vipulasri.timelineview): a timeline node: a marker drawable in the middle
// with a line above it (not on the first row) and below it (not on the last row).
package com.github.vipulasri.timelineview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public class TimelineView extends View {
    public static final class LineType {
        public static final int NORMAL = 0;
        public static final int BEGIN = 1;
        public static final int END = 2;
        public static final int ONLYONE = 3;
    }

    private Drawable marker;
    private boolean startLine = true;
    private boolean endLine = true;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int markerSize;

    public TimelineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        markerSize = (int) (20 * density);
        linePaint.setColor(0xFFBDBDBD);
        linePaint.setStrokeWidth(2 * density);
    }

    /** The line type of a row: BEGIN for the first, END for the last, ONLYONE for a single row. */
    public static int getTimeLineViewType(int position, int totalSize) {
        if (totalSize == 1) return LineType.ONLYONE;
        if (position == 0) return LineType.BEGIN;
        if (position == totalSize - 1) return LineType.END;
        return LineType.NORMAL;
    }

    /** Shows the lines for a row of the given line type. */
    public void initLine(int viewType) {
        startLine = viewType == LineType.NORMAL || viewType == LineType.END;
        endLine = viewType == LineType.NORMAL || viewType == LineType.BEGIN;
        invalidate();
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveSize(markerSize + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(markerSize + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2, cy = getHeight() / 2, half = Math.min(markerSize, getWidth()) / 2;
        if (startLine) canvas.drawLine(cx, 0, cx, cy - half, linePaint);
        if (endLine) canvas.drawLine(cx, cy + half, cx, getHeight(), linePaint);
        if (marker != null) {
            marker.setBounds(cx - half, cy - half, cx + half, cy + half);
            marker.draw(canvas);
        }
    }
}
