/*
 * Tests the user's video list under Robolectric, with videos uploaded through the stub server. It
 * checks that only the user's own videos show, private ones included, that a tap plays a video,
 * and that delete mode removes a picked card both on screen and on the server.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's own videos: listed with the private ones, played, and deleted by picking. */
@RunWith(RobolectricTestRunner.class)
public class MyVideosTest extends ServerTestSupport {

    /**
     * Starts the list and waits until it holds the given number of cards. The activity is passed
     * back through the one-element array because the method already returns the recycler.
     */
    private RecyclerView open(MyVideoRecyListActivity[] page, int rows) throws Exception {
        page[0] = start(MyVideoRecyListActivity.class, new Intent());
        RecyclerView cards = ((PullLoadMoreRecyclerView) page[0].findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor(() -> cards.getAdapter().getItemCount() == rows);
        return cards;
    }

    @Test
    public void listsOnlyTheUsersVideosPrivateIncludedAndPlaysTheTappedOne() throws Exception {
        String other = signIn().getSys_account_id();
        // This video belongs to another user, so the expected count of 2 shows it is excluded.
        video(other, "别人的 " + unique(), "0", "1");
        UserEntity user = signIn();
        video(user.getSys_account_id(), "公开的", "0", "1");
        video(user.getSys_account_id(), "私密的", "1", "1");
        MyVideoRecyListActivity[] page = new MyVideoRecyListActivity[1];
        RecyclerView cards = open(page, 2);
        // The private video was uploaded last and leads; the share column labels each card private
        // or public.
        assertEquals("私密的\n公开的", texts(cards, R.id.title));
        assertEquals("私密\n公开", texts(cards, R.id.share_flg));

        cards.getChildAt(0).performClick();
        Intent play = shadowOf(page[0]).getNextStartedActivity();
        assertEquals(VideoAliyunPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The title given to the video helper comes back as the video_desc of the entity handed to
        // the player.
        assertEquals("私密的", ((VideoEntity) play.getParcelableExtra("data")).getVideo_desc());
    }

    @Test
    public void deleteModeRemovesThePickedVideo() throws Exception {
        UserEntity user = signIn();
        video(user.getSys_account_id(), "留下", "0", "1");
        video(user.getSys_account_id(), "删掉", "1", "1");
        MyVideoRecyListActivity[] page = new MyVideoRecyListActivity[1];
        RecyclerView cards = open(page, 2);
        TopBar topBar = page[0].findViewById(R.id.topBar);
        // The first press enters picking mode. The recycler is then fetched again and laid out so
        // that the tap lands on a current row.
        topBar.getRightButton().performClick();
        RecyclerView picking = laidOut(((PullLoadMoreRecyclerView) page[0].findViewById(R.id.recyclerView)).getRecyclerView());
        // Row 0 is 删掉 ("delete me"), the newest upload, so this tap picks that video.
        picking.getChildAt(0).performClick();
        topBar.getRightButton().performClick();
        // The wait checks both that the list has shrunk to one card and that the button reads 删除
        // ("delete") again, which shows the deletion has finished.
        waitFor(() -> cards.getAdapter().getItemCount() == 1 && "删除".equals(topBar.getRightButton().getText().toString()));
        assertEquals("留下", texts(cards, R.id.title));
        // The server now returns one video for the user, so the deletion reached it.
        assertEquals(1, call("appuservideo/uservideo", "sys_account_id", user.getSys_account_id()).getJSONArray("data").size());
    }
}
