/*
 * Drives the photo album screens under Robolectric against a stub server. Each test signs in,
 * creates albums or items with server calls, and starts every screen with the intent the previous
 * screen launched, which it reads from that activity's shadow. When the app launches a screen for
 * a result, the test answers it by hand with receiveResult, using the intent it captured, a result
 * code and optional data. Uploads and page loads finish asynchronously, so steps poll with waitFor
 * until a list size, a text, a toast or the closing of the latest dialog shows the work has
 * landed.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The photo album screens, with the app's own application class, against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest extends ServerTestSupport {

    /**
     * The id must name a TextView or a subclass such as EditText, which the album-name field is;
     * any other view makes the cast throw.
     */
    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The next screen the app started of this class, skipping others. */
    private static Intent started(Activity a, Class<?> c) {
        // getNextStartedActivity removes each intent from the shadow's queue, so intents of other
        // classes skipped here are lost to later calls. Implicit intents, which have no component,
        // are skipped as well.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; )
            if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) return i;
        // Reached once the queue is empty; callers either pass the null on to start or assert that
        // it is not null.
        return null;
    }

    /**
     * On these screens the TopBar's right button is the save, next or submit action, so each test
     * step that commits a form goes through here.
     */
    private static void tapRight(Activity a) {
        ((TopBar) a.findViewById(R.id.topBar)).getRightButton().performClick();
    }

    /** The list's own rows, without its pull header and footers. */
    private static ListAdapter rows(ListView list) {
        // Positions in the wrapped adapter start at the first real row, so index 0 is the first
        // comment rather than the pull header. The cast works only when the ListView has wrapped
        // its adapter because of headers or footers.
        return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
    }

    /** Taps the grid's "+" tile, picks one new file of this size in the picker (an empty one for 0, whose upload fails), waits for its upload. */
    private static void pickPhoto(AddPhotoActivity a, int bytes) throws Exception {
        // AddPhotoActivity's list also holds the "+" tile as its last entry, so a screen with no
        // photos starts at size 1.
        GridView grid = a.findViewById(R.id.img_gridView);
        int before = a.list.size();
        // The "+" tile is the grid cell at index size - 1; its view is built fresh through the
        // adapter and its title_icon is clicked to open the picker.
        grid.getAdapter().getView(before - 1, null, grid).findViewById(R.id.title_icon).performClick();
        pickFile(a, bytes);
        // A non-empty file adds one entry and an empty one adds none. Starting from size 1, picks
        // of 2000 and 3000 bytes give 2 and then 3, and a pick of 0 bytes leaves 3. The wait also
        // needs the latest dialog, the upload's progress dialog, to have closed.
        waitFor(() -> a.list.size() == before + (bytes > 0 ? 1 : 0) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Answers the picker that the screen opened with one new file of this size (empty for 0). */
    private static void pickFile(Activity a, int bytes) throws Exception {
        // The tap must have launched an activity for a result; the assertion checks that it is a
        // GET_CONTENT pick.
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        // unique() in the file name gives every pick its own file in the cache dir.
        File f = new File(a.getCacheDir(), unique() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The zero bytes set the size. The digits of a unique number appended after them make
            // each non-empty file's content differ, while a 0-byte request leaves the file empty.
            out.write(new byte[bytes]);
            if (bytes > 0) out.write(String.valueOf(unique()).getBytes());
        }
        // Delivers RESULT_OK with the file's URI as data, as the picker would have returned it.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
    }

    /** Taps the album cover and picks a new picture for it; waits for its upload and gives its key. */
    private static String pickCover(EditMyPhotoCoverActivity a) throws Exception {
        // Clears earlier toasts so the success check matches this upload's toast, even when a test
        // picks a cover twice.
        ShadowToast.reset();
        a.findViewById(R.id.myphoto_img_rl).performClick();
        pickFile(a, 1000);
        waitFor(() -> ShadowToast.showedToast("头像上传成功"));
        // newImg is read only after the success toast; the test compares it with the
        // upload_file_path the server stores for the album.
        return a.newImg;
    }

    @Test
    public void createdAlbumOpensAfterTheLabelStepAndQzoneNeedsAPicture() throws Exception {
        // The returned user is not needed here; signing in is required for the album to be saved.
        signIn();
        // With this title extra the editor is in create mode, and the next line checks that its
        // delete control is hidden.
        EditMyPhotoCoverActivity edit = start(EditMyPhotoCoverActivity.class, new Intent().putExtra("title", "新建相册"));
        assertEquals(View.GONE, edit.findViewById(R.id.delelte).getVisibility());
        ((EditText) edit.findViewById(R.id.my_photo_name_et)).setText("春游");
        ((RadioGroup) edit.findViewById(R.id.is_share_rg)).check(R.id.secret);
        // Saving closes the editor and moves on to the label step instead of returning straight to
        // an album page.
        tapRight(edit);
        waitFor(edit::isFinishing);
        Intent label = started(edit, AddLabelActivity.class);
        // The default of 0 makes a missing OPERATION_TARGET extra fail the check rather than pass
        // it.
        assertEquals(3, label.getIntExtra(AddLabelActivity.OPERATION_TARGET, 0));

        AddLabelActivity labels = start(AddLabelActivity.class, label);
        tapRight(labels);
        // The label step's right button opens the new album's page, which is started with the
        // intent it launched.
        MyPhotoRecyContentActivity content = start(MyPhotoRecyContentActivity.class, started(labels, MyPhotoRecyContentActivity.class));
        // The page fills its cover texts after the load behind this dialog, so the reads below
        // wait for it to close.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("春游", text(content, R.id.cover_title));
        assertEquals("0 张", text(content, R.id.cover_count));
        // The radio button checked before saving was secret, and the page shows it as "私密".
        assertEquals("私密", text(content, R.id.isshare));

        // The share sheet is a popup window found through WindowManagerGlobal; the album has 0
        // pictures, so this share target is refused with a toast.
        shareSheet(content).findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl).performClick();
        assertTrue(ShadowToast.showedToast("该分享没有图片，无法分享至QQ空间"));
    }

    @Test
    public void weChatSharesSayWeChatIsMissing() throws Exception {
        // Shared flag "0" and title "家"; album() returns the entity that the album page takes as
        // its extra.
        PhotosHistorieseEntity album = album(signIn().getSys_account_id(), "家", "0");
        MyPhotoRecyContentActivity content = start(MyPhotoRecyContentActivity.class, new Intent().putExtra("PhotosHistorieseEntity", album));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Both WeChat share targets are checked in turn with the same expected toast.
        for (int item : new int[] {R.id.fen_xiang_pop_wei_xinLl, R.id.fen_xiang_pop_wei_xin_pengyouquanLl}) {
            // Resetting before each tap means the second target's wait needs a toast of its own,
            // not the first target's.
            ShadowToast.reset();
            shareSheet(content).findViewById(item).performClick();
            waitFor(() -> ShadowToast.showedToast("您还未安装微信"));
        }
    }

    /** Opens the album page's share sheet. */
    private static View shareSheet(MyPhotoRecyContentActivity content) {
        // The sheet opens in a separate popup window, so it is not under the activity's view tree.
        content.findViewById(R.id.share).performClick();
        View sheet = null;
        // Scans every window's root view and keeps the last one that contains ll_popup. Each call
        // opens another sheet, so the newest match is the one returned; with no match the result
        // is null.
        for (View v : WindowManagerGlobal.getInstance().getWindowViews()) if (v.findViewById(R.id.ll_popup) != null) sheet = v;
        return sheet;
    }

    @Test
    public void photosAddedThroughQiniuShowOnTheAlbumPage() throws Exception {
        PhotosHistorieseEntity album = album(signIn().getSys_account_id(), "家", "0");
        MyPhotoRecyContentActivity content = start(MyPhotoRecyContentActivity.class, new Intent().putExtra("PhotosHistorieseEntity", album));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // On an empty album the delete control only shows a toast and opens no screen.
        content.findViewById(R.id.delelte).performClick();
        assertTrue(ShadowToast.showedToast("当前相册无内容"));
        content.findViewById(R.id.up_img).performClick();
        // The add screen is launched for a result; its captured intent is used later to hand the
        // result code back to this page.
        ShadowActivity.IntentForResult add = shadowOf(content).getNextStartedActivityForResult();
        AddPhotoActivity addPhoto = start(AddPhotoActivity.class, add.intent);
        pickPhoto(addPhoto, 2000);
        pickPhoto(addPhoto, 3000);
        // The empty file's upload fails, so the grid keeps 3 entries: the "+" tile and two photos.
        pickPhoto(addPhoto, 0);
        assertEquals(3, addPhoto.list.size());
        tapRight(addPhoto);
        waitFor(addPhoto::isFinishing);
        // 31 is the result code the add screen finishes with after a successful submit.
        assertEquals(31, shadowOf(addPhoto).getResultCode());

        // Passing 31 back makes the album page reload; only the two uploaded photos should then
        // appear.
        shadowOf(content).receiveResult(add.intent, 31, null);
        // The photos sit in the RecyclerView inside PullLoadMoreRecyclerView.
        RecyclerView grid = ((PullLoadMoreRecyclerView) content.findViewById(R.id.recyclerView)).getRecyclerView();
        // Both the adapter's item count and the cover count must reach 2 before the wait ends.
        waitFor(() -> grid.getAdapter().getItemCount() == 2 && "2 张".equals(text(content, R.id.cover_count)));
    }

    @Test
    public void fullSpaceLeadsToBuyingSpace() throws Exception {
        UserEntity user = signIn();
        PhotosHistorieseEntity album = album(user.getSys_account_id(), "满", "0");
        // Stores one item with img_size 499.99 directly on the server, so the account's used space
        // is high before the add screen opens; the test then expects the next upload to be refused
        // for lack of space.
        answer("appusergalary/insertGalaryItem", "sys_account_id", user.getSys_account_id(), "galary_id", album.getGalary_id(),
                "galary_item_content", "k", "img_size", "499.99");
        // Only the galary_id extra is given, which is enough for this screen to upload into the
        // album.
        AddPhotoActivity addPhoto = start(AddPhotoActivity.class, new Intent().putExtra("galary_id", album.getGalary_id()));
        tapRight(addPhoto);
        // Submitting with no picture only shows a toast.
        assertTrue(ShadowToast.showedToast("请添加图片"));
        pickPhoto(addPhoto, 40000);
        tapRight(addPhoto);
        // The 40000-byte picture uploads, but the submit is refused and the screen offers to buy
        // space instead.
        waitFor(() -> ShadowToast.showedToast("空间不足，请先购买空间"));
        assertTrue(started(addPhoto, BuySapceActivity.class) != null);
        // After the refusal the add screen stays open.
        assertFalse(addPhoto.isFinishing());
    }

    @Test
    public void savingAPhotoThatCannotBeLoadedSaysSoAndClosesItsDialog() throws Exception {
        // The permissions are granted up front, so the save button goes on to fetch the image
        // instead of asking for them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The image name is unique and is never uploaded, so the download fails on every run.
        ArrayList<String> missing = new ArrayList<>(Collections.singletonList("missing" + unique()));
        ImgViewPagerActivity viewer = start(ImgViewPagerActivity.class, new Intent().putStringArrayListExtra("imgUrl", missing));
        viewer.findViewById(R.id.down_img).performClick();
        // The failure must both show its toast and close the progress dialog.
        waitFor(() -> ShadowToast.showedToast("保存失败..") && !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void replyNeedsSignInThenShowsUnderTheComment() throws Exception {
        UserEntity owner = signIn();
        // Creates an official history owned by the owner and reads its id from
        // data.official_history_id.
        String museum = answer("appUserOfficialHistory/createUserOfficialHistory", "sys_account_id", owner.getSys_account_id(),
                "official_history_name", "祖屋", "shared_flg", "0").getJSONObject("data").getString("official_history_id");
        // The owner's comment is the single row the comments screen loads.
        answer("appComment/insertOfficialHistoryComment", "sys_account_id", owner.getSys_account_id(), "official_history_id", museum, "content", "好地方");
        // Saving a null user signs the app out, so the first reply attempt is refused.
        DataCache.setAndSaveUser(null, RuntimeEnvironment.getApplication());
        // Built with a controller, so the screen can later be paused and resumed. The id and
        // jump_type "6" extras point it at the official history's comments.
        ActivityController<PhotoCommentsActivity> controller = Robolectric.buildActivity(PhotoCommentsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PhotoCommentsActivity.class).putExtra("id", museum).putExtra("jump_type", "6")).setup();
        PhotoCommentsActivity comments = controller.get();
        ListView list = comments.findViewById(R.id.comments_list);
        // rows() skips the list's header and footers, so a count of 1 means exactly the one
        // comment.
        waitFor(() -> rows(list).getCount() == 1);
        View row = rows(list).getView(0, null, list);
        assertEquals("好地方", ((TextView) row.findViewById(R.id.contents)).getText().toString());

        // Tapping the comment row opens the reply input. Its hint names the owner by phone with an
        // ASCII colon.
        row.findViewById(R.id.family_list_rl).performClick();
        EditText input = comments.findViewById(R.id.comments_et);
        assertEquals(View.VISIBLE, comments.findViewById(R.id.comments_input_ll).getVisibility());
        assertEquals("回复 " + owner.getPhone() + ":", input.getHint().toString());
        input.setText("谢谢");
        comments.findViewById(R.id.send_comments_btn).performClick();
        // Signed out, the send is refused with a toast and the login screen is launched.
        assertTrue(ShadowToast.showedToast("请先登录"));
        assertTrue(started(comments, LoginActivity.class) != null);

        // A fresh sign-in makes a second user, guest, whose phone appears as the reply's author.
        UserEntity guest = signIn();
        // The screen goes through pause and resume after the new sign-in. The next send then
        // succeeds and sends the text kept in the input from the refused attempt.
        controller.pause().resume();
        comments.findViewById(R.id.send_comments_btn).performClick();
        // The row view is rebuilt from the adapter on every poll, so the check sees the reply list
        // once the reloaded data gives it an adapter.
        waitFor(() -> ((ListView) rows(list).getView(0, null, list).findViewById(R.id.replay_gv)).getAdapter() != null);
        ListView replies = rows(list).getView(0, null, list).findViewById(R.id.replay_gv);
        // The reply line is the guest's phone, " 回复 ", the owner's phone, a full-width colon and
        // the text, unlike the hint's ASCII colon.
        assertEquals(guest.getPhone() + " 回复 " + owner.getPhone() + "：谢谢", ((TextView) replies.getAdapter().getView(0, null, replies)).getText().toString());
        assertTrue(ShadowToast.showedToast("回复成功"));
        // A successful reply hides the input bar again.
        assertEquals(View.GONE, comments.findViewById(R.id.comments_input_ll).getVisibility());
    }

    @Test
    public void editedAlbumReloadsItsPageAndDeletedOneClosesIt() throws Exception {
        PhotosHistorieseEntity album = album(signIn().getSys_account_id(), "旧名", "0");
        MyPhotoRecyContentActivity content = start(MyPhotoRecyContentActivity.class, new Intent().putExtra("PhotosHistorieseEntity", album));
        content.findViewById(R.id.edit).performClick();
        // This captured intent is reused twice: to reopen the editor for the delete step and to
        // hand the delete result back to the album page.
        ShadowActivity.IntentForResult editIntent = shadowOf(content).getNextStartedActivityForResult();
        EditMyPhotoCoverActivity edit = start(EditMyPhotoCoverActivity.class, editIntent.intent);
        // The editor is filled from the album passed in, so it shows the old name.
        assertEquals("旧名", text(edit, R.id.my_photo_name_et));
        ((EditText) edit.findViewById(R.id.my_photo_name_et)).setText("新名");
        // The new cover's key, which the server is expected to hold after the save below.
        String cover = pickCover(edit);
        tapRight(edit);
        waitFor(edit::isFinishing);
        AddLabelActivity labels = start(AddLabelActivity.class, started(edit, AddLabelActivity.class));
        // Backing out of the label step after the save is enough for the album page to show the
        // new name.
        labels.onBackPressed();
        waitFor(() -> "新名".equals(text(content, R.id.cover_title)));

        content.findViewById(R.id.edit).performClick();
        // A second editor is opened from a new intent the page launches on the next edit tap.
        EditMyPhotoCoverActivity cancelled = start(EditMyPhotoCoverActivity.class, shadowOf(content).getNextStartedActivityForResult().intent);
        pickCover(cancelled);
        // The second editor uploads another cover but leaves through the back button of its top
        // bar, so nothing is saved.
        click(cancelled.findViewById(R.id.topBar), "返回");
        assertTrue(cancelled.isFinishing());
        // The server still holds the first cover's key, so the cancelled upload did not replace
        // it.
        assertEquals(cover, answer("appgalary/galaryContent", "galary_id", album.getGalary_id()).getJSONObject("data").getJSONObject("galary").getString("upload_file_path"));
        // The stored key can be fetched from HOST and gives a non-empty body.
        assertFalse(read(new URL(HOST + cover).openStream()).isEmpty());

        EditMyPhotoCoverActivity again = start(EditMyPhotoCoverActivity.class, editIntent.intent);
        again.findViewById(R.id.delelte).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(again::isFinishing);
        // 36 is the result code for a deleted album.
        assertEquals(36, shadowOf(again).getResultCode());
        // Handing 36 back makes the album page finish with the same code, so the screen that
        // opened it can also drop the deleted album.
        shadowOf(content).receiveResult(editIntent.intent, 36, shadowOf(again).getResultIntent());
        assertTrue(content.isFinishing());
        assertEquals(36, shadowOf(content).getResultCode());
        // Once the album is deleted, the server's lookup reports result false.
        assertFalse(answer("appgalary/galaryContent", "galary_id", album.getGalary_id()).getBooleanValue("result"));
    }

    @Test
    public void albumPhotosOpenAtTheTappedOneAndPickedOnesAreDeleted() throws Exception {
        UserEntity user = signIn();
        PhotosHistorieseEntity album = album(user.getSys_account_id(), "删", "0");
        // One insert stores three items: the comma-separated contents a, b and c with sizes 0, 0
        // and 0.
        answer("appusergalary/insertGalaryItem", "sys_account_id", user.getSys_account_id(), "galary_id", album.getGalary_id(),
                "galary_item_content", "a,b,c", "img_size", "0,0,0");
        MyPhotoRecyContentActivity content = start(MyPhotoRecyContentActivity.class, new Intent().putExtra("PhotosHistorieseEntity", album));
        waitFor(() -> "3 张".equals(text(content, R.id.cover_count)));
        RecyclerView photos = ((PullLoadMoreRecyclerView) content.findViewById(R.id.recyclerView)).getRecyclerView();
        // The holder at adapter position 1 exists only after layout, so the test waits for it
        // before tapping the second photo.
        waitFor(() -> photos.findViewHolderForAdapterPosition(1) != null);
        photos.findViewHolderForAdapterPosition(1).itemView.performClick();
        AlbumActivity viewer = start(AlbumActivity.class, started(content, AlbumActivity.class));
        // The viewer's counter is 1-based, so tapping position 1 of 3 photos shows "2/3".
        waitFor(() -> "2/3".equals(((TopBar) viewer.findViewById(R.id.topBar)).getRightButton().getText().toString()));
        content.findViewById(R.id.delelte).performClick();
        ShadowActivity.IntentForResult del = shadowOf(content).getNextStartedActivityForResult();
        DeleteMyphotoActivity delete = start(DeleteMyphotoActivity.class, del.intent);
        tapRight(delete);
        // Submitting with nothing chosen shows a toast and keeps the screen open.
        assertTrue(ShadowToast.showedToast("请选择要删除的照片"));
        GridView grid = delete.findViewById(R.id.grid);
        // Positions 0 and 2 choose a and c, leaving b.
        grid.performItemClick(null, 0, 0);
        grid.performItemClick(null, 2, 2);
        tapRight(delete);
        waitFor(delete::isFinishing);
        // Whatever code the delete screen finished with is handed back, which makes the album page
        // reload.
        shadowOf(content).receiveResult(del.intent, shadowOf(delete).getResultCode(), null);
        waitFor(() -> "1 张".equals(text(content, R.id.cover_count)));
        // The server's only remaining item is b, the one not chosen.
        assertEquals("b", answer("appgalary/galaryContent", "galary_id", album.getGalary_id()).getJSONObject("data")
                .getJSONArray("galaryItem").getJSONObject(0).getString("galary_item_content"));
    }
}
