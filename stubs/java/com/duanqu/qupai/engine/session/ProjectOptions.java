// Stand-in for Qupai's ProjectOptions (the recorder can't be had here): the size, frame rate and
// allowed length of a recording.
package com.duanqu.qupai.engine.session;

/**
 * Builder starts at 480 by 480, 30 frames per second and a zero duration range; get() copies them
 * into final fields.
 */
public class ProjectOptions {
    public final int videoWidth, videoHeight, frameRate;
    public final float minDuration, maxDuration;

    private ProjectOptions(Builder builder) {
        videoWidth = builder.videoWidth;
        videoHeight = builder.videoHeight;
        frameRate = builder.frameRate;
        minDuration = builder.minDuration;
        maxDuration = builder.maxDuration;
    }

    public static class Builder {
        private int videoWidth = 480, videoHeight = 480, frameRate = 30;
        private float minDuration, maxDuration;

        public Builder setVideoSize(int width, int height) {
            videoWidth = width;
            videoHeight = height;
            return this;
        }

        public Builder setVideoFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setDurationRange(float min, float max) {
            minDuration = min;
            maxDuration = max;
            return this;
        }

        public ProjectOptions get() {
            return new ProjectOptions(this);
        }
    }
}
