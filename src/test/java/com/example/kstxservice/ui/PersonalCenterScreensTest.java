/*
 * Exercises the personal center's screens under Robolectric against the stub server. Most tests
 * start the main activity on its personal center position, tap a row by its text, and start
 * whatever activity that tap launched. Dialog answers, toasts, list rows and header text are read
 * from the screens, while direct server calls set up data and confirm what each action stored.
 * Some tests switch accounts part way through. Purchases stop because WeChat is not installed, so
 * orders stay unpaid.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.utils.share.ShareConnectUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The personal center's screens (labels, points, invites, historiographer, help, orders, space) against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterScreensTest extends ServerTestSupport {

    /** Taps the personal center's row (or the view showing the text) and starts the screen it asks for, with its intent. */
    private static Activity open(String row) {
        // Position 4 is the one these tests use to reach the rows under R.id.operation; the found
        // test uses 3.
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 4));
        tap(main.findViewById(R.id.operation), row);
        return opened(main);
    }

    private static Activity opened(Activity from) {
        // Takes the intent that the last tap launched and starts its target class with that same
        // intent.
        Intent next = shadowOf(from).getNextStartedActivity();
        return start(classOf(next), next);
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            // A missing class becomes an AssertionError, so the test fails at once and callers
            // need not declare the checked exception.
            throw new AssertionError(e);
        }
    }

    private static RecyclerView rows(Activity page) {
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static String titles(Activity page) {
        return texts(rows(page), R.id.title);
    }

    private static String head(Activity page) {
        return ((TextView) page.findViewById(R.id.head)).getText().toString();
    }

    /** Presses the button of the latest dialog, first typing the text into its field when one is given. */
    private static void answerDialog(int button, String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null) ((EditText) shadowOf(dialog).getView()).setText(text);
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void labelsAreAddedRenamedAndDeletedAndShowWhenLabellingAnUpload() throws Exception {
        UserEntity user = signIn();
        // The unique() suffix keeps the label names distinct between runs.
        String w = "l" + unique();
        Activity page = open("我的标签");
        assertEquals(MyLabelActivity.class, page.getClass());
        tap(page.getWindow().getDecorView(), "添加");
        // A blank name is refused with a toast instead of being saved.
        answerDialog(AlertDialog.BUTTON_POSITIVE, " ");
        waitFor(() -> ShadowToast.showedToast("请输入标签名称"));
        tap(page.getWindow().getDecorView(), "添加");
        answerDialog(AlertDialog.BUTTON_POSITIVE, w + "祖父");
        waitFor(() -> (w + "祖父").equals(titles(page)));
        // Tapping a label opens a rename dialog, and its positive button saves the new name.
        rows(page).getChildAt(0).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE, w + "外祖父");
        waitFor(() -> (w + "外祖父").equals(titles(page)));
        assertEquals(w + "外祖父", call("appLabel/selectCustomLabel", "sys_account_id", user.getSys_account_id()).getJSONArray("data").getJSONObject(0).getString("label_name"));
        // A labelling page started with OPERATION_TARGET 3 must also list the renamed label.
        Activity labelling = start(AddLabelActivity.class, new Intent().putExtra(AddLabelActivity.OPERATION_TARGET, 3));
        waitFor(() -> (w + "外祖父").equals(titles(labelling)));
        // Back on the label page, the same row's dialog deletes the label through its neutral
        // button.
        rows(page).getChildAt(0).performClick();
        answerDialog(AlertDialog.BUTTON_NEUTRAL, null);
        waitFor(() -> rows(page).getAdapter().getItemCount() == 0);
        assertEquals(0, call("appLabel/selectCustomLabel", "sys_account_id", user.getSys_account_id()).getJSONArray("data").size());
    }

    @Test
    public void aLabelPastTheAllowanceIsRefused() throws Exception {
        UserEntity user = signIn();
        // Creates nine labels through the server, named 标签0 to 标签8.
        for (int i = 0; i < 9; i++) call("appLabel/insertCustomLabel", "sys_account_id", user.getSys_account_id(), "label_name", "标签" + i);
        Activity page = open("我的标签");
        waitFor(() -> rows(page).getAdapter().getItemCount() == 9);
        // Resetting first ensures the null check sees only dialogs raised by the next tap.
        ShadowAlertDialog.reset();
        tap(page.getWindow().getDecorView(), "添加");
        assertEquals("最多只能添加9个标签", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // The server also refuses the tenth label.
        assertFalse(answer("appLabel/insertCustomLabel", "sys_account_id", user.getSys_account_id(), "label_name", "标签9").getBooleanValue("result"));
    }

    @Test
    public void sharingEarnsPointsOncePerItemAndTheRankingFollowsThePoints() throws Exception {
        UserEntity low = signIn();
        String lowAlbum = album(low.getSys_account_id(), "少", "0").getGalary_id();
        Activity any = Robolectric.buildActivity(Activity.class).setup().get();
        new ShareConnectUtils().goAddIntegral(any, low.getSys_account_id(), lowAlbum, "1", false);
        UserEntity high = signIn();
        String story = call("appStory/insertUserStory", "sys_account_id", high.getSys_account_id(), "timeline_event_title", "家事").getJSONObject("data").getString("timeline_event_id");
        String highAlbum = album(high.getSys_account_id(), "多", "0").getGalary_id();
        // The high scorer shares the story twice and the album once. The screen must show 10
        // points: 5 for the story plus 5 for the album, because the repeated share of the same
        // story earns nothing.
        for (String[] share : new String[][]{{story, "2"}, {story, "2"}, {highAlbum, "1"}}) new ShareConnectUtils().goAddIntegral(any, high.getSys_account_id(), share[0], share[1], false);
        Activity page = open("我的积分");
        waitFor(() -> "我的积分：10".equals(head(page)) && rows(page).getAdapter().getItemCount() == 2);
        assertTrue(titles(page), titles(page).contains("分享相册  +5") && titles(page).contains("分享记事  +5"));
        // The ranking is opened as a different, fixed account, logged in through the server and
        // cached with DataCache.
        DataCache.setAndSaveUser(call("applogin/login", "phone", "15000000000", "password", "web").getObject("data", UserEntity.class), context);
        Activity rank = open("史官");
        assertEquals(HistoriographerRankActivity.class, rank.getClass());
        waitFor(() -> titles(rank).contains(low.getNickname()));
        String shown = titles(rank);
        // Each name is matched with two leading spaces, and the high scorer's also with a trailing
        // newline, so one name cannot match inside another row. The high scorer's row must come
        // first.
        assertTrue(shown, shown.indexOf("  " + high.getNickname() + "\n") < shown.indexOf("  " + low.getNickname()));
    }

    @Test
    public void theInviteLinkSignsAFriendUpWhoThenShowsInTheInvitedList() throws Exception {
        UserEntity user = signIn();
        Activity page = open("邀请好友");
        String link = head(page);
        tap(page.getWindow().getDecorView(), "复制链接");
        assertEquals(link, ((ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString());
        // The invite page, fetched directly, names the inviter in its text.
        assertTrue(read(new URL(link).openStream()).contains(user.getNickname() + "邀请您注册"));
        // The path keeps the link from appInvite/ onward so that call can post the sign-up to it.
        // The phone number is "15" followed by nine zero-padded digits.
        String phone = "15" + String.format("%09d", unique()), path = link.substring(link.indexOf("appInvite/"));
        call("appregister/getVerification", "phone", phone);
        // A code is requested first; signing up with a wrong code must be refused.
        assertFalse(answer(path, "phone", phone, "password", "pw", "code", "wrong").getBooleanValue("result"));
        String code = read(new URL(HOST + "__stub/code?phone=" + phone).openStream());
        call(path, "phone", phone, "password", "pw", "code", code);
        Activity again = open("邀请好友");
        waitFor(() -> phone.equals(titles(again)));
        // After the friend signs up, the inviter's points stand at 20.
        assertEquals("20", call("appIntegarlSize/userIntegral", "sys_account_id", user.getSys_account_id()).getJSONObject("data").getString("integral"));
    }

    @Test
    public void applyingForHistoriographerLeavesTheBadgeShowingTheApplication() throws Exception {
        signIn();
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 4));
        tap(main.findViewById(R.id.operation), "史官");
        Activity page = opened(main);
        assertEquals(HistoriographerRightsActivity.class, page.getClass());
        // The user starts with 0 points; the two levels need 0 and 100 points.
        waitFor(() -> "史官（需0积分）\n五星史官（需100积分）".equals(titles(page)) && "我的积分：0".equals(head(page)));
        // Applying for the 100-point level with 0 points is refused with a toast.
        rows(page).getChildAt(1).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE, null);
        waitFor(() -> "当前不能申请五星史官".equals(ShadowToast.getTextOfLatestToast()));
        // Applying for the 0-point level is accepted, and the page finishes.
        rows(page).getChildAt(0).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE, null);
        waitFor(page::isFinishing);
        Main20190510Activity back = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 4));
        // Starting the main activity again refreshes the cached user, whose status becomes "1".
        waitFor(() -> "1".equals(DataCache.getUser(back).getHistoriographer_status()));
        // The reset ensures that only toasts from the next tap are checked; the row now shows
        // "under review" instead of opening a page.
        ShadowToast.reset();
        tap(back.findViewById(R.id.operation), "史官");
        assertTrue(ShadowToast.showedToast("申请史官审核中"));
    }

    @Test
    public void noticesOpenFromTheHomeCircleAndHelpTakesOnlyAFilledOpinion() throws Exception {
        UserEntity user = signIn();
        HomeCircleSelectActivity circle = Robolectric.buildActivity(HomeCircleSelectActivity.class).setup().get();
        // The notice page is reached from the home circle page's 消息 ("messages") entry.
        tap(circle.getWindow().getDecorView(), "消息");
        Activity notices = opened(circle);
        waitFor(() -> "欢迎使用".equals(titles(notices)));
        assertNotNull(find(notices.getWindow().getDecorView(), "通知"));
        // The notice page is titled 通知 ("notices") and has no 提交 ("submit") button.
        assertNull(find(notices.getWindow().getDecorView(), "提交"));
        Activity help = start(HelpAndFeedBackActivity.class, new Intent());
        waitFor(() -> titles(help).startsWith("如何创建相册？"));
        tap(help.getWindow().getDecorView(), "提交");
        assertEquals("请输入您的意见", ShadowToast.getTextOfLatestToast());
        // The server refuses a blank opinion with the same message the screen shows.
        assertEquals("请输入您的意见", answer("appnotice/userOpinion", "sys_account_id", user.getSys_account_id(), "opinion_content", " ").getString("message"));
        EditText opinion = help.findViewById(R.id.opinion);
        opinion.setText("希望增加家谱导出");
        tap(help.getWindow().getDecorView(), "提交");
        waitFor(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful submit, the opinion field is cleared.
        assertEquals("", opinion.getText().toString());
    }

    @Test
    public void aSpaceOrderStaysUnpaidInThePayRecordsAndLeavesTheSpaceUnchanged() throws Exception {
        signIn();
        Activity space = open("我的空间");
        // The space starts at 0.00MB used of 500.00MB.
        waitFor(() -> "已用 0.00MB / 共 500.00MB".equals(((TextView) space.findViewById(R.id.space)).getText().toString()));
        tap(space.getWindow().getDecorView(), "购买空间");
        Activity buy = opened(space);
        waitFor(() -> "1G\n10G".equals(titles(buy)));
        rows(buy).getChildAt(0).performClick();
        waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        Activity records = open("交易记录");
        // The record shows the 1G order at 6.00 and marks it 未支付 ("unpaid").
        waitFor(() -> "购买空间1G  ￥6.00".equals(titles(records)));
        assertTrue(text(rows(records), R.id.desc, 0).endsWith("未支付"));
        Activity again = open("我的空间");
        // The space is unchanged, because the order was never paid.
        waitFor(() -> "已用 0.00MB / 共 500.00MB".equals(((TextView) again.findViewById(R.id.space)).getText().toString()));
        // The records page is still alive. Tapping its row and confirming removes the record.
        rows(records).getChildAt(0).performClick();
        answerDialog(AlertDialog.BUTTON_POSITIVE, null);
        waitFor(() -> rows(records).getAdapter().getItemCount() == 0);
    }

    @Test
    public void foundsFirstCardShowsTheBuyoutAgreementPageUnderItsTitle() throws Exception {
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 3));
        View found = null;
        // Finds the FoundFragment's view among the main activity's fragments; the text of its
        // content view identifies the first card to tap.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FoundFragment) found = f.getView();
        tap(found, ((TextView) found.findViewById(R.id.content)).getText().toString());
        Activity page = opened(main);
        assertNotNull(find(page.getWindow().getDecorView(), "买断协议"));
        WebView web = page.findViewById(R.id.webView);
        assertEquals("http://www.service-host.example/appSubscriber/selectAuthMoneyStandard/2", shadowOf(web).getLastLoadedUrl());
        // The loaded address is fetched directly and must contain the buyout agreement's text.
        assertTrue(read(new URL(shadowOf(web).getLastLoadedUrl()).openStream()).contains("买断协议：作品授权后"));
    }
}
