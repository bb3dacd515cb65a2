package com.example.kstxservice.internets;

import org.xutils.common.Callback;

/**
 * Callback of a {@link MyRequest} (and of x.http() calls); subclasses override what they need and call super.
 */
public class InternetCallBack<T> implements Callback.CommonCallback<T> {

    @Override
    public void onSuccess(T result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
