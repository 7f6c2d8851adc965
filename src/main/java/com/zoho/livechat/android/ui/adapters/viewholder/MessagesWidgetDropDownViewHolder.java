package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.adapters.MessagesAdapter;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Dropdown widget (type 34): the text and a dropdown of meta input_card.options (texts) under a
 * prompt. The chosen option (none while the prompt shows) is kept in the adapter's inputWidgetData
 * under the message id, as the input widgets keep theirs, and shown again when the row is bound.
 */
public class MessagesWidgetDropDownViewHolder extends MessagesBaseViewHolder {

    private MessagesAdapter adapter;
    private TextView textView;
    private Spinner dropdownView;
    /**
     * The bound message's id; null while render fills the dropdown.
     */
    private String msgid;

    public MessagesWidgetDropDownViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, MessagesAdapter adapter, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft);
        this.adapter = adapter;
        textView = itemView.findViewById(R.id.siq_msg_text);
        dropdownView = itemView.findViewById(R.id.siq_widget_dropdown);
        dropdownView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                MessagesWidgetInputViewHolder.keep(MessagesWidgetDropDownViewHolder.this.adapter, msgid, position > 0 ? String.valueOf(parent.getItemAtPosition(position)) : null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * @param enabled whether an option can be chosen
     */
    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst, boolean enabled) {
        renderBase(message);
        setText(textView, message.getText());
        List<String> options = new ArrayList<>();
        options.add(itemView.getContext().getString(R.string.siq_dropdown_prompt));
        Object items = getMetaValue(message, "options");
        if (items instanceof List) {
            for (Object item : (List) items) {
                options.add(getItemText(item));
            }
        }
        msgid = null;
        dropdownView.setAdapter(new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_dropdown_item, options));
        Hashtable<String, String> data = adapter.getInputWidgetData();
        String chosen = data == null ? null : data.get(LiveChatUtil.getString(message.getMsgid()));
        dropdownView.setSelection(Math.max(0, options.indexOf(chosen)));
        dropdownView.setEnabled(enabled);
        msgid = message.getMsgid();
    }
}
