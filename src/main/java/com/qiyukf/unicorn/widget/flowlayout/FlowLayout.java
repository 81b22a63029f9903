package com.qiyukf.unicorn.widget.flowlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right in rows, starting a new row when the next child would
 * pass its width. It takes the width of its widest row unless its width is exact.
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        // An UNSPECIFIED width puts every child on a single row.
        int rowLimit = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // Children are measured against this layout's own specs. placeChildren only reads their
        // measured sizes.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        int[] size = placeChildren(rowLimit, false);
        int width = size[0] + getPaddingLeft() + getPaddingRight();
        int height = size[1] + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps an EXACTLY width and caps an AT_MOST one at its size.
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Rows are worked out again from the laid-out width rather than kept from onMeasure.
        placeChildren(r - l - getPaddingLeft() - getPaddingRight(), true);
    }

    /**
     * Walks the children that are not gone row by row, laying them out if asked, and returns the
     * widest row's width and the rows' total height.
     */
    private int[] placeChildren(int rowLimit, boolean layout) {
        int rowWidth = 0;
        int rowHeight = 0;
        int maxWidth = 0;
        int top = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            int childHeight = child.getMeasuredHeight();
            // rowWidth > 0 puts a child wider than the limit on a row of its own instead of
            // leaving an empty row. For example, at limit 100, widths 60, 50 and 120 give rows
            // [60], [50], [120].
            if (rowWidth > 0 && rowWidth + childWidth > rowLimit) {
                top += rowHeight;
                rowWidth = 0;
                rowHeight = 0;
            }
            if (layout) {
                int left = getPaddingLeft() + rowWidth;
                int childTop = getPaddingTop() + top;
                child.layout(left, childTop, left + childWidth, childTop + childHeight);
            }
            rowWidth += childWidth;
            rowHeight = Math.max(rowHeight, childHeight);
            maxWidth = Math.max(maxWidth, rowWidth);
        }
        // Adds the last row, which the loop never adds to top. With no visible child, both values
        // are 0.
        return new int[]{maxWidth, top + rowHeight};
    }
}
