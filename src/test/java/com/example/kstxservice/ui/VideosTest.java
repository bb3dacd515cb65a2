/*
 * Exercises the video screens against the server. It covers listing and searching public videos,
 * adding a picked audio clip and uploading it through the VOD client, a queue whose file is gone,
 * and the camera permission check. It also covers a search followed by a pull, story comments and
 * email binding. Records are made with call() or video() and tagged by unique(), so searches can
 * tell them apart from other tests' data. Screens are built with Robolectric and driven by clicks.
 * Results are checked on screen and again by asking the server through call().
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.CountEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Public videos, adding and uploading a video or audio, the story page and binding an account, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class VideosTest extends ServerTestSupport {

    @Test
    public void publicVideosAreListedSearchedAndOpenInThePlayer() throws Exception {
        UserEntity user = signIn();
        String word = "v" + unique();
        // video() takes the owner, a description and two flags. The assertions below show the
        // third argument 0 as public and 1 as private.
        video(user.getSys_account_id(), word + " 公开", "0", "1");
        video(user.getSys_account_id(), word + " 私密", "1", "1");
        video(user.getSys_account_id(), "其他 " + unique(), "0", "1");
        Activity page = Robolectric.buildActivity(PublicVideoActivity.class).setup().get();
        RecyclerView cards = ((PullLoadMoreRecyclerView) page.findViewById(R.id.recyclerView)).getRecyclerView();
        waitFor(() -> cards.getAdapter().getItemCount() > 0);
        // This uses contains, since other tests' public videos share this list.
        assertTrue(texts(cards, R.id.title).contains("其他 "));

        ((PublicVideoActivity) page).OnSearchClick(word);
        // Exactly one card must remain after the search: the private video with the same word is
        // left out, and so is the unrelated one.
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        assertEquals(word + " 公开", texts(cards, R.id.title));
        cards.getChildAt(0).performClick();
        Intent play = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoAliyunPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the whole VideoEntity as the Parcelable data extra.
        assertEquals(word + " 公开", ((VideoEntity) play.getParcelableExtra("data")).getVideo_desc());
    }

    @Test
    public void addedAudioGetsItsRecordUploadsAndShowsUp() throws Exception {
        signIn();
        String desc = "录音" + unique();
        // An edit screen for a private entity is opened and destroyed first. Any state it leaves
        // behind would then reach the add screen below, whose record must still come back from the
        // public-video query.
        VideoEntity secret = new VideoEntity();
        secret.setShared_flg("1");
        Robolectric.buildActivity(VideoAddEditActivity.class, new Intent(context, VideoAddEditActivity.class)
                .putExtra("title", "编辑视频").putExtra("isEdit", true).putExtra("data", secret)).setup().destroy();
        VideoAddEditActivity add = Robolectric.buildActivity(VideoAddEditActivity.class,
                new Intent(context, VideoAddEditActivity.class).putExtra("title", "添加视频")).setup().get();
        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        waitFor(() -> "请输入视频描述".equals(ShadowToast.getTextOfLatestToast()));

        ((CountEditText) add.findViewById(R.id.description_et)).setText(desc);
        add.findViewById(R.id.to_lead).performClick();
        assertTrue(click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "本地音频"));
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals("audio/*", pick.getType());
        File audio = new File(context.getCacheDir(), "a" + unique() + ".mp3");
        // Random bytes let the final comparison prove that the played file is this one and not
        // another upload.
        byte[] sound = new byte[3072];
        new SecureRandom().nextBytes(sound);
        try (OutputStream out = new FileOutputStream(audio)) {
            out.write(sound);
        }
        Uri picked = Uri.parse("content://test.audio/" + audio.getName());
        // Registers AudioProvider for the test.audio authority so the resolver reports audio/mpeg
        // for the picked URI. registerInputStream supplies the file's bytes for reading it.
        Robolectric.setupContentProvider(AudioProvider.class, "test.audio");
        shadowOf(context.getContentResolver()).registerInputStream(picked, new FileInputStream(audio));
        // Hands the picked URI back as the picker's result, and the add screen then shows its
        // result panel.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(View.VISIBLE, add.findViewById(R.id.result_show_cl).getVisibility());

        ((TopBar) add.findViewById(R.id.topBar)).getRightButton().performClick();
        // Submitting finishes the add screen and opens the label screen with type 2.
        waitFor(add::isFinishing);
        Intent labels = shadowOf(add).getNextStartedActivity();
        assertEquals(AddLabelActivity.class.getName(), labels.getComponent().getClassName());
        assertEquals("2", labels.getStringExtra("type"));
        // The record exists before any upload, with upload_type 2 and an empty aliyun_videoId.
        JSONObject record = JSON.parseArray(call("appvideo/publicvideo", "video_title", desc, "limit", "20").getString("data")).getJSONObject(0);
        assertEquals("2", record.getString("upload_type"));
        assertEquals("", record.getString("aliyun_videoId"));

        Activity label = Robolectric.buildActivity(AddLabelActivity.class, labels).setup().get();
        ((TopBar) label.findViewById(R.id.topBar)).getRightButton().performClick();
        // Confirming the labels starts the upload manager, which finishes once the queue is done.
        Intent upload = shadowOf(label).getNextStartedActivity();
        Activity uploads = Robolectric.buildActivity(UploadManagerActivity.class, upload).setup().get();
        waitFor(uploads::isFinishing);
        assertEquals("全部完成，请稍后几分钟刷新列表", ShadowToast.getTextOfLatestToast());
        // Waits until the server record holds a video id, after which its video_status must be 1.
        waitFor(() -> !"".equals(JSON.parseArray(call("appvideo/publicvideo", "video_title", desc, "limit", "20").getString("data"))
                .getJSONObject(0).getString("aliyun_videoId")));
        assertEquals("1", JSON.parseArray(call("appvideo/publicvideo", "video_title", desc, "limit", "20").getString("data"))
                .getJSONObject(0).getString("video_status"));

        MyVideoRecyListActivity mine = start(MyVideoRecyListActivity.class, new Intent());
        RecyclerView cards = ((PullLoadMoreRecyclerView) mine.findViewById(R.id.recyclerView)).getRecyclerView();
        // The signed-in user's list must hold exactly this one video.
        waitFor(() -> cards.getAdapter().getItemCount() == 1);
        cards.getChildAt(0).performClick();
        Activity player = start(VideoAliyunPlayerActivity.class, shadowOf(mine).getNextStartedActivity());
        // The player's VideoView address is fetched over the network and must return exactly the
        // bytes that were picked.
        String address = shadowOf((VideoView) player.findViewById(R.id.video_view)).getVideoURIString();
        try (InputStream played = new URL(address).openStream()) {
            assertArrayEquals(sound, played.readAllBytes());
        }
    }

    @Test
    public void aFileThatCannotBeUploadedPausesTheQueueForResuming() throws Exception {
        signIn();
        // The path is never written, so the queued file does not exist.
        VideoUploadCacheInfo gone = new VideoUploadCacheInfo(new File(context.getCacheDir(), "gone.mp4").getPath());
        gone.setTemporary_UUID("uuid");
        gone.setVideoDesc("已删除的视频");
        VideoUploadDAOHelper queue = new VideoUploadDAOHelper(context);
        queue.saveObject(gone, false);
        // Closes this helper's database before the upload manager opens the queue itself.
        queue.closeDB();
        // An empty token together with isNeedStart true makes the manager start the queue at once.
        Activity uploads = Robolectric.buildActivity(UploadManagerActivity.class, new Intent(context, UploadManagerActivity.class)
                .putExtra("AliyunTokenEntity", new AliyunTokenEntity()).putExtra("isNeedStart", true)).setup().get();
        Button button = ((TopBar) uploads.findViewById(R.id.topBar)).getRightButton();
        // The upload fails for the missing file. This leaves the button on 恢复上传 and the row on 已暂停
        // instead of closing the screen.
        waitFor(() -> "恢复上传".equals(button.getText().toString()));
        assertFalse(uploads.isFinishing());
        RecyclerView rows = ((PullLoadMoreRecyclerView) uploads.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals("已暂停", texts(rows, R.id.status));

        // Resuming flips the button to 暂停上传 straight away. The file is still missing, so the queue
        // fails and pauses again.
        button.performClick();
        assertEquals("暂停上传", button.getText().toString());
        button.performClick();
        waitFor(() -> "恢复上传".equals(button.getText().toString()));
        assertEquals("已暂停", texts(rows, R.id.status));
    }

    @Test
    public void recordingAVideoNeedsBothStorageAndCamera() throws Exception {
        signIn();
        // Only storage is granted up front, so tapping shoot must ask for the rest.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoAddEditActivity add = Robolectric.buildActivity(VideoAddEditActivity.class,
                new Intent(context, VideoAddEditActivity.class).putExtra("title", "添加视频")).setup().get();
        add.findViewById(R.id.video_shoot).performClick();
        String[] asked = shadowOf(add).getLastRequestedPermission().requestedPermissions;
        // Activity.requestPermissions goes through startActivityForResult with the request code.
        // This line checks the code and also takes that entry off the list before the checks that
        // follow.
        assertEquals(VideoAddEditActivity.REQUEST_PERMISSION, shadowOf(add).getNextStartedActivityForResult().requestCode);
        // With the second permission denied, the screen shows a toast and starts no recorder.
        add.onRequestPermissionsResult(VideoAddEditActivity.REQUEST_PERMISSION, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals("你拒绝了相机使用操作", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(add).getNextStartedActivityForResult());

        // With both permissions granted, the recorder screen starts.
        add.onRequestPermissionsResult(VideoAddEditActivity.REQUEST_PERMISSION, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(AliyunVideoRecorder.class.getName(), shadowOf(add).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void pullingAfterASearchWithoutResultsLoadsWhatCameSince() throws Exception {
        UserEntity user = signIn();
        String word = "v" + unique();
        PublicVideoActivity page = Robolectric.buildActivity(PublicVideoActivity.class).setup().get();
        PullLoadMoreRecyclerView pull = page.findViewById(R.id.recyclerView);
        // Waits for the first load to finish before clearing toasts, so a toast from that load
        // cannot be taken for the search's.
        waitFor(() -> page.findViewById(R.id.mes_text).getVisibility() == View.GONE);
        ShadowToast.reset();
        page.OnSearchClick(word);
        // No video has the new word yet, so the search gives the 暂无数据 toast.
        waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));

        video(user.getSys_account_id(), word + " 新的", "0", "1");
        // A pull after adding a matching video loads it under the same search word.
        pull(pull);
        waitFor(() -> pull.getRecyclerView().getAdapter().getItemCount() == 1);
        assertEquals(word + " 新的", texts(pull.getRecyclerView(), R.id.title));
    }

    @Test
    public void storyPageShowsItsCommentBarAndPostsAComment() throws Exception {
        UserEntity user = signIn();
        String id = call("appStory/insertUserStory", "sys_account_id", user.getSys_account_id(), "timeline_event_title", "老屋",
                "timeline_event_desc", "祖父盖的房子", "shared_flg", "0").getJSONObject("data").getString("timeline_event_id");
        StoryDetailActivity story = Robolectric.buildActivity(StoryDetailActivity.class,
                new Intent(context, StoryDetailActivity.class).putExtra("story_id", id).putExtra("title", "老屋")).setup().get();
        // The comment bar stays hidden until the story's data has loaded.
        assertEquals(View.GONE, story.findViewById(R.id.comments_rl).getVisibility());
        // getData() is called again here, and the bar appears once its answer arrives.
        // getDataByName then reads fields of that answer.
        story.getData();
        waitFor(() -> story.findViewById(R.id.comments_rl).getVisibility() == View.VISIBLE);
        assertEquals("祖父盖的房子", story.getDataByName("timeline_event_desc"));

        story.findViewById(R.id.comments_btn).performClick();
        assertEquals(View.VISIBLE, story.findViewById(R.id.comments_input_ll).getVisibility());
        EditText input = story.findViewById(R.id.comments_et);
        input.setText("好房子");
        story.findViewById(R.id.send_comments_btn).performClick();
        waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A posted comment clears the input and is stored on the server as type 2 for this story's
        // id.
        assertEquals("", input.getText().toString());
        assertTrue(call("appComment/selectBookComment", "event_id", id, "type", "2", "limit", "10").getString("data").contains("好房子"));
    }

    @Test
    public void emailIsBoundWithoutCodeOnlyWhenWellFormed() throws Exception {
        UserEntity user = signIn();
        Activity bind = Robolectric.buildActivity(BindPhoneOrEmaiActivity.class,
                new Intent(context, BindPhoneOrEmaiActivity.class).putExtra("type", "2")).setup().get();
        // Type 2 opens the email form, which has no code row.
        assertEquals(View.GONE, bind.findViewById(R.id.code_rl).getVisibility());
        EditText to = bind.findViewById(R.id.phoneOrEmail);
        to.setText("not-an-email");
        bind.findViewById(R.id.commits).performClick();
        // A malformed address is refused with a toast and the screen stays open.
        assertEquals("请输入正确的邮箱号码", ShadowToast.getTextOfLatestToast());

        String email = "u" + unique() + "@example.com";
        to.setText(email);
        bind.findViewById(R.id.commits).performClick();
        waitFor(bind::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The bound email is also written to the local User.db record of the same account.
        UserEntity saved = new FamilyLiteOrm(context, "User.db").getUser(UserEntity.class);
        assertEquals(user.getSys_account_id(), saved.getSys_account_id());
        assertEquals(email, saved.getEmail());
    }

    /** The system picker's provider: says the picked file is audio. */
    public static class AudioProvider extends ContentProvider {
        @Override
        public String getType(Uri uri) {
            // Every URI under the authority is typed audio/mpeg. The bytes come from
            // registerInputStream, so the other methods return nothing.
            return "audio/mpeg";
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String s, String[] a) {
            return 0;
        }
    }
}
