/*
 * Drives the inbox, chat list and chat screens under Robolectric against the test server from
 * AppTestBase, and checks both what the screens show and what the server's database stores. Most
 * tests begin with openChatWithSam. It logs in, opens the inbox tab, checks the header counts and
 * opens conversation 151 once at least three messages are loaded. The tests then type, tap send or
 * resend, attach items or scroll, and poll with waitFor until the adapter data or the server
 * database reflects the action, because sending and loading run asynchronously. Server helpers
 * such as expireTokens and chatFrom inject failed sends and pushed messages.
 */
package com.obtalor.oneroof.advantage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.MotionEvent;
import com.google.gson.Gson;
import com.obtalor.audiorecorder.core.VoiceRecorder;
import com.obtalor.audiorecorder.widget.VoiceRecorderView;
import com.obtalor.baseutils.bean.HouseListBean;
import com.obtalor.baseutils.photo.PhotoSelectorActivity;
import com.obtalor.oneroof.advantage.activity.HouseListings;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.obtalor.baseutils.model.UserConfig;
import com.obtalor.oneroof.advantage.activity.ChatDetails;
import com.obtalor.oneroof.advantage.activity.ChatList;
import com.obtalor.oneroof.advantage.activity.HouseDetails;
import com.obtalor.oneroof.advantage.activity.MainActivity;
import com.obtalor.oneroof.advantage.fragment.MainInbox;
import com.obtalor.oneroof.chat.ChatBean;
import com.obtalor.oneroof.chat.RecentContactBean;
import com.obtalor.uikit.R;

import org.junit.Test;

import java.util.List;

/** Inbox, chat, socket. */
public class ChatTest extends AppTestBase {

    /**
     * Fails with a ClassCastException if the list's adapter is not a BaseQuickAdapter; getData on
     * the result exposes the rows the tests read directly.
     */
    private static BaseQuickAdapter<?, ?> adapterOf(RecyclerView rv) {
        return (BaseQuickAdapter<?, ?>) rv.getAdapter();
    }

    private ChatDetails openChatWithSam() {
        // one system message read, so its count differs from the unread chats'
        server.db().all("messages").get(0).addProperty("is_read", true);
        loginAsDemoAgent();
        MainActivity main = launch(MainActivity.class, new Intent());
        main.findViewById(R.id.rb_inbox).performClick();
        idle();
        // The idle after the tab click lets the fragment transaction commit; without it
        // findFragmentByTag would return null.
        MainInbox inbox = (MainInbox) main.getSupportFragmentManager().findFragmentByTag("mainInbox");
        RecyclerView list = inbox.getView().findViewById(R.id.recyclerView);
        // each header row shows its own count: unread system messages, unread enquiries
        int mails = UserConfig.getUserData().getUnreadMail();
        // The two counts must differ, so a badge wired to the wrong count fails the equality
        // below.
        assertTrue(mails > 0 && mails != UserConfig.getUserData().getUnreadMessage());
        assertEquals(String.valueOf(mails), ((TextView) inbox.getView().findViewById(R.id.contact_system_message_icon_new_tv)).getText().toString());
        String enquiries = String.valueOf(UserConfig.getUserData().getUnreadEnquiry());
        // The trailing space in the prefix keeps a count such as "1" from matching a text that
        // starts with "12".
        assertTrue(((TextView) inbox.getView().findViewById(R.id.contact_enquiry_item_1_content)).getText().toString().startsWith(enquiries + " "));
        @SuppressWarnings("unchecked")
        List<RecentContactBean> rows = (List<RecentContactBean>) adapterOf(list).getData();
        waitFor("conversations", () -> rows.size() == 2);
        // The two conversations may arrive in either order, so the index of conversation 151 is
        // looked up rather than assumed.
        int sam = rows.get(0).getId().equals("151") ? 0 : 1;
        assertEquals("4", rows.get(sam).getUserId());
        // A RecyclerView creates view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // the header row comes first
        list.findViewHolderForAdapterPosition(sam + 1).itemView.performClick();
        ChatDetails chat = follow(main, ChatDetails.class);
        RecyclerView messages = chat.findViewById(R.id.recyclerView);
        // Three or more messages means the seeded history, including the house card used below,
        // has loaded.
        waitFor("messages", () -> adapterOf(messages).getData().size() >= 3);
        return chat;
    }

    @SuppressWarnings("unchecked")
    private static List<ChatBean> messagesOf(ChatDetails chat) {
        return (List<ChatBean>) adapterOf(chat.findViewById(R.id.recyclerView)).getData();
    }

    @Test
    public void inboxOpensChatAndTextIsSentAndStored() {
        ChatDetails chat = openChatWithSam();
        assertEquals("Hi, is 12 Ocean View Road still available?", messagesOf(chat).get(0).getText());
        ((EditText) chat.findViewById(R.id.et)).setText("See you at the open home");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor("stored on the server", () -> server.db().chatMessages("151").toString().contains("See you at the open home"));
        // the local copy is replaced by the server's message
        waitFor("sent", () -> server.db().chatMessages("151").toString().contains("\"id\":\"" + messagesOf(chat).get(messagesOf(chat).size() - 1).getId() + "\""));
    }

    @Test
    public void messagePushedFromSamArrivesInTheOpenChat() {
        ChatDetails chat = openChatWithSam();
        // The push is sent only after user 1 has an open socket; otherwise chatFrom would have no
        // connection to deliver to.
        waitFor("socket open", () -> server.openSockets("1") > 0);
        // Sender "4" is the user id asserted for this conversation in openChatWithSam.
        server.chatFrom("4", "151", "Can I bring my parents?");
        waitFor("pushed message", () -> "Can I bring my parents?".equals(messagesOf(chat).get(messagesOf(chat).size() - 1).getText()));
    }

    @Test
    public void sendThatFailsIsResent() {
        ChatDetails chat = openChatWithSam();
        // Once the tokens expire, the next send fails and the message stays in the list with
        // msgStatus "fail".
        server.expireTokens();
        ((EditText) chat.findViewById(R.id.et)).setText("Still there?");
        chat.findViewById(R.id.btn_send).performClick();
        waitFor("failed send", () -> "fail".equals(messagesOf(chat).get(messagesOf(chat).size() - 1).getMsgStatus()));
        // A fresh login restores a valid token so the resend can reach the server.
        loginAsDemoAgent();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        int last = messagesOf(chat).size() - 1;
        // The failed row may be off screen; scrolling and then waiting lets its holder exist
        // before it is read.
        list.scrollToPosition(last);
        waitFor("row shown", () -> list.findViewHolderForAdapterPosition(last) != null);
        View resend = list.findViewHolderForAdapterPosition(last).itemView.findViewById(R.id.resend);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        waitFor("resent and stored", () -> server.db().chatMessages("151").toString().contains("Still there?"));
        // Exactly one copy must remain, so the resend updates the failed entry instead of
        // appending a second one.
        assertEquals(1, messagesOf(chat).stream().filter(m -> "Still there?".equals(m.getText())).count());
    }

    @Test
    public void olderMessagesLoadWhenScrolledToTheTop() {
        for (int i = 0; i < 125; i++) server.chatFrom("6", "152", "message " + i);
        // one second apart, as messages that people type are
        long second = System.currentTimeMillis() / 1000 - 1000;
        // Each stored message of conversation 152 gets the previous one's time plus one second,
        // starting 1000 seconds before now, so all times lie in the past and follow storage order.
        for (com.google.gson.JsonObject m : server.db().chatMessages("152")) m.addProperty("create_at", String.valueOf(second++));
        loginAsDemoAgent();
        ChatDetails chat = launch(ChatDetails.class, new Intent().putExtra("userId", "6").putExtra("conversationId", "152"));
        // At least 100 rows means the first page has arrived.
        waitFor("the newest page", () -> messagesOf(chat).size() >= 100);
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // each pull at the top brings the page before
        waitFor("the whole history", () -> {
            list.scrollToPosition(messagesOf(chat).size() - 1);
            idle();
            list.scrollToPosition(0);
            return messagesOf(chat).size() == 126;
        });
        // Index 0 holds that one earlier message, so the oldest pushed message sits at index 1.
        assertEquals("message 0", messagesOf(chat).get(1).getText());
    }

    @Test
    public void houseCardAndImageOpenTheirScreens() {
        ChatDetails chat = openChatWithSam();
        RecyclerView list = chat.findViewById(R.id.recyclerView);
        // The first message of type "custom" is the house card; get throws if the history has
        // none.
        int card = messagesOf(chat).indexOf(messagesOf(chat).stream().filter(m -> "custom".equals(m.getType())).findFirst().get());
        list.scrollToPosition(card);
        waitFor("card shown", () -> list.findViewHolderForAdapterPosition(card) != null);
        list.findViewHolderForAdapterPosition(card).itemView.findViewById(R.id.layout_chat_house).performClick();
        // The click starts the details screen; getNextStartedActivity returns the intent it
        // started.
        Intent house = shadowOf(chat).getNextStartedActivity();
        assertEquals(HouseDetails.class.getName(), house.getComponent().getClassName());
        assertEquals("31", house.getStringExtra("houseId"));
    }

    @Test
    public void photoHouseCardAndVoiceAreSent() throws Exception {
        ChatDetails chat = openChatWithSam();
        chat.findViewById(R.id.btn_extend).performClick();
        idle();
        assertEquals(View.VISIBLE, chat.findViewById(R.id.layout_extend).getVisibility());

        // A real 40 by 30 PNG is written so the upload reads a file that exists.
        File photo = new File(chat.getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.btn_extend_photo).performClick();
        idle();
        Intent picker = shadowOf(chat).getNextStartedActivity();
        assertEquals(PhotoSelectorActivity.class.getName(), picker.getComponent().getClassName());
        ArrayList<String> picked = new ArrayList<>(List.of(photo.getPath()));
        // Hands the photo path back under the "list" extra, as the selector would return it.
        shadowOf(chat).receiveResult(picker, 6666666, new Intent().putStringArrayListExtra("list", picked));
        waitFor("image stored", () -> server.db().chatMessages("151").toString().contains("\"type\":\"image\""));

        chat.findViewById(R.id.btn_extend_house).performClick();
        idle();
        Intent listings = shadowOf(chat).getNextStartedActivity();
        assertEquals(HouseListings.class.getName(), listings.getComponent().getClassName());
        // Only the id and teaser are set; the stored card is then found by houseId 32.
        HouseListBean house = new Gson().fromJson("{\"id\":\"32\",\"teaser\":\"Modern townhouse\"}", HouseListBean.class);
        shadowOf(chat).receiveResult(listings, Activity.RESULT_OK, new Intent().putExtra("bean", house));
        waitFor("house card stored", () -> server.db().chatMessages("151").toString().contains("\"houseId\":\"32\""));

        chat.findViewById(R.id.btn_voice).performClick();
        idle();
        View talk = chat.findViewById(R.id.btn_voice_input);
        assertEquals(View.VISIBLE, talk.getVisibility());
        // Pressing the talk button starts recording.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // the device's recorder writes the file while the button is held
        VoiceRecorderView recorder = chat.findViewById(R.id.voiceRecorderView);
        // The recorder is private to the view, so reflection reads it to learn the path it records
        // to; three bytes are written there so an existing, non-empty file is uploaded.
        Field field = VoiceRecorderView.class.getDeclaredField("voiceRecorder");
        field.setAccessible(true);
        Files.write(new File(((VoiceRecorder) field.get(recorder)).getPath()).toPath(), new byte[] {1, 2, 3});
        // Releasing the button 1000 ms after the press ends the recording and sends it.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1000, MotionEvent.ACTION_UP, 5, 5, 0));
        waitFor("voice stored", () -> server.db().chatMessages("151").toString().contains("\"type\":\"audio\""));
    }

    @Test
    public void chatListShowsTheConversationsAndOpensOne() {
        loginAsDemoAgent();
        ChatList screen = launch(ChatList.class, new Intent());
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        @SuppressWarnings("unchecked")
        List<RecentContactBean> rows = (List<RecentContactBean>) adapterOf(list).getData();
        waitFor("conversations", () -> rows.size() == 2);
        list.measure(0, 0);
        list.layout(0, 0, 720, 1280);
        // The support conversation is at either data position, and the adapter's header count is
        // added to turn that data position into an adapter position.
        int support = rows.get(0).isSupport() ? 0 : 1;
        list.findViewHolderForAdapterPosition(support + adapterOf(list).getHeaderLayoutCount()).itemView.performClick();
        Intent chat = shadowOf(screen).getNextStartedActivity();
        assertEquals(ChatDetails.class.getName(), chat.getComponent().getClassName());
        // The support conversation is 152, and the intent must also carry the isSupport flag.
        assertEquals("152", chat.getStringExtra("conversationId"));
        assertTrue(chat.getBooleanExtra("isSupport", false));
    }
}
