package com.qiyukf.unicorn.api;

/**
 * How the chat UI looks; a zero value keeps the default.
 */
public class UICustomization {

    /** Text message size in sp. */
    public float textMsgSize;

    /** Extra line spacing of text messages in dp. */
    public float textMsgLineSpacingExtra;

    /** Link color in received messages, as a color int. */
    public int hyperLinkColorLeft;
}
