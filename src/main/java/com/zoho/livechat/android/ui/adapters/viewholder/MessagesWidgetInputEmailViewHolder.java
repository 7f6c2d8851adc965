/*
 * Gives the shared input holder the text class with the email-address variation; the hint, binding
 * and keeping of typed text all happen in that holder.
 */
package com.zoho.livechat.android.ui.adapters.viewholder;

import android.text.InputType;
import android.view.View;

import com.zoho.livechat.android.ui.adapters.MessagesAdapter;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;

/**
 * The email input widget.
 */
public class MessagesWidgetInputEmailViewHolder extends MessagesWidgetInputViewHolder {

    public MessagesWidgetInputEmailViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesAdapter adapter, MessagesItemClickListener itemClickListener) {
        // The class and the variation are combined with bitwise OR into the one flags value that
        // the field is given once, at construction.
        super(itemView, isLeft, adapter, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
    }
}
