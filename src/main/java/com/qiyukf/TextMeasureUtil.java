package com.qiyukf;

import android.content.Context;
import android.graphics.Paint;
import android.util.TypedValue;

public class TextMeasureUtil {

    /**
     * The width in pixels of one line of text drawn at the given size in pixels.
     */
    public static float measureWidth(String text, float textSizePx) {
        // A fresh Paint keeps its default typeface, so a view with another typeface may draw wider
        // or narrower text.
        Paint paint = new Paint();
        paint.setTextSize(textSizePx);
        return paint.measureText(text);
    }

    /**
     * The width in pixels of one line of text drawn at the given size in sp.
     */
    public static float measureWidth(Context context, String text, float textSizeSp) {
        // Sp scales by density and the user's font scale; 14sp at density 2 and scale 1 gives
        // 28px.
        return measureWidth(text, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
                context.getResources().getDisplayMetrics()));
    }
}
