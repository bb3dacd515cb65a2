package com.example.kstxservice.utils.share;

import android.app.Activity;

import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;

import org.xutils.http.HttpMethod;

/** Server calls that follow a share. */
public class ShareConnectUtils {

    /** Gives the user the points for sharing the event (type: "1" album, "2" story, "5" history museum). */
    public void goAddIntegral(Activity activity, String sys_account_id, String event_id, String type, boolean needProgressDialog) {
        new MyRequest(ServerInterface.SHAREINSERTINTEGARL_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(needProgressDialog)
                .addStringParameter("sys_account_id", sys_account_id)
                .addStringParameter("event_id", event_id)
                .addStringParameter("type", type)
                .execute(new InternetCallBack<String>());
    }
}
