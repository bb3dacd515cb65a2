/*
 * Tests the user's story list screen under Robolectric, with stories and comments created through
 * the stub server. It checks that only the user's stories appear, newest first, with their comment
 * count and category, and that a tap opens the story. In pick mode the tapped story is returned to
 * the panel page by broadcast. After a refresh broadcast, a tap opens nothing until the rows are
 * laid out again.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's story list against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MyStoriesTest extends ServerTestSupport {

    /**
     * Creates a story in category 童年 ("childhood") and returns its timeline_event_id for later
     * matching.
     */
    private static String story(UserEntity user, String title) throws Exception {
        return call("appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", title,
                "timeline_event_cat_title", "童年", "shared_flg", "0").getJSONObject("data").getString("timeline_event_id");
    }

    private static RecyclerView rows(Activity page) {
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.recycler)).getRecyclerView();
    }

    @Test
    public void listShowsOnlyMyStoriesNewestFirstAndATapOpensTheStory() throws Exception {
        // Another user's story is made first, so a count of 2 shows that only the user's own
        // stories are listed.
        story(signIn(), "别人的故事");
        UserEntity user = signIn();
        story(user, "老屋");
        String well = story(user, "老井");
        // One comment is added to 老井, so row 0 must read "评论 1 " (one comment), trailing space
        // included.
        call("appComment/insertStoryComment", "sys_account_id", user.getSys_account_id(), "timeline_event_id", well, "content", "好");
        Activity page = start(MyStoryListActivity.class, new Intent());
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // 老井 was created last, so it leads the list.
        assertEquals("老井\n老屋", texts(list, R.id.story_title));
        assertEquals("评论 1 ", text(list, R.id.num, 0));
        assertEquals("童年", text(list, R.id.desc_txt, 0));

        list.getChildAt(0).performClick();
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(well, open.getStringExtra("story_id"));
        assertEquals("老井", open.getStringExtra("title"));
    }

    @Test
    public void museumPickHandsTheTappedStoryBackToThePanel() throws Exception {
        String id = story(signIn(), "祖屋");
        Activity page = start(MyStoryListActivity.class, new Intent().putExtra("is_history_museum_select", true)
                .putExtra("type", MyHistoryMuseumPanelsActivity.CHANGESTORY).putExtra("BroadcastReceiver", "MyHistoryMuseumPanelsActivity"));
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        laidOut(list).getChildAt(0).performClick();
        // Broadcasts are read from the application's shadow, and the last one is the reply the
        // list sent.
        List<Intent> sent = shadowOf(page.getApplication()).getBroadcastIntents();
        Intent back = sent.get(sent.size() - 1);
        assertEquals("MyHistoryMuseumPanelsActivity", back.getAction());
        assertEquals(id, back.getStringExtra("id"));
        assertEquals(MyHistoryMuseumPanelsActivity.CHANGESTORY, back.getIntExtra("type", 0));
        assertTrue(back.getBooleanExtra("need_refresh", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void storiesWithoutAnIdSortAfterTheNumberedOnesAsTheListSortsThem() {
        List<StoryEntity> list = sortedHalfWithoutId(StoryEntity.class, "timeline_event_id");
        // Stories follow the same order rule as albums: numbered ids first and id-less entries
        // after.
        assertEquals("31 null", list.get(0).getTimeline_event_id() + " " + list.get(31).getTimeline_event_id());
    }

    @Test
    public void aTapWhileTheListReloadsOpensNothingUntilTheRowsAreLaidOutAgain() throws Exception {
        UserEntity user = signIn();
        story(user, "老屋");
        Activity page = start(MyStoryListActivity.class, new Intent());
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // Lays out the one-row list so that its row view exists before the reload.
        laidOut(list);
        String well = story(user, "老井");
        page.sendBroadcast(new Intent(Constants.STORY_BROADCAST_INTENTFILTER).putExtra("need_refresh", true));
        // Waits up to 150 rounds of 100 ms, about 15 seconds, running one main-looper task per
        // round, and stops as soon as the adapter holds two stories.
        for (int i = 0; i < 150 && list.getAdapter().getItemCount() < 2; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The child tapped here is the row view left from before the reload, and the tap starts
        // nothing.
        list.getChildAt(0).performClick();
        assertNull(shadowOf(page).getNextStartedActivity());
        // Once the rows are laid out again, row 0 is the newer story 老井 and the tap opens it.
        laidOut(list).getChildAt(0).performClick();
        assertEquals(well, shadowOf(page).getNextStartedActivity().getStringExtra("story_id"));
    }
}
