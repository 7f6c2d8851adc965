package com.zoho.livechat.android.ui.adapters.viewholder;

import android.graphics.drawable.Drawable;
import android.view.View;

import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;

/**
 * Text row (types 1, 2 and any type without its own row): the text and, for a form question
 * that offers choices (the department), meta suggestions (texts).
 */
public class MessagesTextViewHolder extends MessagesItemsViewHolder {

    /**
     * The bubble the adapter gave the row, kept to restore it.
     */
    private Drawable background;

    public MessagesTextViewHolder(View itemView, boolean isLeft, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft, "suggestions", 0);
        background = getMsgParentView().getBackground();
    }

    public void setHideBackground(boolean hide) {
        getMsgParentView().setBackground(hide ? null : background);
    }
}
