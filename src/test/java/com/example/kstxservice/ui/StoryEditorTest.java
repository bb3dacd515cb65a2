/*
 * Covers writing, editing and viewing stories, their comments, and the stories of a family tree
 * member. Stories are created either with direct server calls or through the editor. The tests
 * then follow the intents that each activity's shadow recorded into the next screen and wait with
 * waitFor for the asynchronous server responses. Results from for-result screens are handed back
 * by hand with receiveResult. The signed-in user is changed with signIn() or
 * DataCache.setAndSaveUser, which some tests use to sign out or to restore an earlier user.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Writing and editing a story, its comments, and a family member's stories, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class StoryEditorTest extends ServerTestSupport {

    /**
     * On the story screens the pull-to-load list has the id recycler, and its inner RecyclerView
     * is the one read.
     */
    private static RecyclerView rows(Activity page) {
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.recycler)).getRecyclerView();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * The top bar's right button saves the editor.
     */
    private static void tapSave(Activity a) {
        ((TopBar) a.findViewById(R.id.topBar)).getRightButton().performClick();
    }

    /** Taps the grid's "+" tile and picks one new file in the picker; waits for its upload. */
    private static void pickPicture(StoryAddEditActivity editor) throws Exception {
        GridView grid = editor.findViewById(R.id.img_gridView);
        // The count includes the trailing "+" tile, whose view is at index count - 1.
        int before = grid.getAdapter().getCount();
        grid.getAdapter().getView(before - 1, null, grid).findViewById(R.id.title_icon).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File f = new File(editor.getCacheDir(), unique() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The content is a unique number's digits, so every uploaded picture differs from the
            // others.
            out.write(String.valueOf(unique()).getBytes());
        }
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // A successful upload adds one grid cell, and the upload's dialog must have closed.
        waitFor(() -> grid.getAdapter().getCount() == before + 1 && !ShadowDialog.getLatestDialog().isShowing());
    }

    private static String story(UserEntity user, String title, String shared) throws Exception {
        // shared is stored as shared_flg, and the new story's timeline_event_id is returned.
        return call("appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", title,
                "shared_flg", shared).getJSONObject("data").getString("timeline_event_id");
    }

    @Test
    public void storyWrittenFromTheCircleMenuWithTwoPicturesShowsInTheListAndOnItsPage() throws Exception {
        UserEntity user = signIn();
        // With need_to_createpage the list opens the editor at once, which is why the editor is
        // started from the list's next launched intent. The BroadcastReceiver extra names the
        // action of the broadcast that is checked later.
        MyStoryListActivity list = start(MyStoryListActivity.class, new Intent().putExtra("BroadcastReceiver", "Main20190510Activity")
                .putExtra("need_to_createpage", true).putExtra("main_need_refresh", true));
        StoryAddEditActivity editor = start(StoryAddEditActivity.class, shadowOf(list).getNextStartedActivity());
        ((EditText) editor.findViewById(R.id.story_title)).setText("老井");
        ((EditText) editor.findViewById(R.id.description_et)).setText("村口的井");
        pickPicture(editor);
        pickPicture(editor);
        editor.findViewById(R.id.is_share_tv).performClick();
        // Tapping the sharing label opens IsShareActivity, and picking secret there updates the
        // editor.
        IsShareActivity share = start(IsShareActivity.class, shadowOf(editor).getNextStartedActivity());
        share.findViewById(R.id.secret_rl).performClick();
        // Runs the queued main-looper work so the choice reaches the editor's label.
        idle();
        assertEquals("私密", text(editor, R.id.is_share_tv));
        tapSave(editor);
        waitFor(editor::isFinishing);

        RecyclerView rows = rows(list);
        // The saved story appears as the list's single row.
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("老井", texts(rows, R.id.story_title));
        Intent home = null;
        // Keeps the last broadcast whose action is the receiver name given in the extras; its
        // "data" extra carries the saved StoryEntity.
        for (Intent i : shadowOf(list.getApplication()).getBroadcastIntents()) if ("Main20190510Activity".equals(i.getAction())) home = i;
        assertEquals("老井", ((StoryEntity) home.getParcelableExtra("data")).getTimeline_event_title());

        JSONObject kept = call("appStory/getTimeEvent", "sys_account_id", user.getSys_account_id()).getJSONArray("data").getJSONObject(0);
        // The secret choice is stored as shared_flg "1".
        assertEquals("1", kept.getString("shared_flg"));
        // The picture keys are stored comma-separated, one for each upload.
        String[] pictures = kept.getString("upload_file_path").split(",");
        assertEquals(2, pictures.length);
        // Each key must give a non-empty body from the image host.
        for (String key : pictures) assertFalse(read(new URL("http://image.service.example/" + key).openStream()).isEmpty());

        rows.getChildAt(0).performClick();
        StoryDetailActivity page = start(StoryDetailActivity.class, shadowOf(list).getNextStartedActivity());
        // getData is called directly to load the story, and the page shows its comments area once
        // the data is in.
        page.getData();
        waitFor(() -> page.findViewById(R.id.comments_rl).getVisibility() == View.VISIBLE);
        // getDataByName reads fields of the loaded story: the description typed in the editor and
        // the same picture keys the server holds.
        assertEquals("村口的井", page.getDataByName("timeline_event_desc"));
        assertEquals(kept.getString("upload_file_path"), page.getDataByName("upload_file_path"));

        shadowOf(page.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A unique, never-uploaded image name makes the save fail, and the failure closes its
        // dialog.
        page.downLoadImg("http://image.service.example/missing" + unique());
        waitFor(() -> ShadowToast.showedToast("保存失败..") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storyMusicPlaysOnItsPageAndIsFreedWhenThePageCloses() throws Exception {
        // A unique music path, so the registered media info below matches only this story.
        String music = "/music/" + unique() + ".mp3";
        String id = call("appStory/insertUserStory", "sys_account_id", signIn().getSys_account_id(), "timeline_event_title", "老歌",
                "shared_flg", "0", "music_path", music).getJSONObject("data").getString("timeline_event_id");
        // ShadowMediaPlayer only knows a source after its info is registered, here with a duration
        // of 60000 ms and no preparation delay. The page must build this exact URL from the host
        // and the music path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://www.storyapp.example" + music), new ShadowMediaPlayer.MediaInfo(60000, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Collects every MediaPlayer the page creates, so the test can check their number and
        // state.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ActivityController<StoryDetailActivity> page = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent(context, StoryDetailActivity.class).putExtra("story_id", id).putExtra("title", "老歌")).setup();
        page.get().getData();
        // The page must create exactly one player and have started it.
        waitFor(() -> players.size() == 1 && players.get(0).isPlaying());
        // Runs the page's lifecycle to its end; END is the state a player reaches after release.
        page.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(players.get(0)).getState());
    }

    @Test
    public void emptyTitleIsRefusedAndAnEditFromTheListIsSaved() throws Exception {
        UserEntity user = signIn();
        String id = story(user, "旧题", "0");
        // An editor opened with only a title extra has an empty title field.
        StoryAddEditActivity blank = start(StoryAddEditActivity.class, new Intent().putExtra("title", "添加记事"));
        tapSave(blank);
        assertTrue(ShadowToast.showedToast("请输入标题"));
        assertFalse(blank.isFinishing());
        // The server also refuses an empty title, with the same message the screen shows.
        assertEquals("请输入标题", answer("appStory/updateAccountStory", "sys_account_id", user.getSys_account_id(),
                "timeline_event_id", id, "timeline_event_title", "").getString("message"));
        // signIn() here makes another user; that user's update of this story is answered with
        // "故事不存在".
        assertEquals("故事不存在", answer("appStory/updateAccountStory", "sys_account_id", signIn().getSys_account_id(),
                "timeline_event_id", id, "timeline_event_title", "别人改").getString("message"));

        // Restores the story's owner as the signed-in user, which the sign-in above had replaced.
        DataCache.setAndSaveUser(user, context);
        MyStoryListActivity list = start(MyStoryListActivity.class, new Intent());
        RecyclerView rows = rows(list);
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        // The edit button sits inside the first laid-out row, and it opens the editor filled with
        // the old title.
        laidOut(rows).getChildAt(0).findViewById(R.id.edit_bt).performClick();
        StoryAddEditActivity editor = start(StoryAddEditActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("旧题", text(editor, R.id.story_title));
        ((EditText) editor.findViewById(R.id.story_title)).setText("新题");
        tapSave(editor);
        waitFor(editor::isFinishing);
        // After the save the list refreshes in place to show the new title.
        waitFor(() -> "新题".equals(texts(rows, R.id.story_title)));
        // The new title is also what the server stores.
        assertEquals("新题", call("appStory/selectStoryContent", "timeline_event_id", id).getJSONObject("data").getString("timeline_event_title"));
    }

    @Test
    public void commentNeedsSignInThenIsListedAndTheStoryPageCountFollows() throws Exception {
        String id = story(signIn(), "祖屋", "0");
        // Signs out, so the first comment attempt is refused.
        DataCache.setAndSaveUser(null, context);
        StoryDetailActivity page = start(StoryDetailActivity.class, new Intent().putExtra("story_id", id).putExtra("title", "祖屋"));
        page.getData();
        // The comment count text starts at 0.
        waitFor(() -> "评论 0".equals(text(page, R.id.comments_rb)));
        page.findViewById(R.id.comments_rb).performClick();
        // The comments screen is opened for a result, whose code and data later update the count
        // on the story page.
        ShadowActivity.IntentForResult open = shadowOf(page).getNextStartedActivityForResult();
        StoryCommentsActivity comments = start(StoryCommentsActivity.class, open.intent);
        EditText input = comments.findViewById(R.id.comments_et);
        input.setText("好");
        comments.findViewById(R.id.send_comments_btn).performClick();
        assertTrue(ShadowToast.showedToast("请先登录"));
        // A refused send launches the login screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(comments).getNextStartedActivity().getComponent().getClassName());

        UserEntity guest = signIn();
        // After signing in, the text kept in the input is sent on the next tap.
        comments.findViewById(R.id.send_comments_btn).performClick();
        ListView list = comments.findViewById(R.id.comments_list);
        // The adapter's count includes header and footer views; for example, with one of each, one
        // comment gives 3.
        waitFor(() -> list.getAdapter().getCount() == 1 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first real row comes right after the header views.
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("好", ((TextView) row.findViewById(R.id.contents)).getText().toString());
        // The row names its author by the signed-in user's nickname.
        assertEquals(guest.getNickname(), ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("", input.getText().toString());
        // The input was cleared by the successful send, so sending again is refused with a toast.
        comments.findViewById(R.id.send_comments_btn).performClick();
        assertTrue(ShadowToast.showedToast("请输入评论内容"));

        // Handing the comments screen's result back updates the count at once, without another
        // load.
        shadowOf(page).receiveResult(open.intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        assertEquals("评论 1", text(page, R.id.comments_rb));

        // A fresh page loads the count of 1 from the server.
        StoryDetailActivity again = start(StoryDetailActivity.class, new Intent().putExtra("story_id", id).putExtra("title", "祖屋"));
        again.getData();
        waitFor(() -> "评论 1".equals(text(again, R.id.comments_rb)));
        // This page has its own comment input, and a comment sent from there raises the count to
        // 2.
        again.findViewById(R.id.comments_btn).performClick();
        ((EditText) again.findViewById(R.id.comments_et)).setText("再好");
        again.findViewById(R.id.send_comments_btn).performClick();
        waitFor(() -> "评论 2".equals(text(again, R.id.comments_rb)));
    }

    @Test
    public void tappedFamilyMemberShowsTheirPublicStoriesOnTheFamilyTreeTab() throws Exception {
        UserEntity member = signIn();
        // Only this story, with shared_flg "0", is expected in the member's list. The one with "1"
        // is also created so the test can check that it is left out.
        String well = story(member, "老井", "0");
        story(member, "私事", "1");
        String tree = call("appCreateFamilyTree/createFamilyTree", "sys_account_id", member.getSys_account_id(), "title", "李氏家谱", "shared_flg", "1")
                .getJSONObject("data").getString("id"); // its creator is its first member
        UserEntity viewer = signIn();
        // The viewer is saved with the tree's id, so the family tree tab loads this tree.
        viewer.setFamily_tree_id(tree);
        DataCache.setAndSaveUser(viewer, context);

        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        // The navigation bar's tab is found by its text inside the parent of its custom add view.
        tap((View) main.getNavigitionBar().getCustomAddView().getParent(), "家谱");
        ListView members = main.findViewById(R.id.members);
        // The tree's single member is its creator.
        waitFor(() -> members.getAdapter().getCount() == 1);
        members.performItemClick(null, 0, 0);
        // Tapping the member opens an AlertDialog with that member's stories.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ListView stories = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // One entry, titled 老井, so the story with shared_flg "1" is not listed.
        assertEquals(1, stories.getAdapter().getCount());
        assertEquals("老井", ((TextView) stories.getAdapter().getView(0, null, stories).findViewById(R.id.story_title)).getText().toString());
        stories.performItemClick(null, 0, 0);
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals(StoryDetailActivity.class.getName(), open.getComponent().getClassName());
        // Picking the story opens its detail page with the story's id as the story_id extra.
        assertEquals(well, open.getStringExtra("story_id"));
    }
}
