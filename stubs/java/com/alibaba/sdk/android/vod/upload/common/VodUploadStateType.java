// Stand-in for the Aliyun VOD upload SDK (not served): the state of an upload client.
package com.alibaba.sdk.android.vod.upload.common;

public enum VodUploadStateType {
    INIT, STARTED, PAUSED, STOPED, FAIlURE
}
