/*
 * Draws three dots in a row and brightens one at a time, advancing every 300 ms through a Runnable
 * that reposts itself. updateStepping runs on attach and on view and window visibility changes to
 * start or stop that Runnable, and detaching removes it.
 */
package com.qiyukf.unicorn.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.qiyukf.unicorn.R;

/**
 * A row of dots, one of them lit in turn, to show that an answer is on its way. It moves only
 * while it is attached and shown.
 */
public class DotProgressBar extends View {

    private static final int DOT_COUNT = 3;
    private static final long STEP_MS = 300;
    private static final int DIM_ALPHA = 0x55;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int litDot;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps 0, 1, 2, 0, so the lit dot moves right and starts over.
            litDot = (litDot + 1) % DOT_COUNT;
            invalidate();
            // Reposts itself; only removeCallbacks in updateStepping or onDetachedFromWindow ends
            // the loop.
            postDelayed(this, STEP_MS);
        }
    };

    public DotProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getResources().getColor(R.color.ysf_dot_color, null));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) DOT_COUNT;
        // Each dot fills 80% of the smaller of its cell width and the content height; 90 px wide
        // and 20 px high with no padding gives cell 30 and radius min(30, 20) / 2 * 0.8 = 8.
        float radius = Math.min(cell, getHeight() - getPaddingTop() - getPaddingBottom()) / 2f * 0.8f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        int color = paint.getColor();
        for (int i = 0; i < DOT_COUNT; i++) {
            paint.setAlpha(i == litDot ? 0xFF : DIM_ALPHA);
            canvas.drawCircle(getPaddingLeft() + cell * (i + 0.5f), cy, radius, paint);
        }
        // Alpha is part of the color, so restoring the saved color undoes the last setAlpha.
        paint.setColor(color);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateStepping();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        updateStepping();
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateStepping();
    }

    /** Steps only while attached and shown in a shown window; the step is never posted twice. */
    private void updateStepping() {
        removeCallbacks(step);
        if (isAttachedToWindow() && isShown() && getWindowVisibility() == VISIBLE) {
            postDelayed(step, STEP_MS);
        }
    }
}
