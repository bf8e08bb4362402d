/*
 * Holds app-wide string keys and default coordinates alongside the inherited chat UI constants, so
 * one class reference reaches both sets.
 */
package com.zalbenia.huasenji.activity.tongpao.huanxin;

import com.hyphenate.easeui.EaseConstant;

/**
 * global constant
 */
public class Constant extends EaseConstant{
    public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
    public static final String GROUP_USERNAME = "item_groups";
    //聊天室
    public static final String CHAT_ROOM = "item_chatroom";
    //聊天机器人
    public static final String CHAT_ROBOT = "item_robots";
    public static final String MESSAGE_ATTR_ROBOT_MSGTYPE = "msgtype";
    public static final String ACCOUNT_CONFLICT = "conflict";
    public static final String ACCOUNT_REMOVED = "account_removed";

    /**联系人变化*/
    public static final String ACTION_CONTACT_CHANAGED = "action_contact_changed";

    /**群组变化*/
    public static final String ACTION_GROUP_CHANAGED = "action_group_changed";
    /**
     * Unlike the keys above, these coordinates are mutable statics, so any code may overwrite them
     * and every later reader sees the new value.
     */
    public static double longitude = 121.413936;
    public static double latitude = 31.211719;
}
