/*
 * Uploads a local file to Qiniu cloud storage and asks the app's server to delete stored files. An
 * upload is a two-step chain: a POST fetches an upload token from the server, then Qiniu's
 * UploadManager sends the file with that token. Each outcome is reported through a QiNiuLisener.
 * That listener is an inner class, so it is created from a QiNiuHelper instance, and
 * getQiNiuHelper returns that instance.
 */
package com.example.kstxservice.utils;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import org.xutils.http.HttpMethod;

import java.io.File;

/**
 * Uploads a file to Qiniu with a token from the app's server, and asks the server to delete stored files.
 * The uploaded file's key is its hash.
 */
public class QiNiuHelper {
    private final Activity activity;
    /**
     * Read only by updateFile; only the two-argument constructor sets it.
     */
    private String filePath;

    public QiNiuHelper(Activity activity) {
        this.activity = activity;
    }

    public QiNiuHelper(Activity activity, String filePath) {
        this(activity);
        this.filePath = filePath;
    }

    /**
     * On every path (token refused, token request error, upload success or failure), exactly one
     * of updateFileSuccess or updateFileFalse is called, and onSuccesNextStep always follows it.
     */
    public void updateFile(final QiNiuLisener listener) {
        new MyRequest(ServerInterface.QINIUTOKEN_URL, HttpMethod.POST, activity)
                .setOtherErrorShowMsg("上传图片失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        // The server answers JSON with a boolean "result", the token in "data" and
                        // an error text in "message".
                        JSONObject obj = JSON.parseObject(result);
                        String token = obj.getString("data");
                        // getBooleanValue gives false when "result" is missing, so an answer
                        // without it counts as a refusal.
                        if (!obj.getBooleanValue("result") || StrUtil.isEmpty(token)) {
                            listener.updateFileFalse(obj.getString("message"));
                            listener.onSuccesNextStep();
                            return;
                        }
                        // The zone is fixed to zone2 rather than detected. The null key leaves the
                        // naming to Qiniu, and the null options use the SDK defaults.
                        new UploadManager(new Configuration.Builder().zone(FixedZone.zone2).build())
                                .put(new File(filePath), null, token, new UpCompletionHandler() {
                                    @Override
                                    public void complete(String key, ResponseInfo info, org.json.JSONObject response) {
                                        // info.isOK() covers only the Qiniu upload; the token step
                                        // was checked above.
                                        if (info.isOK()) {
                                            listener.updateFileSuccess(info);
                                        } else {
                                            listener.updateFileFalse(info.error);
                                        }
                                        listener.onSuccesNextStep();
                                    }
                                }, null);
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // A failed token request ends like a refused token: a failure message,
                        // then the next-step call.
                        listener.updateFileFalse(ex.getMessage());
                        listener.onSuccesNextStep();
                    }
                });
    }

    /**
     * Asks the server to delete one stored file by its key.
     */
    public void goToDeleteFile(QiNiuLisener listener, String fileName) {
        delete(ServerInterface.QINIUTOKEN_DELETE_URL, listener, fileName);
    }

    /** Deletes several stored files, their keys joined with commas. */
    public void goToDeleteFiles(QiNiuLisener listener, String fileNames) {
        delete(ServerInterface.DELETEBATCHFILEQINIU_URL, listener, fileNames);
    }

    /**
     * Both delete calls send the key text as the POST parameter "fileName" and differ only in the
     * URL.
     */
    private void delete(String url, final QiNiuLisener listener, String fileName) {
        new MyRequest(url, HttpMethod.POST, activity)
                .addStringParameter("fileName", fileName)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // A missing "result" reads as false, so the answer goes to deleteFileFalse
                        // with the server's message.
                        if (obj.getBooleanValue("result")) {
                            listener.deleteFileSuccess(obj.getString("message"));
                        } else {
                            listener.deleteFileFalse(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        // Delete errors call no next-step method, unlike upload errors.
                        listener.deleteFileFalse(ex.getMessage());
                    }
                });
    }

    /** What the caller does with each outcome; onSuccesNextStep follows every upload, whatever its outcome. */
    public abstract class QiNiuLisener {
        public void updateFileSuccess(ResponseInfo responseInfo) {
        }

        public void updateFileFalse(String msg) {
        }

        public void onSuccesNextStep() {
        }

        public void deleteFileSuccess(String msg) {
        }

        public void deleteFileFalse(String msg) {
        }

        public QiNiuHelper getQiNiuHelper() {
            return QiNiuHelper.this;
        }
    }
}
