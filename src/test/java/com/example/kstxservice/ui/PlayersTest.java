/*
 * Opens the video and audio players the way the list screens open them: a test narrows a list to
 * one title by searching, taps the first card, and starts the player with the intent that tap
 * launched. stored() reads the server's record for that title, so each test can check that the
 * player showed the right title and raised the view count.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.ui.fragment.main20190510fragments.AudioFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The video and audio players, opened from the lists as the app opens them, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends ServerTestSupport {

    /**
     * FragmentHome.searchTitle is static, so a search typed in one test would still filter the
     * lists of the next test unless it is reset here.
     */
    @After
    public void clearSearch() {
        FragmentHome.searchTitle = "";
    }

    private static JSONObject stored(String desc) throws Exception {
        // The "data" field is parsed as a JSON array string, and the first of up to 20 matches is
        // used.
        return JSON.parseArray(call("appvideo/publicvideo", "video_title", desc, "limit", "20").getString("data")).getJSONObject(0);
    }

    @Test
    public void publicVideoOpensInTheAliyunPlayerShowingItsTitleAndCountsTheView() throws Exception {
        // A unique title keeps this video apart from records left by other runs, so its view count
        // starts at 0.
        String desc = "回忆" + unique();
        video(signIn().getSys_account_id(), desc, "0", "1");
        PublicVideoActivity page = start(PublicVideoActivity.class, new Intent());
        RecyclerView cards = ((PullLoadMoreRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        // The list's first load has to finish before the search is applied.
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        page.OnSearchClick(desc);
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        laidOut(cards).getChildAt(0).performClick();
        // The card starts the player for a result, so the intent is taken from the for-result
        // queue.
        Intent play = shadowOf(page).getNextStartedActivityForResult().intent;

        VideoAliyunPlayerActivity player = start(VideoAliyunPlayerActivity.class, play);
        assertNotNull(find(player.findViewById(R.id.topBar), desc));
        assertEquals(desc, ((TextView) player.findViewById(R.id.desc)).getText().toString());
        // The count is stored as a string; the single view raises it to "1".
        waitFor(() -> "1".equals(stored(desc).getString("skim_num")));
    }

    @Test
    public void linkedAudioOpensInPlayVideoActivityWithItsAddressOnThePlayer() throws Exception {
        // This fixed title names a record already on the stub server. Its count carries over
        // between runs, so the starting value is read first.
        String desc = "外链音频 家乡的歌";
        int seen = stored(desc).getIntValue("skim_num");
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        ((EditText) main.findViewById(R.id.search_title)).setText(desc);
        RecyclerView rows = HomePagesTest.rows(main, AudioFragment.class);
        waitFor(() -> rows.getAdapter().getItemCount() > 0);
        // The pager is moved to page 4 before the search; the rows checked belong to
        // AudioFragment.
        HomePagesTest.pager(main).setCurrentItem(4);
        main.findViewById(R.id.search_icon).performClick();
        waitFor(() -> desc.equals(HomePagesTest.titles(rows)));
        laidOut(rows).getChildAt(0).performClick();
        Intent play = shadowOf(main).getNextStartedActivity();

        PlayVideoActivity player = start(PlayVideoActivity.class, play);
        assertNotNull(find(player.findViewById(R.id.topBar), desc));
        // The player's VideoView is given the record's video_refer_url as its URI.
        assertEquals(stored(desc).getString("video_refer_url"), shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString());
        // The view is counted on the server, so the test polls until the count is one higher than
        // before.
        waitFor(() -> stored(desc).getIntValue("skim_num") == seen + 1);
    }
}
