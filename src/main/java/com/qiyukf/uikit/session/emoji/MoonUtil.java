package com.qiyukf.uikit.session.emoji;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MoonUtil {

    /**
     * Group 1 is the quoted href and group 2 the label. DOTALL lets a label span lines, and the
     * lazy match stops at the first closing tag, so nested anchors are not handled.
     */
    private static final Pattern A_TAG = Pattern.compile(
            "<a\\s[^>]*?href\\s*=\\s*[\"']([^\"']*)[\"'][^>]*>(.*?)</a>",
            Pattern.CASE_INSENSITIVE | Pattern.DOTALL);

    /**
     * Replaces each &lt;a href="url"&gt;label&lt;/a&gt; in plain text with its label, linked to
     * the url by a URLSpan. There is no emoji table in this fragment, so emoticon text stays text.
     */
    public static Spannable replaceEmoticonAndATags(Context context, String text, String sessionId, TextView textView) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        Matcher matcher = A_TAG.matcher(text);
        int end = 0;
        while (matcher.find()) {
            // Text between anchors is copied unchanged.
            builder.append(text, end, matcher.start());
            // Entities in the href are decoded, so "&amp;" becomes "&"; the label is used as
            // written. For example, "see <a href='x.com'>here</a>" becomes "see here", with "here"
            // linked to x.com.
            String url = Html.fromHtml(matcher.group(1), Html.FROM_HTML_MODE_LEGACY).toString();
            // An empty label shows the url, since a span cannot be empty.
            String label = matcher.group(2).isEmpty() ? url : matcher.group(2);
            int start = builder.length();
            builder.append(label);
            builder.setSpan(new URLSpan(url), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            end = matcher.end();
        }
        // Copies what follows the last anchor, or all of the text when there is none.
        builder.append(text, end, text.length());
        return builder;
    }
}
