// Stand-in for Hyphenate's EMConversation (the chat server can't be had here): the conversations of
// this device live in memory, one per user chatted with, each holding the messages sent in it.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMConversation {
    private static final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

    private final String userName;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private final String extField = "";

    private EMConversation(String userName) {
        this.userName = userName;
    }

    /** The conversation with a user, made when it does not exist yet and create is set. */
    public static synchronized EMConversation getConversation(String userName, boolean create) {
        EMConversation conversation = conversations.get(userName);
        if (conversation == null && create) {
            conversation = new EMConversation(userName);
            conversations.put(userName, conversation);
        }
        return conversation;
    }

    /** The conversations that hold a message, the latest message first. */
    public static synchronized List<EMConversation> getAllConversations() {
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (EMConversation conversation : conversations.values()) {
            if (conversation.getLastMessage() != null) list.add(conversation);
        }
        java.util.Collections.sort(list, (a, b) -> Long.compare(b.getLastMessage().getMsgTime(), a.getLastMessage().getMsgTime()));
        return list;
    }

    public String getUserName() {
        return userName;
    }

    public String getExtField() {
        return extField;
    }

    public synchronized void appendMessage(EMMessage message) {
        messages.add(message);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }
}
