/*
 * Tests the main screen against the stub server: its four tabs, the version offer and the circle
 * menu. versionDialog finds the offer among shown dialogs. The tests read started intents through
 * Robolectric shadows and user state through DataCache.
 */
package com.example.kstxservice.ui;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.viewutils.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen, started with the app's own application class, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class Main20190510ActivityTest extends ServerTestSupport {

    private static Dialog versionDialog() {
        // Returns the first shown BaseDialog that is still showing, or null if none is, so waitFor
        // can poll it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog instanceof BaseDialog && dialog.isShowing()) return dialog;
        return null;
    }

    @Test
    public void startsWithFourTabsAndOffersTheServersNewerVersion() throws Exception {
        // The expected version is read from the stub server directly, then compared with the
        // dialog text.
        String version = JSON.parseObject(read(new URL(HOST + "appnotice/version").openStream())).getJSONObject("data").getString("version_id");
        Main20190510Activity activity = start(Main20190510Activity.class, new Intent());
        // The tab row is taken as the parent of the circle add view.
        View tabs = (View) activity.getNavigitionBar().getCustomAddView().getParent();
        for (String tab : new String[]{"首页", "家谱", "发现", "我的"}) assertNotNull(tab, find(tabs, tab));
        assertEquals(0, activity.getNavigitionBar().getmViewPager().getCurrentItem());
        assertNotNull(find(activity.getNavigitionBar().getmViewPager(), "风采人物"));

        // The version check answers after the screen starts, so the dialog is waited for.
        waitFor(() -> versionDialog() != null);
        Dialog dialog = versionDialog();
        assertNotNull(dialog);
        assertEquals("最新版本：" + version, ((TextView) dialog.findViewById(R.id.new_version)).getText().toString());
        dialog.findViewById(R.id.versionchecklib_version_dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Signed out, the circle menu's items toast and open sign-in while the menu stays open. Signed
     * in, 相册 opens the album list and closes the menu, and 音频 opens a list whose add action is
     * titled 添加音频.
     */
    @Test
    public void circleMenuAsksForSignInAndOpensAlbumsWhenSignedIn() {
        // Starts signed out, whatever an earlier test left cached.
        DataCache.setAndSaveUser(null, RuntimeEnvironment.getApplication());
        Main20190510Activity activity = start(Main20190510Activity.class, new Intent());
        activity.getNavigitionBar().getCustomAddView().performClick();
        idle();
        View menu = activity.getNavigitionBar().getAddViewLayout();
        assertTrue(menu.isShown());

        tap(menu, "相册");
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(menu.isShown());
        tap(menu, "史馆");
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = new UserEntity();
        // Only an id is set; the unique suffix avoids clashing with other tests' users.
        user.setSys_account_id("main-" + unique());
        DataCache.setAndSaveUser(user, activity);
        tap(menu, "相册");
        Intent albums = shadowOf(activity).getNextStartedActivity();
        assertEquals(MyPhotoRecyListActivity.class.getName(), albums.getComponent().getClassName());
        assertEquals("Main20190510Activity", albums.getStringExtra("BroadcastReceiver"));
        // A missing extra reads as false, so the check fails unless the menu set it to true.
        assertTrue(albums.getBooleanExtra("need_to_createpage", false));
        assertFalse(menu.isShown());

        activity.getNavigitionBar().getCustomAddView().performClick();
        idle();
        tap(menu, "音频");
        // The audio list is started from the exact intent the menu produced, then checked for the
        // add screen it starts itself.
        MyVideoRecyListActivity audio = start(MyVideoRecyListActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("添加音频", shadowOf(audio).getNextStartedActivity().getStringExtra("title"));
        // No @After runs here, so the user is cleared by hand.
        DataCache.setAndSaveUser(null, activity);
    }

    @Test
    public void tabsSwitchPagesAndHomeOpensTheCircleSelector() {
        Main20190510Activity activity = start(Main20190510Activity.class, new Intent());
        // The tab row is again taken as the parent of the circle add view.
        View bar = activity.getNavigitionBar(), tabs = (View) activity.getNavigitionBar().getCustomAddView().getParent();
        tap(tabs, "发现");
        assertEquals(2, activity.getNavigitionBar().getmViewPager().getCurrentItem());
        // 查询联系电话 appears only once the found page is shown.
        assertNotNull(find(bar, "查询联系电话"));

        tap(tabs, "首页");
        assertEquals(0, activity.getNavigitionBar().getmViewPager().getCurrentItem());
        // Tapping 首页 must both switch back to page 0 and start the circle selector.
        assertEquals(HomeCircleSelectActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
