/*
 * Drives the chat library the way an embedding app does, against a local ChatServiceStub created
 * fresh for each test. setUp initializes ZohoLiveChat with the stub's URL and records operator
 * online/offline listener calls and the "message" extra of "receivelivechat" local broadcasts into
 * the shared events list, so tests can assert what was announced and in what order. Each test
 * first seeds the cached channel data (storeChannel) and the stub's replies. It then runs a
 * library thread such as GetAppStatus, SendFormMessageAPI or BotTriggerRunnable and waits for it.
 * It idles the paused main looper so that posted callbacks have run, and finally checks
 * preferences, content-provider rows and events.
 */
package com.zoho.livechat.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static servicestub.ChatServiceStub.map;

import android.app.Application;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.zoho.livechat.android.api.GetAppStatus;
import com.zoho.livechat.android.comm.LiveChatAdapter;
import com.zoho.livechat.android.comm.SendFormMessageAPI;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.listeners.DepartmentListener;
import com.zoho.livechat.android.listeners.SalesIQListener;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.Department;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQFormMessage;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.listener.FormMessageAPIListener;
import com.zoho.livechat.android.utils.LiveChatUtil;
import com.zoho.livechat.android.utils.SalesIQCache;
import com.zoho.salesiqembed.android.tracking.BotTriggerRunnable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import servicestub.ChatServiceStub;

/** The library as an embedding app uses it, against the service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChatLibraryTest {

    /**
     * Created in setUp and stopped in tearDown, so every test talks to its own stub instance.
     */
    private ChatServiceStub service;
    private Application app;
    /** Listener calls and broadcast messages, in order. */
    private final List<String> events = new ArrayList<>();

    /**
     * Only handleOperatorsOnline and handleOperatorsOffline record anything; the other listener
     * methods are empty, so events holds just those calls plus broadcast messages.
     */
    @Before
    public void setUp() throws Exception {
        service = new ChatServiceStub();
        app = RuntimeEnvironment.getApplication();
        ZohoLiveChat.init(app, service.getUrl(), "zylker");
        ZohoLiveChat.setListener(new SalesIQListener() {
            public void handleSupportOpen() { }
            public void handleSupportClose() { }
            public void handleOperatorsOnline() { events.add("online"); }
            public void handleOperatorsOffline() { events.add("offline"); }
            public void handleIPBlock() { }
            public void handleTrigger(String triggerId, SIQVisitor visitor) { }
        });
        // Records the "message" extra of each broadcast; the tests expect values such as
        // "appstatus", "refreshchat" and "refreshchatlist" here.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("receivelivechat"));
    }

    /**
     * Stops the stub server after each test; the next setUp builds a new one.
     */
    @After
    public void tearDown() {
        service.stop();
    }

    /**
     * Builds a department entry in the shape the cached channel keeps, e.g. dept("1", "Sales",
     * "offline") gives id=1, name=Sales, status=offline.
     */
    private static Map<String, Object> dept(String id, String name, String status) {
        return map("id", id, "name", name, "status", status);
    }

    /** The channel data an app stores after registering. */
    private static void storeChannel(List<Map<String, Object>> departments, Map<String, Object> form) {
        // Consent 0 and operator_image true are the same for every test; the form key is only
        // present when a form is passed, so null means a channel without a form.
        Map<String, Object> channel = map("departments", departments, "consent", 0, "operator_image", true);
        if (form != null) {
            channel.put("form", form);
        }
        // The channel is stored as a serialized string under "android_channel" with commit(),
        // which writes synchronously, so the library reads it on its next call.
        DeviceConfig.getPreferences().edit().putString("android_channel", HttpDataWraper.getString(channel)).commit();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs GetAppStatus on its own thread and collects what onSuccess delivers; onFailure is
     * ignored, so a failing call shows up as an empty list.
     */
    private List<SIQDepartment> getAppStatus(String appId) throws InterruptedException {
        final List<SIQDepartment> result = new ArrayList<>();
        Thread status = new GetAppStatus(appId, new DepartmentListener() {
            public void onSuccess(ArrayList<SIQDepartment> departments) { result.addAll(departments); }
            public void onFailure(int errorCode, String errorMessage) { }
        });
        status.start();
        // join with a timeout returns after 10 s even if the thread is still running, in which
        // case result may be incomplete. idle() then runs whatever the thread posted to the main
        // looper (listener calls, broadcasts) before the test reads events.
        status.join(10000);
        idle();
        return result;
    }

    /**
     * Sorting on _id returns the conversation's messages in the order they were inserted, so index
     * 0 is the first stored message.
     */
    private List<SalesIQMessage> messages(String convID) {
        List<SalesIQMessage> list = new ArrayList<>();
        Cursor cursor = app.getContentResolver().query(ZohoLDContract.ChatMessage.CONTENT_URI, null, "CONVID=?", new String[]{convID}, "_id");
        while (cursor.moveToNext()) {
            list.add(new SalesIQMessage(cursor));
        }
        cursor.close();
        return list;
    }

    /** Sends each answer through SendFormMessageAPI, as the chat screen does, and waits for what it stores and posts. */
    private void answerForm(SalesIQChat chat, String... answers) throws Exception {
        // Prefixes each callback ("form:", "dept:", "complete") so these entries can be told apart
        // from broadcast messages in the same events list.
        FormMessageAPIListener listener = new FormMessageAPIListener() {
            public void onFormMessage(SalesIQFormMessage formMessage) { events.add("form:" + formMessage.getMsg()); }
            public void onFormDepartmentSelected(Department department, String chid) { events.add("dept:" + department.getName()); }
            public void onFormComplete(String chid) { events.add("complete"); }
        };
        for (String answer : answers) {
            // Each answer is a separate SendFormMessageAPI thread sent as the anonymous visitor
            // id, and the next one starts only after this one is fully handled, so the stub
            // receives the answers in order.
            SendFormMessageAPI api = new SendFormMessageAPI(chat, LiveChatUtil.getAnnonID(), answer);
            api.setFormMessageAPIListener(listener);
            api.start();
            api.join(10000);
            // Submits an empty task to the message handler's executor and waits up to 10 s for it.
            // For an executor that runs tasks in order, this means the work the API queued there
            // earlier has finished. idle() then runs what that work posted to the main thread.
            LiveChatAdapter.getMessageHandler().getExecutorService().submit(new Runnable() {
                public void run() { }
            }).get(10, TimeUnit.SECONDS);
            idle();
        }
    }

    /**
     * Dept 1 comes back "available" and dept 2 "busy", and only the available one is returned, so
     * the listener gets a single department, Sales. The cached channel takes both new statuses,
     * "embedstatus" becomes true, and the "appstatus" broadcast arrives before the online call.
     */
    @Test
    public void appStatusUpdatesCachedDepartmentsAndTellsListeners() throws Exception {
        storeChannel(Arrays.asList(dept("1", "Sales", "offline"), dept("2", "Support", "offline")), null);
        service.setDepartments("app1", Arrays.asList(map("id", "1", "status", "available"), map("id", "2", "status", "busy")));

        List<SIQDepartment> online = getAppStatus("app1");
        assertEquals(1, online.size());
        assertEquals("Sales", online.get(0).getName());
        assertTrue(DeviceConfig.getPreferences().getBoolean("embedstatus", false));
        List cached = (List) LiveChatUtil.getChannelData().get("departments");
        assertEquals("available", ((Hashtable) cached.get(0)).get("status"));
        assertEquals("busy", ((Hashtable) cached.get(1)).get("status"));
        assertEquals(Arrays.asList("appstatus", "online"), events);

        events.clear();
        // The second reply lists only dept 1 as offline. Nothing is online, so the result is
        // empty, "embedstatus" turns false and the listener hears "offline" after "appstatus".
        service.setDepartments("app1", Arrays.asList(map("id", "1", "status", "offline")));
        assertTrue(getAppStatus("app1").isEmpty());
        assertFalse(DeviceConfig.getPreferences().getBoolean("embedstatus", true));
        assertEquals(Arrays.asList("appstatus", "offline"), events);
    }

    /**
     * The stub has no departments for "unknown-app". The result is computed from the cached
     * channel alone: only dept 1 is cached as available. Nothing is written to "embedstatus" and
     * no event is recorded.
     */
    @Test
    public void nonOkReplyAnswersFromCacheAndChangesNothing() throws Exception {
        storeChannel(Arrays.asList(dept("1", "Sales", "available"), dept("2", "Support", "offline")), null);

        List<SIQDepartment> departments = getAppStatus("unknown-app");
        assertEquals(1, departments.size());
        assertEquals("1", departments.get(0).getId());
        assertFalse(DeviceConfig.getPreferences().contains("embedstatus"));
        assertTrue(events.isEmpty());
    }

    @Test
    public void conversationalFormAsksEachQuestionThenCompletes() throws Exception {
        storeChannel(Arrays.asList(dept("1", "Sales", "available"), dept("2", "Support", "offline")),
                map("type", "general", "style", "conversation"));
        service.setForm(Arrays.asList(
                map("msg", "What is your name?", "dname", "Ava", "mtime", 1000, "meta", map("input_card", map("type", "visitor_name"))),
                map("msg", "", "dname", "Ava", "mtime", 2000, "meta", map("input_card", map("type", "visitor_email"))),
                map("msg", "", "dname", "Ava", "mtime", 3000, "meta", map("suggestions", Arrays.asList("Sales")))));
        answerForm(new SalesIQChat("conv-form", null, null, System.currentTimeMillis(), 1), "I need a quote", "Ann", "ann@example.org", "Sales");

        // each stored question broadcasts a refresh; the listener calls come in order
        assertEquals(2, Collections.frequency(events, "refreshchat"));
        events.removeAll(Collections.singleton("refreshchat"));
        // Removing the refresh broadcasts leaves only the listener calls, whose order is then
        // checked exactly.
        assertEquals(Arrays.asList("form:What is your name?", "form:May I have your email address?", "dept:Sales", "complete"), events);
        List<SalesIQMessage> stored = messages("conv-form");
        assertEquals(2, stored.size());
        assertEquals("What is your name?", stored.get(0).getText());
        // The second stored question keeps the reply's dname ("Ava"), is stored with sender
        // "form_sender", and carries the input card type as "input_type" in its meta data.
        assertEquals("form_sender", stored.get(1).getSender());
        assertEquals("Ava", stored.get(1).getDname());
        assertEquals("visitor_email", stored.get(1).getMetaInfo().getData().get("input_type"));
        // The department chosen through the form is written onto the stored conversation row.
        Cursor conversation = app.getContentResolver().query(ZohoLDContract.ChatConversation.CONTENT_URI, null, "CONVID=?", new String[]{"conv-form"}, null);
        assertTrue(conversation.moveToFirst());
        assertEquals("Sales", new SalesIQChat(conversation).getDeptname());
        conversation.close();
    }

    /**
     * A question without meta is still asked, and so is one marked skippable. The third reply
     * carries errorMessage and code 500 and produces no form callback and no stored message. The
     * cached current form message therefore stays "Anything else?", and the chat's unread count is
     * 2, one for each stored question.
     */
    @Test
    public void formQuestionWithoutInputCardIsAskedAndErrorReplyIsNot() throws Exception {
        storeChannel(Arrays.asList(dept("1", "Sales", "available")), map("type", "general", "style", "conversation"));
        service.setForm(Arrays.asList(
                map("msg", "Tell us more", "dname", "Ava", "mtime", 1000),
                map("msg", "Anything else?", "dname", "Ava", "mtime", 2000, "meta", map("skippable", true)),
                map("errorMessage", "Invalid visitor", "code", 500)));
        SalesIQChat chat = new SalesIQChat("conv-plain", null, null, System.currentTimeMillis(), 1);
        answerForm(chat, "Hi", "A flat", "No");

        events.removeAll(Collections.singleton("refreshchat"));
        assertEquals(Arrays.asList("form:Tell us more", "form:Anything else?"), events);
        List<SalesIQMessage> stored = messages("conv-plain");
        assertEquals(2, stored.size());
        assertEquals("Tell us more", stored.get(0).getText());
        assertEquals("Anything else?", stored.get(1).getText());
        assertEquals("Anything else?", SalesIQCache.getCurrentSalesIQFormMessage().getMsg());
        assertEquals(2, chat.getUnreadCount());
    }

    /**
     * A conversation is first stored with the chid "trigger_temp_chid" so the trigger has a chat
     * to attach to. The trigger data has meta delay 1, and its dname contains the HTML entity
     * "&amp;".
     */
    @Test
    public void botTriggerTypesThenStoresMessageAndNotifies() throws Exception {
        CursorUtility.INSTANCE.syncConversation(app.getContentResolver(), new SalesIQChat("conv-bot", "trigger_temp_chid", null, System.currentTimeMillis(), 1));
        Hashtable data = (Hashtable) HttpDataWraper.getObject("{\"sender\":\"bot-1\",\"dname\":\"Ava &amp; Co\",\"msg\":\"Hello!\",\"msgid\":\"m1\",\"meta\":{\"delay\":1}}");
        Thread trigger = new Thread(new BotTriggerRunnable(data, "conv-bot"));
        trigger.start();

        // Polls up to 100 times, 20 ms apart (about 2 s), for the single stored row to have mtype
        // 23. This is the typing state that the trigger stores before the real message.
        boolean typing = false;
        for (int i = 0; i < 100 && !typing; i++) {
            List<SalesIQMessage> stored = messages("conv-bot");
            typing = stored.size() == 1 && stored.get(0).getMtype() == 23;
            Thread.sleep(20);
        }
        assertTrue(typing);
        trigger.join(10000);
        idle();

        // After the thread ends, the same single row has become mtype 2 with the bot's text; no
        // second row was added.
        List<SalesIQMessage> stored = messages("conv-bot");
        assertEquals(1, stored.size());
        assertEquals(2, stored.get(0).getMtype());
        assertEquals("Hello!", stored.get(0).getText());
        assertEquals(1, LiveChatUtil.getChat("trigger_temp_chid").getUnreadCount());
        List<android.app.Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals(1, posted.get(0).number);
        // The notification title shows the dname with "&amp;" turned into "&", and the
        // notification's number matches the unread count of 1.
        assertEquals("Ava & Co", String.valueOf(posted.get(0).extras.getCharSequence(android.app.Notification.EXTRA_TITLE)));
        // Tapping the notification opens ChatActivity for the conversation id, not the chid.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(ChatActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("conv-bot", opens.getStringExtra("convID"));
        Cursor pushes = app.getContentResolver().query(ZohoLDContract.PushNotification.CONTENT_URI, null, null, null, null);
        assertEquals(1, pushes.getCount());
        pushes.close();
        // The chat list refresh is broadcast before the chat refresh.
        assertEquals(Arrays.asList("refreshchatlist", "refreshchat"), events);
    }
}
