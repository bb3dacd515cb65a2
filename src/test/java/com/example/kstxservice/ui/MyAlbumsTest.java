/*
 * Checks the user's album list screen in normal and picking modes under Robolectric. Albums are
 * created through the stub server, then rows, started intents and broadcasts are read. In normal
 * mode the list shows only the signed-in user's albums, opens the tapped one and reloads on a
 * label broadcast. In picking mode it hands creation to the cover editor at once, and returns a
 * tapped album to the panel page by broadcast before finishing.
 */
package com.example.kstxservice.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's album list, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MyAlbumsTest extends ServerTestSupport {

    /**
     * The list sits inside a PullLoadMoreRecyclerView, so its rows come from that view's inner
     * RecyclerView.
     */
    private static RecyclerView rows(MyPhotoRecyListActivity a) {
        return ((PullLoadMoreRecyclerView) a.findViewById(R.id.recycler)).getRecyclerView();
    }

    @Test
    public void listsOwnAlbumsNewestFirstAndOpensTheTappedOne() throws Exception {
        // Another user's album is made first, so a count of 2 proves that foreign albums are left
        // out.
        album(signIn().getSys_account_id(), "别人的", "0");
        UserEntity user = signIn();
        album(user.getSys_account_id(), "公开的", "0");
        PhotosHistorieseEntity hidden = album(user.getSys_account_id(), "私密的", "1");
        MyPhotoRecyListActivity list = start(MyPhotoRecyListActivity.class, new Intent());
        waitFor(() -> rows(list).getAdapter().getItemCount() == 2);
        // The private album was created last and comes first; the share column shows private for
        // it and public for the other.
        assertEquals("私密的\n公开的", texts(rows(list), R.id.title));
        assertEquals("私密\n公开", texts(rows(list), R.id.share));

        // The first row is the private album. Its ispublic extra is false, and the test reads it
        // with a true default so that only a set extra passes.
        rows(list).getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(MyPhotoRecyContentActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(hidden.getGalary_id(), ((PhotosHistorieseEntity) open.getParcelableExtra("PhotosHistorieseEntity")).getGalary_id());
        assertFalse(open.getBooleanExtra("ispublic", true));

        album(user.getSys_account_id(), "新的", "0");
        // After a new album is added, this broadcast makes the open list reload to three rows
        // without being restarted.
        LabelBroadcastReceiver.sendBroadcast(3, list, true);
        waitFor(() -> rows(list).getAdapter().getItemCount() == 3);
    }

    @Test
    public void pickingForAPanelHandsTheAlbumBackAndCreatingForwardsThePanel() throws Exception {
        PhotosHistorieseEntity mine = album(signIn().getSys_account_id(), "选我", "0");
        List<Intent> got = new ArrayList<>();
        // Collects every intent broadcast under the panel page's action, so the test can count
        // what the list sends back.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent i) {
                got.add(i);
            }
        }, new IntentFilter("MyHistoryMuseumPanelsActivity"));
        HistoryMuseumPanelsEntity panel = new HistoryMuseumPanelsEntity();
        panel.setEvent_name("老照片");
        // need_to_createpage makes the list start the cover editor right away, not in edit mode,
        // passing on the panel and the CHANGEPHOTO type.
        MyPhotoRecyListActivity list = start(MyPhotoRecyListActivity.class, new Intent().putExtra("is_history_museum_select", true)
                .putExtra("HistoryMuseumPanelsEntity", panel).putExtra("type", MyHistoryMuseumPanelsActivity.CHANGEPHOTO)
                .putExtra("BroadcastReceiver", "MyHistoryMuseumPanelsActivity").putExtra("need_to_createpage", true));
        Intent create = shadowOf(list).getNextStartedActivity();
        assertEquals(EditMyPhotoCoverActivity.class.getName(), create.getComponent().getClassName());
        assertFalse(create.getBooleanExtra("isEdit", true));
        assertEquals("老照片", ((HistoryMuseumPanelsEntity) create.getParcelableExtra("HistoryMuseumPanelsEntity")).getEvent_name());
        assertEquals(MyHistoryMuseumPanelsActivity.CHANGEPHOTO, create.getIntExtra("type", 0));

        // The list still loads its rows behind the started editor.
        waitFor(() -> rows(list).getAdapter().getItemCount() == 1);
        laidOut(rows(list)).getChildAt(0).performClick();
        idle();
        // Exactly one broadcast comes back, carrying the album id, the type and a refresh flag,
        // and the list finishes after sending it.
        assertEquals(1, got.size());
        assertEquals(mine.getGalary_id(), got.get(0).getStringExtra("id"));
        assertEquals(MyHistoryMuseumPanelsActivity.CHANGEPHOTO, got.get(0).getIntExtra("type", 0));
        assertTrue(got.get(0).getBooleanExtra("need_refresh", false));
        assertTrue(list.isFinishing());
    }

    @Test
    public void albumsWithoutAnIdSortAfterTheNumberedOnesAsTheListSortsThem() {
        List<PhotosHistorieseEntity> list = sortedHalfWithoutId(PhotosHistorieseEntity.class, "galary_id");
        assertEquals("31 null", list.get(0).getGalary_id() + " " + list.get(31).getGalary_id());
    }
}
