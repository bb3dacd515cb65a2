/*
 * Receives the outcome of a Tencent QQ share as an IUiListener and shows a long toast for success,
 * failure or cancel. The setters fill event_id, sys_account_id and type before the share starts.
 * On success they are passed unchanged to ShareConnectUtils.goAddIntegral.
 */
package com.example.kstxservice.listeners;

import android.app.Activity;
import android.widget.Toast;

import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/** QQ share outcome: toasts it and, on success, adds the signed-in user's share points. */
public class ShareListener implements IUiListener {
    private final Activity activity;
    private String event_id;
    private String sys_account_id;
    private String type;

    public ShareListener(Activity activity) {
        this.activity = activity;
    }

    public void setEvent_id(String event_id) {
        this.event_id = event_id;
    }

    public void setSys_account_id(String sys_account_id) {
        this.sys_account_id = sys_account_id;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public void onComplete(Object o) {
        // An empty or unset account id skips the server call, but the success toast is still
        // shown.
        if (!StrUtil.isEmpty(sys_account_id)) {
            new ShareConnectUtils().goAddIntegral(activity, sys_account_id, event_id, type, false);
        }
        MyToast.makeText(activity, "分享成功", Toast.LENGTH_LONG);
    }

    @Override
    public void onError(UiError uiError) {
        MyToast.makeText(activity, "分享失败", Toast.LENGTH_LONG);
    }

    @Override
    public void onCancel() {
        MyToast.makeText(activity, "分享取消", Toast.LENGTH_LONG);
    }
}
