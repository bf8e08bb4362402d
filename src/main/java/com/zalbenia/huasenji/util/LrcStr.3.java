package com.zalbenia.huasenji.util;

// LRC lyric texts with per-line timestamps.
public class LrcStr {
    /**
     * Every entry, the last included, ends in "\n", so splitting on newlines gives one lyric per
     * piece and no joined final line. Timed lines have the form [mm:ss.xx] with two-digit minutes
     * and hundredths of a second, so [01:02.16] is 62.16 s, or 62160 ms. Times ascend through the
     * whole text and end at [03:40.10], which is 220.1 s. The ti, ar and al tags at the top carry
     * no time and are header metadata rather than lyric lines. A single space follows each closing
     * bracket, so the lyric text starts with a space unless the reader trims it. This text has no
     * offset tag, so its times are used as written.
     */
    public static final String djxtnz =
            "[ti:\u5927\u5409\u7965\u5929\u5973\u5492]\n" +
                    "[ar:\u9f50\u8c6b]\n" +
                    "[al:\u5531\u7ecf\u7ed9\u4f60\u542c3-\u6240\u4ee5\u53d8\u5feb\u4e50]\n" +
                    "[00:02.00] \u6b4c\u540d\uff1a\u5927\u5409\u7965\u5929\u5973\u5492\n" +
                    "[00:06.00] \u6b4c\u624b\uff1a\u9f50\u8c6b\n" +
                    "[00:28.80] \u5357\u65e0\u4f5b\u9640\u5357\u65e0\u8fbe\u6469\u5357\u65e0\u50e7\u4f3d\n" +
                    "[00:37.03] \u5357\u65e0\u5ba4\u5229\u6469\u8bc3\u63d0\u9f3b\u8036\n" +
                    "[00:41.91] \u601b\u4f60\u4e5f\u4ed6\u5944\u6ce2\u5229\u5bcc\u6d41\u90a3\u906e\u5229\n" +
                    "[00:47.10] \u4e09\u66fc\u9640\u8fbe\u820d\u5c3c\u7f57\u5374\u6469\u8bc3\u6bd7\u8bc3\u7f57\u4f3d\u5e1d\n" +
                    "[00:52.19] \u4e09\u66fc\u9640\u6bd7\u9640\u5c3c\u90a3\u4f3d\u5e1d\n" +
                    "[00:57.27] \u6469\u8bc3\u8fe6\u68a8\u6ce2\u5e1d\u6ce2\u5a46\u8fe9\n" +
                    "[01:02.16] \u8428\u5a46\u55f2\u4e09\u66fc\u9640\u4fee\u7835\u68a8\n" +
                    "[01:05.46] \u5bcc\u96b6\u963f\u591c\u90a3\u8fbe\u6469\u5e1d\n" +
                    "[01:10.64] \u6469\u8bc3\u6bd7\u9f13\u6bd5\u5e1d\u6469\u8bc3\u5f25\u52d2\u5e1d\u7c38\u50e7\u7947\u5e1d\n" +
                    "[01:18.13] \u91af\u5e1d\u84f0\u4e09\u535a\u7947\u6095\u5e1d\n" +
                    "[01:22.92] \u4e09\u66fc\u9640\u963f\u4ed6\u963f\u8028\u5a46\u7f57\u5c3c\u8428\u5a46\u8bc3\n" +
                    "[01:37.86] \u5357\u65e0\u4f5b\u9640\u5357\u65e0\u8fbe\u6469\u5357\u65e0\u50e7\u4f3d\n" +
                    "[01:45.57] \u5357\u65e0\u5ba4\u5229\u6469\u8bc3\u63d0\u9f3b\u8036\n" +
                    "[01:50.75] \u601b\u4f60\u4e5f\u4ed6\u5944\u6ce2\u5229\u5bcc\u6d41\u90a3\u906e\u5229\n" +
                    "[01:55.65] \u4e09\u66fc\u9640\u8fbe\u820d\u5c3c\u7f57\u5374\u6469\u8bc3\u6bd7\u8bc3\u7f57\u4f3d\u5e1d\n" +
                    "[02:00.73] \u4e09\u66fc\u9640\u6bd7\u9640\u5c3c\u90a3\u4f3d\u5e1d\n" +
                    "[02:06.02] \u6469\u8bc3\u8fe6\u68a8\u6ce2\u5e1d\u6ce2\u5a46\u8fe9\n" +
                    "[02:10.81] \u8428\u5a46\u55f2\u4e09\u66fc\u9640\u4fee\u7835\u68a8\n" +
                    "[02:14.00] \u5bcc\u96b6\u963f\u591c\u90a3\u8fbe\u6469\u5e1d\n" +
                    "[02:19.09] \u6469\u8bc3\u6bd7\u9f13\u6bd5\u5e1d\u6469\u8bc3\u5f25\u52d2\u5e1d\u7c38\u50e7\u7947\u5e1d\n" +
                    "[02:26.57] \u91af\u5e1d\u84f0\u4e09\u535a\u7947\u6095\u5e1d\n" +
                    "[02:31.47] \u4e09\u66fc\u9640\u963f\u4ed6\u963f\u8028\u5a46\u7f57\u5c3c\u8428\u5a46\u8bc3\n" +
                    "[02:46.33] \u5357\u65e0\u4f5b\u9640\u5357\u65e0\u8fbe\u6469\u5357\u65e0\u50e7\u4f3d\n" +
                    "[02:54.21] \u5357\u65e0\u5ba4\u5229\u6469\u8bc3\u63d0\u9f3b\u8036\n" +
                    "[02:59.41] \u601b\u4f60\u4e5f\u4ed6\u5944\u6ce2\u5229\u5bcc\u6d41\u90a3\u906e\u5229\n" +
                    "[03:04.30] \u4e09\u66fc\u9640\u8fbe\u820d\u5c3c\u7f57\u5374\u6469\u8bc3\u6bd7\u8bc3\u7f57\u4f3d\u5e1d\n" +
                    "[03:09.28] \u4e09\u66fc\u9640\u6bd7\u9640\u5c3c\u90a3\u4f3d\u5e1d\n" +
                    "[03:14.66] \u6469\u8bc3\u8fe6\u68a8\u6ce2\u5e1d\u6ce2\u5a46\u8fe9\n" +
                    "[03:19.45] \u8428\u5a46\u55f2\u4e09\u66fc\u9640\u4fee\u7835\u68a8\n" +
                    "[03:22.95] \u5bcc\u96b6\u963f\u591c\u90a3\u8fbe\u6469\u5e1d\n" +
                    "[03:27.93] \u6469\u8bc3\u6bd7\u9f13\u6bd5\u5e1d\u6469\u8bc3\u5f25\u52d2\u5e1d\u7c38\u50e7\u7947\u5e1d\n" +
                    "[03:35.42] \u91af\u5e1d\u84f0\u4e09\u535a\u7947\u6095\u5e1d\n" +
                    "[03:40.10] \u4e09\u66fc\u9640\u963f\u4ed6\u963f\u8028\u5a46\u7f57\u5c3c\u8428\u5a46\u8bc3\n";

    /**
     * This text follows the same line rules as djxtnz: newline after every entry, [mm:ss.xx]
     * stamps in ascending order, and one space before the text. It also has an [offset:500] tag.
     * By LRC convention the offset is in milliseconds and moves every stamp, so a reader that
     * honours it shows [00:57.59] half a second away from 57.59 s. A reader that ignores the tag
     * uses the stamps as written. The timed lines at [00:00.31] to [00:07.61] come before the long
     * gap up to [00:57.59], and they are shown as lyrics even though they come first. The last
     * stamp, [06:57.50], is 417.5 s. Several stamps are only about two seconds apart, for example
     * [03:08.70] and [03:10.78]. A new line inserted between them needs a time inside that gap, or
     * the order breaks.
     */
    public static final String gsyps =
            "[ti:\u89c2\u4e16\u97f3\u83e9\u8428\u53d1\u613f\u5048 \uff0e \u5927\u60b2\u5492]\n" +
                    "[ar:\u9f50\u8c6b]\n" +
                    "[al:\u4f5b\u5fc3]\n" +
                    "[offset:500]\n" +
                    "[00:00.31] \u89c2\u4e16\u97f3\u83e9\u8428\u53d1\u613f\u5048 \uff0e \u5927\u60b2\u5492\n" +
                    "[00:04.67] \u7f16\u66f2\uff1a\u9879\u4ef2\u4e3a\n" +
                    "[00:07.61] \u6f14\u5531\uff1a\u9f50\u8c6b \uff0e \u5f20\u6dd1\u84c9\n" +
                    "[00:57.59] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:01.47] \u613f\u6211\u901f\u77e5\u4e00\u5207\u6cd5\n" +
                    "[01:06.00] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:10.11] \u613f\u6211\u65e9\u5f97\u667a\u6167\u773c\n" +
                    "[01:14.52] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:19.37] \u613f\u6211\u901f\u5ea6\u4e00\u5207\u4f17\n" +
                    "[01:23.21] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:27.57] \u613f\u6211\u65e9\u5f97\u5584\u65b9\u4fbf\n" +
                    "[01:31.95] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:36.19] \u613f\u6211\u901f\u4e58\u822c\u82e5\u8239\n" +
                    "[01:40.62] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:44.93] \u613f\u6211\u65e9\u5f97\u8d8a\u82e6\u6d77\n" +
                    "[01:49.29] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[01:53.69] \u613f\u6211\u901f\u5f97\u6212\u5b9a\u9053\n" +
                    "[01:57.95] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[02:02.32] \u613f\u6211\u65e9\u767b\u6d85\u76d8\u5c71\n" +
                    "[02:06.70] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[02:11.03] \u613f\u6211\u901f\u4f1a\u65e0\u4e3a\u820d\n" +
                    "[02:15.44] \u5357\u65e0\u5927\u60b2\u89c2\u4e16\u97f3\n" +
                    "[02:19.71] \u613f\u6211\u65e9\u540c\u6cd5\u6027\u8eab\n" +
                    "[02:24.70] \u6211\u82e5\u5411\u5200\u5c71\n" +
                    "[02:27.44] \u5200\u5c71\u81ea\u6467\u6298\n" +
                    "[02:30.73] \u6211\u82e5\u5411\u706b\u6c64\n" +
                    "[02:33.93] \u706b\u6c64\u81ea\u67af\u7aed\n" +
                    "[02:37.20] \u6211\u82e5\u5411\u5730\u72f1\n" +
                    "[02:40.33] \u5730\u72f1\u81ea\u6d88\u706d\n" +
                    "[02:43.63] \u6211\u82e5\u5411\u997f\u9b3c\n" +
                    "[02:46.95] \u997f\u9b3c\u81ea\u9971\u6ee1\n" +
                    "[02:50.10] \u6211\u82e5\u5411\u4fee\u7f57\n" +
                    "[02:53.43] \u6076\u5fc3\u81ea\u8c03\u4f0f\n" +
                    "[02:56.69] \u6211\u82e5\u5411\u755c\u751f\n" +
                    "[02:59.94] \u81ea\u5f97\u5927\u667a\u6167\n" +
                    "[03:03.68] \u5357\u65e0\u559d\u7f57\u601b\u90a3\u54c6\u7f57\u591c\u8036\n" +
                    "[03:08.70] \u5357\u65e0\u963f\u550e\u8036\n" +
                    "[03:10.78] \u5a46\u5362\u7faf\u5e1d\u70c1\u94b5\u7f57\u8036\n" +
                    "[03:16.31] \u83e9\u63d0\u8428\u57f5\u5a46\u8036\n" +
                    "[03:19.72] \u6469\u8bc3\u8428\u57f5\u5a46\u8036\n" +
                    "[03:22.93] \u6469\u8bc3\u8fe6\u5362\u5c3c\u8fe6\u8036 \u5535\n" +
                    "[03:27.18] \u8428\u76a4\u7f57\u7f5a\u66f3\n" +
                    "[03:29.29] \u6570\u601b\u90a3\u601b\u5199\n" +
                    "[03:33.63] \u5357\u65e0\u6089\u5409\u6817\u57f5\u4f0a\u8499\u963f\u550e\u8036\n" +
                    "[03:41.04] \u5a46\u5362\u5409\u5e1d\u5ba4\u4f5b\u7f57\u6123\u9a6e\u5a46\n" +
                    "[03:46.50] \u5357\u65e0\u90a3\u7f57\u8c28\u5880\n" +
                    "[03:49.76] \u91af\u5229\u6469\u8bc3\u76a4\u54c6\u6c99\u54a9\n" +
                    "[03:54.07] \u8428\u5a46\u963f\u4ed6\u8c46\u8f93\u670b\n" +
                    "[03:58.38] \u963f\u901d\u5b55\n" +
                    "[04:00.07] \u8428\u5a46\u8428\u591a\u90a3\u6469\u5a46\u8428\u591a\u90a3\u6469\u5a46\u4f3d\n" +
                    "[04:09.03] \u6469\u7f5a\u7279\u8c46 \u601b\u4f84\u4ed6 \u5535\u963f\u5a46\u5362\u91af\n" +
                    "[04:15.27] \u5362\u8fe6\u5e1d \u8fe6\u7f57\u5e1d \u5937\u91af\u550e\n" +
                    "[04:18.47] \u6469\u8bc3\u83e9\u63d0\u8428\u57f5\n" +
                    "[04:23.41] \u8428\u5a46\u8428\u5a46 \u6469\u7f57\u6469\u7f57\n" +
                    "[04:28.16] \u6469\u91af\u6469\u91af\u550e\u9a6e\u5b55\n" +
                    "[04:32.01] \u4ff1\u5362\u4ff1\u5362\u7faf\u8499\n" +
                    "[04:35.22] \u5ea6\u5362\u5ea6\u5362\u7f5a\u9607\u8036\u5e1d\n" +
                    "[04:39.53] \u6469\u8bc3\u7f5a\u9607\u8036\u5e1d\n" +
                    "[04:42.85] \u9640\u7f57\u9640\u7f57 \u5730\u550e\u5c3c\n" +
                    "[04:47.12] \u5ba4\u4f5b\u7f57\u8036 \u906e\u7f57\u906e\u7f57\n" +
                    "[04:51.56] \u6469\u4e48\u7f5a\u6469\u7f57\n" +
                    "[04:54.83] \u7a46\u5e1d\u96b6 \u4f0a\u91af\u4f0a\u91af\n" +
                    "[04:58.04] \u5ba4\u90a3\u5ba4\u90a3\n" +
                    "[05:00.28] \u963f\u7f57\u53c2\u4f5b\u7f57\u820d\u5229\n" +
                    "[05:04.52] \u7f5a\u6c99\u7f5a\u53c2 \u4f5b\u7f57\u820d\u8036\n" +
                    "[05:08.96] \u547c\u56a7\u547c\u56a7\u6469\u7f57\n" +
                    "[05:12.15] \u547c\u56a7\u547c\u56a7\u91af\u5229 \u5a11\u7f57\u5a11\u7f57\n" +
                    "[05:17.59] \u6089\u550e\u6089\u550e \u82cf\u56a7\u82cf\u56a7\n" +
                    "[05:21.97] \u83e9\u63d0\u591c\u83e9\u63d0\u591c\n" +
                    "[05:26.23] \u83e9\u9a6e\u591c\u83e9\u9a6e\u591c\n" +
                    "[05:29.58] \u5f25\u5e1d\u550e\u591c \u90a3\u7f57\u8c28\u5880\n" +
                    "[05:34.06] \u5730\u5229\u745f\u5c3c\u90a3 \u6ce2\u591c\u6469\u90a3\n" +
                    "[05:39.28] \u5a11\u5a46\u8bc3\n" +
                    "[05:41.49] \u6089\u9640\u591c \u5a11\u5a46\u8bc3\n" +
                    "[05:44.83] \u6469\u8bc3\u6089\u9640\u591c \u5a11\u5a46\u8bc3\n" +
                    "[05:49.11] \u6089\u9640\u55bb\u827a \u5ba4\u76a4\u7f57\u8036\n" +
                    "[05:53.43] \u5a11\u5a46\u8bc3 \u90a3\u7f57\u8c28\u5880\n" +
                    "[05:57.71] \u5a11\u5a46\u8bc3 \u6469\u7f57\u90a3\u7f57\n" +
                    "[06:02.09] \u5a11\u5a46\u8bc3 \u6089\u7f57\u50e7\u963f\u7a46\u4f49\u8036\n" +
                    "[06:08.28] \u5a11\u5a46\u8bc3 \u5a11\u5a46\u6469\u8bc3\u963f\u6089\u9640\u591c\n" +
                    "[06:14.11] \u5a11\u5a46\u8bc3\n" +
                    "[06:16.21] \u8005\u5409\u7f57\u963f\u6089\u9640\u591c\n" +
                    "[06:20.46] \u5a11\u5a46\u8bc3 \u6ce2\u9640\u6469\u7faf\u6089\u9640\u591c\n" +
                    "[06:25.39] \u5a11\u5a46\u8bc3 \u90a3\u7f57\u8c28\u5880\u76a4\u4f3d\u7f57\u8036\n" +
                    "[06:32.84] \u5a11\u5a46\u8bc3\n" +
                    "[06:34.68] \u6469\u5a46\u5229\u80dc\u7faf\u7f57\u591c \u5a11\u5a46\u8bc3\n" +
                    "[06:40.10] \u5357\u65e0\u559d\u7f57\u601b\u90a3\u54c6\u7f57\u591c\u8036\n" +
                    "[06:45.75] \u5357\u65e0\u963f\u550e\u8036\n" +
                    "[06:48.80] \u5a46\u56a7\u5409\u5e1d \u70c1\u76a4\u7f57\u591c\n" +
                    "[06:53.17] \u5a11\u5a46\u8bc3 \u5535 \u6089\u6bbf\u90fd\n" +
                    "[06:57.50] \u6f2b\u591a\u7f57 \u8dcb\u9640\u8036 \u5a11\u5a46\u8bc3\n";
}
