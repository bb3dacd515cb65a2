/*
 * Shows the signed-in user's books in a pull-to-refresh list and lets the user delete them. The
 * top bar's right button switches a shared deleting flag, and the item click reads that flag to
 * either confirm and delete the tapped book or open BookDescActivity with it. getData posts the
 * account id, replaces the contents of the one list the adapter was built on, sorts it and
 * notifies the adapter. delete posts the account and book ids and, on success, removes the same
 * entity object from that list. executeMoreMethod creates the list and adapter before its first
 * getData call, because the response handler writes into them.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.main20190515Adapters.PublicEbookRecyListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.EbookcasesEntity;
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

/** 我的书籍：登录用户在网站上添加的书；点开看书，“删除”状态下点选删除。 */
public class MyBookcasesActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private PublicEbookRecyListAdapter adapter;
    private List<EbookcasesEntity> list;
    /**
     * Switched only by the top bar's right button; while true, a tapped row asks whether to delete
     * the book instead of opening it.
     */
    private boolean deleting;
    /**
     * Read once in initData; when it is null or has an empty account id, getData shows a toast and
     * sends no request.
     */
    private UserEntity user;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_story_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        user = DataCache.getUser(getMyContext());
        topBar.setTitleText("我的书籍");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightText("删除");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                deleting = !deleting;
                // The button names the action that leaves the current mode: "完成" while deleting,
                // "删除" otherwise.
                topBar.setRightText(deleting ? "完成" : "删除");
                if (deleting) {
                    showToastShortTime("点选要删除的书籍");
                }
            }
        });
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
                // The whole list arrives in one response with no paging, so a load-more gesture
                // only ends the loading state.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);
        // The adapter keeps this instance, so getData and delete change its contents in place and
        // then notify rather than assigning a new list.
        list = new ArrayList<>();
        adapter = new PublicEbookRecyListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL((view, position) -> {
            EbookcasesEntity entity = adapter.getItem(position);
            if (deleting) {
                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        delete(entity);
                        super.setCancelCallBack(dialog);
                    }
                }, "取消", null);
                // Returns so that in delete mode a tap never opens the book page.
                return;
            }
            Intent intent = new Intent(getMyActivity(), BookDescActivity.class);
            intent.putExtra("bookcases_type", "1");//我的书籍
            intent.putExtra("data", entity);
            myStartActivity(intent);
        });
        recycler.setAdapter(adapter);
        getData();
    }

    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }
        new MyRequest(ServerInterface.APPMYUSERBOOK_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A false result only shows the server's message and keeps the rows
                        // already shown.
                        if (!obj.getBooleanValue("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        // The server's array replaces the old rows, and Collections.sort orders
                        // them by EbookcasesEntity's natural ordering before the adapter is
                        // notified.
                        list.clear();
                        list.addAll(JSON.parseArray(obj.getString("data"), EbookcasesEntity.class));
                        Collections.sort(list);
                        adapter.notifyDataSetChanged();
                        if (list.isEmpty()) {
                            showToastShortTime("当前没有书籍，请至PC端添加");
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh state here rather than in onSuccess, whose
                        // early return would otherwise leave it running.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    /**
     * Posts the account id with the book's ebook_id and always toasts the server's message; the
     * entity is the object taken from the list, so list.remove finds it even under identity
     * equality.
     */
    private void delete(final EbookcasesEntity entity) {
        new MyRequest(ServerInterface.DELETEUSERBOOK__URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("ebook_id", entity.getEbook_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            list.remove(entity);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }
}
