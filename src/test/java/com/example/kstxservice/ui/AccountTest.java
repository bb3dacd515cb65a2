/*
 * Drives the account screens under Robolectric against the stub server: registering with a phone
 * code and signing in again, refusing empty and wrong codes, signing out from settings, binding a
 * new phone, and editing the nickname and picture. Each test builds real activities, types into
 * their fields and clicks their views. It then checks toasts, the intents they started and the
 * user held in DataCache, and often confirms the result with a direct server request. askCode
 * types a phone and reads back the code the stub server made, and signUpScreen uses it to leave
 * the login screen ready to register. signOut runs after every test so one test's account does not
 * carry into the next.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign up, settings (binding, sign out) and the profile, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ServerTestSupport {

    /**
     * Also called at the start of the sign-up and binding tests, so those begin without a cached
     * user whatever test ran before.
     */
    @After
    public void signOut() {
        DataCache.setAndSaveUser(null, context);
    }

    private static String newPhone() {
        // Builds "13" followed by unique() zero-padded to nine digits, e.g. 42 gives
        // "13000000042", an 11-digit phone that differs per call as long as unique() does not
        // repeat; a value above 999999999 would give more than 11 digits.
        return "13" + String.format("%09d", unique());
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the code button for the phone typed in the given field; the code the server made. */
    private static String askCode(Activity a, int phoneField, String phone) throws Exception {
        type(a, phoneField, phone);
        a.findViewById(R.id.verification_code).performClick();
        // The toast is waited for before the stub's __stub/code endpoint is read, so the code
        // request has been answered first; the text read back for that phone is the code returned.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        return read(new URL(HOST + "__stub/code?phone=" + phone).openStream());
    }

    /** The sign-in screen switched to signing up, with a code asked for a new phone; the code. */
    private static String[] signUpScreen(LoginActivity a) throws Exception {
        // Switching to sign-up reveals the code row, and the assertion checks the switch before a
        // code is asked for; the returned pair is {phone, code}.
        tap(a.getWindow().getDecorView(), "没有账号？去注册");
        assertEquals(View.VISIBLE, a.findViewById(R.id.code_rl).getVisibility());
        String phone = newPhone();
        return new String[]{phone, askCode(a, R.id.phone, phone)};
    }

    private static ActivityController<Main20190510Activity> personalCenter(String shown) throws Exception {
        // Opens the main screen on page 4 through the "ohther_position" extra and waits until the
        // operation area shows the given text, which callers pass as the signed-in phone.
        ActivityController<Main20190510Activity> c = Robolectric.buildActivity(Main20190510Activity.class,
                new Intent().putExtra("ohther_position", 4)).setup();
        waitFor(() -> find(c.get().findViewById(R.id.operation), shown) != null);
        return c;
    }

    @Test
    public void signedUpAccountSignsInAgainAfterAFreshStart() throws Exception {
        signOut();
        LoginActivity a = start(LoginActivity.class, new Intent());
        String[] phoneAndCode = signUpScreen(a);
        type(a, R.id.code_et, phoneAndCode[1]);
        type(a, R.id.password, "secret1");
        a.findViewById(R.id.login).performClick();
        // A successful registration finishes the login screen, so that is awaited before the toast
        // and the cached user are read.
        waitFor(a::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Kept so the later sign-in, after signOut clears the cache, can be shown to return this
        // same account rather than a new one.
        String id = DataCache.getUser(context).getSys_account_id();
        assertEquals(phoneAndCode[0], DataCache.getUser(context).getPhone());

        signOut();
        LoginActivity again = start(LoginActivity.class, new Intent());
        type(again, R.id.phone, phoneAndCode[0]);
        type(again, R.id.password, "secret1");
        again.findViewById(R.id.login).performClick();
        waitFor(again::isFinishing);
        assertEquals(id, DataCache.getUser(context).getSys_account_id());
    }

    @Test
    public void signUpRefusesAnEmptyCodeAndAWrongOne() throws Exception {
        signOut();
        LoginActivity a = start(LoginActivity.class, new Intent());
        String[] phoneAndCode = signUpScreen(a);
        type(a, R.id.password, "secret1");
        // Tapping with no code typed is refused at once with "请输入验证码" (enter the code), checked
        // without waiting.
        a.findViewById(R.id.login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // A wrong code one above the real one, wrapped to four digits: "0417" gives "0418" and
        // "9999" gives "0000", so it never equals the real code as long as that is a four-digit
        // number.
        type(a, R.id.code_et, String.format("%04d", (Integer.parseInt(phoneAndCode[1]) + 1) % 10000));
        a.findViewById(R.id.login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());
        // After the rejected code nothing is cached, and the server answers "用户不存在" (user does not
        // exist) to a sign-in with that phone, so no account was made.
        assertTrue(DataCache.userIsNull(context));
        assertEquals("用户不存在", answer("applogin/login", "phone", phoneAndCode[0], "password", "secret1").getString("message"));
    }

    @Test
    public void signingOutInSettingsClearsTheUserAndBringsBackTheSignedOutPersonalCenter() throws Exception {
        UserEntity user = signIn();
        ActivityController<Main20190510Activity> c = personalCenter(user.getPhone());
        Main20190510Activity main = c.get();
        tap(main.findViewById(R.id.operation), "设置");
        // getNextStartedActivity only hands back the intent; SetActivity is built from it by hand
        // below, and the main screen is paused meanwhile as the screen left behind.
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(SetActivity.class.getName(), set.getComponent().getClassName());
        tap((View) main.getNavigitionBar().getCustomAddView().getParent(), "发现");
        c.pause();

        SetActivity s = Robolectric.buildActivity(SetActivity.class, set).setup().get();
        tap(s.getWindow().getDecorView(), "退出登录");
        assertTrue(s.isFinishing());
        assertTrue(DataCache.userIsNull(context));
        // Checks the User.db store as well as the cache, so a sign-out that left the stored user
        // would fail here.
        assertNull(new FamilyLiteOrm(context, "User.db").getUser(UserEntity.class));
        idle();
        // After signing out and running queued work the main pager is expected on page 3, and
        // resuming it must bring back the signed-out "点击登录/注册" (sign in/register) entry.
        assertEquals(3, main.getNavigitionBar().getmViewPager().getCurrentItem());
        c.resume();
        waitFor(() -> find(main.findViewById(R.id.operation), "点击登录/注册") != null);
    }

    @Test
    public void settingsBindAPhoneWithTheCodeTheServerMade() throws Exception {
        signOut();
        SetActivity out = start(SetActivity.class, new Intent());
        // Signed out, the logout row is hidden, and binding a phone toasts "请先登录" (sign in first)
        // and starts LoginActivity instead.
        assertEquals(View.GONE, out.findViewById(R.id.logout).getVisibility());
        tap(out.getWindow().getDecorView(), "绑定手机");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());

        UserEntity user = signIn();
        ActivityController<SetActivity> c = Robolectric.buildActivity(SetActivity.class, new Intent()).setup();
        SetActivity s = c.get();
        assertEquals(user.getPhone(), ((TextView) s.findViewById(R.id.phone_tv)).getText().toString());
        tap(s.getWindow().getDecorView(), "绑定手机");
        Intent intent = shadowOf(s).getNextStartedActivity();
        // The "type" extra "1" opens the bind screen in phone mode, which the visible code row
        // below confirms.
        assertEquals("1", intent.getStringExtra("type"));
        c.pause();
        Activity bind = Robolectric.buildActivity(BindPhoneOrEmaiActivity.class, intent).setup().get();
        assertEquals(View.VISIBLE, bind.findViewById(R.id.code_rl).getVisibility());
        String phone = newPhone(), code = askCode(bind, R.id.phoneOrEmail, phone);
        // A wrong code built by the same wrap-around rule must be refused first; only the real
        // code then finishes the screen and changes the cached phone.
        type(bind, R.id.code_et, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        bind.findViewById(R.id.commits).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.code_et, code);
        bind.findViewById(R.id.commits).performClick();
        waitFor(bind::isFinishing);
        assertEquals(phone, DataCache.getUser(context).getPhone());
        // Resuming settings is what makes phone_tv show the new number.
        c.resume();
        assertEquals(phone, ((TextView) s.findViewById(R.id.phone_tv)).getText().toString());
    }

    @Test
    public void profileEditsComeBackFromTheServerAndShowInTheHeader() throws Exception {
        UserEntity user = signIn();
        ActivityController<Main20190510Activity> c = personalCenter(user.getPhone());
        Main20190510Activity main = c.get();
        tap(main.findViewById(R.id.operation), user.getPhone());
        Intent intent = shadowOf(main).getNextStartedActivity();
        c.pause();
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class, intent).setup().get();
        // A fresh account's nickname field starts out showing its phone.
        assertEquals(user.getPhone(), ((EditText) info.findViewById(R.id.nickname)).getText().toString());
        View save = ((TopBar) info.findViewById(R.id.topBar)).getRightButton();
        // A nickname of a single space counts as empty and is refused with "请输入昵称" (enter a
        // nickname).
        type(info, R.id.nickname, " ");
        save.performClick();
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        info.findViewById(R.id.user_img_rl).performClick();
        // The picture row starts a picker for a result; the test answers it with the URI of a
        // cache file whose bytes are a unique number, so the uploaded copy can be matched byte for
        // byte later.
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        File f = new File(info.getCacheDir(), unique() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(String.valueOf(unique()).getBytes());
        }
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // Save is pressed only once the latest dialog has closed, so the picture is handled before
        // the nickname is saved.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String nickname = "昵称" + unique();
        type(info, R.id.nickname, nickname);
        save.performClick();
        waitFor(info::isFinishing);

        // Reads the stored account back by signing in with password "pw", then checks the server
        // kept the nickname and serves the same bytes at HOST plus the returned user_img path.
        JSONObject stored = call("applogin/login", "phone", user.getPhone(), "password", "pw").getJSONObject("data");
        assertEquals(nickname, stored.getString("nickname"));
        assertEquals(read(new java.io.FileInputStream(f)), read(new URL(HOST + stored.getString("user_img")).openStream()));
        assertEquals(nickname, DataCache.getUser(context).getNickname());
        // On resume the personal center must show the new nickname.
        c.resume();
        waitFor(() -> find(main.findViewById(R.id.operation), nickname) != null);
    }
}
