package com.zoho.livechat.android.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;

import com.zoho.livechat.android.R;

/**
 * Reads the library theme's attributes and builds the shapes its screens use.
 */
public class ResourceUtil {

    public static int getColorAttribute(Context context, int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    public static int fetchAccentColor(Context context) {
        return getColorAttribute(context, R.attr.colorAccent);
    }

    /**
     * The color with the given alpha (0-255).
     */
    public static int getOverlayColor(int color, int alpha) {
        return Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * A GradientDrawable of the given shape (GradientDrawable.RECTANGLE is 0) and fill, with the corner
     * radius and an outline of strokeWidth pixels in strokeColor (none when strokeWidth is 0).
     */
    public static GradientDrawable getBackgroundShape(int shape, int color, int radius, int strokeWidth, int strokeColor) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(shape);
        drawable.setColor(color);
        drawable.setCornerRadius(radius);
        if (strokeWidth > 0) {
            drawable.setStroke(strokeWidth, strokeColor);
        }
        return drawable;
    }

    /**
     * The theme's siq_themename, "LIGHT" or "DARK".
     */
    public static String getthemename(Context context) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.siq_themename, value, true);
        return LiveChatUtil.getString(value.string);
    }

    /**
     * The theme's siq_chat_typing_indicator_style: 0 or 1.
     */
    public static int getTypingIndicatorStyle(Context context) {
        return getColorAttribute(context, R.attr.siq_chat_typing_indicator_style);
    }
}
