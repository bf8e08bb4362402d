/*
 * Tests sending chat messages and the conversation list. The hub activity opens first, and the
 * user's avatar and name are saved in preferences. A chat screen for conversation chat-2 then
 * sends text through its input menu. The sent messages are checked in the conversation, in the
 * chat screen's list and on the hub's message tab, whose row opens the same chat again.
 */
package com.zalbenia.huasenji.activity.tongpao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.Stub;
import com.zalbenia.huasenji.StubRunner;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.PreferenceUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

@RunWith(StubRunner.class)
public class ChatActivityTest {

    private static void idle() {
        // Runs pending main-looper work so views and fragments settle before the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void send(ChatActivity chat, String text) {
        EaseChatInputMenu menu = (EaseChatInputMenu) chat.findViewById(R.id.input_menu);
        // The primary menu's first child is the text box and its second is the send button.
        ViewGroup primary = (ViewGroup) menu.getPrimaryMenu();
        ((EditText) primary.getChildAt(0)).setText(text);
        primary.getChildAt(1).performClick();
    }

    private static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Joins a row's two text fields with a space: the sender, then the message text.
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + " " + ((TextView) row.findViewById(android.R.id.text2)).getText();
    }

    @Test
    public void aSentMessageCarriesMyPictureAndNameAndIsListedInTheConversations() {
        Stub.start();
        Stub.signIn();
        TongPaoActivity hub = Robolectric.buildActivity(TongPaoActivity.class).setup().get();
        PreferenceUtils.setPrefString(hub, Constant.hs_avatar, "http://img.shop.example/avatar/1.png");
        PreferenceUtils.setPrefString(hub, Constant.hs_name, "花生");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
                new Intent(hub, ChatActivity.class).putExtra("emConversation", "chat-2")).setup().get();
        idle();
        send(chat, "你好");
        // The last message of the conversation is the one just sent, and it carries the saved
        // avatar and name as attributes.
        EMMessage sent = EMConversation.getConversation("chat-2", false).getLastMessage();
        assertEquals("你好", sent.getText());
        assertEquals("http://img.shop.example/avatar/1.png", sent.getStringAttribute("userPic", null));
        assertEquals("花生", sent.getStringAttribute("userName", null));
        // an empty name is left out of the message
        PreferenceUtils.setPrefString(hub, Constant.hs_name, "");
        send(chat, "在吗");
        assertNull(EMConversation.getConversation("chat-2", false).getLastMessage().getStringAttribute("userName", null));
        // both show on the chat screen with whose they are
        ListView messages = (ListView) chat.findViewById(R.id.message_list);
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("花生 你好", row(messages, 0));
        // With no stored name, the row falls back to 我 as the sender.
        assertEquals("我 在吗", row(messages, 1));

        hub.findViewById(R.id.rb_msg).performClick();
        idle();
        // Tapping the message tab puts a fragment in the frame layout whose view is the
        // conversation list. That list has one row, for chat-2, showing its last text.
        ListView list = (ListView) hub.getSupportFragmentManager().findFragmentById(R.id.framelayout).getView();
        assertEquals(1, list.getAdapter().getCount());
        TextView last = (TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text2);
        assertEquals("在吗", last.getText().toString());
        // Clicking the row starts the chat again, with the conversation id as an extra.
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(hub).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("chat-2", next.getStringExtra("emConversation"));
    }
}
