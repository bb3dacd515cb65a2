// Stand-in for the Aliyun VOD upload SDK's UploadStateType (not served): the state of one queued file.
package com.alibaba.sdk.android.vod.upload.common;

public enum UploadStateType {
    INIT, UPLOADING, PAUSED, SUCCESS
}
