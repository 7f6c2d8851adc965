/*
 * Looks up the chat screen's widgets once from an inflated layout, applies fonts and theme colors
 * to them, and returns the same references through getters so that other code can show, hide or
 * fill them. All the work happens in the constructor, and there is nothing else to set up. The
 * view passed in must contain every id looked up here. For a missing id, findViewById returns
 * null, and most lookups are styled right away, so the constructor would throw a
 * NullPointerException.
 */
package com.zoho.livechat.android.ui;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.utils.ResourceUtil;

/**
 * A plain holder for the whole chat screen. It extends nothing, so it is not a
 * RecyclerView.ViewHolder and is not recycled. Callers share one instance, so a change made
 * through one getter's result is seen by every other caller.
 */
public class ChatViewHolder {

    /**
     * The list of chat messages inside the screen. Only the reference is stored here; adapters and
     * layout managers are attached elsewhere.
     */
    private RecyclerView chatRecyclerView;
    private LinearLayout bottomLayout;
    private LinearLayout timerLayout;
    private FrameLayout chatLayout;
    private TextView timerTextView;
    private LinearLayout newMessageLayout;
    private TextView newMsgTextView;
    private EditText msgEditText;
    private RelativeLayout actionLayout;
    private ImageView actionButton;
    private RelativeLayout sendLayout;
    private ImageView sendButton;
    private ProgressBar messageLoadingView;
    /**
     * Parent of the message area. It is kept separately so callers can toggle the whole area
     * rather than the list alone.
     */
    private RelativeLayout chatMessagesParentView;
    private TextView offlineMessageView;
    private RelativeLayout inputParentLayout;
    private LinearLayout botChatTransferLayout;
    private TextView botChatTransferTextView;
    private LinearLayout botChatTransferAcceptLayout;
    private TextView botChatTransferAcceptTextView;
    private LinearLayout noInternetLayout;
    private ProgressBar noInternetProgressBar;
    /**
     * Container for the voice recording controls. It is hidden at the end of construction, so only
     * a caller can reveal it.
     */
    private FrameLayout recordAudioParentView;
    private View recordTimeIconView;
    private TextView recordTimeView;
    private TextView recordCancelTextView;
    private ImageView recordCancelSwipeIcon;
    private RelativeLayout recordButtonLayout;
    private ImageView recordButtonIcon;
    private LinearLayout recordCancelLayout;
    private RelativeLayout recordAudioAnimView;

    private LinearLayout reopenParent;
    private RelativeLayout reopenButton;
    private TextView reopenButtonText;

    private LinearLayout advertiseBadgeParent;
    private LinearLayout advertiseBadgeLayout;

    /**
     * Queue banner views. Their text colors come from their own theme attributes, so the banner
     * can be styled apart from the rest of the screen.
     */
    private LinearLayout queueParent;
    private TextView queueTitle;
    private TextView queueSubTitle;
    private LinearLayout queuePositionParent;
    private TextView queuePosition;
    private TextView queuePositionSubTitle;
    private View separatorView;
    /**
     * Each view is styled right after its lookup, because every styling call needs the reference
     * just found. Colors are resolved from the context of the view being styled, so they follow
     * that view's theme.
     */
    public ChatViewHolder(View view) {

        bottomLayout = view.findViewById(R.id.siq_bottom_layout);
        chatLayout = view.findViewById(R.id.siq_chat_layout);
        timerLayout = view.findViewById(R.id.siq_timer_layout);
        timerTextView = view.findViewById(R.id.siq_timerclocktext);
        // Fonts are set once here, so any text a caller sets later keeps the regular typeface
        // without further calls.
        timerTextView.setTypeface(DeviceConfig.getRegularFont());

        newMessageLayout = view.findViewById(R.id.siq_newmessage);
        newMsgTextView = view.findViewById(R.id.siq_newmessagetext);
        newMsgTextView.setTypeface(DeviceConfig.getRegularFont());

        msgEditText = view.findViewById(R.id.siq_msg_input);
        msgEditText.setTypeface(DeviceConfig.getRegularFont());

        actionLayout = view.findViewById(R.id.siq_action_layout);
        actionButton = view.findViewById(R.id.siq_action_button);
        // ImageView.setColorFilter with only a color uses SRC_ATOP, so the icon keeps its shape
        // and alpha but takes the theme's attachment icon color.
        actionButton.setColorFilter(ResourceUtil.getColorAttribute(actionButton.getContext(), R.attr.siq_chat_input_attachment_iconcolor));

        chatRecyclerView = view.findViewById(R.id.siq_chatmessagesrecylerview);
        sendLayout = view.findViewById(R.id.siq_send_layout);
        sendButton = view.findViewById(R.id.siq_send_button);
        messageLoadingView = view.findViewById(R.id.siq_messages_progress);
        // The spinner's indeterminate drawable, not the ProgressBar itself, is tinted with the
        // accent color. With SRC_ATOP, only the spinner's opaque pixels take that color.
        messageLoadingView.getIndeterminateDrawable().setColorFilter(ResourceUtil.fetchAccentColor(messageLoadingView.getContext()), PorterDuff.Mode.SRC_ATOP);
        chatMessagesParentView = view.findViewById(R.id.siq_chatmessages_parentview);

        offlineMessageView = view.findViewById(R.id.siq_offline_message);
        offlineMessageView.setTypeface(DeviceConfig.getRegularFont());
        inputParentLayout = view.findViewById(R.id.siq_text_file_input);
        botChatTransferLayout = view.findViewById(R.id.siq_transfer_operator_layout);
        botChatTransferTextView = view.findViewById(R.id.siq_transfer_content);
        botChatTransferTextView.setTypeface(DeviceConfig.getRegularFont());
        botChatTransferAcceptLayout = view.findViewById(R.id.siq_transfer_yes);
        
        botChatTransferAcceptTextView = view.findViewById(R.id.siq_transfer_yes_text);
        // The accept label uses the medium font, unlike the regular font on the transfer message
        // above it.
        botChatTransferAcceptTextView.setTypeface(DeviceConfig.getMediumFont());

        noInternetLayout = view.findViewById(R.id.siq_noInternet_layout);
        noInternetProgressBar = view.findViewById(R.id.siq_noInternet_progressBar);
        // This spinner is forced to white rather than a theme color, for contrast on the
        // no-internet banner.
        noInternetProgressBar.getIndeterminateDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        //audio input
        recordAudioParentView = view.findViewById(R.id.siq_audio_input);
        // The audio input starts hidden. Callers must set it visible when recording begins, or the
        // record controls below stay off screen.
        recordAudioParentView.setVisibility(View.GONE);
        recordTimeIconView = view.findViewById(R.id.siq_recording_icon);
        // The layout must give this view a background, because getBackground would return null and
        // the tint call would throw.
        recordTimeIconView.getBackground().setColorFilter(ResourceUtil.getColorAttribute(recordTimeIconView.getContext(), R.attr.siq_chat_record_timer_indicatorcolor), PorterDuff.Mode.SRC_ATOP);

        recordTimeView = view.findViewById(R.id.siq_recording_time);
        recordTimeView.setTypeface(DeviceConfig.getRegularFont());
        recordTimeView.setTextColor(ResourceUtil.getColorAttribute(recordTimeView.getContext(),R.attr.siq_chat_record_timer_textcolor));

        recordCancelTextView = view.findViewById(R.id.siq_record_cancel_text);
        recordCancelTextView.setTextColor(ResourceUtil.getColorAttribute(recordCancelTextView.getContext(), R.attr.siq_chat_recordslide_textcolor));
        recordCancelTextView.setTypeface(DeviceConfig.getRegularFont());
        recordCancelSwipeIcon = view.findViewById(R.id.siq_record_cancel_swipe_icon);
        // An explicit SRC_ATOP is passed here, which matches what the single-argument form on the
        // action button uses.
        recordCancelSwipeIcon.setColorFilter(ResourceUtil.getColorAttribute(recordCancelSwipeIcon.getContext(), R.attr.siq_chat_recordslide_iconcolor), PorterDuff.Mode.SRC_ATOP);
        recordButtonLayout = view.findViewById(R.id.siq_record_button_layout);
        // The record button's background is tinted, not its icon, so recordButtonIcon keeps the
        // colors from its layout.
        recordButtonLayout.getBackground().setColorFilter(ResourceUtil.getColorAttribute(recordButtonLayout.getContext(), R.attr.siq_chat_recordbutton_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        recordButtonIcon = view.findViewById(R.id.siq_record_button);
        recordCancelLayout = view.findViewById(R.id.siq_slidecancel_view);
        recordAudioAnimView = view.findViewById(R.id.siq_record_audio_anim_view);
        // The accent color is passed through ResourceUtil.getOverlayColor with 64 before tinting.
        // MULTIPLY multiplies each channel, alpha included, of the background by that color, so
        // the background can only get darker or more transparent.
        recordAudioAnimView.getBackground().setColorFilter(ResourceUtil.getOverlayColor(ResourceUtil.getColorAttribute(recordAudioAnimView.getContext(), R.attr.colorAccent), 64), PorterDuff.Mode.MULTIPLY);

        reopenParent = view.findViewById(R.id.siq_reopen_parent);
        reopenButton = view.findViewById(R.id.siq_reopen_button_layout);
        // The layout's background is replaced by a rectangle shape in the theme's reopen color,
        // with 4 dp converted by DeviceConfig.dpToPx. A caller that later calls setBackground on
        // this layout drops this shape.
        reopenButton.setBackground(ResourceUtil.getBackgroundShape(GradientDrawable.RECTANGLE, ResourceUtil.getColorAttribute(reopenButton.getContext(), R.attr.siq_chat_reopenbutton_backgroundcolor), DeviceConfig.dpToPx(4.0f), 0, 0));
        reopenButtonText = view.findViewById(R.id.siq_reopen_button_text);
        reopenButtonText.setTypeface(DeviceConfig.getMediumFont());
        advertiseBadgeParent = view.findViewById(R.id.siq_advertise_badge_parent);
        advertiseBadgeLayout = view.findViewById(R.id.siq_advertise_badge_layout);

        queueParent = view.findViewById(R.id.siq_queue_parent);
        queueTitle = view.findViewById(R.id.siq_queue_title);
        queueTitle.setTextColor(ResourceUtil.getColorAttribute(queueTitle.getContext(), R.attr.siq_chat_queuebanner_title_textcolor));
        // Passing Typeface.BOLD with the regular font makes Android synthesize bold when that font
        // has no bold style. The title and the position number both get bold this way.
        queueTitle.setTypeface(DeviceConfig.getRegularFont(), Typeface.BOLD);
        queueSubTitle = view.findViewById(R.id.siq_queue_subtitle);
        queueSubTitle.setTextColor(ResourceUtil.getColorAttribute(queueSubTitle.getContext(), R.attr.siq_chat_queuebanner_subtitle_textcolor));
        queueSubTitle.setTypeface(DeviceConfig.getRegularFont());
        queuePositionParent = view.findViewById(R.id.siq_queue_position_parent);
        // The position badge's background must exist in the layout, or this tint call throws.
        queuePositionParent.getBackground().setColorFilter(ResourceUtil.getColorAttribute(queuePositionParent.getContext(), R.attr.siq_chat_queuebanner_position_backgroundcolor), PorterDuff.Mode.SRC_ATOP);
        queuePosition = view.findViewById(R.id.siq_queue_position);
        queuePosition.setTextColor(ResourceUtil.getColorAttribute(queuePosition.getContext(), R.attr.siq_chat_queuebanner_position_textcolor));
        queuePosition.setTypeface(DeviceConfig.getRegularFont(), Typeface.BOLD);
        queuePositionSubTitle = view.findViewById(R.id.siq_queue_position_subtitle);
        queuePositionSubTitle.setTextColor(ResourceUtil.getColorAttribute(queuePositionSubTitle.getContext(), R.attr.siq_chat_queuebanner_position_subtitle_textcolor));
        queuePositionSubTitle.setTypeface(DeviceConfig.getRegularFont());
        separatorView = view.findViewById(R.id.siq_bottom_layout_separator);

    }

    public RecyclerView getChatRecyclerView() {
        return chatRecyclerView;
    }

    public LinearLayout getBottomLayout() {
        return bottomLayout;
    }

    public LinearLayout getTimerLayout() {
        return timerLayout;
    }

    public TextView getTimerTextView() {
        return timerTextView;
    }

    /**
     * Returns queueSubTitle, the queue banner's subtitle view, not timerTextView. Text set through
     * this getter shows in the banner with the subtitle color.
     */
    public TextView getQueueTimerTextView() {return queueSubTitle;}

    public EditText getMsgEditText() {
        return msgEditText;
    }

    public ImageView getActionButton() {
        return actionButton;
    }

    /**
     * The touch area around the action button. Visibility or click changes here affect the whole
     * area, not just the icon.
     */
    public RelativeLayout getActionLayout() { return actionLayout; }

    public RelativeLayout getSendLayout() {
        return sendLayout;
    }

    public ImageView getSendButton() {
        return sendButton;
    }

    public ProgressBar getMessageLoadingView() {
        return messageLoadingView;
    }

    public RelativeLayout getChatMessagesParentView() {
        return chatMessagesParentView;
    }

    public TextView getOfflineMessageView() {
        return offlineMessageView;
    }

    /**
     * Hidden after construction, so callers that need the recorder must set it visible themselves.
     */
    public FrameLayout getRecordAudioParentView() {
        return recordAudioParentView;
    }

    public ImageView getRecordButtonIcon() {
        return recordButtonIcon;
    }

    public RelativeLayout getRecordButtonLayout() {
        return recordButtonLayout;
    }

    public TextView getRecordCancelTextView() {
        return recordCancelTextView;
    }

    public TextView getRecordTimeView() {
        return recordTimeView;
    }

    public View getRecordTimeIconView() {
        return recordTimeIconView;
    }

    public LinearLayout getRecordCancelLayout() {
        return recordCancelLayout;
    }

    /**
     * Its background carries the MULTIPLY tint from the constructor. Replacing the background
     * loses that tint.
     */
    public RelativeLayout getRecordAudioAnimView() {
        return recordAudioAnimView;
    }

    public RelativeLayout getInputParentLayout() {
        return inputParentLayout;
    }

    public LinearLayout getBotChatTransferLayout() {
        return botChatTransferLayout;
    }

    /**
     * Returns the no-internet banner. Its spinner is not exposed, so the spinner shows and hides
     * with this layout.
     */
    public LinearLayout getnoInternetLayout() {
        return noInternetLayout;
    }

    public LinearLayout getBotChatTransferAcceptLayout() {
        return botChatTransferAcceptLayout;
    }

    public TextView getBotChatTransferTextView() {
        return botChatTransferTextView;
    }

    public TextView getBotChatTransferAcceptTextView() {
        return botChatTransferAcceptTextView;
    }

    /**
     * Returns the parent of the reopen controls. Hiding it hides the reopen button as well.
     */
    public LinearLayout getReopenChatParent() {
        return reopenParent;
    }

    /**
     * Returns the layout that carries the constructed rounded background, not the text view inside
     * it.
     */
    public RelativeLayout getReopenChatButton() {
        return reopenButton;
    }

    public LinearLayout getAdvertiseBadgeParent() {
        return advertiseBadgeParent;
    }

    public LinearLayout getAdvertiseBadgeLayout() {
        return advertiseBadgeLayout;
    }

    public LinearLayout getQueueParent() {
        return queueParent;
    }

    /**
     * Returns the bold position number inside the queue badge. Its subtitle and badge are reached
     * only through the queue parent.
     */
    public TextView getQueuePositionText(){
        return queuePosition;
    }

    /**
     * Returns the separator line of the bottom layout. It was looked up without styling, so its
     * look comes from the layout file.
     */
    public View getSeparatorView() {
        return separatorView;
    }
}
