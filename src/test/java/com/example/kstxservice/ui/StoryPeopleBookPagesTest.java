/*
 * Drives the main screen's story and people pages and the book screen against the server reached
 * through ServerTestSupport's helpers. Data is made with call() and kept apart from other runs by
 * unique(). Each test finds its page's list through rows() and waits with waitFor wherever rows or
 * text may not have arrived yet. The hook after each test resets the signed-in user and the search
 * word so the next test starts from a known state.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.fragment.main20190510fragments.BookFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.ui.fragment.main20190510fragments.StoryFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.StyleCharacterFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The home page's 记事 and 风采人物 pages and the book page, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StoryPeopleBookPagesTest extends ServerTestSupport {

    @After
    public void signOut() {
        // Clears the stored user, because the book test first sends a comment while signed out and
        // expects to be sent to the login screen.
        DataCache.setAndSaveUser(null, RuntimeEnvironment.getApplication());
        // The field is static, so a value left here would still be in place in the next test,
        // since the class stays loaded.
        FragmentHome.searchTitle = "";
    }

    @Test
    public void aPublicStoryShowsOnTheStoryPageSearchNarrowsItAndATapOpensIt() throws Exception {
        UserEntity user = signIn();
        String w = "s" + unique(), id = null;
        // The loop ends on shared_flg 0, so id holds that story. The assertions below expect the 0
        // story on the list and the 1 story off it.
        for (String shared : new String[]{"1", "0"})
            id = call("appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", w + "记事" + shared,
                    "shared_flg", shared).getJSONObject("data").getString("timeline_event_id");
        // This story comes from the account of a second signIn() call, and the list must show it
        // too.
        call("appStory/insertUserStory", "sys_account_id", signIn().getSys_account_id(), "timeline_event_title", "别的" + unique(), "shared_flg", "0");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        RecyclerView rows = rows(main, StoryFragment.class);
        // This uses contains rather than equals, because stories made by other tests share the
        // same list.
        waitFor(() -> texts(rows, R.id.story_title).contains(w + "记事0"));
        assertFalse(texts(rows, R.id.story_title).contains(w + "记事1"));
        assertTrue(texts(rows, R.id.story_title).contains("别的"));
        assertFalse(rows.getChildAt(0).findViewById(R.id.edit_bt).isShown());

        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((EditText) main.findViewById(R.id.search_title)).setText(w);
        // With the search word w only one title may remain, so the check is equals, not contains.
        // Both the private 记事1 and the other account's story must be filtered out.
        main.findViewById(R.id.search_icon).performClick();
        waitFor(() -> (w + "记事0").equals(texts(rows, R.id.story_title)));
        rows.getChildAt(0).performClick();
        // The tap starts the story detail screen and passes the story's id and title as the
        // story_id and title extras.
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getStringExtra("story_id"));
        assertEquals(w + "记事0", open.getStringExtra("title"));
        // One new story for each flag is handed to the activity through its refresh broadcast
        // instead of a reload.
        for (String shared : new String[]{"1", "0"})
            main.sendMyBroadCastWithDateByRefresh(call("appStory/insertUserStory", "sys_account_id", user.getSys_account_id(),
                    "timeline_event_title", w + "新" + shared, "shared_flg", shared).getObject("data", StoryEntity.class), "Main20190510Activity");
        idle();
        // Only the new shared_flg 0 story joins, at the top, and the search for w still holds. The
        // list reads w新0 then w记事0, with w新1 left out.
        assertEquals(w + "新0\n" + w + "记事0", texts(rows, R.id.story_title));
    }

    @Test
    public void thePeoplePageListsTheDeceasedOfPublicTreesAndATapShowsTheirKin() throws Exception {
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        RecyclerView rows = rows(main, StyleCharacterFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The test creates none of these people, so exactly these two names, in this order, come
        // from the server's own data.
        assertEquals("陈守义\n林秀英", texts(rows, R.id.title));
        assertEquals("陈氏家谱", text(rows, R.id.nick_name, 0));
        rows.getChildAt(0).performClick();
        // The dialog for the first row shows the tree, parents, children and spouse in one text
        // block. 林秀英, the other listed name, appears as the spouse.
        waitFor(() -> find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "陈氏家谱\n父母：无\n子女：陈明远\n配偶：林秀英") != null);
    }

    @Test
    public void theBookPageShowsContentAndTakesACommentButNotAnEmptyOneNorFromASignedOutUser() throws Exception {
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        RecyclerView books = rows(main, BookFragment.class);
        waitFor(() -> texts(books, R.id.title).contains("陈氏家书"));
        tap(books, "陈氏家书");
        // The intent the tap started is used to build the book screen directly.
        BookDescActivity page = start(BookDescActivity.class, shadowOf(main).getNextStartedActivity());
        View root = page.getWindow().getDecorView();
        waitFor(() -> find(root, "民国二十年春，祖父离开故乡。") != null);
        assertNotNull(find(root, "三代人的往来书信"));
        // shown() lays the window out first, since the catalogue list builds its row views only
        // during layout. Without that, find() would not see the 第二章 row.
        View chapter = shown(root, "第二章 归来");
        ListView catalogue = page.findViewById(R.id.catalogue);
        catalogue.performItemClick(chapter, catalogue.getPositionForView(chapter), 0);
        waitFor(() -> find(root, "十年后他带着一箱书回到村里。") != null);

        String w = "好书" + unique();
        EditText input = page.findViewById(R.id.comments_et);
        input.setText(w);
        // While signed out, sending gives the 请先登录 toast and opens the login screen instead of
        // posting.
        page.findViewById(R.id.send_comments_btn).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // This is the comment count before posting. The book's comments are read as event w1, type
        // 3.
        int before = comments();
        // A lone space is refused like an empty comment.
        input.setText(" ");
        page.findViewById(R.id.send_comments_btn).performClick();
        assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
        input.setText(w);
        page.findViewById(R.id.send_comments_btn).performClick();
        View list = page.findViewById(R.id.comments_list);
        // The new comment must appear both on the laid-out page and inside the comment list view.
        waitFor(() -> shown(root, w) != null && find(list, w) != null);
        assertEquals("", input.getText().toString());
        assertEquals(before + 1, comments());
        // Index 0 of the server's answer holds the comment just posted.
        assertEquals(w, call("appComment/selectBookComment", "event_id", "w1", "type", "3").getJSONArray("data").getJSONObject(0).getString("content"));
    }

    /** Lays the views out on a phone-sized screen; the shown view with this text, or null. */
    private static View shown(View root, String text) {
        // An exact 1080 by 1920 measure gives every view a size, so adapter-backed lists build the
        // rows that find() then searches.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return find(root, text);
    }

    private static int comments() throws Exception {
        return call("appComment/selectBookComment", "event_id", "w1", "type", "3").getJSONArray("data").size();
    }

    /**
     * Picks the page's fragment by class among those attached to the activity and returns the
     * RecyclerView inside its PullLoadMoreRecyclerView. It fails with the class's simple name when
     * no such fragment is attached.
     */
    private static RecyclerView rows(Main20190510Activity main, Class<? extends Fragment> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return ((PullLoadMoreRecyclerView) f.getView().findViewById(R.id.recycler)).getRecyclerView();
        throw new AssertionError(page.getSimpleName());
    }
}
