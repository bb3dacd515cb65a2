// Stand-in for the Aliyun VOD upload SDK (not served): the upload client.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads each queued file in turn: its bytes go with the STS security token to the VOD service, which
 * answers with the video id; the start, full progress and the finish (or the failure) are reported on the main thread.
 */
public class VODUploadClientImpl implements VODUploadClient {
    private static final String ENDPOINT = "https://vod.cn-shanghai.aliyuncs.com/vod/upload";
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;
    private String securityToken;
    private VodUploadStateType status = VodUploadStateType.INIT;

    public VODUploadClientImpl(Context context) {
    }

    /**
     * The access keys and expiry are ignored, and only the token is sent.
     */
    @Override
    public void init(String accessKeyId, String accessKeySecret, String securityToken, String expireTime, VODUploadCallback callback) {
        this.callback = callback;
        this.securityToken = securityToken;
    }

    /**
     * The part size is ignored and each file goes in one request, unlike the Aliyun SDK, which
     * uploads in parts of this size.
     */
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

    /**
     * This only sets the state, unlike the Aliyun SDK, which halts the running upload. A send
     * already under way still reports when it ends.
     */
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
            for (final UploadFileInfo info : files) {
                if (info.getStatus() == UploadStateType.SUCCESS) continue;
                final File file = new File(info.getFilePath());
                if (!file.isFile()) {
                    failed(info, "FileNotExist", "file not exist");
                    return;
                }
                info.setStatus(UploadStateType.UPLOADING);
                callback.onUploadStarted(info);
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        send(info, file);
                    }
                }).start();
                return;
            }
            status = VodUploadStateType.INIT;
        }
    };

    private void send(final UploadFileInfo info, final File file) {
        String answer;
        int code = 0;
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(ENDPOINT).post(new MultipartBody.Builder()
                .setType(MultipartBody.FORM).addFormDataPart("SecurityToken", String.valueOf(securityToken))
                .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("application/octet-stream"), file)).build()).build()).execute()) {
            code = response.code();
            answer = response.body().string();
        } catch (Exception e) {
            answer = String.valueOf(e.getMessage());
        }
        final String message = answer;
        final boolean ok = code == 200;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!ok) {
                    failed(info, "UploadFailed", message);
                    return;
                }
                callback.onUploadProgress(info, file.length(), file.length());
                info.setStatus(UploadStateType.SUCCESS);
                callback.onUploadFinished(info, new VodUploadResult(JSON.parseObject(message).getString("VideoId")));
                handler.post(next);
            }
        });
    }

    private void failed(UploadFileInfo info, String code, String message) {
        info.setStatus(UploadStateType.PAUSED);
        status = VodUploadStateType.FAIlURE;
        callback.onUploadFailed(info, code, message);
    }
}
