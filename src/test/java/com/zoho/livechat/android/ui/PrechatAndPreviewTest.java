/*
 * Exercises the pre-chat form and the image preview through ChatActivity on a fixed 360×780 dp
 * screen, each test with its own ChatServiceStub. openForm initializes the library with
 * ChatLibraryStart's pre-chat form and rewrites the stored channel's consent flag. It then starts
 * the activity, optionally with an app's intent, and waits until PrechatFormFragment fills
 * siq_articles_framelayout. The helpers fill, submit and showsError all act on the activity field,
 * so openForm or the preview test must set it first. Results are read back from error-view
 * visibility, the current fragment, visitor preferences and the conversation and message tables.
 */
package com.zoho.livechat.android.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zoho.livechat.android.ChatLibraryStart;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.config.DeviceConfig;
import com.zoho.livechat.android.messaging.wms.common.HttpDataWraper;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessage;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.fragments.ChatFragment;
import com.zoho.livechat.android.ui.fragments.ImageFragment;
import com.zoho.livechat.android.ui.fragments.PrechatFormFragment;
import com.zoho.livechat.android.utils.LiveChatUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Hashtable;

import servicestub.ChatServiceStub;
import starts.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The pre-chat form and the image preview, through ChatActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class PrechatAndPreviewTest {

    private ChatServiceStub service;
    /**
     * Shared by the helpers; set by openForm or by the preview test.
     */
    private ChatActivity activity;

    @Before
    public void setUp() throws Exception {
        service = new ChatServiceStub();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    /** Channel data with the example's pre-chat form and the given consent setting. */
    private void openForm(int consent) throws Exception {
        openForm(consent, null);
    }

    /** The same, with the intent an embedding app opens ChatActivity with. */
    private void openForm(int consent, Intent intent) throws Exception {
        // The stored channel is read back, given the requested consent value and written again
        // with commit(). The activity started next sees the new flag, with 1 showing a consent
        // dialog on submit.
        ChatLibraryStart.initLibrary(service, ChatLibraryStart.prechatForm());
        Hashtable channel = LiveChatUtil.getChannelData();
        channel.put("consent", consent);
        DeviceConfig.getPreferences().edit().putString("android_channel", HttpDataWraper.getString(channel)).commit();
        activity = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        // The form fragment appears after startup work, so the test waits for it rather than
        // checking right after setup.
        Screens.idleUntil(() -> currentFragment() instanceof PrechatFormFragment);
    }

    private Object currentFragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.siq_articles_framelayout);
    }

    private void fill(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * An error view counts as shown only when VISIBLE; GONE and INVISIBLE both count as hidden.
     */
    private boolean showsError(int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * After the click, submit only idles the main looper once; tests that need a screen change
     * wait for it themselves.
     */
    private void submit() throws Exception {
        activity.findViewById(R.id.siq_submit_button).performClick();
        Screens.idleUntil(() -> true);
    }

    private static int count(android.net.Uri uri) {
        Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(uri, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    /**
     * Returns the first stored conversation and fails the test if there is none.
     */
    private static SalesIQChat storedChat() {
        Cursor chats = RuntimeEnvironment.getApplication().getContentResolver().query(ZohoLDContract.ChatConversation.CONTENT_URI, null, null, null, null);
        assertTrue(chats.moveToFirst());
        SalesIQChat chat = new SalesIQChat(chats);
        chats.close();
        return chat;
    }

    /**
     * The department picker opens as a dialog. The test waits for both cached departments to be
     * listed and picks the first, which later shows up as dept id "1".
     */
    private void pickFirstDepartment() throws Exception {
        activity.findViewById(R.id.siq_dept_input_parent).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView departments = sheet.findViewById(R.id.siq_dept_bottomsheet);
        Screens.idleUntil(() -> departments.getChildCount() == 2);
        departments.getChildAt(0).performClick();
    }

    /**
     * With every field empty, name, email and department are flagged but phone is not. No
     * conversation is stored and the form stays on screen.
     */
    @Test
    public void emptySubmitMarksRequiredFieldsAndStoresNothing() throws Exception {
        openForm(0);
        submit();
        assertTrue(showsError(R.id.siq_name_input_error));
        assertTrue(showsError(R.id.siq_email_input_error));
        assertTrue(showsError(R.id.siq_dept_input_error));
        assertTrue(!showsError(R.id.siq_phone_input_error));
        assertEquals(0, count(ZohoLDContract.ChatConversation.CONTENT_URI));
        assertTrue(currentFragment() instanceof PrechatFormFragment);
    }

    /**
     * "ann@" and the short "1234" are rejected. A full address and a phone with "+", spaces,
     * brackets and a dash are accepted, and resubmitting hides both errors.
     */
    @Test
    public void emailAndPhoneChecks() throws Exception {
        openForm(0);
        fill(R.id.siq_email_text, "ann@");
        fill(R.id.siq_phone_text, "1234");
        submit();
        assertTrue(showsError(R.id.siq_email_input_error));
        assertTrue(showsError(R.id.siq_phone_input_error));

        fill(R.id.siq_email_text, "ann@example.org");
        fill(R.id.siq_phone_text, "+1 (555) 123-4567");
        submit();
        assertTrue(!showsError(R.id.siq_email_input_error));
        assertTrue(!showsError(R.id.siq_phone_input_error));
    }

    @Test
    public void consentThenValidSubmitSavesVisitorAndOpensChat() throws Exception {
        openForm(1);
        fill(R.id.siq_name_text, "Ann");
        fill(R.id.siq_email_text, "ann@example.org");
        fill(R.id.siq_phone_text, "+1 (555) 123-4567");
        fill(R.id.siq_msg_text, "I need a flat");
        pickFirstDepartment();
        submit();

        // With consent 1 the submit raises a dialog, and nothing is stored until its positive
        // button is pressed.
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(0, count(ZohoLDContract.ChatConversation.CONTENT_URI));
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idleUntil(() -> currentFragment() instanceof ChatFragment);

        // The visitor's name, email and phone are kept as typed under "livechatname",
        // "livechatemail" and "livechatphone".
        assertEquals("Ann", DeviceConfig.getPreferences().getString("livechatname", null));
        assertEquals("ann@example.org", DeviceConfig.getPreferences().getString("livechatemail", null));
        assertEquals("+1 (555) 123-4567", DeviceConfig.getPreferences().getString("livechatphone", null));
        SalesIQChat chat = storedChat();
        assertEquals("1", chat.getDeptid());
        Cursor messages = RuntimeEnvironment.getApplication().getContentResolver().query(ZohoLDContract.ChatMessage.CONTENT_URI, null, "CONVID=?", new String[]{chat.getConvID()}, null);
        assertTrue(messages.moveToFirst());
        // The form's message becomes the conversation's first stored message, sent under the
        // anonymous visitor id.
        SalesIQMessage question = new SalesIQMessage(messages);
        messages.close();
        assertEquals("I need a flat", question.getText());
        assertEquals(LiveChatUtil.getAnnonID(), question.getSender());
        RecyclerView list = activity.findViewById(R.id.siq_chatmessagesrecylerview);
        Screens.idleUntil(() -> Screens.texts(list).contains("I need a flat"));
    }

    /**
     * When the app passes deptid "2", the form has no department field. The submit still stores
     * the conversation under Support, so no picker or department error is involved.
     */
    @Test
    public void departmentTheAppNamesIsTakenWithoutPicker() throws Exception {
        openForm(0, new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("deptid", "2"));
        assertNull(activity.findViewById(R.id.siq_dept_input_parent));
        fill(R.id.siq_name_text, "Ann");
        fill(R.id.siq_email_text, "ann@example.org");
        fill(R.id.siq_msg_text, "I need a flat");
        submit();
        Screens.idleUntil(() -> currentFragment() instanceof ChatFragment);
        assertEquals("Support", storedChat().getDeptname());
    }

    /**
     * Tapping the visitor's image opens ImageFragment in the same container. The preview shows
     * "You" as sender and a time starting "Today, ", and back navigation returns to ChatFragment.
     */
    @Test
    public void imageRowOpensPreviewWithSenderAndTime() throws Exception {
        ChatLibraryStart.initLibrary(service, null);
        ChatLibraryStart.storeConversation();
        activity = ChatLibraryStart.startChat();
        activity.findViewById(R.id.siq_msg_image).performClick();
        Screens.idleUntil(() -> currentFragment() instanceof ImageFragment);

        View preview = ((ImageFragment) currentFragment()).getView();
        assertEquals("You", ((TextView) preview.findViewById(R.id.siq_imagesender)).getText().toString());
        assertTrue(((TextView) preview.findViewById(R.id.siq_imagesenttime)).getText().toString().startsWith("Today, "));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.siq_imagesender).getVisibility());
        // The preview image is taken to be the fragment root's first child, and the test waits for
        // it to load before checking the black background.
        ImageView image = (ImageView) ((android.view.ViewGroup) preview).getChildAt(0);
        Screens.idleUntil(() -> image.getDrawable() != null);
        assertEquals(Color.BLACK, ((ColorDrawable) image.getBackground()).getColor());

        activity.onBackPressed();
        Screens.idleUntil(() -> currentFragment() instanceof ChatFragment);
    }
}
