// Stand-in for the Aliyun VOD upload SDK (not served): the upload client.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/** "Uploads" each queued file in turn on the main thread: start, full progress, then a finish with a video id made from the path. */
public class VODUploadClientImpl implements VODUploadClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private VodUploadStateType status = VodUploadStateType.INIT;

    public VODUploadClientImpl(Context context) {
    }

    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void setPartSize(long partSize) {
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    @Override
    public void clearFiles() {
        files.clear();
    }

    @Override
    public void start() {
        status = VodUploadStateType.STARTED;
        handler.post(next);
    }

    @Override
    public void pause() {
        status = VodUploadStateType.PAUSED;
    }

    @Override
    public void resume() {
        start();
    }

    @Override
    public void stop() {
        status = VodUploadStateType.STOPED;
    }

    @Override
    public VodUploadStateType getStatus() {
        return status;
    }

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (status != VodUploadStateType.STARTED) return;
            for (UploadFileInfo info : files) {
                if (info.getStatus() == UploadStateType.SUCCESS) continue;
                File file = new File(info.getFilePath());
                if (!file.isFile()) {
                    info.setStatus(UploadStateType.PAUSED);
                    status = VodUploadStateType.FAIlURE;
                    callback.onUploadFailed(info, "FileNotExist", "file not exist");
                    return;
                }
                info.setStatus(UploadStateType.UPLOADING);
                callback.onUploadStarted(info);
                callback.onUploadProgress(info, file.length(), file.length());
                info.setStatus(UploadStateType.SUCCESS);
                callback.onUploadFinished(info, new VodUploadResult(UUID.nameUUIDFromBytes(info.getFilePath().getBytes()).toString().replace("-", "")));
                handler.post(this);
                return;
            }
            status = VodUploadStateType.INIT;
        }
    };
}
