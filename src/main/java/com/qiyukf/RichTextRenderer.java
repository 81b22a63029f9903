package com.qiyukf;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.Html;
import android.widget.TextView;

/**
 * Shows HTML answer text in a text view. Links become URLSpans; a touch listener such as
 * ClickMovementMethod delivers their clicks. Images are not fetched: each shows as a grey
 * placeholder maxWidth wide and half as high.
 */
public class RichTextRenderer {

    public static void render(TextView textView, String html, final int maxWidth, String sessionId) {
        Html.ImageGetter placeholders = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                GradientDrawable placeholder = new GradientDrawable();
                placeholder.setColor(Color.LTGRAY);
                // Integer division, so a maxWidth of 601 gives a 601 by 300 box.
                placeholder.setBounds(0, 0, maxWidth, maxWidth / 2);
                return placeholder;
            }
        };
        // With a null tag handler, unknown tags are dropped and their text kept.
        textView.setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, placeholders, null));
    }
}
