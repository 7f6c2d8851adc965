/*
 * Shows one conversation from the local content provider and keeps it current. A cursor over its
 * messages feeds MessagesAdapter, and refreshChat swaps in a freshly loaded chat and cursor in
 * three cases: when a CHAT_RECEIVER broadcast arrives while the fragment is resumed, after a send,
 * and after each form callback. Sending first stores the message as NOTSENT; only then, if a form
 * is running, does it start the form call, and the listener callbacks mark that awaited message
 * delivered. The fragment owns the cursor: each refresh closes the previous one, and onDestroyView
 * closes the last.
 */
package com.zoho.livechat.android.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.comm.SendFormMessageAPI;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.constants.SalesIQConstants;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQFormMessage;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.ChatViewHolder;
import com.zoho.livechat.android.ui.adapters.MessagesAdapter;
import com.zoho.livechat.android.ui.listener.FormMessageAPIListener;
import com.zoho.livechat.android.ui.listener.MessagesItemClickListener;
import com.zoho.livechat.android.utils.DepartmentsUtil;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.SalesIQCache;

import java.util.UUID;

/**
 * The conversation: its messages, oldest first, and the input. The chat comes from the arguments
 * ("convID", or "chid"); a conversation not stored yet is stored with the visitor's first message.
 * While a conversational form runs, the visitor's answers go to the service through
 * SendFormMessageAPI, with this fragment as its listener.
 */
public class ChatFragment extends BaseFragment implements MessagesItemClickListener, FormMessageAPIListener {

    private ChatViewHolder chatViewHolder;
    private MessagesAdapter messagesAdapter;
    /**
     * Owned here: refreshChat replaces it and closes the old one, and onDestroyView closes the
     * final one; the adapter reads from it in between.
     */
    private Cursor messagesCursor;
    /**
     * Reloaded on each refresh so that stored changes such as the department show up; loadChat
     * keeps its convID across reloads.
     */
    private SalesIQChat chat;
    /**
     * The visitor's message whose form reply is awaited; it is marked delivered when the reply comes.
     */
    private SalesIQMessage awaitedMessage;

    /**
     * Registered only between onResume and onPause; anything stored while paused is picked up by
     * the refresh in onResume.
     */
    private final BroadcastReceiver chatReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshChat();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.siq_fragment_chat, container, false);
        chatViewHolder = new ChatViewHolder(view);
        // chat must be set before queryMessages, which filters the rows by its convID.
        chat = loadChat();
        messagesCursor = queryMessages();
        messagesAdapter = new MessagesAdapter(messagesCursor, chat, false, this);
        chatViewHolder.getChatRecyclerView().setLayoutManager(new LinearLayoutManager(getContext()));
        chatViewHolder.getChatRecyclerView().setAdapter(messagesAdapter);
        chatViewHolder.getSendLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTypedMessage();
            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(R.string.livechat_messages_title);
        }
        // chat was loaded in onCreateView, which runs before this callback, so it is set here.
        showDepartment(chat.getDeptname());
    }

    @Override
    public void onResume() {
        super.onResume();
        LiveChatUtil.setChatScreenShowing(true);
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(chatReceiver, new IntentFilter(SalesIQConstants.CHAT_RECEIVER));
        // Picks up messages stored while the receiver was unregistered.
        refreshChat();
    }

    @Override
    public void onPause() {
        super.onPause();
        LiveChatUtil.setChatScreenShowing(false);
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(chatReceiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Closes the last cursor; refreshChat closed the earlier ones.
        messagesCursor.close();
    }

    @Override
    public boolean onBackPressed() {
        LiveChatUtil.hideKeyboard(getView());
        // Returning false leaves the back press to the activity once the keyboard is hidden.
        return false;
    }

    @Override
    public void onNetworkChange(boolean connected) {
        chatViewHolder.getnoInternetLayout().setVisibility(connected ? View.GONE : View.VISIBLE);
    }

    private static ContentResolver getContentResolver() {
        // Static, so it reaches the resolver through the application rather than through the
        // fragment's context.
        return ZohoLiveChat.getApplicationManager().getApplication().getContentResolver();
    }

    /**
     * The chat as stored, or a new one not stored yet. Once known, its convID stays.
     */
    private SalesIQChat loadChat() {
        Bundle args = getArguments();
        // The lookup order is the current chat's convID, then the convID argument, then the chat
        // stored for the chid argument, and a random UUID only when all of these give nothing; a
        // new chat therefore keeps its first UUID on every later refresh instead of getting a new
        // one.
        String convID = chat != null ? chat.getConvID() : args == null ? null : args.getString("convID");
        if (convID == null) {
            SalesIQChat storedChat = LiveChatUtil.getChat(args == null ? null : args.getString("chid"));
            convID = storedChat != null ? storedChat.getConvID() : UUID.randomUUID().toString();
        }
        SalesIQChat storedChat = LiveChatUtil.getChat(ZohoLDContract.ChatConversation.CONVID, convID);
        // For a chat not stored yet, a chat object with the convID and the server time is made;
        // sendTypedMessage first writes it through syncConversation.
        return storedChat != null ? storedChat : new SalesIQChat(convID, null, null, LDChatConfig.getServerTime(), 1);
    }

    private Cursor queryMessages() {
        // Ascending STIME order puts the newest message last, which is where refreshChat scrolls.
        return getContentResolver().query(ZohoLDContract.ChatMessage.CONTENT_URI, null, ZohoLDContract.ChatMessage.CONVID + "=?", new String[]{chat.getConvID()}, ZohoLDContract.ChatMessage.STIME);
    }

    /**
     * Reads the chat and its messages again and shows the newest.
     */
    private void refreshChat() {
        // There is nothing to refresh before onCreateView has built the adapter.
        if (messagesAdapter == null) {
            return;
        }
        Cursor oldCursor = messagesCursor;
        chat = loadChat();
        messagesCursor = queryMessages();
        messagesAdapter.changeCursor(messagesCursor, chat, false);
        // The old cursor is closed only after the adapter has switched to the new one, so the
        // adapter never reads a closed cursor.
        oldCursor.close();
        // An empty list is skipped, since scrolling to position -1 is not valid.
        if (messagesAdapter.getItemCount() > 0) {
            chatViewHolder.getChatRecyclerView().scrollToPosition(messagesAdapter.getItemCount() - 1);
        }
    }

    private void showDepartment(String deptname) {
        // getActivity is null when the fragment is not attached; the subtitle is then simply left
        // unset.
        ActionBar actionBar = getActivity() == null ? null : ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(deptname);
        }
    }

    /**
     * Stores the typed text as the visitor's message, not yet sent, and hands it to a running form.
     */
    private void sendTypedMessage() {
        String text = chatViewHolder.getMsgEditText().getText().toString().trim();
        // Input that is blank or only whitespace becomes empty after trim and is ignored.
        if (text.length() == 0) {
            return;
        }
        chatViewHolder.getMsgEditText().setText("");
        long time = LDChatConfig.getServerTime();
        // The server time is used for both timestamps and, as text, for the msgid that
        // markAwaitedMessageDelivered later matches on.
        SalesIQMessage message = new SalesIQMessageBuilder(chat.getConvID(), chat.getChid(), 1, LiveChatUtil.getAnnonID(), time, time, ZohoLDContract.MSGSTATUS.NOTSENT.value())
                .setText(text).setDname(LiveChatUtil.getVisitorName()).setMsgid(String.valueOf(time)).createMessage();
        chat.setLastmsgtime(time);
        // The conversation is written before the message, so a chat not stored yet exists when its
        // first message is inserted, and its last message time is current.
        CursorUtility.INSTANCE.syncConversation(getContentResolver(), chat);
        CursorUtility.INSTANCE.insertMessage(getContentResolver(), message);
        // The refresh comes before sending so that the NOTSENT message is already on screen when
        // the network call may start.
        refreshChat();
        sendFormAnswer(message);
    }

    /**
     * Sends the message to the service while the cached form is filled in the chat and not completed;
     * otherwise it stays stored, unsent.
     */
    private void sendFormAnswer(SalesIQMessage message) {
        if (LiveChatUtil.isFormRunning("conversation")) {
            // Set before start so that any callback finds it; a second send before a reply
            // replaces it, and then only the later message is marked delivered.
            awaitedMessage = message;
            // Runs before the API object is built, so the chat it is handed already carries a
            // matched department.
            applyAnsweredDepartment(message.getText());
            SendFormMessageAPI sendFormMessageAPI = new SendFormMessageAPI(chat, LiveChatUtil.getAnnonID(), message.getText());
            sendFormMessageAPI.setFormMessageAPIListener(this);
            sendFormMessageAPI.start();
        }
    }

    /**
     * When the question being answered offers departments, the valid one the answer names, ignoring
     * case, is stored on the chat before the answer is sent.
     */
    private void applyAnsweredDepartment(String answer) {
        SalesIQFormMessage question = SalesIQCache.getCurrentSalesIQFormMessage();
        // Departments are matched only when the current question carries suggestions; if any part
        // is missing, the chat is left unchanged.
        if (question == null || question.getMeta() == null || question.getMeta().getSuggestions() == null) {
            return;
        }
        for (Department department : DepartmentsUtil.getValidDepartments(false, null)) {
            // For example, the answer "sales" matches a department named "Sales"; the first match
            // wins and ends the loop.
            if (department.getName().equalsIgnoreCase(answer)) {
                chat.setDeptid(department.getId());
                chat.setDeptname(department.getName());
                CursorUtility.INSTANCE.syncConversation(getContentResolver(), chat);
                return;
            }
        }
    }

    private void markAwaitedMessageDelivered() {
        if (awaitedMessage != null) {
            ContentValues values = new ContentValues();
            values.put(ZohoLDContract.ChatMessage.STATUS, ZohoLDContract.MSGSTATUS.DELIVERED.value());
            // Both convID and msgid must match, so only that one row changes.
            getContentResolver().update(ZohoLDContract.ChatMessage.CONTENT_URI, values, ZohoLDContract.ChatMessage.CONVID + "=? AND " + ZohoLDContract.ChatMessage.MSGID + "=?", new String[]{awaitedMessage.getConvID(), awaitedMessage.getMsgid()});
            awaitedMessage = null;
        }
        // Refreshes even when nothing was awaited, so newly stored rows still appear.
        refreshChat();
    }

    @Override
    public void onFormMessage(SalesIQFormMessage formMessage) {
        markAwaitedMessageDelivered();
    }

    @Override
    public void onFormDepartmentSelected(Department department, String chid) {
        markAwaitedMessageDelivered();
        // The subtitle takes the callback's department directly rather than the reloaded chat's.
        showDepartment(department.getName());
    }

    @Override
    public void onFormComplete(String chid) {
        markAwaitedMessageDelivered();
        // Uses the chat's department, which the refresh just above has reloaded from storage.
        showDepartment(chat.getDeptname());
    }

    @Override
    public void onMessageLongClick(SalesIQMessage message) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the message text is copied; "message" is the clip's label.
        clipboard.setPrimaryClip(ClipData.newPlainText("message", message.getText()));
        Toast.makeText(getContext(), R.string.siq_chat_copied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onMessageFailedIconClick(SalesIQMessage message, int position) {
        // A retry goes down the same path as a fresh send; outside a running form it does nothing.
        sendFormAnswer(message);
    }

    /**
     * Shows the image's preview over the chat, with its bottom bar; back returns to the chat.
     */
    @Override
    public void onImageClick(SalesIQMessage message) {
        // The preview is looked up by the message's row id, passed as a string.
        ImageFragment imageFragment = ImageFragment.newInstance(String.valueOf(message.getId()));
        imageFragment.setBottomVisibleWithoutAnim(true);
        // add keeps the chat underneath instead of replacing it, and addToBackStack(null) is what
        // lets back pop the preview.
        getActivity().getSupportFragmentManager().beginTransaction().add(R.id.siq_articles_framelayout, imageFragment, ImageFragment.class.getName())
                .addToBackStack(null).commit();
    }
}
