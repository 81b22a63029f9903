/*
 * Applies the text size and extra line spacing from the global UI customization to a message
 * TextView. It does nothing when the view or the customization is null, and it logs any exception
 * instead of throwing.
 */
package com.qiyukf.uikit.session.helper;

import android.widget.TextView;

import com.qiyukf.DimenUtil;
import com.qiyukf.module.log.base.AbsUnicornLog;
import com.qiyukf.unicorn.UnicornConfig;
import com.qiyukf.unicorn.api.UICustomization;

public class MessageTextControlHelper {

    private static final String TAG = "MessageTextControlHelper";

    private static void applyMessageLineSpacing(TextView textView, UICustomization uiCustomization) {
        // Zero or negative values keep the view's current spacing.
        if (uiCustomization.textMsgLineSpacingExtra <= 0) {
            return;
        }
        // The dp value is converted to pixels and added to each line, while the 1.0 multiplier
        // keeps the normal line height; for example, 4 dp gives 8 px on a density-2 screen.
        textView.setLineSpacing(
                DimenUtil.dpToPx(null, uiCustomization.textMsgLineSpacingExtra),
                1.0f
        );
    }

    public static void applyMessageTextStyle(TextView textView) {
        if (textView == null) {
            return;
        }
        try {
            UICustomization uiCustomization = UnicornConfig.getOptions().uiCustomization;
            if (uiCustomization == null) {
                return;
            }

            // Zero or negative values keep the existing size; Android's setTextSize(float) reads
            // the value as sp.
            if (uiCustomization.textMsgSize > 0) {
                textView.setTextSize(uiCustomization.textMsgSize);
            }

            applyMessageLineSpacing(textView, uiCustomization);

        } catch (Exception e) {
            AbsUnicornLog.e(TAG, "applyMessageTextStyle is error", e);
        }
    }
}
