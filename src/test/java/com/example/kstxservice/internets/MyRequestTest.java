/*
 * Sends MyRequest calls to the stub server and to a dead port, recording the callback order in one
 * string. It checks that the progress dialog is open while the call runs and closed when it
 * finishes. An answer with result false must still reach onSuccess with no toast, and a failed
 * connection must reach onError and show the configured error text.
 */
package com.example.kstxservice.internets;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.ServerTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.HttpMethod;
import org.xutils.x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Runs with a plain Application: the app's own start-up is not part of what is tested here. */
@Config(application = Application.class)
@RunWith(RobolectricTestRunner.class)
public class MyRequestTest extends ServerTestSupport {
    private Activity activity;
    private final StringBuilder calls = new StringBuilder();
    private String answer;

    @Before
    public void setUp() {
        // x.Ext.init sets up xUtils with the application before any request goes through it.
        x.Ext.init(RuntimeEnvironment.getApplication());
        // A bare Activity gives MyRequest a window for its progress dialog.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private void send(MyRequest request) throws Exception {
        request.setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        answer = result;
                        calls.append("success ");
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        calls.append("error ");
                    }

                    @Override
                    public void onFinished() {
                        calls.append("finished");
                    }
                });
        // The dialog is checked as soon as execute returns, so execute has to show it
        // synchronously, not later on the main looper.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Completion is judged by "finished" at the end of the string, which holds after either
        // success or error; waitFor allows about 15 s.
        waitFor(() -> calls.toString().endsWith("finished"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void resultFalseAnswerGoesToTheCallerWithoutErrorToast() throws Exception {
        send(new MyRequest(HOST + "appUserPanels/deletePanels", HttpMethod.POST, activity)
                .addStringParameter("sys_account_id", "nobody-" + System.nanoTime())
                .addStringParameter("official_history_id", null));
        assertEquals("success finished", calls.toString());
        assertFalse(JSON.parseObject(answer).getBoolean("result"));
        // Null means no toast at all was shown, not just no error text.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void failedConnectionShowsTheErrorToast() throws Exception {
        // Port 1 on localhost normally refuses the connection, so the error path runs.
        send(new MyRequest("http://localhost:1/appother/registerNum", HttpMethod.POST, activity));
        assertEquals("error finished", calls.toString());
        assertEquals("加载失败", ShadowToast.getTextOfLatestToast());
    }
}
