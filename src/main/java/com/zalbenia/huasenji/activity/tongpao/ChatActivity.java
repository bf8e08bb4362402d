/*
 * Opens a one-to-one chat screen by adding MyChatFragment to the container. The fragment's
 * arguments mark the chat as single and take the peer's user id from the emConversation extra, so
 * the caller must pass that extra.
 */
package com.zalbenia.huasenji.activity.tongpao;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.activity.tongpao.fragment.MyChatFragment;
import com.hyphenate.easeui.EaseConstant;
import com.hyphenate.easeui.ui.EaseConversationListFragment;

public class ChatActivity extends FragmentActivity {

    private EaseConversationListFragment conversationListFragment;



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        MyChatFragment chatFragment = new MyChatFragment();
        Bundle args = new Bundle();
        args.putInt("chatType", EaseConstant.CHATTYPE_SINGLE);
            /**
             * 单聊时，直接使用以下一句话即可
             * */
        args.putString("userId", getIntent().getStringExtra("emConversation"));

        // The arguments are set before the transaction, so the fragment can read them when it is
        // created.
        chatFragment.setArguments(args);
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment)
                .commit();
    }
}
