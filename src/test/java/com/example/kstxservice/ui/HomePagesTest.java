/*
 * Robolectric tests that drive the main screen's home pages, circle selector, personal center and
 * found tab against the stub server set up by ServerTestSupport. Most tests sign in, seed records
 * with call, album or video under a unique title prefix, start Main20190510Activity, then type a
 * keyword, tap the search icon, pull to refresh or recreate a fragment. They then poll with
 * waitFor until the bound row titles match. The cached user in DataCache and the static
 * FragmentHome.searchTitle are shared across tests, so both are cleared after every test. Helpers
 * find fragments by type in the support fragment manager, read row titles by binding a fresh view
 * holder per position, and read started activities from Robolectric shadows.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.ui.fragment.main20190510fragments.HistoryMuseumFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.PhotoFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.VideoFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's home pages, circle selector, personal center and found tab, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class HomePagesTest extends ServerTestSupport {

    /**
     * Runs after every test; the tests also call it directly to sign out partway through.
     */
    @After
    public void signOut() {
        // A null user empties the cache, so the next test starts signed out unless it signs in.
        DataCache.setAndSaveUser(null, RuntimeEnvironment.getApplication());
        // searchTitle is static and outlives the activity, so a keyword searched here would
        // otherwise filter the next test's pages.
        FragmentHome.searchTitle = "";
    }

    /**
     * Each of the four pages gets one record with shared_flg 0 and one with 1, and the search must
     * leave only the 0 record. A search for a word nothing matches must then empty five pages.
     */
    @Test
    public void eachHomePageShowsOnlyPublicItemsOfItsKindAndSearchNarrowsItOrEmptiesIt() throws Exception {
        UserEntity user = signIn();
        // The unique prefix makes a search match only this test's records, whatever else the stub
        // server holds.
        String w = "h" + unique(), id = user.getSys_account_id();
        for (String shared : new String[]{"0", "1"}) {
            call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", id, "official_history_name", w + "史馆" + shared, "shared_flg", shared);
            album(id, w + "相册" + shared, shared);
            // Audio rows are seeded by the same video helper; only the last argument differs from
            // the video rows created below.
            video(id, w + "音频" + shared, shared, "2");
        }
        // The public video gets a videoId through editVideo, so tapping its row opens
        // VideoAliyunPlayerActivity further down.
        String uuid = video(id, w + "视频0", "0", "1").getJSONObject("data").getString("temporary_UUID");
        call("appuservideo/editVideo", "sys_account_id", id, "temporary_UUID", uuid, "videoId", "ali" + w);
        video(id, w + "视频1", "1", "1");
        // A public story is seeded so that StoryFragment has a row that the no-match search must
        // remove.
        call("appStory/insertUserStory", "sys_account_id", id, "timeline_event_title", w + "记事0", "shared_flg", "0");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        ((EditText) main.findViewById(R.id.search_title)).setText(" " + w + " ");
        Class<?>[] pages = {HistoryMuseumFragment.class, PhotoFragment.class, VideoFragment.class, AudioFragment.class};
        String[] kinds = {"史馆", "相册", "视频", "音频"};
        // These are the pager indexes of the pages above, in the same order: museums 0, albums 2,
        // videos 3, audio 4.
        int[] positions = {0, 2, 3, 4};
        for (int i = 0; i < pages.length; i++) {
            RecyclerView rows = rows(main, pages[i]);
            String only = w + kinds[i] + "0";
            // Waits for the unfiltered first load, so that load has finished before the search is
            // sent.
            waitFor(() -> rows.getAdapter().getItemCount() > 0);
            // The search icon belongs to the activity, so the page must be current before the
            // click for that page to run the search.
            pager(main).setCurrentItem(positions[i]);
            main.findViewById(R.id.search_icon).performClick();
            // titles joins rows with newlines, so equality with one title means exactly one row is
            // left.
            waitFor(() -> only.equals(titles(rows)));
        }
        // After the search the only video row is the public one that was given a videoId.
        rows(main, VideoFragment.class).getChildAt(0).performClick();
        assertEquals(VideoAliyunPlayerActivity.class.getName(), started(main));
        ((EditText) main.findViewById(R.id.search_title)).setText(w + "无");
        Class<?>[] others = {HistoryMuseumFragment.class, StoryFragment.class, VideoFragment.class, AudioFragment.class, FamilyTreeFragment.class};
        // Pager indexes for the pages just listed: story is 1 and family tree is 6.
        int[] at = {0, 1, 3, 4, 6};
        for (int i = 0; i < others.length; i++) {
            RecyclerView rows = rows(main, others[i]);
            waitFor(() -> rows.getAdapter().getItemCount() > 0);
            pager(main).setCurrentItem(at[i]);
            main.findViewById(R.id.search_icon).performClick();
            waitFor(() -> rows.getAdapter().getItemCount() == 0);
        }
    }

    /**
     * A search that hits one album, then a search that hits none, must toast that there is no data
     * and clear the rows. A pull must then find an album created after the empty answer. Albums
     * sent by broadcast join the page only when their shared_flg is 0.
     */
    @Test
    public void pageOffsetsAdvanceOnlyOnANonEmptyAnswerAndAnnouncedPublicAlbumsJoinThePage() throws Exception {
        UserEntity user = signIn();
        String w = "p" + unique();
        album(user.getSys_account_id(), w + "甲", "0");
        // The position extra opens the pager on the album page, index 2.
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("position", 2));
        EditText search = main.findViewById(R.id.search_title);
        RecyclerView rows = rows(main, PhotoFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        search.setText(w + "甲");
        searchAndWait(main);
        assertEquals(w + "甲", titles(rows));
        search.setText(w + "乙");
        // Clearing earlier toasts makes the next wait see only the toast from this search.
        ShadowToast.reset();
        searchAndWait(main);
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // The empty answer must clear the rows, not leave the previous result showing.
        assertEquals("", titles(rows));
        album(user.getSys_account_id(), w + "乙", "0");
        // The keyword is still the 乙 one, so the pull repeats that search and must now return the
        // album created just above.
        pull((PullLoadMoreRecyclerView) rows.getParent());
        assertEquals(w + "乙", titles(rows));
        for (String shared : new String[]{"1", "0"})
            main.sendMyBroadCastWithDateByRefresh(album(user.getSys_account_id(), w + "新" + shared, shared), "Main20190510Activity");
        // Lets the main looper deliver the broadcasts before the rows are read.
        idle();
        // Passing the titles as the message shows the current rows if the check fails.
        assertTrue(titles(rows), titles(rows).contains(w + "新0"));
        assertFalse(titles(rows).contains(w + "新1"));
    }

    /**
     * With the user signed out, the selector shows the registered-user count and refuses the
     * sign-in-only item. Each other item switches the main pager, and a search from the selector
     * returns to the museums filtered by its keyword.
     */
    @Test
    public void circleSelectorCountsUsersAndOpensEachHomePageOrASearchOnTheMuseums() throws Exception {
        String w = "c" + unique();
        UserEntity user = signIn();
        for (String shared : new String[]{"0", "1"})
            call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", user.getSys_account_id(), "official_history_name", w + shared, "shared_flg", shared);
        // Signs out after seeding, so the selector's 祠堂 item and the museum search both run
        // without a user.
        signOut();
        // The stub's count is read first; the shown count may only be equal or higher.
        int users = call("appother/registerNum").getJSONObject("data").getIntValue("num");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        RecyclerView museums = rows(main, HistoryMuseumFragment.class);
        waitFor(() -> museums.getAdapter().getItemCount() > 0);
        HomeCircleSelectActivity selector = selector();
        RecyclerView digits = ((PullLoadMoreRecyclerView) selector.findViewById(R.id.register_num)).getRecyclerView();
        waitFor(() -> digits.getAdapter().getItemCount() > 0);
        // Each digit row holds one character, so removing the joined newlines gives the full
        // number. For example, ten rows reading 0000000042 parse to 42.
        String shown = boundTexts(digits, R.id.msg).replace("\n", "");
        assertTrue(shown, shown.length() == 10 && Integer.parseInt(shown) >= users);
        tap(selector.getWindow().getDecorView(), "祠堂");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // started consumes the next started intent, so the following checks see only later starts.
        assertEquals(LoginActivity.class.getName(), started(selector));
        // The refused tap opens sign-in but must leave the selector open.
        assertFalse(selector.isFinishing());
        String[] items = {"相册", "音频", "视频", "家谱", "书籍", "记事"};
        // The pager index each item must select, in item order; for example 家谱 maps to 6 and 记事 to
        // 1.
        int[] positions = {2, 4, 3, 6, 5, 1};
        for (int i = 0; i < items.length; i++) {
            // A new selector is built each time because a successful tap finishes the previous
            // one.
            HomeCircleSelectActivity s = selector();
            tap(s.getWindow().getDecorView(), items[i]);
            assertTrue(s.isFinishing());
            // The item name is the failure message, so a mismatch names the item that failed.
            assertEquals(items[i], positions[i], pager(main).getCurrentItem());
        }
        ((EditText) selector.findViewById(R.id.search_title)).setText(w);
        selector.findViewById(R.id.search_icon).performClick();
        idle();
        assertEquals(0, pager(main).getCurrentItem());
        // Only the museum seeded with shared_flg 0 matches the keyword w.
        waitFor(() -> (w + "0").equals(titles(museums)));
    }

    /**
     * The cache holds a stale user with only an id; the personal center must fetch the full record
     * and show its phone. Its rows open their screens when signed in and toast a sign-in prompt
     * when signed out.
     */
    @Test
    public void personalCenterShowsTheSignedInUserFetchedByEncryptedIdAndGatesItsRows() throws Exception {
        UserEntity fresh = signIn(), stale = new UserEntity();
        stale.setSys_account_id(fresh.getSys_account_id());
        DataCache.setAndSaveUser(stale, RuntimeEnvironment.getApplication());
        // The extra key is used as spelled; index 4 is the personal center page in this test.
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 4));
        // The stale user has no phone, so the phone can appear only once the fetched record has
        // been applied.
        waitFor(() -> find(fragment(main, PersonalCenterFragment.class).getView(), fresh.getPhone()) != null);
        // The cache now holds the fetched record, whose nickname this test expects to equal the
        // phone.
        assertEquals(fresh.getPhone(), DataCache.getUser(main).getNickname());
        tap(main.findViewById(R.id.operation), fresh.getPhone());
        assertEquals(UserInfoActivity.class.getName(), started(main));
        main.findViewById(R.id.historiographer).performClick();
        assertEquals(HistoriographerRightsActivity.class.getName(), started(main));
        tap(main.findViewById(R.id.operation), "我的相册");
        assertEquals(MyPhotoRecyListActivity.class.getName(), started(main));
        signOut();
        // A new activity is started so the center is built from the now empty cache.
        Main20190510Activity out = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 4));
        tap(out.findViewById(R.id.operation), "我的相册");
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Tapping the found tab's shown content opens the agreement with a URL that must answer HTTP
     * 200. Tapping 查询联系电话 lists the stub's contacts in a dialog, and tapping a number dials it.
     */
    @Test
    public void foundTabOpensTheBuyoutAgreementAndDialsAListedContact() throws Exception {
        // The first contact from the stub is the one the dialog is expected to list.
        JSONObject contact = call("appSubscriber/selectLinkMan").getJSONArray("data").getJSONObject(0);
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("ohther_position", 3));
        View found = fragment(main, FoundFragment.class).getView();
        // The tap uses whatever text R.id.content shows, so the test does not depend on its
        // wording.
        tap(found, ((TextView) found.findViewById(R.id.content)).getText().toString());
        Intent agreement = shadowOf(main).getNextStartedActivity();
        assertEquals(BuyoutAgreementActivity.class.getName(), agreement.getComponent().getClassName());
        // Opens a real connection to the agreement URL, so it must be reachable from the test.
        assertEquals(200, ((HttpURLConnection) new URL(agreement.getStringExtra("url")).openConnection()).getResponseCode());
        tap(found, "查询联系电话");
        // The dialog fills in after its request returns, so the wait covers both the dialog
        // appearing and the number being shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), contact.getString("link_phone")) != null);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), contact.getString("link_phone"));
        // The dial intent is read from the application's shadow, not the activity's.
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Action and data are compared as one string, so a failure shows both.
        assertEquals(Intent.ACTION_DIAL + " tel:" + contact.getString("link_phone"), dial.getAction() + " " + dial.getDataString());
    }

    /**
     * Detaching and reattaching each list page must show the same rows again. Recreating the home
     * fragment must keep all eight pager pages.
     */
    @Test
    public void aRecreatedPageKeepsItsRowsAndTheHomeKeepsItsEightPages() throws Exception {
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        Class<?>[] pages = {HistoryMuseumFragment.class, PhotoFragment.class, VideoFragment.class, AudioFragment.class, BookFragment.class, FamilyTreeFragment.class};
        for (Class<?> page : pages) {
            // rows is looked up again inside the lambda because recreation replaces the fragment's
            // view and its list.
            waitFor(() -> rows(main, page).getAdapter().getItemCount() > 0);
            // Captured before recreation, to compare with what the new view binds.
            String shown = titles(rows(main, page));
            recreate(main, fragment(main, page.asSubclass(Fragment.class)));
            waitFor(() -> shown.equals(titles(rows(main, page))));
        }
        recreate(main, fragment(main, FragmentHome.class));
        assertEquals(8, pager(main).getAdapter().getCount());
    }

    @Test
    public void aMuseumSearchOpenedFromElsewhereGivesWayToAllMuseumsOnARefresh() throws Exception {
        String w = "m" + unique(), id = signIn().getSys_account_id();
        for (String name : new String[]{"甲", "乙"})
            call("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", id, "official_history_name", w + name, "shared_flg", "0");
        // is_need_search and search_title make the activity open with the museums already filtered
        // to 甲.
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("is_need_search", true).putExtra("search_title", w + "甲"));
        RecyclerView rows = rows(main, HistoryMuseumFragment.class);
        waitFor(() -> (w + "甲").equals(titles(rows)));
        pull((PullLoadMoreRecyclerView) rows.getParent());
        // A contains check, since other tests' public museums may also appear once the filter is
        // dropped.
        assertTrue(titles(rows), titles(rows).contains(w + "乙"));
    }

    @Test
    public void aFamilyTreeRefreshKeepsTheSearchedKeywordNotTextTypedSince() throws Exception {
        String w = "t" + unique(), id = signIn().getSys_account_id();
        call("appCreateFamilyTree/createFamilyTree", "sys_account_id", id, "title", w + "甲", "shared_flg", "0");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("position", 6));
        EditText search = main.findViewById(R.id.search_title);
        RecyclerView rows = rows(main, FamilyTreeFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        search.setText(w);
        main.findViewById(R.id.search_icon).performClick();
        waitFor(() -> (w + "甲").equals(titles(rows)));
        call("appCreateFamilyTree/createFamilyTree", "sys_account_id", id, "title", w + "乙", "shared_flg", "0");
        // Clearing the field does not change the search: the pull below must still filter by w.
        search.setText("");
        pull((PullLoadMoreRecyclerView) rows.getParent());
        // Both trees match w, and the assertion expects the newer one, 乙, first.
        assertEquals(w + "乙\n" + w + "甲", titles(rows));
    }

    // ---- helpers ----

    /** Taps the search icon and waits until the page's request is answered (its progress dialog closes). */
    private static void searchAndWait(Main20190510Activity main) throws Exception {
        // The dialog is captured right after the click, because the page's request shows it when
        // the search is sent.
        main.findViewById(R.id.search_icon).performClick();
        Dialog asking = ShadowDialog.getLatestDialog();
        waitFor(() -> !asking.isShowing());
    }

    /** Destroys the fragment's view and creates it again on the same instance, as a pager does. */
    private static void recreate(Main20190510Activity main, Fragment f) {
        // commitNow runs each transaction at once, so the view is destroyed before the same
        // instance is attached again.
        main.getSupportFragmentManager().beginTransaction().detach(f).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(f).commitNow();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so calling this twice reads two
     * successive starts.
     */
    private static String started(Activity a) { return shadowOf(a).getNextStartedActivity().getComponent().getClassName(); }

    /**
     * setup runs the full create, start and resume lifecycle on a new selector each call.
     */
    private static HomeCircleSelectActivity selector() { return Robolectric.buildActivity(HomeCircleSelectActivity.class).setup().get(); }
    static ViewPager pager(Main20190510Activity main) { return main.findViewById(R.id.viewPager); }

    private static <T extends Fragment> T fragment(Main20190510Activity main, Class<T> c) {
        // Returns the first attached fragment of the type, and fails the test naming the type if
        // there is none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (c.isInstance(f)) return c.cast(f);
        throw new AssertionError(c.getSimpleName());
    }

    static RecyclerView rows(Main20190510Activity main, Class<?> page) {
        // The list is the inner RecyclerView of the page's PullLoadMoreRecyclerView with id
        // recycler.
        return ((PullLoadMoreRecyclerView) fragment(main, page.asSubclass(Fragment.class)).getView().findViewById(R.id.recycler)).getRecyclerView();
    }

    /** The text of this view in every row (bound afresh), one a line. */
    private static String boundTexts(RecyclerView list, int id) {
        StringBuilder b = new StringBuilder();
        // Binds every adapter position, not just laid-out children, so rows off screen are read
        // too. An empty adapter gives an empty string.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // A fresh holder of the row's view type is bound each time, so no holder's previous
            // content is read.
            RecyclerView.ViewHolder h = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(i));
            list.getAdapter().bindViewHolder(h, i);
            b.append(i == 0 ? "" : "\n").append(((TextView) h.itemView.findViewById(id)).getText());
        }
        return b.toString();
    }

    /**
     * Row titles joined by newlines; for example two rows give "a\nb".
     */
    static String titles(RecyclerView list) { return boundTexts(list, R.id.title); }

    @Test
    public void publicAlbumWithoutAPhotoShowsNoImageInARowThatShowedAPhoto() throws Exception {
        String id = signIn().getSys_account_id(), w = "e" + unique();
        // Only this album has an upload path and image size; the helper-made album below has none.
        call("appusergalary/createGalary", "sys_account_id", id, "galary_title", w + "甲", "upload_file_path", "a.jpg", "shared_flg", "0", "img_size", "1");
        album(id, w + "乙", "0");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent().putExtra("position", 2));
        RecyclerView rows = rows(main, PhotoFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        ((EditText) main.findViewById(R.id.search_title)).setText(w);
        main.findViewById(R.id.search_icon).performClick();
        waitFor(() -> (w + "乙\n" + w + "甲").equals(titles(rows)));
        // Holder type 0 is used for both positions, as a recycled row would be.
        RecyclerView.ViewHolder row = rows.getAdapter().createViewHolder(rows, 0);
        // Position 1 is the 甲 album with a photo, since the search above lists 乙 first.
        rows.getAdapter().bindViewHolder(row, 1);
        // Rebinding to 乙 must clear the image left over from the 甲 bind.
        rows.getAdapter().bindViewHolder(row, 0);
        assertNull(((ImageView) row.itemView.findViewById(R.id.img)).getDrawable());
    }
}
