// Stand-in for Qupai's MovieExportOptions (the recorder can't be had here): how the recorded movie is
// encoded (bit rate, muxer options).
package com.duanqu.qupai.engine.session;

import java.util.LinkedHashMap;
import java.util.Map;

public class MovieExportOptions {
    final int videoBitrate;
    final Map<String, String> muxerOptions;

    private MovieExportOptions(Builder builder) {
        videoBitrate = builder.videoBitrate;
        muxerOptions = builder.muxerOptions;
    }

    public static class Builder {
        private int videoBitrate;
        private final Map<String, String> muxerOptions = new LinkedHashMap<String, String>();

        public Builder setVideoBitrate(int videoBitrate) {
            this.videoBitrate = videoBitrate;
            return this;
        }

        public Builder configureMuxer(String key, String value) {
            muxerOptions.put(key, value);
            return this;
        }

        public MovieExportOptions build() {
            return new MovieExportOptions(this);
        }
    }
}
