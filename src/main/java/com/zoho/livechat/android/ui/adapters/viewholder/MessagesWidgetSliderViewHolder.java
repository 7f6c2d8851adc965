/*
 * Binds the slider row: render reads min, max and value from the meta through getNumber. It shifts
 * them so that the SeekBar, which counts from zero, spans max minus min, and then labels the
 * range.
 */
package com.zoho.livechat.android.ui.adapters.viewholder;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;
import com.zoho.livechat.android.utils.LiveChatUtil;

/**
 * Slider widget (types 20 value, 21 range): the text, a slider set to meta input_card.value and
 * the range, input_card.min to input_card.max (numbers; 0 to 100 when missing).
 */
public class MessagesWidgetSliderViewHolder extends MessagesBaseViewHolder {

    private TextView textView, rangeView;
    private SeekBar sliderView;

    public MessagesWidgetSliderViewHolder(View itemView, boolean isLeft, MessagesWidgetListener widgetListener, int viewType, MessagesItemClickListener itemClickListener) {
        super(itemView, isLeft);
        textView = itemView.findViewById(R.id.siq_msg_text);
        rangeView = itemView.findViewById(R.id.siq_msg_range);
        sliderView = itemView.findViewById(R.id.siq_msg_slider);
    }

    public void render(SalesIQChat chat, SalesIQMessage message, boolean isFirst) {
        renderBase(message);
        setText(textView, message.getText());
        long min = getNumber(message, "min", 0);
        long max = getNumber(message, "max", 100);
        // The range is shifted to start at 0; for example, min 10 and max 50 give a SeekBar max of
        // 40.
        sliderView.setMax((int) (max - min));
        // A missing value falls back to min, which puts the thumb at 0; value 30 with min 10 gives
        // progress 20.
        sliderView.setProgress((int) (getNumber(message, "value", min) - min));
        rangeView.setText(min + " - " + max);
    }

    private static long getNumber(SalesIQMessage message, String key, long defaultValue) {
        Object value = getMetaValue(message, key);
        // Only a missing key uses the default; a value that is present is converted by
        // LiveChatUtil.getLong.
        return value == null ? defaultValue : LiveChatUtil.getLong(value);
    }
}
