package com.qiyukf;

import java.util.regex.Pattern;

/**
 * Turns robot answer text that may still be streaming in into HTML that can be rendered as it
 * stands.
 */
public class ContentFormatter {

    private static final ContentFormatter INSTANCE = new ContentFormatter();
    /** A tag whose closing '>' has not arrived yet, at the very end of the text. */
    private static final Pattern UNFINISHED_TAG = Pattern.compile("<[^<>]*$");
    /**
     * \r\n is tried first, so it becomes one <br> and not two.
     */
    private static final Pattern LINE_BREAK = Pattern.compile("\r\n|\r|\n");

    public static ContentFormatter getInstance() {
        return INSTANCE;
    }

    /**
     * Drops a tag cut off at the end and turns line breaks into &lt;br&gt;.
     */
    public String format(String content) {
        if (content == null) {
            return "";
        }
        // Only a '<' with no '>' after it is removed, along with the text that follows it: "Hi<b"
        // gives "Hi".
        String html = UNFINISHED_TAG.matcher(content).replaceFirst("");
        return LINE_BREAK.matcher(html).replaceAll("<br>");
    }
}
