/*
 * Process-wide holder for the chat user's state. getInstance lazily creates one shared instance,
 * which keeps a current user name and a UserProfileManager. That manager stores the nickname and
 * avatar set on it, and all of these values live only in memory.
 */
package com.zalbenia.huasenji.activity.tongpao.huanxin;

/**
 * 聊天帮助类：保存当前登录用户的聊天账号、昵称和头像
 */
public class DemoHelper {
    private static DemoHelper instance;
    private UserProfileManager userProfileManager = new UserProfileManager();
    private String currentUserName;

    /**
     * The method is synchronized, so two threads calling at the same moment cannot each create an
     * instance.
     */
    public static synchronized DemoHelper getInstance() {
        if (instance == null) {
            instance = new DemoHelper();
        }
        return instance;
    }

    public UserProfileManager getUserProfileManager() {
        return userProfileManager;
    }

    public void setCurrentUserName(String currentUserName) {
        this.currentUserName = currentUserName;
    }

    /**
     * 当前用户的昵称和头像
     */
    public static class UserProfileManager {
        private String nickName;
        private String avatar;

        public void updateCurrentUserNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setCurrentUserAvatar(String avatar) {
            this.avatar = avatar;
        }
    }
}
