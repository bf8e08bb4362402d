// Stand-in for Qupai's VideoSessionCreateInfo (the recorder can't be had here): the settings of one
// recording session (water mark, camera, beauty filter, export options).
package com.duanqu.qupai.engine.session;

/**
 * Builder collects the session settings and build() copies them into final public fields; unset
 * values stay null, false or zero, except the water mark position, which defaults to -1.
 */
public class VideoSessionCreateInfo {
    public final String waterMarkPath;
    public final int waterMarkPosition, cameraFacing, beautyProgress;
    public final boolean beautySkinOn;
    public final MovieExportOptions movieExportOptions;
    public final ThumbnailExportOptions thumbnailExportOptions;

    private VideoSessionCreateInfo(Builder b) {
        waterMarkPath = b.waterMarkPath;
        waterMarkPosition = b.waterMarkPosition;
        cameraFacing = b.cameraFacing;
        beautyProgress = b.beautyProgress;
        beautySkinOn = b.beautySkinOn;
        movieExportOptions = b.movieExportOptions;
        thumbnailExportOptions = b.thumbnailExportOptions;
    }

    public static class Builder {
        private String waterMarkPath;
        private int waterMarkPosition = -1, cameraFacing, beautyProgress;
        private boolean beautySkinOn;
        private MovieExportOptions movieExportOptions;
        private ThumbnailExportOptions thumbnailExportOptions;

        public Builder setWaterMarkPath(String waterMarkPath) {
            this.waterMarkPath = waterMarkPath;
            return this;
        }

        public Builder setWaterMarkPosition(int waterMarkPosition) {
            this.waterMarkPosition = waterMarkPosition;
            return this;
        }

        public Builder setCameraFacing(int cameraFacing) {
            this.cameraFacing = cameraFacing;
            return this;
        }

        public Builder setBeautyProgress(int beautyProgress) {
            this.beautyProgress = beautyProgress;
            return this;
        }

        public Builder setBeautySkinOn(boolean beautySkinOn) {
            this.beautySkinOn = beautySkinOn;
            return this;
        }

        public Builder setMovieExportOptions(MovieExportOptions movieExportOptions) {
            this.movieExportOptions = movieExportOptions;
            return this;
        }

        public Builder setThumbnailExportOptions(ThumbnailExportOptions thumbnailExportOptions) {
            this.thumbnailExportOptions = thumbnailExportOptions;
            return this;
        }

        public VideoSessionCreateInfo build() {
            return new VideoSessionCreateInfo(this);
        }
    }
}
