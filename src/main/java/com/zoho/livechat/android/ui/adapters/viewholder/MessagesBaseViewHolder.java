package com.zoho.livechat.android.ui.adapters.viewholder;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.ResourceUtil;

import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

/**
 * A chat row of siq_item_msg_base_left or _right: the sender's name, the bubble
 * (siq_msg_container, holding the row's body), the time and, on the left, the operator's avatar;
 * on the right, the status line and the failed icon, shown while the message is unsent.
 * Subclasses show their body in render, after renderBase.
 * <p>
 * Widget rows read their content with getMetaValue: a key of the meta's input_card table (the
 * table conversational form questions carry), or else of the meta itself.
 */
public class MessagesBaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * The lines of a table item that getItemText shows, in this order.
     */
    private static final String[] ITEM_KEYS = {"text", "title", "price", "description", "url"};

    private boolean isLeft;
    private View msgParentView, avatarView, statusFailedIcon;
    private TextView nameView, timeView, statusView;
    private MessagesWidgetListener widgetListener;

    public MessagesBaseViewHolder(View itemView, boolean isLeft) {
        super(itemView);
        this.isLeft = isLeft;
        msgParentView = itemView.findViewById(R.id.siq_msg_container);
        avatarView = itemView.findViewById(R.id.siq_msg_avatar);
        nameView = itemView.findViewById(R.id.siq_msg_name);
        timeView = itemView.findViewById(R.id.siq_msg_time);
        statusView = itemView.findViewById(R.id.siq_msg_status);
        statusFailedIcon = itemView.findViewById(R.id.siq_msg_failed);
    }

    /**
     * Shows the sender's name, the time and, on the right, whether the message was sent.
     */
    protected void renderBase(SalesIQMessage message) {
        nameView.setText(message.getDname());
        timeView.setText(DateFormat.getTimeFormat(itemView.getContext()).format(new Date(message.getStime())));
        if (statusView != null) {
            boolean unsent = message.getStatus() == ZohoLDContract.MSGSTATUS.NOTSENT.value();
            statusView.setText(unsent ? R.string.siq_msg_status_notsent : R.string.siq_msg_status_sent);
            statusFailedIcon.setVisibility(unsent ? View.VISIBLE : View.GONE);
        }
    }

    public boolean isLeft() {
        return isLeft;
    }

    public View getMsgParentView() {
        return msgParentView;
    }

    /**
     * The failed icon of the visitor's side; null on the left.
     */
    public View getStatusFailedIcon() {
        return statusFailedIcon;
    }

    /**
     * Only left rows have an avatar.
     */
    public void setAvatarVisibility(int visibility) {
        if (avatarView != null) {
            avatarView.setVisibility(visibility);
        }
    }

    /**
     * Only right rows have a status line.
     */
    public void setStatusContainerVisibility(int visibility) {
        if (statusView != null) {
            statusView.setVisibility(visibility);
        }
    }

    public void setTimeContainerVisibility(int visibility) {
        timeView.setVisibility(visibility);
    }

    public void setNameContainerVisibility(int visibility) {
        nameView.setVisibility(visibility);
    }

    public void setMarginBottom(int margin) {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
        params.bottomMargin = margin;
        itemView.setLayoutParams(params);
    }

    public void setWidgetListener(MessagesWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    /**
     * Shows the text with HTML entities decoded, or hides the view when there is none.
     */
    static void setText(TextView view, Object text) {
        String value = LiveChatUtil.unescapeHtml(LiveChatUtil.getString(text));
        view.setText(value);
        view.setVisibility(TextUtils.isEmpty(value) ? View.GONE : View.VISIBLE);
    }

    /**
     * The value of key in the meta's input_card table, or else in the meta; null when neither has it.
     */
    static Object getMetaValue(SalesIQMessage message, String key) {
        if (message.getMetaInfo() == null || message.getMetaInfo().getData() == null) {
            return null;
        }
        Hashtable meta = message.getMetaInfo().getData();
        Object card = meta.get("input_card");
        if (card instanceof Hashtable && ((Hashtable) card).containsKey(key)) {
            return ((Hashtable) card).get(key);
        }
        return meta.get(key);
    }

    /**
     * Fills the container with one bordered text per item (items is a list, or one item), and
     * hides it when there are none.
     */
    static void setItems(LinearLayout container, Object items) {
        container.removeAllViews();
        List list = items instanceof List ? (List) items : items == null ? Collections.emptyList() : Collections.singletonList(items);
        int padding = DeviceConfig.dpToPx(8);
        for (Object item : list) {
            TextView view = new TextView(container.getContext());
            view.setText(getItemText(item));
            view.setTextColor(Color.parseColor("#212121"));
            view.setPadding(padding, padding, padding, padding);
            view.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, Color.WHITE, padding, DeviceConfig.dpToPx(1), ResourceUtil.fetchAccentColor(container.getContext())));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = params.rightMargin = DeviceConfig.dpToPx(6);
            container.addView(view, params);
        }
        container.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * A text item as it is; a table item as its ITEM_KEYS values, one a line.
     */
    static String getItemText(Object item) {
        if (!(item instanceof Hashtable)) {
            return LiveChatUtil.unescapeHtml(LiveChatUtil.getString(item));
        }
        StringBuilder text = new StringBuilder();
        for (String key : ITEM_KEYS) {
            Object value = ((Hashtable) item).get(key);
            if (value != null) {
                text.append(text.length() > 0 ? "\n" : "").append(LiveChatUtil.unescapeHtml(String.valueOf(value)));
            }
        }
        return text.toString();
    }
}
