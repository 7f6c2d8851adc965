package com.zoho.livechat.android.utils;

/**
 * Markdown rules of the chat's texts.
 */
public class MarkDownUtil {

    /**
     * Whether the text holds a line break.
     */
    public static boolean isLineBreak(String text) {
        return text != null && text.contains("\n");
    }
}
