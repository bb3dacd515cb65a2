/*
 * Drives the museum, panel and order screens under Robolectric against the stub server. UI taps
 * are mixed with direct server calls from ServerTestSupport, which set up data and check what the
 * screens stored. Screens are chained: the intent a page has just started is used to start the
 * next activity, so each step depends on the previous tap having launched something. Payments stop
 * unfinished because WeChat is not installed, so each order is checked as unpaid and each
 * allowance as unchanged.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The museum's charge and agent steps, panel and ticket orders, and putting an item into a panel, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MuseumChargeAndOrdersTest extends ServerTestSupport {

    /**
     * Takes the settings page of a new, unsaved museum through the charge chooser and the
     * agent-account page, then checks the museum that the page hands on when it closes.
     */
    @Test
    public void chargeStandardAndAgentChosenInTheSecondStepAreKeptByTheNewMuseum() throws Exception {
        signIn();
        HistoryMuseumEntity museum = new HistoryMuseumEntity();
        museum.setOfficial_history_name("收费史馆");
        Activity settings = start(CreateAndEditHitoryMusemNextPageActivity.class, new Intent()
                .putExtra("data", museum).putExtra("BroadcastReceiver", "MyHistoryMuseumListActivity"));

        settings.findViewById(R.id.is_charge_rl).performClick();
        // The charge chooser is started with the intent that the row tap launched, so it gets
        // whatever museum data the settings page put into that intent.
        Activity charge = start(HistoryMuseumChargeTypeActivity.class, shadowOf(settings).getNextStartedActivity());
        RadioGroup choices = (RadioGroup) charge.findViewById(R.id.charge_rg);
        // The four radio options appear only after the charge standards have loaded, so a tap made
        // before that would find no option.
        waitFor(() -> choices.getChildCount() == 4);
        find(choices, "收费：前5个展板免费，门票10.00元").performClick();
        ((TopBar) charge.findViewById(R.id.topBar)).getRightButton().performClick();
        idle();
        // The settings page is still open and receives the confirmed choice, so its charge label
        // now reads the charged wording.
        assertEquals("收费", ((TextView) settings.findViewById(R.id.is_charge_tv)).getText().toString());

        settings.findViewById(R.id.agent_account_rl).performClick();
        Activity agentPage = start(HistoryMuseumAgentAccountActivity.class, shadowOf(settings).getNextStartedActivity());
        TopBar agentBar = (TopBar) agentPage.findViewById(R.id.topBar);
        // Submitting with an empty account field must be refused with a toast and must leave the
        // page open.
        agentBar.getRightButton().performClick();
        idle();
        assertEquals("请填写代建账号", ShadowToast.getTextOfLatestToast());
        assertFalse(agentPage.isFinishing());
        // Builds an 11-digit phone number from "13" and nine zero-padded digits of unique(). For
        // example, 42 gives "13" followed by "000000042".
        String agent = "13" + String.format("%09d", unique());
        ((EditText) agentPage.findViewById(R.id.agent_et)).setText(agent);
        agentPage.findViewById(R.id.verification_code).performClick();
        // A code exists only after the send toast appears. The stub then returns it from its
        // __stub/code endpoint, and the test types it in.
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) agentPage.findViewById(R.id.code_et)).setText(read(new URL(HOST + "__stub/code?phone=" + agent).openStream()));
        agentBar.getRightButton().performClick();
        idle();
        // With a valid number and code the page finishes, and the account is reported back to the
        // settings row.
        assertTrue(agentPage.isFinishing());
        assertEquals(agent, ((TextView) settings.findViewById(R.id.agent_account_tv)).getText().toString());

        ((TopBar) settings.findViewById(R.id.topBar)).getRightButton().performClick();
        // The top bar's right button ends the settings page, which then starts the next page with
        // the edited museum under "data".
        waitFor(() -> settings.isFinishing());
        HistoryMuseumEntity saved = shadowOf(settings).getNextStartedActivity().getParcelableExtra("data");
        // The "first 5 panels free, ticket 10.00" option is stored as charge type "2", with start
        // number "5" taken from its free-panel count.
        assertEquals("2", saved.getCharge_type());
        assertEquals("5", saved.getStart_number());
        assertEquals(agent, saved.getConstruction_agent_phone());
    }

    /**
     * Fills a museum to ten panels so that an eleventh needs more allowance. It then buys panels
     * and confirms that nothing changes, because the payment cannot finish.
     */
    @Test
    public void buyingPanelsLeavesTheOrderUnpaidAndTheAllowanceUnchanged() throws Exception {
        UserEntity owner = signIn();
        HistoryMuseumEntity museum = museum(owner);
        // Ten panels are added through the server, which matches the "10 used" figure that the
        // purchase page must show.
        for (int i = 0; i < 10; i++) panel(owner, museum);
        Activity create = start(CreateNewPanelsActivity.class, new Intent().putExtra("title", "新建展板").putExtra("id", museum.getOfficial_history_id())
                .putExtra("history_museum_entity", museum).putExtra("isEdit", false));
        ((EditText) create.findViewById(R.id.panels_title)).setText("第十一展");
        ((TopBar) create.findViewById(R.id.topBar)).getRightButton().performClick();
        // Saving an eleventh panel raises a dialog instead of saving, and the dialog's positive
        // button opens the purchase page.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();

        Activity buy = start(BuyPanelsActivity.class, shadowOf(create).getNextStartedActivity());
        TextView info = (TextView) buy.findViewById(R.id.info_tv);
        // Waits for both counts to load: 10 used and 10 available.
        waitFor(() -> "已用展板10个，可用展板10个".equals(info.getText().toString()));
        buy.findViewById(R.id.buy_btn).performClick();
        idle();
        // Buying with no quantity selected is refused with a toast, and no order is placed.
        assertEquals("请选择展板数量", ShadowToast.getTextOfLatestToast());
        find(buy.findViewById(R.id.standard_rg), "10个展板  10.00元").performClick();
        buy.findViewById(R.id.buy_btn).performClick();
        // The order is created first, then the payment stops because WeChat is not installed.
        waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        // The newly placed order records its type, the ten panels bought and pay status "0".
        JSONObject order = lastOrder(owner);
        assertEquals("panels", order.getString("order_type"));
        assertEquals("10", order.getString("panels_number"));
        assertEquals("0", order.getString("pay_status"));

        // answer is used here because the insert is expected to fail. The unpaid order adds no
        // room, so the server refuses with data "1".
        JSONObject refused = answer("appUserPanels/insertPanels", "sys_account_id", owner.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id(), "shared_flg", "0", "event_time", "2019-01-01", "event_name", "第十一展");
        assertFalse(refused.getBooleanValue("result"));
        assertEquals("1", refused.getString("data"));
        // The allowance is still 10, so the unpaid purchase granted nothing.
        assertEquals("10", call("appUserPanels/selectPanelStandard", "sys_account_id", owner.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id()).getJSONObject("data").getString("allowance"));
    }

    /**
     * Sets charging from the museum's own charge screen, then buys a ticket as a second user and
     * checks that paging past the free panels stays refused.
     */
    @Test
    public void museumChargedFromItsChargeScreenStaysClosedBehindAnUnpaidTicket() throws Exception {
        UserEntity owner = signIn();
        HistoryMuseumEntity museum = museum(owner);
        // Four panels give one more than the three free ones, so there is something behind the
        // ticket.
        for (int i = 0; i < 4; i++) panel(owner, museum);
        Activity charge = start(HistoryMuseumChargeTypeActivity.class, new Intent().putExtra("data", museum)
                .putExtra("BroadcastReceiver", "CreateAndEditHitoryMusemNextPageActivity").putExtra("title", "选择收费情况"));
        RadioGroup choices = (RadioGroup) charge.findViewById(R.id.charge_rg);
        waitFor(() -> choices.getChildCount() == 4);
        find(choices, "收费：前3个展板免费，门票6.00元").performClick();
        ((TopBar) charge.findViewById(R.id.topBar)).getRightButton().performClick();
        // Waits for the chooser to finish, since it closes only after saving the choice.
        waitFor(() -> charge.isFinishing());

        // The tests treat the result of this second signIn as the current user, the visitor who
        // buys the ticket.
        UserEntity visitor = signIn();
        Activity ticket = start(HistoryMuseumTicketStandardActivity.class, new Intent().putExtra("data", museum));
        TextView info = (TextView) ticket.findViewById(R.id.info_tv);
        // The ticket page ends with the free-panel count and price of the chosen standard: 3
        // panels free and 6.00.
        waitFor(() -> info.getText().toString().endsWith("前3个展板免费，其余凭门票观看\n门票：6.00元"));
        ticket.findViewById(R.id.buy_btn).performClick();
        waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject order = lastOrder(visitor);
        assertEquals("ticket", order.getString("order_type"));
        assertEquals(museum.getOfficial_history_id(), order.getString("official_history_id"));
        assertEquals("0", order.getString("pay_status"));

        // The request is built as name/value pairs ending with limitStart, so the last array slot
        // holds its value.
        String[] page = {"sys_account_id", visitor.getSys_account_id(), "official_history_id", museum.getOfficial_history_id(), "shared_flg", "0", "limit", "20", "limitStart", "0"};
        // Starting at offset 0 with limit 20, only the three free panels come back, although four
        // exist.
        assertEquals(3, call("appUserPanels/selectPanelsMessage", page).getJSONArray("data").size());
        // Moving limitStart to 3 asks for panels past the free ones. With the ticket unpaid, the
        // server refuses with errorCode "1".
        page[page.length - 1] = "3";
        JSONObject closed = answer("appUserPanels/selectPanelsMessage", page);
        assertFalse(closed.getBooleanValue("result"));
        assertEquals("1", closed.getJSONObject("data").getString("errorCode"));
    }

    /**
     * Puts an album into a panel starting from the album's own page, and checks that the panel
     * then lists it.
     */
    @Test
    public void albumPutIntoAPanelFromItsPageShowsInThatPanel() throws Exception {
        UserEntity user = signIn();
        HistoryMuseumEntity museum = museum(user);
        String panel = panel(user, museum);
        PhotosHistorieseEntity album = album(user.getSys_account_id(), "老照片" + unique(), "0");
        Activity page = start(MyPhotoRecyContentActivity.class, new Intent().putExtra("PhotosHistorieseEntity", album));
        page.findViewById(R.id.add_in_panels).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        // The album page opens the panel chooser with type 2; the player test below expects 4 for
        // audio.
        assertEquals(2, open.getIntExtra("type", 0));

        Activity choose = start(ContentAddInPanelsActivity.class, open);
        RecyclerView rows = ((PullLoadMoreRecyclerView) choose.findViewById(R.id.recycler)).getRecyclerView();
        // One row appears, because the museum has only the single panel created above.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The rows are laid out before the tap so that child 0 is a row bound to current data,
        // which the story reload test shows is needed.
        laidOut(rows).getChildAt(0).performClick();
        waitFor(() -> choose.isFinishing());
        assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
        // Reads the first panel entry of the museum and checks that it now carries the album's
        // title.
        JSONObject shown = call("appUserPanels/selectPanelsMessage", "sys_account_id", user.getSys_account_id(),
                "official_history_id", museum.getOfficial_history_id(), "shared_flg", "").getJSONArray("data").getJSONObject(0);
        assertEquals(panel, shown.getString("panels_id"));
        assertEquals(album.getGalary_title(), shown.getString("galary_title"));
    }

    @Test
    public void playerOffersTheUsersOwnAudioToAPanelAndNotAnotherUsersVideo() throws Exception {
        UserEntity user = signIn();
        VideoEntity audio = new VideoEntity();
        // The fourth argument "2" matches the upload type set below, and the returned event_id
        // serves as the video id.
        audio.setVideo_id(video(user.getSys_account_id(), "录音" + unique(), "0", "2").getJSONObject("data").getString("event_id"));
        audio.setSys_account_id(user.getSys_account_id());
        audio.setUpload_type("2");
        Activity own = start(VideoAliyunPlayerActivity.class, new Intent().putExtra("data", audio));
        ((TopBar) own.findViewById(R.id.topBar)).getRightButton().performClick();
        Intent open = shadowOf(own).getNextStartedActivity();
        assertEquals(ContentAddInPanelsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("type", 0));
        assertEquals(audio.getVideo_id(), open.getStringExtra("id"));

        // Changing only the owner id makes the same item belong to someone else, and the player
        // then hides the right button.
        audio.setSys_account_id("someone-else");
        Activity other = start(VideoAliyunPlayerActivity.class, new Intent().putExtra("data", audio));
        assertFalse(((TopBar) other.findViewById(R.id.topBar)).getRightButton().isShown());
    }

    /**
     * Reads the first entry of the user's order list. Each caller has placed exactly one order for
     * that user before calling.
     */
    private static JSONObject lastOrder(UserEntity user) throws Exception {
        return call("appWeiXin/selectOrder", "sys_account_id", user.getSys_account_id()).getJSONArray("data").getJSONObject(0);
    }

    /**
     * Creates a museum on the server with charge type "1" and a name made distinct by unique().
     * The returned data string is parsed into the entity so the screens can be started with it.
     */
    private HistoryMuseumEntity museum(UserEntity user) throws Exception {
        return JSON.parseObject(call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", user.getSys_account_id(),
                "official_history_name", "史馆" + unique(), "shared_flg", "0", "charge_type", "1").getString("data"), HistoryMuseumEntity.class);
    }

    /**
     * Adds a panel and returns its panels_id. The day digit is unique() % 9 + 1, which always
     * falls in 1 to 9; for example, 14 gives 14 % 9 + 1 = 6.
     */
    private String panel(UserEntity user, HistoryMuseumEntity museum) throws Exception {
        return call("appUserPanels/insertPanels", "sys_account_id", user.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id(), "shared_flg", "0", "event_time", "2019-01-0" + (unique() % 9 + 1), "event_name", "展板")
                .getJSONObject("data").getString("panels_id");
    }
}
