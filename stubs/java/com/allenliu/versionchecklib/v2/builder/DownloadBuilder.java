// Stand-in for CheckVersionLib's mission: asks the server, then shows the update dialog; the download itself is not done.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class DownloadBuilder {
    private final RequestVersionBuilder request;
    private final RequestVersionListener listener;
    private CustomVersionDialogListener dialogListener;

    DownloadBuilder(RequestVersionBuilder request, RequestVersionListener listener) {
        this.request = request;
        this.listener = listener;
    }

    /**
     * The force flag is ignored here; in CheckVersionLib it makes the APK download again even when
     * an already downloaded file exists.
     */
    public DownloadBuilder setForceRedownload(boolean force) { return this; }
    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener l) { dialogListener = l; return this; }

    public void excuteMission(final Context context) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try {
                final String body = send();
                main.post(() -> show(context, listener.onRequestVersionSuccess(body)));
            } catch (final Exception e) {
                main.post(() -> listener.onRequestVersionFailure(String.valueOf(e.getMessage())));
            }
        }).start();
    }

    private String send() throws Exception {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, Object> e : request.params.entrySet())
            query.append(query.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        boolean get = request.method == HttpRequestMethod.GET;
        HttpURLConnection c = (HttpURLConnection) new URL(request.url + (get && query.length() > 0 ? "?" + query : "")).openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(15000);
        if (!get) {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(query.toString().getBytes("UTF-8"));
            }
        }
        if (c.getResponseCode() != 200) throw new Exception("HTTP " + c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
            return b.toString("UTF-8");
        }
    }

    private void show(Context context, UIData data) {
        // With no custom dialog listener nothing is shown here, whereas CheckVersionLib then shows
        // its own default update dialog.
        if (data == null || dialogListener == null) return;
        final Dialog dialog = dialogListener.getCustomVersionDialog(context, data);
        // Both the commit and the cancel button only dismiss the dialog here, whereas in
        // CheckVersionLib the commit button starts downloading the APK from the data's download
        // URL.
        View.OnClickListener close = v -> dialog.dismiss();
        for (String id : new String[]{"versionchecklib_version_dialog_commit", "versionchecklib_version_dialog_cancel"}) {
            View button = dialog.findViewById(context.getResources().getIdentifier(id, "id", context.getPackageName()));
            if (button != null) button.setOnClickListener(close);
        }
        dialog.show();
    }
}
