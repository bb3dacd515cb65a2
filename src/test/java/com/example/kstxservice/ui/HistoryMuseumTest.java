/*
 * Covers the history-museum screens under Robolectric against the stub server. That includes
 * creating, reordering and deleting museums in the owner's list, creating and editing panels and
 * putting an album on them, and how panel content follows edits and deletes. It also covers
 * sign-in prompts for a signed-out owner, browsing a public museum from its cover and timeline,
 * saving type and theme choices, and the ticket prompt of a charged museum. Screens reach each
 * other through broadcasts whose action is the name passed in the "BroadcastReceiver" extra, and
 * through intents the tests capture with getNextStartedActivity and build into the next activity
 * by hand. Setup goes through the private helpers that call the stub's routes directly. Tests that
 * view a public museum sign in a second time after setting it up as its owner.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The history-museum screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryMuseumTest extends ServerTestSupport {

    @Test
    public void createdMuseumShowsInMyListAndLeavesItWhenDeletedFromItsCatalogue() throws Exception {
        signIn();
        // setup() takes the activity through create, start and resume before its views are read.
        MyHistoryMuseumListActivity listPage = Robolectric.buildActivity(MyHistoryMuseumListActivity.class).setup().get();
        RecyclerView cards = ((PullLoadMoreRecyclerView) listPage.findViewById(R.id.recycler)).getRecyclerView();
        // An empty list is reported by a toast rather than a row, and that toast is awaited before
        // anything is created.
        waitFor(() -> "当前没有史馆，可点击 + 号新建属于自己的史馆".equals(ShadowToast.getTextOfLatestToast()));

        HistoryMuseumEntity museum = new HistoryMuseumEntity();
        museum.setCover_photo("cover.jpg");
        museum.setOfficial_history_name("家族史馆");
        museum.setOfficial_history_desc("三代人的故事");
        // isEdit false makes the settings screen create a new museum; the BroadcastReceiver extra
        // names the list's broadcast action, through which the open list gains the card.
        Intent intent = new Intent(context, CreateAndEditHitoryMusemNextPageActivity.class)
                .putExtra("isEdit", false).putExtra("data", museum).putExtra("BroadcastReceiver", "MyHistoryMuseumListActivity");
        Activity settings = Robolectric.buildActivity(CreateAndEditHitoryMusemNextPageActivity.class, intent).setup().get();
        ((TopBar) settings.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals("家族史馆", text(cards, R.id.title, 0));

        // Saving also opened the new museum's panel catalogue, which starts empty and says so with
        // "点击右上角添加展板".
        Intent catalogue = shadowOf(settings).getNextStartedActivity();
        assertEquals(MyPanelsCatalogueActivity.class.getName(), catalogue.getComponent().getClassName());
        Activity cataloguePage = Robolectric.buildActivity(MyPanelsCatalogueActivity.class, catalogue).setup().get();
        waitFor(() -> "点击右上角添加展板".equals(ShadowToast.getTextOfLatestToast()));
        ((TopBar) cataloguePage.findViewById(R.id.topBar)).getRightButton().performClick();
        // Deleting from the catalogue's top-bar popup must remove the card from the still-open
        // list and finish the catalogue.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除史馆");
        waitFor(() -> cards.getAdapter().getItemCount() == 0);
        assertTrue(cataloguePage.isFinishing());
    }

    @Test
    public void anEditedMuseumInViewScrollsToTheTopOfMyList() throws Exception {
        UserEntity user = signIn();
        Map<String, String> ids = new HashMap<>();
        // Twenty museums are made on the server, keyed by name so the card shown second can be
        // matched to its id.
        for (int i = 0; i < 20; i++) ids.put("史馆" + i, call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", user.getSys_account_id(),
                "official_history_name", "史馆" + i).getJSONObject("data").getString("official_history_id"));
        MyHistoryMuseumListActivity listPage = Robolectric.buildActivity(MyHistoryMuseumListActivity.class).setup().get();
        RecyclerView cards = ((PullLoadMoreRecyclerView) listPage.findViewById(R.id.recycler)).getRecyclerView();
        waitFor(() -> cards.getAdapter().getItemCount() == 20);
        // idle lets the list lay out so a view holder exists for position 1.
        idle();
        HistoryMuseumEntity edited = new HistoryMuseumEntity();
        // The card at position 1 is whichever the list sorts second; its title, not a fixed name,
        // picks the museum.
        edited.setOfficial_history_name(((TextView) cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
        edited.setOfficial_history_id(ids.get(edited.getOfficial_history_name()));
        // The broadcast the settings screen sends after an edit; isEdit true with the entity marks
        // which card changed.
        listPage.sendBroadcast(new Intent("MyHistoryMuseumListActivity").putExtra("need_refresh", true).putExtra("isEdit", true).putExtra("data", edited));
        // The edited card's view reaching top 0 means the list scrolled it to the top.
        waitFor(() -> cards.findViewHolderForAdapterPosition(1).itemView.getTop() == 0);
    }

    @Test
    public void newPanelOpensInThePanelsScreenAndTakesAnAlbum() throws Exception {
        UserEntity user = signIn();
        // Shared_flg "0", charge_type "1" and no start_number, the same values the public-viewing
        // tests use without meeting a ticket prompt.
        HistoryMuseumEntity museum = museum(user, "0", "1", "");
        // is_need_jump_page true makes saving open the panels screen for the new panel, whose
        // intent the test then builds into an activity.
        Intent intent = new Intent(context, CreateNewPanelsActivity.class).putExtra("title", "新建展板")
                .putExtra("BroadcastReceiver", "MyPanelsCatalogueActivity").putExtra("id", museum.getOfficial_history_id())
                .putExtra("history_museum_entity", museum).putExtra("isEdit", false).putExtra("is_need_jump_page", true);
        Activity create = Robolectric.buildActivity(CreateNewPanelsActivity.class, intent).setup().get();
        ((EditText) create.findViewById(R.id.panels_title)).setText("祖屋");
        ((TopBar) create.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> create.isFinishing());

        Intent open = shadowOf(create).getNextStartedActivity();
        Activity panels = Robolectric.buildActivity(MyHistoryMuseumPanelsActivity.class, open).setup().get();
        // idle runs queued work so the panels screen has loaded the new panel before its lists are
        // counted.
        idle();
        RecyclerView pager = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.recycler)).getRecyclerView();
        RecyclerView tiles = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.child_rv)).getRecyclerView();
        assertEquals(1, pager.getAdapter().getItemCount());
        assertEquals("祖屋", text(pager, R.id.panels_name, 0));
        // A new panel shows four content tiles.
        assertEquals(4, tiles.getAdapter().getItemCount());

        // Tapping an empty tile opens the photo-album picker, passing the broadcast action and
        // type it will answer on.
        click(tiles.getChildAt(1), null);
        Intent picker = shadowOf(panels).getNextStartedActivity();
        assertEquals(MyPhotoRecyListActivity.class.getName(), picker.getComponent().getClassName());
        // Instead of driving the picker, the test makes an album on the server and sends the
        // picker's broadcast itself with that type and the album id.
        String album = call("appusergalary/createGalary", "sys_account_id", user.getSys_account_id(), "galary_title", "老照片",
                "upload_file_path", "a.jpg", "shared_flg", "0", "img_size", "1").getJSONObject("data").getString("galary_id");
        context.sendBroadcast(new Intent(picker.getStringExtra("BroadcastReceiver")).putExtra("need_refresh", true)
                .putExtra("type", picker.getIntExtra("type", 0)).putExtra("id", album));
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        text(tiles, R.id.title, 0);
        // Once filled, the same tile opens a popup menu and starts no activity.
        click(tiles.getChildAt(1), null);
        assertNull(shadowOf(panels).getNextStartedActivity());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }

    @Test
    public void editingAPanelsTitleKeepsItsCover() throws Exception {
        UserEntity user = signIn();
        HistoryMuseumEntity museum = museum(user, "0", "1", "");
        // The panel is made with cover p.jpg; the edit screen only changes its title.
        HistoryMuseumPanelsEntity panel = JSON.parseObject(call("appUserPanels/insertPanels", "sys_account_id", user.getSys_account_id(),
                "official_history_id", museum.getOfficial_history_id(), "shared_flg", "0", "event_time", "2019-01-01",
                "event_name", "旧名", "panels_cover_photo", "p.jpg").getString("data"), HistoryMuseumPanelsEntity.class);
        Activity edit = Robolectric.buildActivity(CreateNewPanelsActivity.class, new Intent(context, CreateNewPanelsActivity.class)
                .putExtra("data", panel).putExtra("history_museum_entity", museum).putExtra("id", museum.getOfficial_history_id())
                .putExtra("isEdit", true).putExtra("type", MyHistoryMuseumPanelsActivity.EDITPANELS)).setup().get();
        ((EditText) edit.findViewById(R.id.panels_title)).setText("新名");
        ((TopBar) edit.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> edit.isFinishing());
        // The stored panel must hold the new name and still p.jpg as its cover.
        JSONObject saved = call("appUserPanels/selectPanelsMessage", "sys_account_id", user.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id(), "shared_flg", "").getJSONArray("data").getJSONObject(0);
        assertEquals("新名", saved.getString("event_name"));
        assertEquals("p.jpg", saved.getString("panels_cover_photo"));
    }

    @Test
    public void aPanelsContentFollowsItWhenItsDateIsEditedAndLeavesWithItWhenDeleted() throws Exception {
        UserEntity user = signIn();
        // The first panel holds an album dated 2019-01-01 and the second is empty on 2019-02-01;
        // panelsScreen opens the first.
        HistoryMuseumEntity museum = museumWithTwoPanels(user, "第一展", "2019-01-01", "第二展", "2019-02-01");
        Activity panels = panelsScreen(museum);
        RecyclerView pager = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.recycler)).getRecyclerView();
        RecyclerView tiles = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.child_rv)).getRecyclerView();

        panels.findViewById(R.id.set).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "编辑展板");
        Activity edit = Robolectric.buildActivity(CreateNewPanelsActivity.class, shadowOf(panels).getNextStartedActivity()).setup().get();
        ((TextView) edit.findViewById(R.id.event_time)).setText("2019-03-01");
        ((TopBar) edit.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> edit.isFinishing());
        idle();
        // After its date moves to 2019-03-01, past the second panel, the edited panel's tile still
        // opens a popup rather than the picker, so the album stayed with it.
        click(laidOut(tiles).getChildAt(1), null);
        assertNull(shadowOf(panels).getNextStartedActivity());

        panels.findViewById(R.id.set).performClick();
        // Deleting the shown panel leaves only 第二展, whose empty tile opens the picker, so the
        // album left with the deleted panel.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除展板");
        waitFor(() -> pager.getAdapter().getItemCount() == 1);
        assertEquals("第二展", text(pager, R.id.panels_name, 0));
        click(laidOut(tiles).getChildAt(1), null);
        assertEquals(MyPhotoRecyListActivity.class.getName(), shadowOf(panels).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signedOutUserIsSentToSignInFromThePanelsScreen() throws Exception {
        UserEntity user = signIn();
        HistoryMuseumEntity museum = museum(user, "0", "1", "");
        panelWithAnAlbum(user, museum, "第一展", "2019-01-01");
        Activity panels = panelsScreen(museum);
        RecyclerView pager = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.recycler)).getRecyclerView();
        RecyclerView tiles = ((PullLoadMoreRecyclerView) panels.findViewById(R.id.child_rv)).getRecyclerView();
        // The user is cleared only after the screen is open, so each later action meets a
        // signed-out state.
        DataCache.setAndSaveUser(null, context);

        // Removing the album from its tile's popup, deleting the panel and paging the pager each
        // start LoginActivity instead.
        click(laidOut(tiles).getChildAt(1), null);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.delete_rl).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(panels).getNextStartedActivity().getComponent().getClassName());

        panels.findViewById(R.id.set).performClick();
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "删除展板");
        assertEquals(LoginActivity.class.getName(), shadowOf(panels).getNextStartedActivity().getComponent().getClassName());

        pager.smoothScrollBy(1, 0);
        idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(panels).getNextStartedActivity().getComponent().getClassName());
        // Nothing was deleted: the single panel is still there.
        assertEquals(1, pager.getAdapter().getItemCount());
    }

    @Test
    public void publicMuseumOpensFromItsCoverAndItsTimelineLeadsToAPanel() throws Exception {
        UserEntity owner = signIn();
        HistoryMuseumEntity museum = museum(owner, "0", "1", "");
        panel(owner, museum, "第一展", "2019-01-01");
        String second = panel(owner, museum, "第二展", "2019-02-01");
        String album = call("appusergalary/createGalary", "sys_account_id", owner.getSys_account_id(), "galary_title", "老照片",
                "upload_file_path", "a.jpg", "shared_flg", "0", "img_size", "1").getJSONObject("data").getString("galary_id");
        call("appUserPanels/addContentToTheBoard", "sys_account_id", owner.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id(), "panels_id", second, "event_type", "2", "event_id", album);
        signIn();
        Activity cover = Robolectric.buildActivity(PublicHistoryCoverActivity.class,
                new Intent(context, PublicHistoryCoverActivity.class).putExtra("data", museum)).setup().get();
        assertEquals(museum.getOfficial_history_name(), ((TextView) cover.findViewById(R.id.title)).getText().toString());
        View face = cover.findViewById(R.id.conten_cl);
        // A drag from x 100 to 400 at y 500 in steps of 100 opens the panel viewer; the null check
        // after it shows the drag started it exactly once.
        face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        for (int x = 200; x <= 400; x += 100) face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, 500, 0));
        face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 400, 500, 0));
        assertEquals(PublicHistoryMuseumPanelsActivity.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(cover).getNextStartedActivity());
        face.performClick();
        // The viewer is built from the plain click's intent, the drag's one having been taken
        // already.
        Activity viewer = Robolectric.buildActivity(PublicHistoryMuseumPanelsActivity.class, shadowOf(cover).getNextStartedActivity()).setup().get();
        RecyclerView pager = ((PullLoadMoreRecyclerView) viewer.findViewById(R.id.recycler)).getRecyclerView();
        RecyclerView tiles = ((PullLoadMoreRecyclerView) viewer.findViewById(R.id.child_rv)).getRecyclerView();
        // The first panel is empty, so the viewer opens with no tiles.
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals("第一展", text(pager, R.id.panels_name, 0));
        assertEquals(0, tiles.getAdapter().getItemCount());

        viewer.findViewById(R.id.set).performClick();
        // Timeline mode lists the panels; tapping the second row moves the viewer to it, and its
        // album tile titled 相册 (album) appears.
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "时间轴模式");
        Activity timeline = Robolectric.buildActivity(PublicPanelsCatalogueActivity.class, shadowOf(viewer).getNextStartedActivity()).setup().get();
        RecyclerView rows = ((PullLoadMoreRecyclerView) timeline.findViewById(R.id.recycler)).getRecyclerView();
        assertEquals("第二展", text(rows, R.id.title, 1));
        rows.getChildAt(1).performClick();
        idle();
        assertEquals("相册", text(tiles, R.id.title, 0));
    }

    @Test
    public void publicPanelsOpenWithTheContentOfTheFirstPanelShown() throws Exception {
        UserEntity owner = signIn();
        // Two panels on the same day, one with a time of day; 晨展, made first with the album, must
        // lead and show its content without any tap.
        HistoryMuseumEntity museum = museumWithTwoPanels(owner, "晨展", "2019-01-05 08:30", "日展", "2019-01-05");
        signIn();
        Activity viewer = start(PublicHistoryMuseumPanelsActivity.class, new Intent().putExtra("data", museum));
        RecyclerView pager = ((PullLoadMoreRecyclerView) viewer.findViewById(R.id.recycler)).getRecyclerView();
        waitFor(() -> pager.getAdapter().getItemCount() == 2);
        assertEquals("晨展", text(pager, R.id.panels_name, 0));
        assertEquals("相册", text(((PullLoadMoreRecyclerView) viewer.findViewById(R.id.child_rv)).getRecyclerView(), R.id.title, 0));
    }

    @Test
    public void typeAndThemeChosenInTheSettingsStepAreSavedWithTheNewMuseum() throws Exception {
        signIn();
        HistoryMuseumEntity museum = new HistoryMuseumEntity();
        museum.setOfficial_history_name("企业史馆");
        Activity settings = Robolectric.buildActivity(CreateAndEditHitoryMusemNextPageActivity.class, new Intent(context,
                CreateAndEditHitoryMusemNextPageActivity.class).putExtra("data", museum).putExtra("BroadcastReceiver", "MyHistoryMuseumListActivity")).setup().get();
        // Type and theme are picked in their own screens, built from the intents the settings
        // screen started, and reach it once those close.
        settings.findViewById(R.id.history_museum_type_tv).performClick();
        Activity types = Robolectric.buildActivity(HistoryMuseumTypeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView typeRows = (RecyclerView) types.findViewById(R.id.recycler);
        // Type row 1, 企业史, ends up saved as type "2", and theme thumbnail 2 as theme "3", the
        // codes asserted at the end.
        assertEquals("企业史", text(typeRows, R.id.title, 1));
        typeRows.getChildAt(1).performClick();
        idle();
        assertEquals("企业史", ((TextView) settings.findViewById(R.id.history_museum_type_tv)).getText().toString());

        settings.findViewById(R.id.panels_mode_rl).performClick();
        Activity themes = Robolectric.buildActivity(SelectHistoryMuseumThemeActivity.class, shadowOf(settings).getNextStartedActivity()).setup().get();
        RecyclerView thumbs = ((PullLoadMoreRecyclerView) themes.findViewById(R.id.recyclerView)).getRecyclerView();
        // laidOut makes the thumbnails exist as child views before one is clicked.
        laidOut(thumbs);
        thumbs.getChildAt(2).performClick();
        ((TopBar) themes.findViewById(R.id.topBar)).getRightButton().performClick();
        idle();

        ((TopBar) settings.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> settings.isFinishing());
        // Saving finishes settings and hands the museum on in the next intent's data extra, where
        // the chosen codes are read.
        HistoryMuseumEntity saved = shadowOf(settings).getNextStartedActivity().getParcelableExtra("data");
        assertEquals("2", saved.getOfficial_history_type());
        assertEquals("3", saved.getOfficial_history_theme());
    }

    @Test
    public void chargedMuseumAsksOthersForATicketPastItsFreePanels() throws Exception {
        UserEntity owner = signIn();
        // charge_type "2" with start_number "0", which this test expects to put even the first
        // panel behind a ticket for another account.
        HistoryMuseumEntity museum = museum(owner, "0", "2", "0");
        panel(owner, museum, "第一展", "2019-01-01");
        signIn();
        Activity viewer = Robolectric.buildActivity(PublicHistoryMuseumPanelsActivity.class,
                new Intent(context, PublicHistoryMuseumPanelsActivity.class).putExtra("data", museum)).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        android.app.AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更多史馆需要购买门票才能观看", shadowOf(dialog).getMessage().toString());
        // Confirming the ticket dialog leads to the ticket-price screen.
        dialog.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(HistoryMuseumTicketStandardActivity.class.getName(), shadowOf(viewer).getNextStartedActivity().getComponent().getClassName());
    }

    /** Opens the museum's panel catalogue as its owner and taps its first panel. */
    private Activity panelsScreen(HistoryMuseumEntity museum) throws Exception {
        Activity catalogue = Robolectric.buildActivity(MyPanelsCatalogueActivity.class, new Intent(context, MyPanelsCatalogueActivity.class)
                .putExtra("data", museum).putExtra("id", museum.getOfficial_history_id())).setup().get();
        RecyclerView rows = ((PullLoadMoreRecyclerView) catalogue.findViewById(R.id.recycler)).getRecyclerView();
        // The rows are awaited and laid out before the first is tapped, since a row view must
        // exist to be clicked; the panels viewer is built from the intent that tap started.
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        laidOut(rows).getChildAt(0).performClick();
        Activity panels = Robolectric.buildActivity(MyHistoryMuseumPanelsActivity.class, shadowOf(catalogue).getNextStartedActivity()).setup().get();
        idle();
        return panels;
    }

    /**
     * Creates a museum with a unique name, the fixed cover and description and type and theme "1",
     * sending shared, charge and startNumber as given, and parses the response data into the
     * entity the tests pass around.
     */
    private HistoryMuseumEntity museum(UserEntity user, String shared, String charge, String startNumber) throws Exception {
        return JSON.parseObject(call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", user.getSys_account_id(),
                "cover_photo", "cover.jpg", "official_history_name", "史馆" + unique(), "official_history_desc", "三代人的故事",
                "shared_flg", shared, "official_history_type", "1", "official_history_theme", "1", "charge_type", charge,
                "start_number", startNumber).getString("data"), HistoryMuseumEntity.class);
    }

    /** A shared museum whose first panel made holds an album and whose second is empty. */
    private HistoryMuseumEntity museumWithTwoPanels(UserEntity user, String name, String time, String otherName, String otherTime) throws Exception {
        HistoryMuseumEntity museum = museum(user, "0", "1", "");
        panelWithAnAlbum(user, museum, name, time);
        panel(user, museum, otherName, otherTime);
        return museum;
    }

    /**
     * Creates the panel, then a new album through album(), then attaches it with event_type "2",
     * the type these tests use for albums.
     */
    private void panelWithAnAlbum(UserEntity user, HistoryMuseumEntity museum, String name, String time) throws Exception {
        call("appUserPanels/addContentToTheBoard", "sys_account_id", user.getSys_account_id(), "official_history_id", museum.getOfficial_history_id(),
                "panels_id", panel(user, museum, name, time), "event_type", "2", "event_id", album(user.getSys_account_id(), "老照片", "0").getGalary_id());
    }

    /**
     * Creates an unshared panel (shared_flg "0") and returns its panels_id.
     */
    private String panel(UserEntity user, HistoryMuseumEntity museum, String name, String time) throws Exception {
        return call("appUserPanels/insertPanels", "sys_account_id", user.getSys_account_id(), "official_history_id",
                museum.getOfficial_history_id(), "shared_flg", "0", "event_time", time, "event_name", name)
                .getJSONObject("data").getString("panels_id");
    }

    @Test
    public void museumsWithoutAnIdSortAfterTheNumberedOnesAsTheListSortsThem() {
        // Concatenation turns a missing id into "null", so one assert checks both ends: position 0
        // holds id 31 and position 31 has none, with the numbered museums first.
        List<HistoryMuseumEntity> list = sortedHalfWithoutId(HistoryMuseumEntity.class, "official_history_id");
        assertEquals("31 null", list.get(0).getOfficial_history_id() + " " + list.get(31).getOfficial_history_id());
    }
}
