package com.example.kstxservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;

import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Base of the tests against the stub server: starts it and holds the helpers they share. */
public abstract class ServerTestSupport {
    public static final String HOST = "http://www.app-service.example/";
    protected final Context context = RuntimeEnvironment.getApplication();
    /** Numbers for names the server must not know yet: a random start, as a server may outlive a test JVM. */
    private static final AtomicLong UNIQUE = new AtomicLong(new SecureRandom().nextInt(900_000_000));

    @BeforeClass
    public static void server() throws Exception {
        StubServerProcess.start();
    }

    /** Posts the form (names and values in turn) to the stub server; its JSON answer, {} for any other. */
    public static JSONObject answer(String path, String... kv) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < kv.length; i += 2) body.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        HttpURLConnection c = (HttpURLConnection) new URL(HOST + path).openConnection();
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes("UTF-8"));
        }
        String text = read(c.getInputStream());
        return text.startsWith("{") ? JSON.parseObject(text) : new JSONObject();
    }

    /** As {@link #answer}, asserting the answer's result is true. */
    public static JSONObject call(String path, String... kv) throws Exception {
        JSONObject answer = answer(path, kv);
        assertTrue(answer.toJSONString(), answer.getBooleanValue("result"));
        return answer;
    }

    public static String read(InputStream in) throws Exception {
        try (InputStream i = in) {
            return new Scanner(i, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** A number that no other call in this JVM gets (unlike System.nanoTime, which follows Robolectric's clock). */
    public static long unique() {
        return UNIQUE.incrementAndGet();
    }

    /** Registers a new user with a unique phone number and signs it in on this device. */
    public static UserEntity signIn() throws Exception {
        String phone = "13" + String.format("%09d", unique());
        call("appregister/getVerification", "phone", phone);
        String code = read(new URL(HOST + "__stub/code?phone=" + phone).openStream());
        UserEntity user = call("appregister/register", "phone", phone, "password", "pw", "code", code).getObject("data", UserEntity.class);
        DataCache.setAndSaveUser(user, RuntimeEnvironment.getApplication());
        return user;
    }

    public static PhotosHistorieseEntity album(String id, String title, String shared) throws Exception {
        return call("appusergalary/createGalary", "sys_account_id", id, "galary_title", title, "img_size", "0", "shared_flg", shared).getObject("data", PhotosHistorieseEntity.class);
    }

    public static JSONObject video(String id, String desc, String shared, String uploadType) throws Exception {
        return call("appuservideo/STSToken", "sys_account_id", id, "type", "1", "video_desc", desc, "shared_flg", shared, "upload_type", uploadType, "video_size", "0");
    }

    public static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent.setClass(RuntimeEnvironment.getApplication(), c)).setup().get();
    }

    /** Runs what is due on the main thread, frames included. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Idles the main thread until the condition holds (at most 15 s), then asserts it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 150 && !condition.call(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(condition.call());
    }

    /** Lays the list out on a phone-sized screen. */
    public static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Lays the list out; the text of the given view in the given row. */
    public static String text(RecyclerView list, int id, int row) {
        return ((TextView) laidOut(list).getChildAt(row).findViewById(id)).getText().toString();
    }

    /** Lays the list out; the text of the given view in every row, one a line. */
    public static String texts(RecyclerView list, int id) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < laidOut(list).getChildCount(); i++) b.append(i == 0 ? "" : "\n").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        return b.toString();
    }

    /** Clicks the view, or the first text view under it showing the given text. */
    public static boolean click(View view, String text) {
        if (text == null || view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) if (click(((ViewGroup) view).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** The shown view whose text is this one, or null. */
    public static View find(View view, String text) {
        if (!view.isShown()) return null;
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) found = find(((ViewGroup) view).getChildAt(i), text);
        return found;
    }

    /** Lays the views out on a phone-sized screen and taps the shown text through the nearest view that takes taps. */
    public static void tap(View root, String text) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        View view = find(root, text);
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /** Pulls the list down as a user does: the spinner shows and the page refreshes; waits until the spinner stops. */
    public static void pull(PullLoadMoreRecyclerView list) throws Exception {
        list.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(list, "mListener")).onRefresh();
        waitFor(() -> !list.isRefreshing());
    }

    /** Parses 32 entries as a list page does, every other one without its id, the rest numbered 1 to 31 by it, and sorts them as the page does. */
    public static <T extends Comparable<T>> List<T> sortedHalfWithoutId(Class<T> c, String idName) {
        StringBuilder data = new StringBuilder("[");
        for (int i = 0; i < 32; i++) data.append(i == 0 ? "" : ",").append(i % 2 == 0 ? "{}" : "{\"" + idName + "\":\"" + i + "\"}");
        List<T> list = JSON.parseArray(data.append("]").toString(), c);
        Collections.sort(list);
        return list;
    }
}
