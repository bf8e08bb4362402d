/*
 * Turns raw LRC text into rows sorted by start time, one row per time tag, so a line with several
 * leading tags gives several rows with the same text.
 */
package com.zalbenia.huasenji.activity.cibei.lrc;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 [mm:ss.xx] 或 [mm:ss:xx] 开头的歌词行；[ti:]、[offset:] 等标签行跳过，一行可有多个时间
 */
public class DefaultLrcBuilder implements ILrcBuilder {
    private static final Pattern TIME = Pattern.compile("\\[(\\d+):(\\d+)[.:](\\d+)\\]");

    @Override
    public List<LrcRow> getLrcRows(String rawLrc) {
        List<LrcRow> rows = new ArrayList<LrcRow>();
        for (String line : rawLrc.split("\n")) {
            Matcher m = TIME.matcher(line);
            List<Long> times = new ArrayList<Long>();
            int end = 0;
            // Only tags packed together at the very start of the line count. For example,
            // "[00:01.00]a[00:02.00]" gives one row at 1000 ms with the text "a[00:02.00]". A line
            // without a leading tag, such as a [ti:] header, adds no rows.
            while (m.find() && m.start() == end) {
                // The fraction is read as a decimal, so "5", "50" and "500" all mean 500 ms, while
                // "05" means 50 ms. For example, [01:02.50] gives 60000 + 2000 + 500 = 62500.
                long fraction = Math.round(Double.parseDouble("0." + m.group(3)) * 1000);
                times.add(Long.parseLong(m.group(1)) * 60000 + Long.parseLong(m.group(2)) * 1000 + fraction);
                end = m.end();
            }
            for (long time : times) {
                rows.add(new LrcRow(time, line.substring(end).trim()));
            }
        }
        Collections.sort(rows);
        return rows;
    }
}
