package com.zalbenia.huasenji.activity.cibei.lrc;

import java.util.List;

/**
 * Lrc 文件的解析接口
 */
public interface ILrcBuilder {
    /**
     * 解析歌词
     *
     * @param rawLrc 原始歌词
     * @return 歌词行集合
     */
    List<LrcRow> getLrcRows(String rawLrc);
}
