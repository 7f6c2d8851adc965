/*
 * Exercises the chat screen through ChatActivity on a fixed w360dp-h780dp screen, using
 * ChatLibraryStart to initialize the library against the per-test ChatServiceStub, store a sample
 * conversation and start the chat. Helpers fetch the message RecyclerView and the view holder at
 * an adapter position, and check a row's holder class and side. Because sending goes through
 * background work, the tests wait with Screens.idleUntil for a condition rather than asserting
 * right after a click. The last test checks MessagesAdapter's view-type numbers directly from a
 * MatrixCursor, without an activity.
 */
package com.zoho.livechat.android.ui;

import android.content.Intent;
import android.database.MatrixCursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.zoho.livechat.android.ChatLibraryStart;
import com.zoho.livechat.android.R;
import com.zoho.livechat.android.models.SalesIQChat;
import com.zoho.livechat.android.models.SalesIQMessageMeta;
import com.zoho.livechat.android.provider.ZohoLDContract;
import com.zoho.livechat.android.ui.activities.ChatActivity;
import com.zoho.livechat.android.ui.adapters.MessagesAdapter;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesBaseViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesImageViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesInfoViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesTextViewHolder;
import com.zoho.livechat.android.ui.adapters.viewholder.MessagesWidgetSelectionViewHolder;
import com.zoho.livechat.android.utils.FormMessageRunnable;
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

import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import servicestub.ChatServiceStub;
import starts.Screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static servicestub.ChatServiceStub.map;

/** The chat screen, through ChatActivity as Android starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
public class ChatScreenTest {

    /**
     * A new stub per test, stopped in tearDown.
     */
    private ChatServiceStub service;

    @Before
    public void setUp() throws Exception {
        service = new ChatServiceStub();
    }

    @After
    public void tearDown() {
        service.stop();
    }

    private static RecyclerView list(ChatActivity activity) {
        return activity.findViewById(R.id.siq_chatmessagesrecylerview);
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, which is
     * why some waits check row(list, 0) != null first.
     */
    private static MessagesBaseViewHolder row(RecyclerView list, int position) {
        return (MessagesBaseViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    /**
     * Checks the holder class and isLeft together; left is true for rows drawn on the operator/bot
     * side, as the stored conversation's rows show.
     */
    private static void assertRow(RecyclerView list, int position, Class<?> kind, boolean left) {
        assertEquals(kind, row(list, position).getClass());
        assertEquals(left, row(list, position).isLeft());
    }

    /**
     * The stored conversation's rows, in order, are: the visitor's text and image on the right, a
     * text on the left, an info row, and a left widget offering Buy and Rent.
     */
    @Test
    public void conversationShowsEachMessageInItsRowAndRefreshesOnBroadcast() throws Exception {
        ChatLibraryStart.initLibrary(service, null);
        ChatLibraryStart.storeConversation();
        RecyclerView list = list(ChatLibraryStart.startChat());

        assertRow(list, 0, MessagesTextViewHolder.class, false);
        assertRow(list, 1, MessagesImageViewHolder.class, false);
        assertRow(list, 2, MessagesTextViewHolder.class, true);
        assertTrue(list.findViewHolderForAdapterPosition(3) instanceof MessagesInfoViewHolder);
        assertRow(list, 4, MessagesWidgetSelectionViewHolder.class, true);
        List<String> widget = Screens.texts(row(list, 4).itemView);
        assertTrue(widget.containsAll(Arrays.asList("Would you like to buy or rent?", "Buy", "Rent")));

        // The visitor's text is followed by the visitor's image, so its time shows only on a tap.
        assertEquals(View.GONE, row(list, 0).itemView.findViewById(R.id.siq_msg_time).getVisibility());
        // Tapping the message reveals its hidden time; the wait is needed because the change lands
        // after the click is handled.
        row(list, 0).getMsgParentView().performClick();
        Screens.idleUntil(() -> row(list, 0).itemView.findViewById(R.id.siq_msg_time).getVisibility() == View.VISIBLE);

        // Running the runnable directly on the test thread stores a new bot question. The waits
        // check that the screen picks it up, first as a sixth item and then as visible text.
        new FormMessageRunnable("Anything else?", System.currentTimeMillis(), ChatLibraryStart.CONV_ID, null, "Assistant",
                new SalesIQMessageMeta(new Hashtable()), 2, null, true, "bot-1").run();
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 6);
        Screens.idleUntil(() -> Screens.texts(list).contains("Anything else?"));
    }

    /**
     * Opens ChatActivity the way an app would with the "convID" extra, here a conversation id with
     * no stored messages.
     */
    private ChatActivity startNewChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("convID", "conv-new");
        return Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
    }

    /**
     * Types the text and taps the send area without waiting; each caller then waits for the result
     * it expects.
     */
    private static void send(ChatActivity activity, String text) {
        ((EditText) activity.findViewById(R.id.siq_msg_input)).setText(text);
        activity.findViewById(R.id.siq_send_layout).performClick();
    }

    /**
     * Sets up a conversational general form whose first scripted question asks for the visitor's
     * name and whose second offers the Sales and Support departments as suggestions.
     */
    private void startForm() {
        ChatLibraryStart.initLibrary(service, map("type", "general", "style", "conversation"));
        service.setForm(Arrays.asList(map("msg", "What is your name?", "dname", "Assistant", "mtime", 1000,
                "meta", map("input_card", map("type", "visitor_name"))),
                map("msg", "Which department?", "meta", map("suggestions", Arrays.asList("Sales", "Support")))));
    }

    /**
     * The first message is sent together with the first form question: row 0 is the visitor's text
     * with the failed icon hidden, and row 1 is the question on the left.
     */
    @Test
    public void typedAnswerDuringFormIsDeliveredAndNextQuestionShows() throws Exception {
        startForm();
        ChatActivity activity = startNewChat();
        RecyclerView list = list(activity);
        send(activity, "I need a flat");

        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 2 && row(list, 0) != null
                && row(list, 0).getStatusFailedIcon().getVisibility() == View.GONE);
        Screens.idleUntil(() -> Screens.texts(list).containsAll(Arrays.asList("I need a flat", "What is your name?")));
        assertTrue(row(list, 1).isLeft());

        // The department question is answered by name, ignoring case; the form then completes.
        send(activity, "Ava");
        Screens.idleUntil(() -> Screens.texts(list).contains("Which department?"));
        // The lowercase "support" is matched to the Support department. This shows up as the
        // action bar subtitle and as dept id "2" on the stored conversation.
        send(activity, "support");
        Screens.idleUntil(() -> "Support".equals(String.valueOf(activity.getSupportActionBar().getSubtitle())));
        assertEquals("2", LiveChatUtil.getChat(ZohoLDContract.ChatConversation.CONVID, "conv-new").getDeptid());
    }

    /**
     * Without a form the message stays unsent, as the failed icon shows. After startForm adds a
     * form, tapping that icon resends it, and a second item arrives while the icon hides.
     */
    @Test
    public void withoutFormMessageStaysUnsentUntilFailedIconResendsIt() throws Exception {
        ChatLibraryStart.initLibrary(service, null);
        // No extras: a new conversation, which keeps its id across refreshes.
        ChatActivity activity = Robolectric.buildActivity(ChatActivity.class).setup().get();
        RecyclerView list = list(activity);
        send(activity, "Hello");
        Screens.idleUntil(() -> row(list, 0) != null);
        // The fixed sleep gives background work time to deliver anything it would, so the
        // single-item check is not passing merely because it ran too early.
        Thread.sleep(300);
        // A condition that is already true makes idleUntil run the main looper once and return.
        Screens.idleUntil(() -> true);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, row(list, 0).getStatusFailedIcon().getVisibility());

        startForm();
        row(list, 0).getStatusFailedIcon().performClick();
        Screens.idleUntil(() -> list.getAdapter().getItemCount() == 2 && row(list, 0).getStatusFailedIcon().getVisibility() == View.GONE);
    }

    /**
     * For rows with a side, the hundreds digit gives the side (2 right, 1 left) and the rest is
     * the message type. Type 3 on the right gives 203 and type 2 on the left gives 102. The type-5
     * info row gets plain 3.
     */
    @Test
    public void viewTypeEncodesSideAndMessageType() {
        MatrixCursor cursor = new MatrixCursor(new String[]{"TYPE", "SENDER", "MSGMETA"});
        cursor.addRow(new Object[]{1, "op-1", null});                               // type 1 always goes right
        cursor.addRow(new Object[]{3, "$visitor", null});                           // the visitor's image: right
        // A visitor-sent message whose meta names an operation_user is drawn on the left.
        cursor.addRow(new Object[]{2, "$visitor", "{\"operation_user\":\"Ava\"}"}); // sent for an operator: left
        // Meta that is not JSON does not break the type lookup; the operator's text still maps to
        // 102.
        cursor.addRow(new Object[]{2, "op-1", "not json"});                         // an operator's text: left
        cursor.addRow(new Object[]{5, "$visitor", null});                           // info rows have no side
        MessagesAdapter adapter = new MessagesAdapter(cursor, new SalesIQChat("c", null, null, 0, 1), false, null);
        int[] expected = {201, 203, 102, 102, 3};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], adapter.getItemViewType(i));
        }
    }
}
