package com.qiyukf.uikit.session.helper;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.Patterns;

import java.util.regex.Matcher;

public class SpanUtil {

    /**
     * Links each bare web address in the text with a URLSpan ("http://" is added when it has no
     * scheme). Text already inside a URLSpan is left alone, and the existing spans stay.
     */
    public static Spannable replaceWebLinks(Context context, Spannable text) {
        Matcher matcher = Patterns.WEB_URL.matcher(text);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            // Skips a match that overlaps any existing URLSpan, such as a link set by MoonUtil.
            if (text.getSpans(start, end, URLSpan.class).length > 0) {
                continue;
            }
            String url = matcher.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            // The span is set on the given text itself, which is also what is returned.
            text.setSpan(new URLSpan(url), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
