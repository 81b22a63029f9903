package com.qiyukf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ViewLayoutUtil {

    /**
     * Puts the bubble inside a message row on the left for received messages and on the right
     * for sent ones, and caps the width of every text view in the row at maxWidth + widthOffset.
     */
    public static void adjustBubbleLayout(View root, int maxWidth, int widthOffset, boolean received) {
        // Only a LinearLayout root gets the gravity; any other root keeps its own layout.
        if (root instanceof LinearLayout) {
            ((LinearLayout) root).setGravity(received ? Gravity.START : Gravity.END);
        }
        // For example, maxWidth 600 and widthOffset -40 cap every text at 560px.
        capTextWidth(root, maxWidth + widthOffset);
    }

    private static void capTextWidth(View view, int width) {
        // Subclasses of TextView such as Button are capped too, and their children are not
        // searched.
        if (view instanceof TextView) {
            ((TextView) view).setMaxWidth(width);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                capTextWidth(group.getChildAt(i), width);
            }
        }
    }
}
