/*
 * Sends one visitor reply in a form-style conversation to the sendmessage.ls endpoint on a
 * background thread, then acts on what the server returns. The run method builds a GET URL from
 * the visitor id, the encoded message and optional meta, reads the body only on HTTP 200, and
 * parses it as a list whose first entry's "objString" holds either a status string or the next
 * form message. A "context_completed" string ends the form, and a message table is cached, named,
 * and either stored through FormMessageRunnable on the message executor or turned into a
 * department choice. The chat row is synced through CursorUtility, and listener callbacks are
 * posted to the application handler. setMeta must be called before start, because meta is read
 * when the URL is built.
 */
package com.zoho.livechat.android.comm;

import android.content.ContentResolver;

import com.zoho.livechat.android.R;
import com.zoho.livechat.android.ZohoLiveChat;
import com.zoho.livechat.android.config.LDChatConfig;
import com.zoho.livechat.android.constants.UrlUtil;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQFormMessage;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.ui.listener.FormMessageAPIListener;
import com.zoho.livechat.android.utils.DepartmentsUtil;
import com.zoho.livechat.android.utils.FormMessageRunnable;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.SalesIQCache;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Hashtable;

/**
 * Each instance performs a single request in run. As a Thread it can be started only once, so each
 * message needs a new instance.
 */
public class SendFormMessageAPI extends Thread {

    /**
     * This may stay null. Every posted callback checks it first, so without a listener the reply
     * still updates the cache and the stored chat.
     */
    private FormMessageAPIListener messageAPIListener;
    private String avuid;
    private String msg;
    /**
     * The chat is updated in place and synced after the reply. Several steps check it for null,
     * but the form-message branch reads it directly.
     */
    private SalesIQChat chat;
    /**
     * This is optional. When set, it is serialized with HttpDataWraper.getString and sent as the
     * encoded meta query parameter.
     */
    private Hashtable meta;

    /**
     * The constructor only stores its arguments. No network work happens until the thread is
     * started.
     */
    public SendFormMessageAPI(SalesIQChat chat, String avuid, String msg) {
        this.chat = chat;
        this.avuid = avuid;
        this.msg = msg;
    }

    public void setFormMessageAPIListener(FormMessageAPIListener messageAPIListener) {
        this.messageAPIListener = messageAPIListener;
    }

    public void setMeta(Hashtable meta) {
        this.meta = meta;
    }

    @Override
    public void run() {
        // Without a visitor id or message there is nothing to send, so the thread ends without a
        // request or any callback.
        if (avuid == null || msg == null) {
            return;
        }
        InputStream is = null;

        try {
            // msg is URL-encoded as UTF-8 so characters such as spaces or & stay inside the msg
            // parameter. avuid is appended as given.
            String url = UrlUtil.getServiceUrl() + "/" + LiveChatUtil.getScreenName() + "/sendmessage.ls?avuid=" + avuid + "&msg=" + URLEncoder.encode(msg, "UTF-8");
            if (meta != null) {
                url = url + "&meta=" + URLEncoder.encode(HttpDataWraper.getString(meta), "UTF-8");
            }
            LiveChatUtil.log("Form: SendMessage.ls url: " + url);

            URL mURL = new URL(url);

            // getCommonHeaders receives the new connection and returns the one used for the rest
            // of the request, with the shared headers applied.
            HttpURLConnection urlConnection = LiveChatUtil.getCommonHeaders((HttpURLConnection) mURL.openConnection());

            // Both limits are 30000 ms, which is 30 seconds. A timeout throws, and the catch below
            // logs it.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(30000);

            urlConnection.setInstanceFollowRedirects(true);

            // Reading the response code sends the request. Any code other than 200 ends run after
            // this log, leaving the chat untouched.
            int code = urlConnection.getResponseCode();
            String response = "";
            LiveChatUtil.log("Form: SendMessage.ls | code : " + code);
            if (code == HttpURLConnection.HTTP_OK) {
                is = urlConnection.getInputStream();

                BufferedReader in = new BufferedReader(new InputStreamReader(is));
                String inputLine;

                // Lines are joined without separators, so the parser sees the body as one
                // continuous string.
                while ((inputLine = in.readLine()) != null) {
                    response += inputLine;
                }
                ContentResolver contentResolver = ZohoLiveChat.getApplicationManager().getApplication().getContentResolver();

                // The body must parse to a non-empty list. An empty list or a different shape
                // throws, and the catch block swallows it.
                ArrayList<Hashtable> list = (ArrayList<Hashtable>) HttpDataWraper.getObject(response);
                Hashtable hashtable = list.get(0);
                Object objstring = hashtable.get("objString");
                // Last message time and unread count change only when a message came back, so each
                // such reply adds exactly one unread message; an error reply adds none.
                if (!(objstring instanceof String) && !((Hashtable) objstring).containsKey("errorMessage")) {
                    Hashtable messageHash = (Hashtable) objstring;
                    if (messageHash.containsKey("mtime") && chat != null) {
                        chat.setLastmsgtime(LiveChatUtil.getLong(messageHash.get("mtime")));
                    }
                    if (chat != null)
                        chat.setUnreadCount(chat.getUnreadCount() + 1);
                }
                // The last-message info is reset to the chat's question for every reply, including
                // error and status replies, and then saved.
                if (chat != null)
                    chat.setLastmsginfo(chat.getQuestion());
                // The row is saved before the branches below, which may change the department and
                // sync again.
                CursorUtility.INSTANCE.syncConversation(contentResolver, chat);

                if (objstring instanceof String) {
                    // The comparison ignores case. Any other status string leaves the form state
                    // and the listener untouched.
                    if ("context_completed".equalsIgnoreCase("" + objstring)) {

                        // A chat that finishes the form with no department takes the first valid
                        // one. If the list is empty, no department is set.
                        if (chat != null && chat.getDeptid() == null) {
                            ArrayList<Department> dlist = DepartmentsUtil.getValidDepartments(false, null);
                            if (dlist.size() > 0) {
                                Department department = dlist.get(0);
                                chat.setDeptid(department.getId());
                                chat.setDeptname(department.getName());
                                CursorUtility.INSTANCE.syncConversation(contentResolver, chat);
                            }
                        }
                        // The completed flag is set before the callback is queued, so the listener
                        // already sees the form as finished.
                        LiveChatUtil.setFormContextCompleted();
                        // Posting hands the callback to the application handler's thread instead
                        // of running it on this network thread.
                        ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                            @Override
                            public void run() {
                                if (messageAPIListener != null) {
                                    messageAPIListener.onFormComplete(chat.getChid());
                                }

                            }
                        });
                    }
                } else {
                    final Hashtable messageHash = (Hashtable) objstring;
                    // A reply that carries errorMessage is dropped here with no callback, though
                    // the sync above has already run.
                    if (!messageHash.containsKey("errorMessage")) {
                        final SalesIQFormMessage formMessage = new SalesIQFormMessage(messageHash);
                        // An empty message gets a default prompt text for its input type
                        if (formMessage.getMeta() != null && formMessage.getMsg().trim().length() == 0) {
                            String msg = "";
                            // Only four input-card types get a prompt. For example,
                            // "visitor_email" gets the email prompt, while an unlisted type keeps
                            // the empty text. Without an input card, a suggestion list gets the
                            // department prompt.
                            if (formMessage.getMeta().getInputCard() != null) {
                                String type = formMessage.getMeta().getInputCard().getType();
                                if (type.equalsIgnoreCase("visitor_name")) {
                                    msg = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_conversation_name);
                                } else if (type.equalsIgnoreCase("visitor_email")) {
                                    msg = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_conversation_email);
                                } else if (type.equalsIgnoreCase("visitor_phone")) {
                                    msg = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_conversation_phone);
                                } else if (type.equalsIgnoreCase("campaign")) {
                                    msg = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_conversation_campaign);
                                }
                            } else if (formMessage.getMeta().getSuggestions() != null) {
                                msg = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_conversation_dept);
                            }
                            formMessage.setMsg(msg);
                        }
                        // The message is cached as the current form message before it is stored or
                        // shown.
                        SalesIQCache.setCurrentSalesIQFormMessage(formMessage);
                        LiveChatUtil.log("Form: SendMessage.ls resp: " + formMessage.toString());

                        String dname = null;
                        String attenderid = null;
                        boolean isBot = false;

                        // The chat's attender name, bot flag and attender id are used only when
                        // the status equals 5. Otherwise the fallbacks below apply.
                        if (chat.getStatus() == 5) {
                            dname = chat.getAttenderName();
                            isBot = chat.isBotAttender();
                            attenderid = chat.getAttenderid();
                        }

                        // A missing or blank attender id falls back to the fixed id "form_sender".
                        if (attenderid == null || attenderid.trim().isEmpty())
                            attenderid = "form_sender";

                        // The display name falls back in order: the chat's attender, then the
                        // message's own dname, then the introduction string resource.
                        if (dname == null || dname.trim().isEmpty()) {
                            dname = formMessage.getDname();
                        }

                        if (dname == null || dname.trim().isEmpty()) {
                            dname = ZohoLiveChat.getApplicationManager().getApplication().getString(R.string.livechat_messages_prechatform_introduction_name);
                        }


                        // A message with suggestions asks the visitor for a department. The branch
                        // depends on whether one is already named and on how many valid
                        // departments exist.
                        if (formMessage.getMeta() != null && formMessage.getMeta().getSuggestions() != null) {
                            ArrayList<Department> dlist = DepartmentsUtil.getValidDepartments(false, null);
                            // With a department name already set, each valid department whose name
                            // matches ignoring case triggers onFormDepartmentSelected. No match
                            // posts nothing, and the message is not stored.
                            if (chat != null && chat.getDeptname() != null) {
                                for (int j = 0; j < dlist.size(); j++) {
                                    final Department dept = dlist.get(j);
                                    if (dept.getName().equalsIgnoreCase(chat.getDeptname())) {
                                        ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (messageAPIListener != null) {
                                                    messageAPIListener.onFormDepartmentSelected(dept, chat.getChid());
                                                }
                                            }
                                        });

                                    }
                                }

                            } else if (dlist.size() > 1) {
                                // With two or more departments, the message is stored with a null
                                // input type and shown so the visitor can choose. For example,
                                // three departments lead here, one is selected automatically
                                // below, and zero does nothing.
                                final long reqtime = LDChatConfig.getServerTime();
                                LiveChatAdapter.getMessageHandler().getExecutorService().execute(new FormMessageRunnable(formMessage.getMsg(), reqtime, chat.getConvID(), chat.getChid(), dname, LiveChatUtil.getMessageMetaForForm(formMessage.getMeta()), 2, null, isBot, attenderid));
                                ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (messageAPIListener != null) {
                                            messageAPIListener.onFormMessage(formMessage);
                                        }
                                    }
                                });


                            } else if (dlist.size() == 1) {
                                // A single valid department is assigned without asking. It is
                                // synced and reported through onFormDepartmentSelected, and the
                                // message itself is neither stored nor shown.
                                final Department department = dlist.get(0);
                                chat.setDeptid(department.getId());
                                chat.setDeptname(department.getName());
                                CursorUtility.INSTANCE.syncConversation(contentResolver, chat);
                                ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (messageAPIListener != null) {
                                            messageAPIListener.onFormDepartmentSelected(department, chat.getChid());
                                        }
                                    }
                                });

                            }
                        } else {
                            // The server time at this moment becomes the request time of the
                            // stored form message.
                            final long reqtime = LDChatConfig.getServerTime();
                            // Outside the suggestion path the input card's type is passed on when
                            // the message carries one.
                            LiveChatAdapter.getMessageHandler().getExecutorService().execute(new FormMessageRunnable(formMessage.getMsg(), reqtime, chat.getConvID(), chat.getChid(), dname, LiveChatUtil.getMessageMetaForForm(formMessage.getMeta()), 2, formMessage.getMeta() == null || formMessage.getMeta().getInputCard() == null ? null : formMessage.getMeta().getInputCard().getType(), isBot, attenderid));
                            ZohoLiveChat.getApplicationManager().getHandler().post(new Runnable() {
                                @Override
                                public void run() {
                                    if (messageAPIListener != null) {
                                        messageAPIListener.onFormMessage(formMessage);
                                    }
                                }
                            });

                        }
                    }
                }
            }
        } catch (Exception e) {
            // Every failure, including parse and cast errors, is only logged. The listener gets no
            // error callback.
            LiveChatUtil.log(e);
        } finally {
            // The stream exists only after a 200 response. A failure while closing it is logged
            // rather than thrown.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    LiveChatUtil.log(e);
                }
            }
        }
    }
}
