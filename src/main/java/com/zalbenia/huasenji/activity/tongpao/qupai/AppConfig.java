package com.zalbenia.huasenji.activity.tongpao.qupai;

/**
 * 管理应用配置项
 *
 */
public class AppConfig {

    /**
     * 本地视频用户中，的视频是否存在
     */
    public static final String PREF_VIDEO_EXIST_USER = "Qupai_has_video_exist_in_user_list_pref";
}
