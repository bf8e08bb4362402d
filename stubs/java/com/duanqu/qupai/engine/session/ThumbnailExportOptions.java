// Stand-in for Qupai's ThumbnailExportOptions (the recorder can't be had here): how many thumbnails a
// recording hands back.
package com.duanqu.qupai.engine.session;

public class ThumbnailExportOptions {
    public final int count;

    private ThumbnailExportOptions(Builder builder) {
        count = builder.count;
    }

    public static class Builder {
        private int count = 1;

        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        public ThumbnailExportOptions get() {
            return new ThumbnailExportOptions(this);
        }
    }
}
