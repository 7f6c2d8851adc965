package com.zoho.livechat.android;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessageBuilder;
import com.zoho.livechat.android.models.SalesIQMessageMeta;
import com.zoho.livechat.android.provider.CursorUtility;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.utils.ImageUtils;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Map;

import servicestub.ChatServiceStub;
import starts.Screens;

import static servicestub.ChatServiceStub.map;

/**
 * Starts the chat library's example under Robolectric: the service stand-in, ZohoLiveChat.init, the
 * channel data an app stores when it registers, a conversation with messages of several kinds, then
 * ChatActivity as Android starts it. Prints the texts on screen and writes a PNG of it.
 * Run: mvn -q test -Dtest=ChatLibraryStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ChatLibraryStart {

    public static final String CONV_ID = "conv-example";
    /** The example conversation's image: the visitor's, its file on disk. */
    public static final String IMAGE_MSGID = "m2";

    /**
     * What the embedding app does: init against the service, then store the channel data it was
     * handed at registration (two available departments, and the form if any).
     */
    public static void initLibrary(ChatServiceStub service, Map<String, Object> form) {
        ZohoLiveChat.init(RuntimeEnvironment.getApplication(), service.getUrl(), "zylker");
        Map<String, Object> channel = map("departments", Arrays.asList(map("id", "1", "name", "Sales", "status", "available"),
                map("id", "2", "name", "Support", "status", "available")), "consent", 0, "operator_image", true);
        if (form != null) {
            channel.put("form", form);
        }
        DeviceConfig.getPreferences().edit().putString("android_channel", HttpDataWraper.getString(channel)).commit();
    }

    /**
     * A pre-chat form filled on the pre-chat screen: name, email, an optional phone and the department.
     */
    public static Map<String, Object> prechatForm() {
        return map("type", "general", "style", "traditional", "messages", Arrays.asList(
                question("visitor_name", false), question("visitor_email", false), question("visitor_phone", true),
                map("msg", "Department", "meta", map("suggestions", Arrays.asList("Sales", "Support"), "field_name", ""))));
    }

    private static Map<String, Object> question(String type, boolean skippable) {
        return map("msg", type, "meta", map("input_card", map("type", type), "skippable", skippable, "field_name", ""));
    }

    /**
     * Stores the example conversation, oldest first: a visitor text, the visitor's image, an
     * operator text, an info row and a bot's selection widget.
     */
    public static void storeConversation() throws IOException {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        long time = System.currentTimeMillis() - 60000;
        CursorUtility.INSTANCE.syncConversation(resolver, new SalesIQChat(CONV_ID, null, null, time, 1));
        String visitor = LiveChatUtil.getAnnonID();
        store(resolver, "m1", 1, visitor, "Visitor", "Hi, I am looking for a flat.", time + 1000, null, null);

        File image = ImageUtils.INSTANCE.getFileFromDisk(ImageUtils.INSTANCE.getFileName("plan.png", time + 2000));
        Bitmap bitmap = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(0x4D, 0xB6, 0xAC));
        try (FileOutputStream out = new FileOutputStream(image)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        store(resolver, IMAGE_MSGID, 3, visitor, "Visitor", "The floor plan", time + 2000, null, map("fname", "plan.png", "size", image.length()));

        store(resolver, "m3", 2, "op-1", "Ava", "Hello! Let me help you with that.", time + 3000, null, null);
        store(resolver, "m4", 5, "op-1", "Ava", "Ava joined the chat", time + 4000, null, null);
        store(resolver, "m5", 9, "bot-1", "Assistant", "Would you like to buy or rent?", time + 5000,
                map("input_card", map("options", Arrays.asList("Buy", "Rent"))), null);
    }

    private static void store(ContentResolver resolver, String msgid, int type, String sender, String dname, String text, long time,
                              Map<String, Object> meta, Map<String, Object> attachment) {
        ContentValues values = new SalesIQMessageBuilder(CONV_ID, null, type, sender, time, time, ZohoLDContract.MSGSTATUS.DELIVERED.value())
                .setMsgid(msgid).setDname(dname).setText(text)
                .setMetaInfo(meta == null ? null : new SalesIQMessageMeta((Hashtable) HttpDataWraper.getObject(HttpDataWraper.getString(meta))))
                .createMessage().getContentValues();
        if (attachment != null) {
            values.put(ZohoLDContract.ChatMessage.ATTACHMENT, HttpDataWraper.getString(attachment));
        }
        resolver.insert(ZohoLDContract.ChatMessage.CONTENT_URI, values);
    }

    /** Starts ChatActivity for the example conversation and waits until its rows and image show. */
    public static ChatActivity startChat() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("convID", CONV_ID);
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.siq_chatmessagesrecylerview);
        Screens.idleUntil(() -> list.getChildCount() == 5);
        Screens.idleUntil(() -> ((ImageView) activity.findViewById(R.id.siq_msg_image)).getDrawable() != null);
        return activity;
    }

    @Test
    public void start() throws Exception {
        ChatServiceStub service = new ChatServiceStub();
        try {
            initLibrary(service, null);
            storeConversation();
            Screens.print(startChat(), "target/chat.png");
        } finally {
            service.stop();
        }
    }

    /** With a pre-chat form in the channel data, ChatActivity opens on the form. */
    @Test
    public void prechatFormStart() throws Exception {
        ChatServiceStub service = new ChatServiceStub();
        try {
            initLibrary(service, prechatForm());
            ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
            Screens.idleUntil(() -> activity.findViewById(R.id.siq_submit_button) != null);
            Screens.print(activity, "target/chat-prechat.png");
        } finally {
            service.stop();
        }
    }

    /** A tap on the example conversation's image opens its preview. */
    @Test
    public void imagePreviewStart() throws Exception {
        ChatServiceStub service = new ChatServiceStub();
        try {
            initLibrary(service, null);
            storeConversation();
            ChatActivity activity = startChat();
            activity.findViewById(R.id.siq_msg_image).performClick();
            Screens.idleUntil(() -> activity.findViewById(R.id.siq_imagesender) != null);
            Screens.print(activity, "target/chat-preview.png");
        } finally {
            service.stop();
        }
    }
}
