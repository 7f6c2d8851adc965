package com.zoho.livechat.android.ui.adapters.viewholder;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.adapters.MessagesAdapter;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.Hashtable;

/**
 * Input widget rows (types 27 name, 28 email, 29 phone, 30 url, 36 password; each subclass gives
 * its field's input type): the text and a field with meta input_card.placeholder as its hint. While
 * the watcher is on, what is typed is kept in the adapter's inputWidgetData under the message id,
 * and shown again when the row is bound.
 */
public class MessagesWidgetInputViewHolder extends MessagesBaseViewHolder {

    private MessagesAdapter adapter;
    private TextView textView;
    private EditText inputView;
    /**
     * The bound message's id; null while render fills the field, so that is not kept.
     */
    private String msgid;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            keep(adapter, msgid, s.toString());
        }
    };

    MessagesWidgetInputViewHolder(View itemView, boolean isLeft, MessagesAdapter adapter, int inputType) {
        super(itemView, isLeft);
        this.adapter = adapter;
        textView = itemView.findViewById(R.id.siq_msg_text);
        inputView = itemView.findViewById(R.id.siq_widget_input);
        inputView.setInputType(inputType);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        setText(textView, message.getText());
        inputView.setHint(LiveChatUtil.getString(getMetaValue(message, "placeholder")));
        msgid = null;
        Hashtable<String, String> data = adapter.getInputWidgetData();
        inputView.setText(data == null ? null : data.get(LiveChatUtil.getString(message.getMsgid())));
        msgid = message.getMsgid();
    }

    public void enableTextWatcher() {
        inputView.addTextChangedListener(textWatcher);
    }

    public void disableTextWatcher() {
        inputView.removeTextChangedListener(textWatcher);
    }

    /**
     * Puts the value in the adapter's inputWidgetData under the message id (null removes it),
     * making the table when it is first needed; does nothing without an id.
     */
    static void keep(MessagesAdapter adapter, String msgid, String value) {
        Hashtable<String, String> data = adapter.getInputWidgetData();
        if (msgid == null || (value == null && data == null)) {
            return;
        }
        if (data == null) {
            data = new Hashtable<>();
            adapter.setInputWidgetData(data);
        }
        if (value == null) {
            data.remove(msgid);
        } else {
            data.put(msgid, value);
        }
    }
}
