/*
 * Binds rows of a chat-message cursor to a RecyclerView and picks a bubble layout and view holder
 * for each row from its message type and the side it belongs on. getItemViewType reads the TYPE,
 * SENDER and MSGMETA columns and packs side and type into one number (side × 100 + type, or a
 * separate info type). onCreateViewHolder unpacks that number to inflate a left or right bubble
 * and add the content for that type. onBindViewHolder builds the message and its two neighbours
 * from the shared cursor, uses the neighbours to set grouping (avatar, name, time, status, bottom
 * margin), then passes the message to the holder's render method. The cursor position is shared
 * mutable state moved by both methods, so each one repositions it before reading, and a single
 * tapped row can force its timestamp visible.
 */
package com.zoho.livechat.android.ui.adapters;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesAttachmentViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesAudioViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesBaseViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesFeedbackViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesImageViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesInfoViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesInlineFormViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesLocationViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesRequestLogViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesResourceSharingViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesTextViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesTypingViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetArticlesViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetCalendarViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetDropDownViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetHappinessRatingViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetImageViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetInputEmailViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetInputNameViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetInputPasswordViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetInputPhoneViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetInputUrlViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetLikeRatingViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetLinksViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetLocationViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetMutipleProductViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetPhrasesViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSelectionViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSingleProductViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSliderViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetStarRatingViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetTimeslotViewHolder;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.ui.listener.MessagesWidgetListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.MarkDownUtil;
import com.zoho.livechat.android.utils.ResourceUtil;

import java.util.Hashtable;

/**
 * Suppresses the unchecked warning from casting the parsed meta JSON to Hashtable<String, String>
 * in getItemViewType.
 */
@SuppressWarnings("unchecked")
public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Source of every row; adapter position N maps directly to cursor row N, and a null cursor
     * yields an empty list.
     */
    private Cursor messagescursor;

    /**
     * Passed unchanged to every holder's render call and replaced together with the cursor in
     * changeCursor.
     */
    private SalesIQChat chat;

    /**
     * Receives bubble clicks, long clicks and failed-icon taps; most holders are also given it
     * when they are created.
     */
    private MessagesItemClickListener itemClickListener;

    /**
     * Adapter position whose time row is forced visible after a tap, or NO_POSITION when there is
     * none; only showTime changes it.
     */
    private int currenttimeposition = RecyclerView.NO_POSITION;

    /**
     * Built once and shared by the image holders this adapter creates: caches in memory and on
     * disk, honours EXIF orientation, and decodes as RGB_565, which uses 2 bytes per pixel instead
     * of the 4 of ARGB_8888.
     */
    private DisplayImageOptions displayImageOptions;

    /**
     * Decides which cursor neighbour counts as the next message and which as the previous one in
     * onBindViewHolder.
     */
    private boolean reverselayout;

    /**
     * Holders copy this reference when they are created, so it must be set before the list creates
     * holders; a later change does not reach holders already built.
     */
    private MessagesWidgetListener widgetListener;
    /**
     * Values entered into input widgets, shared through the adapter: the name, email, URL, phone,
     * password and dropdown holders receive this adapter and can read or replace the table through
     * its accessors. Stays null until setInputWidgetData is called.
     */
    private Hashtable<String, String> inputWidgetData = null;


    /**
     * Stores the cursor, chat, direction and click listener; the widget listener is supplied
     * separately through setWidgetListener.
     */
    public MessagesAdapter(Cursor messagescursor, SalesIQChat chat, boolean reverselayout, MessagesItemClickListener itemClickListener) {
        this.messagescursor = messagescursor;
        this.chat = chat;
        this.itemClickListener = itemClickListener;
        this.reverselayout = reverselayout;
        this.displayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    /**
     * Holders built before this call keep the previous value, because onCreateViewHolder passes
     * the field's current value into each holder.
     */
    public void setWidgetListener(MessagesWidgetListener widgetListener) {
        this.widgetListener = widgetListener;
    }

    /**
     * Unpacks the view type from getItemViewType: INFO gets a standalone info row, and any other
     * value is split into side (value / 100) and message type (value % 100). The side picks the
     * left or right base bubble and its background colour; the type picks the content layout added
     * to the bubble's container and the holder class. Example: 209 gives side 2 (right) and type
     * 9, a selection widget inside a right bubble.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, int viewType) {
        final RecyclerView.ViewHolder holder;

        // The inflater comes from the parent's context, so the bubbles it inflates resolve the
        // theme colour attributes read below.
        LayoutInflater layoutInflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView;

        // INFO (3) cannot collide with the packed chat types, which are at least 100 for any
        // non-negative message type.
        if(viewType == ViewTypes.INFO) {
            itemView = layoutInflater.inflate(R.layout.siq_item_msg_info, parent, false);
            holder = new MessagesInfoViewHolder(itemView);
        }
        else {
            // view type = side (1 left, 2 right) * 100 + message type
            int itemtype = viewType/100;
            // viewType now holds the bare message type; the widget holders below receive this
            // remainder, not the packed value. Example: 117 gives itemtype 1 and viewType 17.
            viewType = viewType%100;

            if(itemtype == ViewTypes.CHAT_LEFT) {
                itemView = layoutInflater.inflate(R.layout.siq_item_msg_base_left, parent, false);
                RelativeLayout msgcontainer = itemView.findViewById(R.id.siq_msg_container);
                // Left bubbles are tinted with the operator message background colour attribute.
                msgcontainer.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(itemView.getContext(),R.attr.siq_chat_message_backgroundcolor_operator), DeviceConfig.dpToPx(12), 0, 0));
            }
            else {
                itemView = layoutInflater.inflate(R.layout.siq_item_msg_base_right, parent, false);
                RelativeLayout msgcontainer = itemView.findViewById(R.id.siq_msg_container);
                // Right bubbles use the visitor message background colour attribute with the same
                // shape arguments.
                msgcontainer.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(itemView.getContext(),R.attr.siq_chat_message_backgroundcolor_visitor), DeviceConfig.dpToPx(12), 0, 0));
            }

            // Looked up again after the branch so that one final reference serves every case
            // below.
            final RelativeLayout msgcontainer = itemView.findViewById(R.id.siq_msg_container);
            // Types that share a case share a layout; holders that are given viewType can still
            // tell the two apart.
            switch (viewType) {
                case 3:
                case 38:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_img, parent, false));
                    // Only the image holder receives the shared display options.
                    holder = new MessagesImageViewHolder(itemView,  itemtype == ViewTypes.CHAT_LEFT,displayImageOptions, itemClickListener);
                    break;
                case 4:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_att, parent, false));
                    holder = new MessagesAttachmentViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 7:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_audio, parent, false));
                    holder = new MessagesAudioViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 26:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_requestlog, parent, false));
                    holder = new MessagesRequestLogViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 23:
                    // A typing indicator style of 0 from the resources selects the first typing
                    // layout; any other value selects the second.
                    if(ResourceUtil.getTypingIndicatorStyle(msgcontainer.getContext()) == 0) {
                        msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_typing_style0, parent, false));
                    }
                    else {
                        msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_typing_style1, parent, false));
                    }
                    // The typing, feedback and location holders are built without the click
                    // listener.
                    holder = new MessagesTypingViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT);
                    break;
                case 25:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_feedback, parent, false));
                    holder = new MessagesFeedbackViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT);
                    break;
                case 24:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_location, parent, false));
                    holder = new MessagesLocationViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT);
                    break;
                case 31:
                    // Inline forms reuse the request-log content layout but bind through their own
                    // holder.
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_requestlog, parent, false));
                    holder = new MessagesInlineFormViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 8:
                case 39:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_image, parent, false));
                    holder = new MessagesWidgetImageViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 27:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_input_name, parent, false));
                    // Input widgets also receive the adapter itself so they can use the shared
                    // input table.
                    holder = new MessagesWidgetInputNameViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 28:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_input_email, parent, false));
                    holder = new MessagesWidgetInputEmailViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 30:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_input_url, parent, false));
                    holder = new MessagesWidgetInputUrlViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 29:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_input_phone, parent, false));
                    holder = new MessagesWidgetInputPhoneViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 36:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_input_password, parent, false));
                    holder = new MessagesWidgetInputPasswordViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 19:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_location, parent, false));
                    // From here through the selection case, holders receive the unpacked type, so
                    // a holder that serves a pair, such as calendar for 14 and 16, knows which
                    // type it renders.
                    holder = new MessagesWidgetLocationViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, viewType, itemClickListener);
                    break;
                case 14:
                case 16:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_calendar, parent, false));
                    holder = new MessagesWidgetCalendarViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, viewType, itemClickListener);
                    break;
                case 17:
                case 18:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_timeslot, parent, false));
                    holder = new MessagesWidgetTimeslotViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, viewType, itemClickListener);
                    break;
                case 20:
                case 21:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_slider, parent, false));
                    holder = new MessagesWidgetSliderViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, viewType, itemClickListener);
                    break;
                case 9:
                case 13:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_selection, parent, false));
                    holder = new MessagesWidgetSelectionViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, viewType, itemClickListener);
                    break;
                case 22:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_articles, parent, false));
                    holder = new MessagesWidgetArticlesViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 10:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_links, parent, false));
                    holder = new MessagesWidgetLinksViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 15:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_star_rating, parent, false));
                    holder = new MessagesWidgetStarRatingViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, itemClickListener);
                    break;
                case 12:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_like_rating, parent, false));
                    holder = new MessagesWidgetLikeRatingViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener,itemClickListener);
                    break;
                case 11:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_happiness_rating, parent, false));
                    holder = new MessagesWidgetHappinessRatingViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, itemClickListener);
                    break;
                case 32:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_single_product, parent, false));
                    holder = new MessagesWidgetSingleProductViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 33:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_multiple_product, parent, false));
                    holder = new MessagesWidgetMutipleProductViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
                case 34:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_dropdown, parent, false));
                    holder = new MessagesWidgetDropDownViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, this, itemClickListener);
                    break;
                case 35:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_widget_phrases, parent, false));
                    holder = new MessagesWidgetPhrasesViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, itemClickListener);
                    break;
                case 37:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_resource_sharing, parent, false));
                    holder = new MessagesResourceSharingViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, widgetListener, itemClickListener);
                    break;
                // Any type not listed above, including 1 and 2, falls back to a text bubble.
                default:
                    msgcontainer.addView(layoutInflater.inflate(R.layout.siq_item_msg_text, parent, false));
                    holder = new MessagesTextViewHolder(itemView, itemtype == ViewTypes.CHAT_LEFT, itemClickListener);
                    break;
            }
            ((MessagesBaseViewHolder)holder).setWidgetListener(widgetListener);
        }
        return holder;
    }

    /**
     * Reads the neighbours first and the bound row last, because each moveToPosition leaves the
     * shared cursor on the last row read. In a reversed layout the next message is cursor row
     * position + 1 and the previous one is position - 1. A neighbour past either end stays null,
     * and the checks below handle that as the end of a same-sender run.
     */
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        SalesIQMessage prevMessage = null;
        SalesIQMessage nextMessage = null;
        if(reverselayout) {
            // Example: with 10 rows and position 9, a reversed layout has no next message.
            if(position != getItemCount() - 1) {
                messagescursor.moveToPosition(position + 1);
                nextMessage = new SalesIQMessage(messagescursor);
            }
            if(position != 0) {
                messagescursor.moveToPosition(position - 1);
                prevMessage = new SalesIQMessage(messagescursor);
            }
        }
        else {
            // In a normal layout the roles swap: the row before this one in the cursor is the next
            // message and the row after it is the previous one.
            if(position != 0) {
                messagescursor.moveToPosition(position - 1);
                nextMessage = new SalesIQMessage(messagescursor);
            }
            if(position != getItemCount() - 1) {
                messagescursor.moveToPosition(position + 1);
                prevMessage = new SalesIQMessage(messagescursor);
            }
        }

        // Required because the neighbour reads moved the cursor away; the render calls below also
        // read isFirst() from it.
        messagescursor.moveToPosition(position);
        final SalesIQMessage message  = new SalesIQMessage(messagescursor);

        // Info rows render the message alone, with none of the grouping logic below.
        if(holder instanceof MessagesInfoViewHolder) {
            MessagesInfoViewHolder infoViewHolder = (MessagesInfoViewHolder)holder;
            infoViewHolder.render(message);
        }
        else {
            MessagesBaseViewHolder viewHolder = (MessagesBaseViewHolder)holder;

            // The avatar starts as GONE and is reconsidered only for left bubbles when the
            // operator image setting allows it.
            viewHolder.setAvatarVisibility(View.GONE);
            if(LiveChatUtil.canShowOperatorImageInChat() && viewHolder.isLeft()) {
                // If the next message has the same sender, is not an info row (type 5), and its
                // sender does not start with "$", this bubble keeps the avatar's space but hides
                // it (INVISIBLE), unless the next message's meta names an operation user.
                // Otherwise the avatar is shown. Example: in a run of same-sender messages without
                // meta, only the bubble with no same-sender next message shows the avatar.
                if (nextMessage != null && LiveChatUtil.getString(nextMessage.getSender()).equals(message.getSender()) && !nextMessage.getSender().startsWith("$") && nextMessage.getMtype() != 5) {
                    if(nextMessage.getMetaInfo() != null) {
                        if(nextMessage.getMetaInfo().getOperationUser() == null) {
                            viewHolder.setAvatarVisibility(View.INVISIBLE);
                        }
                        else {
                            viewHolder.setAvatarVisibility(View.VISIBLE);
                        }
                    }
                    else {
                        viewHolder.setAvatarVisibility(View.INVISIBLE);
                    }
                }
                else {
                    viewHolder.setAvatarVisibility(View.VISIBLE);
                }
            }
            // The status row starts hidden and is turned on only for a right-side bubble with no
            // previous message.
            viewHolder.setStatusContainerVisibility(View.GONE);
            // The checks run in order and the first match wins. Typing rows never show time, and a
            // tapped row shows it. A row after a same-sender non-info message hides it. A
            // right-side bubble at the list end with no previous row shows status instead of time.
            // Any other row shows time.
            if(holder instanceof MessagesTypingViewHolder) {
                viewHolder.setTimeContainerVisibility(View.GONE);
            }
            else if(currenttimeposition == position) {
                viewHolder.setTimeContainerVisibility(View.VISIBLE);
            }
            else if(prevMessage != null && LiveChatUtil.getString(prevMessage.getSender()).equals(message.getSender()) && prevMessage.getMtype() != 5) {
                viewHolder.setTimeContainerVisibility(View.GONE);
            }
            else if(prevMessage == null && getItemViewType(position) / 100 == ViewTypes.CHAT_RIGHT) {
                viewHolder.setStatusContainerVisibility(View.VISIBLE);
                viewHolder.setTimeContainerVisibility(View.GONE);
            }
            else {
                viewHolder.setTimeContainerVisibility(View.VISIBLE);
            }

            // The name uses the same same-sender rule as the avatar, but hides with GONE so no
            // space is kept, and it does not check for the "$" prefix.
            if(nextMessage != null && LiveChatUtil.getString(nextMessage.getSender()).equals(message.getSender()) && nextMessage.getMtype() != 5) {
                if(nextMessage.getMetaInfo() != null) {
                    if(nextMessage.getMetaInfo().getOperationUser() == null) {
                        viewHolder.setNameContainerVisibility(View.GONE);
                    }
                    else {
                        viewHolder.setNameContainerVisibility(View.VISIBLE);
                    }
                }
                else {
                    viewHolder.setNameContainerVisibility(View.GONE);
                }
            }
            else {
                viewHolder.setNameContainerVisibility(View.VISIBLE);
            }

            // Overrides the rule above: a message whose own meta names an operation user shows its
            // name in every case.
            if(message.getMetaInfo() != null && message.getMetaInfo().getOperationUser() != null) {
                viewHolder.setNameContainerVisibility(View.VISIBLE);
            }

            // Reads getAdapterPosition() at click time instead of the bound position, which can go
            // stale after items are inserted or removed. Nothing happens when no click listener
            // was given.
            viewHolder.getMsgParentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        showTime(holder.getAdapterPosition());
                    }
                }
            });

            // Only holders whose layout has a failed-status icon get this listener; it passes the
            // message and the position captured at bind time.
            if (viewHolder.getStatusFailedIcon() != null) {
                viewHolder.getStatusFailedIcon().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        itemClickListener.onMessageFailedIconClick(message, position);
                    }
                });
            }


            // The default gap between sender runs is 16dp; consecutive same-sender non-info
            // messages tighten it to 4dp.
            int marginbottom = DeviceConfig.dpToPx(16);
            if(prevMessage != null && LiveChatUtil.getString(prevMessage.getSender()).equals(message.getSender()) && prevMessage.getMtype() != 5) {
                marginbottom = DeviceConfig.dpToPx(4);
            }
            // Types 32 and 33, bound to the product holders, use the tight 4dp gap whatever the
            // previous message is.
            if(message.getMtype()==32 || message.getMtype()==33) {
                marginbottom = DeviceConfig.dpToPx(4);
            }
            viewHolder.setMarginBottom(marginbottom);
            // Returning true consumes the long press, so the click listener's time toggle does not
            // also fire.
            viewHolder.getMsgParentView().setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onMessageLongClick(message);
                    return true;
                }
            });

            // This dispatch must agree with onCreateViewHolder: each type cast here was given that
            // holder class there, and a mismatch would throw ClassCastException.
            if (message.getMtype() == 1 || message.getMtype() == 2) {
                MessagesTextViewHolder textViewHolder = (MessagesTextViewHolder) holder;
                // The background is hidden when MarkDownUtil.isLineBreak reports true for the text
                // and the sender does not start with "$".
                textViewHolder.setHideBackground(MarkDownUtil.isLineBreak(message.getText()) && !message.getSender().startsWith("$"));
                // The third argument is true only when the bound row is cursor row 0, since the
                // cursor was last moved to this position.
                textViewHolder.render(chat, message,messagescursor.isFirst());
            } else if (message.getMtype() == 3 || message.getMtype() == 38) {
                MessagesImageViewHolder imageViewHolder = (MessagesImageViewHolder) holder;
                imageViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 4) {
                MessagesAttachmentViewHolder attachmentViewHolder = (MessagesAttachmentViewHolder) holder;
                attachmentViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 7) {
                MessagesAudioViewHolder audioViewHolder = (MessagesAudioViewHolder) holder;
                audioViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 24) {
                MessagesLocationViewHolder locationViewHolder = (MessagesLocationViewHolder) holder;
                locationViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 23) {
                MessagesTypingViewHolder typingViewHolder = (MessagesTypingViewHolder) holder;
                typingViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 25) {
                MessagesFeedbackViewHolder feedbackViewHolder = (MessagesFeedbackViewHolder) holder;
                feedbackViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 26) {
                MessagesRequestLogViewHolder requestLogViewHolder = (MessagesRequestLogViewHolder) holder;
                requestLogViewHolder.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 31) {
                MessagesInlineFormViewHolder inlineFormViewHolder = (MessagesInlineFormViewHolder) holder;
                inlineFormViewHolder.render(chat, message, messagescursor.isFirst());
            } else if ((message.getMtype() == 9 || message.getMtype() == 13)) {
                MessagesWidgetSelectionViewHolder holderWidgetSelection = (MessagesWidgetSelectionViewHolder) holder;
                holderWidgetSelection.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 15) {
                MessagesWidgetStarRatingViewHolder holderWidgetStarRating = (MessagesWidgetStarRatingViewHolder) holder;
                holderWidgetStarRating.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 12) {
                MessagesWidgetLikeRatingViewHolder holderWidgetRating = (MessagesWidgetLikeRatingViewHolder) holder;
                holderWidgetRating.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 11) {
                MessagesWidgetHappinessRatingViewHolder holderWidgetHappinesRating = (MessagesWidgetHappinessRatingViewHolder) holder;
                holderWidgetHappinesRating.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 14 || message.getMtype() == 16) {
                MessagesWidgetCalendarViewHolder holderWidgetCalendar = (MessagesWidgetCalendarViewHolder) holder;
                holderWidgetCalendar.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 17 || message.getMtype() == 18) {
                MessagesWidgetTimeslotViewHolder holderWidgetTimeslot = (MessagesWidgetTimeslotViewHolder) holder;
                holderWidgetTimeslot.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 20 || message.getMtype() == 21) {
                MessagesWidgetSliderViewHolder holderWidgetSlider = (MessagesWidgetSliderViewHolder) holder;
                holderWidgetSlider.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 19) {
                MessagesWidgetLocationViewHolder holderWidgetLocation = (MessagesWidgetLocationViewHolder) holder;
                holderWidgetLocation.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 10) {
                MessagesWidgetLinksViewHolder holderWidgetLinks = (MessagesWidgetLinksViewHolder) holder;
                holderWidgetLinks.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 8 || message.getMtype() == 39) {
                MessagesWidgetImageViewHolder holderWidgetImage = (MessagesWidgetImageViewHolder) holder;
                holderWidgetImage.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 22) {
                MessagesWidgetArticlesViewHolder holderWidgetArticles = (MessagesWidgetArticlesViewHolder) holder;
                holderWidgetArticles.render(chat, message, messagescursor.isFirst());
            } else if (message.getMtype() == 27) {
                MessagesWidgetInputNameViewHolder inputNameViewHolder = (MessagesWidgetInputNameViewHolder)holder;
                inputNameViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 28) {
                MessagesWidgetInputEmailViewHolder inputEmailViewHolder = (MessagesWidgetInputEmailViewHolder)holder;
                inputEmailViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 30) {
                MessagesWidgetInputUrlViewHolder inputUrlViewHolder = (MessagesWidgetInputUrlViewHolder)holder;
                inputUrlViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 29) {
                MessagesWidgetInputPhoneViewHolder inputPhoneViewHolder = (MessagesWidgetInputPhoneViewHolder)holder;
                inputPhoneViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 32) {
                MessagesWidgetSingleProductViewHolder singleProductViewHolder = (MessagesWidgetSingleProductViewHolder)holder;
                singleProductViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 33) {
                MessagesWidgetMutipleProductViewHolder mutipleProductViewHolder = (MessagesWidgetMutipleProductViewHolder)holder;
                mutipleProductViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 34) {
                MessagesWidgetDropDownViewHolder dropDownViewHolder = (MessagesWidgetDropDownViewHolder)holder;
                dropDownViewHolder.render(chat,message,messagescursor.isFirst(), true);
            } else if (message.getMtype() == 35) {
                MessagesWidgetPhrasesViewHolder phrasesViewHolder = (MessagesWidgetPhrasesViewHolder)holder;
                phrasesViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 36) {
                MessagesWidgetInputPasswordViewHolder inputPasswordViewHolder = (MessagesWidgetInputPasswordViewHolder)holder;
                inputPasswordViewHolder.render(chat,message,messagescursor.isFirst());
            } else if (message.getMtype() == 37) {
                MessagesResourceSharingViewHolder resourceSharingViewHolder = (MessagesResourceSharingViewHolder)holder;
                resourceSharingViewHolder.render(chat,message,messagescursor.isFirst());
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null cursor reports zero rows, so nothing is asked to bind.
        return messagescursor == null ? 0 : messagescursor.getCount();
    }

    /**
     * Packs side and type into one view type. Type 5 becomes INFO. Type 1, or a sender starting
     * with "$" whose meta has no operation_user key, goes right (+200), and every other row goes
     * left (+100). Example: type 3 from a sender without "$" gives 103, the same type from a "$"
     * sender gives 203, and type 1 gives 201. This also moves the shared cursor to position.
     */
    @Override
    public int getItemViewType(int position) {
        messagescursor.moveToPosition(position);
        int type = messagescursor.getInt(messagescursor.getColumnIndex("TYPE"));
        int viewtype = type;

        if(type == 5) {
            viewtype = ViewTypes.INFO;
        }
        else {
            String sender = messagescursor.getString(messagescursor.getColumnIndex("SENDER"));
            String metajson = messagescursor.getString(messagescursor.getColumnIndex("MSGMETA"));
            Hashtable<String, String> metaInfo = null;
            try {
                // Null or empty meta skips parsing; a parse failure is logged and metaInfo stays
                // null, which counts as having no operation user.
                if(!TextUtils.isEmpty(metajson)) {
                    metaInfo = (Hashtable<String, String>) HttpDataWraper.getObject(metajson);
                }
            }
            catch (Exception e) {
                LiveChatUtil.log(e);
            }
            // adding 200 places the message on the right, 100 on the left
            if(type == 1) {
                viewtype += 200;
            }
            else if (sender != null && sender.startsWith("$") && !(metaInfo != null && metaInfo.containsKey("operation_user"))) {
                viewtype += 200;
            }
            else {
                viewtype += 100;
            }
        }
        return viewtype;
    }

    /**
     * Swaps in a new cursor, chat and direction and redraws every row; currenttimeposition is
     * kept, so the forced time row stays at the same position index in the new data.
     */
    public void changeCursor(Cursor messagescursor, SalesIQChat chat, boolean reverselayout) {
        this.messagescursor = messagescursor;
        this.chat = chat;
        this.reverselayout = reverselayout;
        notifyDataSetChanged();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Stops the typing animation, and calls recycle on widget image holders, before the holder
        // is reused for another row.
        if(holder instanceof  MessagesTypingViewHolder) {
            ((MessagesTypingViewHolder)holder).clearAnimation();
        }
        else if(holder instanceof MessagesWidgetImageViewHolder) {
            ((MessagesWidgetImageViewHolder)holder).recycle();
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Text watchers on the five input widgets run only while their holder is attached;
        // onViewDetachedFromWindow turns them off again, so both methods must list the same holder
        // types.
        if(holder instanceof MessagesWidgetInputNameViewHolder) {
            ((MessagesWidgetInputNameViewHolder)holder).enableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputEmailViewHolder) {
            ((MessagesWidgetInputEmailViewHolder)holder).enableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputUrlViewHolder) {
            ((MessagesWidgetInputUrlViewHolder)holder).enableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputPhoneViewHolder) {
            ((MessagesWidgetInputPhoneViewHolder)holder).enableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputPasswordViewHolder) {
            ((MessagesWidgetInputPasswordViewHolder)holder).enableTextWatcher();
        }
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        // Mirror of onViewAttachedToWindow, for the same five input holders.
        if(holder instanceof MessagesWidgetInputNameViewHolder) {
            ((MessagesWidgetInputNameViewHolder)holder).disableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputEmailViewHolder) {
            ((MessagesWidgetInputEmailViewHolder)holder).disableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputUrlViewHolder) {
            ((MessagesWidgetInputUrlViewHolder)holder).disableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputPhoneViewHolder) {
            ((MessagesWidgetInputPhoneViewHolder)holder).disableTextWatcher();
        }
        else if(holder instanceof MessagesWidgetInputPasswordViewHolder) {
            ((MessagesWidgetInputPasswordViewHolder)holder).disableTextWatcher();
        }
    }

    /**
     * CHAT_LEFT and CHAT_RIGHT are the hundreds digit of a packed view type; INFO is a whole view
     * type on its own.
     */
    private static class ViewTypes {
        static final int INFO = 3;
        static final int CHAT_LEFT = 1;
        static final int CHAT_RIGHT = 2;
    }

    /**
     * Toggles the forced timestamp: tapping a new row moves it there and redraws both rows, and
     * tapping the same row again clears it. Example: with 3 selected, tapping 5 sets 5 and
     * refreshes 5 and 3; tapping 5 again sets NO_POSITION and refreshes 5. When position is
     * NO_POSITION the selection is cleared and no row is notified.
     */
    private void showTime(int position) {
        int prevtimeposition = currenttimeposition;
        currenttimeposition = position;
        if (prevtimeposition == position) {
            currenttimeposition = RecyclerView.NO_POSITION;
        }
        // Skipped when the tapped holder had no adapter position.
        if (position != RecyclerView.NO_POSITION) {
            notifyItemChanged(position);
            if (prevtimeposition != RecyclerView.NO_POSITION) {
                notifyItemChanged(prevtimeposition);
            }
        }
    }

    /**
     * Returns null until setInputWidgetData is called; callers get the table held in the field
     * itself.
     */
    public Hashtable<String,String> getInputWidgetData() {
        return inputWidgetData;
    }

    /**
     * Replaces the whole table seen by the input widget holders; no row is redrawn.
     */
    public void setInputWidgetData(Hashtable<String, String> inputWidgetData) {
        this.inputWidgetData = inputWidgetData;
    }
}
