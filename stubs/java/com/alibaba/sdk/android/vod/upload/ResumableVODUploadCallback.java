// Stand-in for the Aliyun VOD upload SDK (not served): the callback of a resumable upload.
package com.alibaba.sdk.android.vod.upload;

public abstract class ResumableVODUploadCallback extends VODUploadCallback {
}
