/*
 * Exercises the family-tree screens under Robolectric against the stub server. It covers creating
 * a tree from the circle menu and making it the default on the 家谱 tab, refusing blank titles and
 * other users' trees, renaming and deleting from the tree list, placing members in the ancestral
 * hall, and the bookcase. Tests mix clicks on list rows and AlertDialogs with direct server calls,
 * either to set state up quickly through tree or to confirm what the screens wrote. The default
 * tree is held both in MyApplication.familyTreeId and in the cached user's family_tree_id, and the
 * tests check the two stay in step.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ServerTestSupport;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.fragment.FamilyTreeFragment;
import com.example.kstxservice.ui.panel.TopBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My family trees, the 家谱 tab, the ancestral hall and the bookcase against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class FamilyTest extends ServerTestSupport {

    /**
     * The RecyclerView inside the page's pull-to-load list; both list screens used here keep it
     * under the id recycler.
     */
    private static RecyclerView rows(Activity page) {
        return ((PullLoadMoreRecyclerView) page.findViewById(R.id.recycler)).getRecyclerView();
    }

    /**
     * The latest AlertDialog shown anywhere, so it must be read right after the click that opened
     * the wanted dialog; it can be null before any has shown, which the hall test waits past.
     */
    private static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /**
     * Creates a shared tree (shared_flg "1") for the given user straight on the server and returns
     * its id, skipping the UI.
     */
    private static String tree(UserEntity user, String title) throws Exception {
        return call("appCreateFamilyTree/createFamilyTree", "sys_account_id", user.getSys_account_id(), "title", title, "shared_flg", "1")
                .getJSONObject("data").getString("id");
    }

    @Test
    public void treeMadeFromTheCircleMenuBecomesTheDefaultAndShowsWithItsFirstMemberOnTheFamilyTab() throws Exception {
        UserEntity user = signIn();
        Main20190510Activity main = start(Main20190510Activity.class, new Intent());
        // The custom add view opens the circle menu; idle lets it lay out before its "家谱" entry is
        // tapped, which starts the tree list.
        main.getNavigitionBar().getCustomAddView().performClick();
        idle();
        tap(main.getNavigitionBar().getAddViewLayout(), "家谱");
        Activity page = start(MyFamilyListActivity.class, shadowOf(main).getNextStartedActivity());
        String title = "李氏家谱" + unique();
        // The create form is the latest dialog once the list page has started.
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.tree_title)).setText(title);
        // Toggling tree_share makes the tree public, which the publicfamily search by title
        // confirms below.
        form.findViewById(R.id.tree_share).performClick();
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(title, text(list, R.id.title, 0));
        assertTrue(call("appfamily/publicfamily", "title", title).getString("data").contains(title));

        list.getChildAt(0).performClick();
        // Item 0 of the row's menu makes the tree the default and moves the main pager to page 1,
        // the family tab.
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> main.getNavigitionBar().getmViewPager().getCurrentItem() == 1);
        View tab = null;
        // The family tab's view is found by fragment type; if several matched, the last would win.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof FamilyTreeFragment) tab = f.getView();
        ListView members = tab.findViewById(R.id.members);
        TextView shown = tab.findViewById(R.id.title);
        // The tab counts as ready only when it lists exactly one member and shows the new title;
        // that member is the creator, listed by nickname.
        waitFor(() -> members.getAdapter().getCount() == 1 && title.equals(shown.getText().toString()));
        assertEquals(user.getNickname(), members.getAdapter().getItem(0));
        assertEquals(MyApplication.familyTreeId, DataCache.getUser(context).getFamily_tree_id());
        assertFalse(MyApplication.familyTreeId.isEmpty());
    }

    @Test
    public void treeWithoutTitleOrOfAnotherUserIsRefused() throws Exception {
        // A tree owned by the account from this first signIn; the second signIn gives the account
        // under test, which must not be able to touch it.
        String other = tree(signIn(), "别人的家谱");
        UserEntity user = signIn();
        Activity page = start(MyFamilyListActivity.class, new Intent());
        page.findViewById(R.id.add).performClick();
        // A title of two spaces is refused on the client with a toast.
        AlertDialog form = dialog();
        ((EditText) form.findViewById(R.id.tree_title)).setText("  ");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(ShadowToast.showedToast("请输入家谱名称"));
        String id = user.getSys_account_id();
        // The server keeps the same rule: a space-only title on create and an empty one on update
        // both get "请输入家谱名称" (enter a tree name).
        assertEquals("请输入家谱名称", answer("appCreateFamilyTree/createFamilyTree", "sys_account_id", id, "title", " ").getString("message"));
        String mine = tree(user, "王氏家谱");
        assertEquals("请输入家谱名称", answer("appfamilyuser/updateFamilyTree", "sys_account_id", id, "family_tree_id", mine, "title", "").getString("message"));
        // Update, default and delete of another user's tree all answer "家谱不存在" (tree does not
        // exist); the route is the assertion message so a failure names it, and the extra title is
        // sent to all three.
        for (String route : new String[]{"appfamilyuser/updateFamilyTree", "appfamilyuser/defultFamilyTree", "appfamilyuser/deleteFamilyTree"})
            assertEquals(route, "家谱不存在", answer(route, "sys_account_id", id, "family_tree_id", other, "title", "改").getString("message"));
        // Only the one valid tree exists, so none of the refused requests created one.
        assertEquals(1, call("appfamilyuser/familyuser", "sys_account_id", id).getJSONArray("data").size());
    }

    @Test
    public void listRenamesATreeAndDeletingTheDefaultOneLeavesNoneShown() throws Exception {
        UserEntity user = signIn();
        String id = tree(user, "赵氏家谱");
        // Makes the tree the default on the server and mirrors that in both the cached user and
        // MyApplication.familyTreeId before the list opens.
        DataCache.setAndSaveUser(call("appfamilyuser/defultFamilyTree", "sys_account_id", user.getSys_account_id(), "family_tree_id", id)
                .getObject("data", UserEntity.class), context);
        MyApplication.familyTreeId = id;
        Activity page = start(MyFamilyListActivity.class, new Intent());
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 1);

        list.getChildAt(0).performClick();
        // Row menu item 1 renames; its form comes prefilled with the current title.
        shadowOf(dialog()).clickOnItem(1);
        AlertDialog form = dialog();
        EditText title = form.findViewById(R.id.tree_title);
        assertEquals("赵氏家谱", title.getText().toString());
        title.setText("赵氏宗谱");
        form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "赵氏宗谱".equals(text(list, R.id.title, 0)));

        list.getChildAt(0).performClick();
        // Item 2 deletes after the positive button; removing the default tree must blank both
        // stores of the default id, checked as empty strings rather than null.
        shadowOf(dialog()).clickOnItem(2);
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals("", MyApplication.familyTreeId);
        assertEquals("", DataCache.getUser(context).getFamily_tree_id());
        assertEquals("家谱不存在", answer("appFamilyTree/getFamilyTree", "family_tree_id", id).getString("message"));
    }

    @Test
    public void hallTakesAMemberOfTheTreeInAndOutAndShowsTheOfferings() throws Exception {
        UserEntity user = signIn();
        String id = tree(user, "张氏家谱");
        AncestralHallActivity hall = start(AncestralHallActivity.class, new Intent().putExtra("family_tree_id", id));
        RecyclerView tablets = hall.findViewById(R.id.tablets), offerings = hall.findViewById(R.id.tributes);
        // The four offerings load even while the hall holds no tablets.
        waitFor(() -> offerings.getAdapter().getItemCount() == 4);
        assertEquals("香烛", text(offerings, R.id.name, 0));
        assertEquals(0, tablets.getAdapter().getItemCount());

        hall.findViewById(R.id.add).performClick();
        waitFor(() -> dialog() != null && dialog().isShowing());
        // The add dialog lists the tree's members; picking the first, the creator, puts up a
        // tablet named nickname + "之位".
        shadowOf(dialog()).clickOnItem(0);
        waitFor(() -> tablets.getAdapter().getItemCount() == 1);
        assertEquals(user.getNickname() + "之位", text(tablets, R.id.die_name, 0));
        JSONObject kept = call("appFamilyTemple/getTempleMember", "family_tree_id", id).getJSONArray("data").getJSONObject(0);
        // Adding the same member again is refused by the server with "该成员已在祠堂中" (already in the
        // hall).
        assertEquals("该成员已在祠堂中", answer("appFamilyTemple/insertTempleMember", "sys_account_id", user.getSys_account_id(),
                "family_tree_id", id, "member_id", kept.getString("member_id")).getString("message"));

        // Tapping a tablet and confirming removes it from the screen and from the server.
        tablets.getChildAt(0).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> tablets.getAdapter().getItemCount() == 0);
        assertEquals(0, call("appFamilyTemple/getTempleMember", "family_tree_id", id).getJSONArray("data").size());

        // An empty family_tree_id shows the "没有默认家谱" (no default tree) hint and hides the add
        // button.
        AncestralHallActivity none = start(AncestralHallActivity.class, new Intent().putExtra("family_tree_id", ""));
        assertTrue(((TextView) none.findViewById(R.id.hint)).getText().toString().contains("没有默认家谱"));
        assertFalse(none.findViewById(R.id.add).isShown());
    }

    @Test
    public void bookcaseListsTheBookFromTheWebSiteOpensItAndDeletesIt() throws Exception {
        // Signs in as the stub's fixed account with phone 15000000000 and password web, whose
        // bookcase already holds 家族往事.
        UserEntity web = call("applogin/login", "phone", "15000000000", "password", "web").getObject("data", UserEntity.class);
        DataCache.setAndSaveUser(web, context);
        Activity page = start(MyBookcasesActivity.class, new Intent());
        RecyclerView list = rows(page);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("家族往事", text(list, R.id.title, 0));

        list.getChildAt(0).performClick();
        // getNextStartedActivity removes the intent it returns, so the null check at the end sees
        // only what later clicks start.
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(BookDescActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("家族往事", open.<EbookcasesEntity>getParcelableExtra("data").getEbook_title());

        ((TopBar) page.findViewById(R.id.topBar)).getRightButton().performClick();
        // The top-bar right button has switched the list to a delete mode, in which tapping a row
        // asks for confirmation instead of opening the book.
        list.getChildAt(0).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(0, call("appuserbook/userbook", "sys_account_id", web.getSys_account_id()).getJSONArray("data").size());
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }
}
