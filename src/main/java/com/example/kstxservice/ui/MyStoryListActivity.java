/*
 * Lists the stories of the account stored in the local "User.db" table in one pull-to-refresh list
 * and routes each tap. The edit button opens the story editor. In museum-select mode a tap sends
 * the story id back to the panel screen's receiver and closes. Otherwise a tap opens the story
 * detail. A single request loads the whole list, and there is no paging. Story broadcasts with
 * need_refresh reload the list, for example after an edit saves.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyStoryListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/** 我的故事：登录用户的故事列表；从史馆展板进入时点选一个故事交回展板。 */
public class MyStoryListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private MyStoryListAdapter adapter;
    private List<StoryEntity> list;
    private boolean is_history_museum_select;//是否是历史博物馆选择故事

    /**
     * Opened in initData and closed in onDestroy. It is only used to read the stored user.
     */
    FamilyLiteOrm mDatabase;
    /**
     * Null when no user row is stored. getData then refuses to load, and the adapter gets a null
     * account id.
     */
    public UserEntity user;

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
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);

        // A non-empty "title" extra from the caller replaces the default title.
        topBar.setTitleText(StrUtil.isEmpty(getIntent().getStringExtra("title")) ? "我的故事" : getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts that set need_refresh to true reload the list. Any other
                // broadcast on this action is ignored.
                if (intent.getBooleanExtra("need_refresh", false)) getData();
            }
        }, Constants.STORY_BROADCAST_INTENTFILTER);
    }

    @Override
    protected void executeMoreMethod() {
        setRecyclerViewAdapter();
        getData();
        // Opens the add screen at once and forwards every caller extra. Its "title" is set after
        // putExtras, so it overrides any title the caller sent.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            myStartActivity(new Intent(getMyActivity(), StoryAddEditActivity.class).putExtras(getIntent()).putExtra("title", "添加记事"));
        }
    }

    /**
     * Builds the list and its adapter over the shared list field. It reads user, so it depends on
     * initData having set that field.
     */
    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            public void onRefresh() {
                getData();
            }

            @Override
            public void onLoadMore() {
                // There is nothing to page, so load-more just ends the indicator. Push loading is
                // also switched off below.
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>();
        // The adapter holds this same list object, so getData can clear and refill it in place and
        // then only needs to notify.
        adapter = new MyStoryListAdapter(getMyActivity(), list, user, "false", user == null ? null : user.getSys_account_id());
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                StoryEntity entity = (StoryEntity) o;
                // The edit button is checked first, so editing works in select mode too. Only taps
                // elsewhere on the row follow the select or detail branches.
                if (view.getId() == R.id.edit_bt) {
                    myStartActivity(new Intent(getMyActivity(), StoryAddEditActivity.class).putExtra("isEdit", true).putExtra("data", entity).putExtra("title", "编辑记事"));
                } else if (is_history_museum_select) {
                    //交回史馆展板
                    Intent intent = new Intent();
                    intent.putExtra("id", entity.getTimeline_event_id());
                    // The type defaults to MyHistoryMuseumPanelsActivity.ADDSTORY when the caller
                    // gave none. The action comes from the caller's "BroadcastReceiver" extra, so
                    // only that receiver gets the story id.
                    intent.putExtra("type", getIntent().getIntExtra("type", MyHistoryMuseumPanelsActivity.ADDSTORY));
                    intent.putExtra("need_refresh", true);
                    intent.setAction(getIntent().getStringExtra("BroadcastReceiver"));
                    sendMyBroadCast(intent);
                    ScreenUtil.finishActivity(getMyActivity(), true);
                } else {
                    Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                    intent.putExtra("story_id", entity.getTimeline_event_id());
                    intent.putExtra("title", entity.getTimeline_event_title());
                    myStartActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    private void getData() {
        // With no stored account or an empty account id, only a toast is shown and no request is
        // made.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }
        new MyRequest(ServerInterface.GETTIMEEVENT_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<StoryEntity> listResult = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                            // An empty or missing data array leaves the previously shown stories
                            // in place and only shows a toast.
                            if (listResult != null && listResult.size() > 0) {
                                list.clear();
                                list.addAll(listResult);
                                // The order comes from StoryEntity's compareTo. Sorting happens
                                // before notify, so the adapter never draws the server order.
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();
                            } else {
                                showToastShortTime("当前没有故事");
                            }
                        } else {
                            // When result is false, the server's message is shown and the list
                            // stays as it was.
                            showToastShortTime(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-down indicator started by onRefresh once the request is
                        // over.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData opened the database.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
