package com.zalbenia.huasenji.activity.cibei.lrc;

import java.util.List;

/**
 * Lrc 视图的接口
 */
public interface ILrcView {
    /**
     * 设置歌词
     *
     * @param lrcRows 歌词行集合
     */
    void setLrc(List<LrcRow> lrcRows);

    /**
     * 跳转至指定时间
     *
     * @param progress 时间
     */
    void seekLrcToTime(long progress);

    // 设置监听器
    void setListener(LrcViewListener listener);

    /**
     * Receives seek notifications registered through setListener, with the new position and its
     * LrcRow.
     */
    interface LrcViewListener {
        void onLrcSeeked(int newPosition, LrcRow row);
    }
}
