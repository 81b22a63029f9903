package com.qiyukf;

import android.content.Context;
import android.content.res.Resources;

public class DimenUtil {

    /**
     * Converts dp to whole pixels, rounded; a null context uses the system display metrics.
     */
    public static int dpToPx(Context context, float dp) {
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        // Adding 0.5 rounds half up for positive values: 3dp at density 1.5 gives 5.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }
}
