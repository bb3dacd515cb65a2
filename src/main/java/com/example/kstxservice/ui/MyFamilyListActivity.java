/*
 * Manages the signed-in user's family trees: a list loaded from the server, a create/edit form,
 * and a per-row menu for setting the default tree, editing or deleting. save posts a new or
 * changed tree, flags the current tree for refresh when it is the one saved, and reloads the list.
 * changeTree posts a default or delete request; the server answers with the updated user, which
 * replaces the user field and the DataCache copy. It then updates the shared
 * MyApplication.familyTreeId, star and FamilyTreeNeedRefresh values and may broadcast to
 * Main20190510Activity's action. Every request sends user's account id, so user must hold a
 * signed-in account.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.main20190515Adapters.PublicFamilyTreeRecyListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/** 我的家谱：登录用户的家谱；新建（创建者为第一位成员）、修改、设为默认（“家谱”页显示它）、删除。 */
public class MyFamilyListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recycler;
    private PublicFamilyTreeRecyListAdapter adapter;
    /**
     * The adapter keeps this instance; getData and changeTree change its contents in place and
     * then notify.
     */
    private List<FamilyTreeEntity> list;
    /**
     * Loaded from DataCache in initData and replaced by the user returned after each successful
     * changeTree.
     */
    private UserEntity user;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_family_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        user = DataCache.getUser(getMyContext());
        topBar.setTitleText("我的家谱");
        topBar.setLeftVisibility(View.VISIBLE);
        // This page has no right-button action; new trees come from the add button or the
        // need_to_createpage extra.
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    @Override
    protected void addLisener() {
        // A null entity opens the form in create mode.
        add.setOnClickListener(v -> showForm(null));
    }

    @Override
    protected void executeMoreMethod() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        list = new ArrayList<>();
        adapter = new PublicFamilyTreeRecyListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL((view, position) -> {
            FamilyTreeEntity entity = adapter.getItem(position);
            // The index of the chosen item picks the action: 0 sets the default tree, 1 opens the
            // edit form, and any other index asks to confirm and then deletes.
            new AlertDialog.Builder(getMyActivity()).setTitle(entity.getTitle()).setItems(new String[]{"设为默认家谱", "修改", "删除"}, (d, which) -> {
                if (which == 0) {
                    changeTree(entity, false);
                } else if (which == 1) {
                    showForm(entity);
                } else {
                    ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                        @Override
                        public void onClick(AlertDialog dialog) {
                            changeTree(entity, true);
                            super.setCancelCallBack(dialog);
                        }
                    }, "取消", null);
                }
            }).show();
        });
        recycler.setAdapter(adapter);
        getData();
        // The form opens right after the load request is sent, without waiting for its response.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            showForm(null);
        }
    }

    private void getData() {
        // Without an account id no request is sent, and the list keeps whatever it already holds.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }
        new MyRequest(ServerInterface.APPFAMILYUSER_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (!obj.getBooleanValue("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        list.clear();
                        list.addAll(JSON.parseArray(obj.getString("data"), FamilyTreeEntity.class));
                        // Rows are put in FamilyTreeEntity's natural order before the adapter is
                        // notified.
                        Collections.sort(list);
                        adapter.notifyDataSetChanged();
                        if (list.isEmpty()) {
                            showToastShortTime("当前没有家谱，可点击 + 号新建");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /** 新建（entity 为 null）或修改家谱的表单 */
    private void showForm(final FamilyTreeEntity entity) {
        // The layout is inflated fresh for each dialog, so no values carry over from an earlier
        // form.
        View form = View.inflate(getMyContext(), R.layout.dialog_family_tree_form, null);
        EditText title = form.findViewById(R.id.tree_title);
        CheckBox share = form.findViewById(R.id.tree_share);
        if (entity != null) {
            title.setText(entity.getTitle());
            // Shared flag "0" means the box is checked and any other value unchecks it; save maps
            // back, so an unchecked box sends "1" and a tree stored with null is saved as "1".
            share.setChecked("0".equals(entity.getShared_flg()));
        }
        new AlertDialog.Builder(getMyActivity()).setTitle(entity == null ? "新建家谱" : "修改家谱").setView(form)
                .setPositiveButton("保存", (d, w) -> save(entity, title.getText().toString().trim(), share.isChecked() ? "0" : "1"))
                .setNegativeButton("取消", null)
                .show();
    }

    private void save(final FamilyTreeEntity entity, String title, String sharedFlg) {
        // The positive button has already closed the dialog, so an empty title only shows a toast
        // and the typed text is not kept.
        if (StrUtil.isEmpty(title)) {
            showToastShortTime("请输入家谱名称");
            return;
        }
        // When creating, family_tree_id is sent as null and the create URL is used; when editing,
        // the tree's id goes with the update URL.
        new MyRequest(entity == null ? ServerInterface.CREATEFAMILYTREE_URL : ServerInterface.UPDATEFAMILYTREE_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("family_tree_id", entity == null ? null : entity.getId())
                .addStringParameter("title", title)
                .addStringParameter("shared_flg", sharedFlg)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (!obj.getBooleanValue("result")) {
                            return;
                        }
                        FamilyTreeEntity result = JSON.parseObject(obj.getString("data"), FamilyTreeEntity.class);
                        // The server returns the saved tree; when its id matches the tree
                        // currently shown, the shared flag asks for that view to be reloaded.
                        if (result.getId().equals(MyApplication.familyTreeId)) {
                            MyApplication.FamilyTreeNeedRefresh = true;
                        }
                        // The home page is notified only of newly created trees, and only when the
                        // caller set main_need_refresh.
                        if (entity == null && getIntent().getBooleanExtra("main_need_refresh", false)) {
                            //通知首页家谱列表
                            sendMyBroadCastWithDateByRefresh(result, Main20190510Activity.class.getSimpleName());
                        }
                        // The list is reloaded from the server instead of being patched with the
                        // returned tree.
                        getData();
                    }
                });
    }

    /** 设为默认家谱，或删除家谱；服务器答回用户（family_tree_id 为其默认家谱） */
    private void changeTree(final FamilyTreeEntity entity, final boolean delete) {
        new MyRequest(delete ? ServerInterface.DELETEFAMILYTREE_URL : ServerInterface.DEFULTFAMILYTREE_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg(delete ? "删除中.." : "设置中..")
                .setOtherErrorShowMsg(delete ? "删除失败" : "设置失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("family_tree_id", entity.getId())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (!obj.getBooleanValue("result")) {
                            return;
                        }
                        // The response data is the whole user, not the tree, and it is stored in
                        // DataCache so later requests use the new default tree.
                        user = JSON.parseObject(obj.getString("data"), UserEntity.class);
                        DataCache.setAndSaveUser(user, getMyContext());
                        if (delete) {
                            // The deleted row is removed locally; if it was not the tree currently
                            // shown, the shared values stay as they were.
                            list.remove(entity);
                            adapter.notifyDataSetChanged();
                            if (!entity.getId().equals(MyApplication.familyTreeId)) {
                                return;
                            }
                        }
                        // The current tree becomes the user's family_tree_id from the server, or
                        // "" when that is empty; for example, deleting the shown tree "A" when the
                        // server reports no default leaves familyTreeId as "".
                        MyApplication.familyTreeId = StrUtil.isEmpty(user.getFamily_tree_id()) ? "" : user.getFamily_tree_id();
                        // Deleting clears the shared star value, while setting a default copies
                        // the chosen tree's star.
                        MyApplication.star = delete ? null : entity.getStar();
                        MyApplication.FamilyTreeNeedRefresh = true;
                        if (!delete) {
                            //切到底部“家谱”页显示它
                            Intent intent = new Intent(Main20190510Activity.class.getSimpleName());
                            // These extras tell the home page's receiver to reload and to select
                            // the family-tree tab.
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("is_familytreesetdata_and_checked", true);
                            sendMyBroadCast(intent);
                        }
                    }
                });
    }
}
