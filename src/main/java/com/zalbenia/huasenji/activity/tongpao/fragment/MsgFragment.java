package com.zalbenia.huasenji.activity.tongpao.fragment;

import com.hyphenate.easeui.ui.EaseConversationListFragment;

/**
 * 消息：会话列表
 */
public class MsgFragment extends EaseConversationListFragment {
}
