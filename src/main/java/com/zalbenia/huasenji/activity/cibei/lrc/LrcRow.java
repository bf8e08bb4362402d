/*
 * One parsed lyric line. Rows compare by start time in milliseconds only, so sorting ignores the
 * text.
 */
package com.zalbenia.huasenji.activity.cibei.lrc;

/**
 * 一行歌词：开始时间（毫秒）和内容
 */
public class LrcRow implements Comparable<LrcRow> {
    public long time;
    public String content;

    public LrcRow(long time, String content) {
        this.time = time;
        this.content = content;
    }

    @Override
    public int compareTo(LrcRow another) {
        return Long.compare(time, another.time);
    }
}
