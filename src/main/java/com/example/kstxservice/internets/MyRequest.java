/*
 * Wraps one xUtils request. The constructor fixes the URL, method and activity, the chained
 * setters add options and parameters, and execute sends the request. execute can show a
 * SpotsDialog, then forwards each xUtils callback to the caller's InternetCallBack. On error it
 * shows otherErrorShowMsg as a toast, and in onFinished it closes the dialog before passing
 * onFinished on.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.widget.Toast;

import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.utils.MyToast;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * One call to the app's server through xUtils: the parameters, an optional progress dialog while it runs
 * and a toast when it fails. The answer's body goes to the caller's onSuccess as it came, whatever its result flag.
 */
public class MyRequest {
    private final HttpMethod method;
    private final Activity activity;
    private final RequestParams params;
    private boolean needProgressDialog;
    /**
     * Text for the progress dialog unless setProgressMsg replaces it.
     */
    private String progressMsg = "加载中..";
    private String otherErrorShowMsg;
    private SpotsDialog dialog;

    public MyRequest(String url, HttpMethod method, Activity activity) {
        this.method = method;
        this.activity = activity;
        params = new RequestParams(url);
    }

    public MyRequest setNeedProgressDialog(boolean needProgressDialog) {
        this.needProgressDialog = needProgressDialog;
        return this;
    }

    public MyRequest setProgressMsg(String progressMsg) {
        this.progressMsg = progressMsg;
        return this;
    }

    public MyRequest setOtherErrorShowMsg(String otherErrorShowMsg) {
        this.otherErrorShowMsg = otherErrorShowMsg;
        return this;
    }

    /**
     * GET requests carry parameters in the query string and every other method in the body. method
     * is final and set in the constructor, so the choice is fixed before any parameter is added.
     */
    public MyRequest addStringParameter(String name, String value) {
        if (method == HttpMethod.GET) {
            params.addQueryStringParameter(name, value);
        } else {
            params.addBodyParameter(name, value);
        }
        return this;
    }

    public void execute(final InternetCallBack<String> callBack) {
        if (needProgressDialog) {
            // Kept in a field so onFinished can close it. needProgressDialog and progressMsg must
            // be set before execute to take effect.
            dialog = new SpotsDialog(activity, progressMsg);
            dialog.show();
        }
        x.http().request(method, params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                callBack.onSuccess(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The toast is shown before the caller's onError runs. otherErrorShowMsg stays
                // null unless setOtherErrorShowMsg was called.
                MyToast.makeText(activity, otherErrorShowMsg, Toast.LENGTH_SHORT);
                callBack.onError(ex, isOnCallback);
            }

            @Override
            public void onCancelled(CancelledException cex) {
                callBack.onCancelled(cex);
            }

            @Override
            public void onFinished() {
                // dialog is null when no progress dialog was requested, hence the check. xUtils
                // calls onFinished after success, error or cancel, so any dialog shown is closed
                // in each of those cases.
                if (dialog != null) {
                    dialog.dismiss();
                }
                callBack.onFinished();
            }
        });
    }
}
