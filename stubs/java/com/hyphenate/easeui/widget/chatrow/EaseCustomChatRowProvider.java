// Stand-in for EaseUI's EaseCustomChatRowProvider (the chat UI kit can't be had here): a provider of
// custom message rows; the stand-in chat screen draws none, so it has no members.
package com.hyphenate.easeui.widget.chatrow;

public interface EaseCustomChatRowProvider {
}
