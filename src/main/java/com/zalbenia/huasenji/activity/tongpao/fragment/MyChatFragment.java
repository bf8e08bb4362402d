/*
 * Adds sender details to messages in the library chat screen. onCreateView runs the base class
 * setup, then returns its own inflated layout, whose title bar and input menu are looked up in
 * initView. initView registers a helper. For each outgoing message, the helper copies the avatar
 * and nickname from stored preferences into the message's extended attributes. Every other
 * callback on the helper is left empty, returns false, or returns null.
 */
package com.zalbenia.huasenji.activity.tongpao.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbenia.huasenji.R;
import com.zalbenia.huasenji.util.Constant;
import com.zalbenia.huasenji.util.Log;
import com.zalbenia.huasenji.util.PreferenceUtils;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.ui.EaseChatFragment;
import com.hyphenate.easeui.widget.EaseChatInputMenu;
import com.hyphenate.easeui.widget.EaseTitleBar;
import com.hyphenate.easeui.widget.chatrow.EaseCustomChatRowProvider;

public class MyChatFragment extends EaseChatFragment{
    EaseTitleBar title_bar;
    EaseChatInputMenu input_menu;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The base class view is built but its return value is dropped, so the view shown is
        // fragment_my_chat and not the one super created.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = View.inflate(getActivity(), R.layout.fragment_my_chat, null);
        initView(view);

        return view;
    }


    private void initView(View view) {
        title_bar = (EaseTitleBar) view.findViewById(R.id.title_bar);
        input_menu = (EaseChatInputMenu) view.findViewById(R.id.input_menu);
        input_menu.getExtendMenu();

        input_menu.getPrimaryMenu();

        setChatFragmentListener(new EaseChatFragmentHelper() {
            @Override
            public void onSetMessageAttributes(EMMessage message) {

                // Both values fall back to "" when the preference is missing. Each attribute is
                // set only for a non-empty value, so a message can leave with neither key, one
                // key, or both. For example, if only the name is stored, the message carries just
                // "userName".
                String userPic = PreferenceUtils.getPrefString(getActivity(), Constant.hs_avatar, "");
                if(!TextUtils.isEmpty(userPic)){
                    message.setAttribute("userPic",userPic);
                }
                String userName = PreferenceUtils.getPrefString(getActivity(), Constant.hs_name,"");
                if(!TextUtils.isEmpty(userName)){
                    message.setAttribute("userName",userName);
                }

                // The "==" suffix makes an empty value show in the log as a bare "==" rather than
                // a blank line.
                com.zalbenia.huasenji.util.Log.i("pic",userPic+"==");
                com.zalbenia.huasenji.util.Log.i("userName",userName+"==");
                //设置自己的昵称和头像到扩展属性中
            }

            @Override
            public void onEnterToChatDetails() {

            }

            @Override
            public void onAvatarClick(String username) {

            }

            @Override
            public void onAvatarLongClick(String username) {

            }

            @Override
            public boolean onMessageBubbleClick(EMMessage emMessage) {
                return false;
            }

            @Override
            public void onMessageBubbleLongClick(EMMessage emMessage) {

            }

            @Override
            public boolean onExtendMenuItemClick(int itemId, View view) {
                return false;
            }

            @Override
            public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
                // Returning null supplies no custom row provider to the chat screen.
                return null;
            }
        });
    }


    @Override
    protected void onChatRoomViewCreation() {
        // Only delegates to the base class and adds no behaviour of its own.
        super.onChatRoomViewCreation();
    }
}
