/*
 * Builds state drawables and color lists from "#RRGGBB" theme colors. Each method parses the color
 * strings with Color.parseColor, which throws on a malformed string, and converts dp sizes to
 * pixels through DimenUtil before applying them to GradientDrawables. The shared SELECTED and
 * OTHER state sets pair a selected look with a fallback for every other state.
 */
package com.qiyukf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Drawables and color lists built from theme colors ("#RRGGBB" strings); sizes are in dp.
 */
public class ThemeUtil {

    private static final int[] SELECTED = {android.R.attr.state_selected};
    /**
     * An empty state set matches any state, so it must be added after SELECTED: a
     * StateListDrawable or ColorStateList uses the first entry that matches, and listed first it
     * would hide the selected entry.
     */
    private static final int[] OTHER = {};

    public static GradientDrawable createStrokeBackground(String strokeColor, int strokeWidth, String fillColor, int radius) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(fillColor));
        drawable.setStroke(DimenUtil.dpToPx(null, strokeWidth), Color.parseColor(strokeColor));
        drawable.setCornerRadius(DimenUtil.dpToPx(null, radius));
        return drawable;
    }

    public static ColorStateList createSelectedColorList(String selectedColor, int normalColor) {
        // normalColor is already a color int and is used as given; only selectedColor is parsed.
        return new ColorStateList(new int[][]{SELECTED, OTHER}, new int[]{Color.parseColor(selectedColor), normalColor});
    }

    /**
     * A 14dp mark for a rating button, filled when selected and outlined otherwise: a circle for
     * useful, a square for useless.
     */
    public static Drawable createEvaluateIcon(Context context, String color, boolean useful) {
        int size = DimenUtil.dpToPx(context, 14);
        int shape = useful ? GradientDrawable.OVAL : GradientDrawable.RECTANGLE;
        GradientDrawable filled = new GradientDrawable();
        filled.setShape(shape);
        filled.setColor(Color.parseColor(color));
        GradientDrawable outlined = new GradientDrawable();
        outlined.setShape(shape);
        outlined.setStroke(DimenUtil.dpToPx(context, 1.5f), Color.parseColor(color));
        StateListDrawable icon = new StateListDrawable();
        icon.addState(SELECTED, filled);
        icon.addState(OTHER, outlined);
        // The GradientDrawables have no size of their own, so the icon is given explicit 14dp
        // square bounds.
        icon.setBounds(0, 0, size, size);
        return icon;
    }

    /**
     * A rounded tag background: outlined in the color with a light fill of it when selected,
     * light grey otherwise.
     */
    public static Drawable createTagBackground(String color, int radius) {
        int parsed = Color.parseColor(color);
        GradientDrawable selected = new GradientDrawable();
        // Alpha 0x26 is 38 of 255, about 15% opacity, so a tag in #3366FF gets a #263366FF fill
        // under a full-strength 1dp stroke.
        selected.setColor(Color.argb(0x26, Color.red(parsed), Color.green(parsed), Color.blue(parsed)));
        selected.setStroke(DimenUtil.dpToPx(null, 1), parsed);
        selected.setCornerRadius(DimenUtil.dpToPx(null, radius));
        GradientDrawable normal = new GradientDrawable();
        normal.setColor(Color.parseColor("#F5F5F5"));
        normal.setCornerRadius(DimenUtil.dpToPx(null, radius));
        StateListDrawable background = new StateListDrawable();
        background.addState(SELECTED, selected);
        background.addState(OTHER, normal);
        return background;
    }
}
