// Stand-in for EaseUI's EaseChatMessageList (the chat UI kit can't be had here): the messages of the
// conversation with one user, oldest first, each row with whose it is (the sender's name that the app
// puts on a message as "userName", or 我 for this device's user when it has none) and its text.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;

import java.util.ArrayList;
import java.util.List;

public class EaseChatMessageList extends ListView {
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private EMConversation conversation;

    public EaseChatMessageList(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new ArrayAdapter<EMMessage>(context, android.R.layout.simple_list_item_2, android.R.id.text1, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                EMMessage message = getItem(position);
                ((TextView) view.findViewById(android.R.id.text1)).setText(message.getStringAttribute("userName", "我"));
                ((TextView) view.findViewById(android.R.id.text2)).setText(message.getText());
                return view;
            }
        });
    }

    public void init(String toChatUsername) {
        conversation = EMConversation.getConversation(toChatUsername, true);
        refresh();
    }

    /** Shows the conversation's messages as they are now, the latest in sight. */
    public void refresh() {
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        ((ArrayAdapter<?>) getAdapter()).notifyDataSetChanged();
        setSelection(messages.size() - 1);
    }
}
