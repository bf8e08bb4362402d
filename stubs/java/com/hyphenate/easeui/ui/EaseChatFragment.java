// Stand-in for EaseUI's EaseChatFragment (the chat UI kit and its server can't be had here): the chat
// with one user (arguments "chatType", "userId"). It looks for the title bar, the message list and the
// input menu in the fragment's view; a text sent from the input menu becomes a message of the
// conversation with that user, after the listener's onSetMessageAttributes, is kept in memory and
// shows in the message list at once.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseChatMessageList;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class EaseChatFragment extends Fragment {
    protected int chatType;
    protected String toChatUsername;
    protected EMConversation conversation;
    protected EaseChatFragmentHelper chatFragmentHelper;
    protected EaseChatMessageList messageList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(getActivity());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        chatType = getArguments().getInt("chatType");
        toChatUsername = getArguments().getString("userId");
        conversation = EMConversation.getConversation(toChatUsername, true);
        EaseTitleBar titleBar = find(getView(), EaseTitleBar.class);
        if (titleBar != null) {
            titleBar.setTitle(toChatUsername);
        }
        messageList = find(getView(), EaseChatMessageList.class);
        if (messageList != null) {
            messageList.init(toChatUsername);
        }
        EaseChatInputMenu inputMenu = find(getView(), EaseChatInputMenu.class);
        if (inputMenu != null) {
            inputMenu.setChatInputMenuListener(new EaseChatInputMenu.ChatInputMenuListener() {
                @Override
                public void onSendMessage(String content) {
                    sendMessage(EMMessage.createTxtSendMessage(content, toChatUsername));
                }
            });
        }
    }

    protected void sendMessage(EMMessage message) {
        if (chatFragmentHelper != null) {
            chatFragmentHelper.onSetMessageAttributes(message);
        }
        conversation.appendMessage(message);
        if (messageList != null) {
            messageList.refresh();
        }
    }

    protected void onChatRoomViewCreation() {
    }

    public void setChatFragmentListener(EaseChatFragmentHelper chatFragmentHelper) {
        this.chatFragmentHelper = chatFragmentHelper;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    public interface EaseChatFragmentHelper {
        void onSetMessageAttributes(EMMessage message);

        void onEnterToChatDetails();

        void onAvatarClick(String username);

        void onAvatarLongClick(String username);

        boolean onMessageBubbleClick(EMMessage message);

        void onMessageBubbleLongClick(EMMessage message);

        boolean onExtendMenuItemClick(int itemId, View view);

        EaseCustomChatRowProvider onSetCustomChatRowProvider();
    }
}
