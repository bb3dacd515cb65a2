// Stand-in for the Aliyun short-video recorder SDK (not served): the recorder's settings.
package com.aliyun.struct.snap;

import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;

public class AliyunSnapVideoParam {
    int resolutionMode, ratioMode, beautyLevel, maxDuration, minDuration;
    CameraType cameraType;
    FlashType flashType;
    VideoQuality videoQuality;

    public static class Builder {
        private final AliyunSnapVideoParam p = new AliyunSnapVideoParam();

        public Builder setResolutionMode(int mode) {
            p.resolutionMode = mode;
            return this;
        }

        public Builder setRatioMode(int mode) {
            p.ratioMode = mode;
            return this;
        }

        public Builder setBeautyLevel(int level) {
            p.beautyLevel = level;
            return this;
        }

        public Builder setCameraType(CameraType type) {
            p.cameraType = type;
            return this;
        }

        public Builder setFlashType(FlashType type) {
            p.flashType = type;
            return this;
        }

        public Builder setMaxDuration(int ms) {
            p.maxDuration = ms;
            return this;
        }

        public Builder setMinDuration(int ms) {
            p.minDuration = ms;
            return this;
        }

        public Builder setVideoQuality(VideoQuality quality) {
            p.videoQuality = quality;
            return this;
        }

        public AliyunSnapVideoParam build() {
            return p;
        }
    }
}
