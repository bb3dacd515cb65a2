/*
 * Shows the signed-in user's history museums as a two-column grid with pull-to-refresh. initData
 * loads the stored user, which getData needs before it can request the list from the server.
 * executeMoreMethod builds the adapter over a shared list and then fetches the data. A broadcast
 * receiver applies edits, deletions and new entries sent back to this screen to that same list,
 * and it forwards new entries to the main screen. Tapping an item opens either a public panels
 * view or the owner's catalogue, depending on whether the current user is the item's construction
 * agent.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyHistoryMuseumListAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.GridSpacingItemDecoration;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyHistoryMuseumListActivity extends BaseAppCompatActivity {


    private TopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recycler;
    private MyHistoryMuseumListAdapter adapter;
    private List<HistoryMuseumEntity> list;

    /**
     * Opened in initData and closed in onDestroy.
     */
    FamilyLiteOrm mDatabase;//数据库管理工具类
    public UserEntity user;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_history_museum_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        add = findViewById(R.id.add);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // getData checks this value for null or an empty account id and treats either case as not
        // logged in.
        user = mDatabase.getUser(UserEntity.class);

        topBar.setTitleText("我的史馆");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
            }
        });


    }

    @Override
    protected void addLisener() {
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the create screen with isEdit false and this class's name under
                // BroadcastReceiver, the same extras used for the need_to_createpage case in
                // executeMoreMethod.
                Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("isEdit", false);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("title", "封面");
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // The adapter and list must exist before getData, because the response callback and the
        // broadcast receiver both write into list.
        setRecyclerViewAdapter();
        getData();


        // When the caller sets need_to_createpage, the create screen opens on top of this list
        // straight away while the list still loads underneath.
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
            intent.putExtra("isEdit", false);
            intent.putExtra("BroadcastReceiver", getMyClassName());
            intent.putExtra("title", "封面");
            myStartActivity(intent);
        }
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, final Intent intent) {
                //判断是否刷新
                if (intent.getBooleanExtra("need_refresh", false)) {
                    //上个页面传递的intent
                    HistoryMuseumEntity result = intent.getParcelableExtra("data");
                    if (result != null) {
                        // Entries without an id are ignored, because both the edit and the delete
                        // branches match on official_history_id.
                        if (StrUtil.isEmpty(result.getOfficial_history_id())) {
                            return;
                        }
                        // isEdit is checked before isDelete, and a result with neither flag counts
                        // as new. An edit replaces the first entry with a matching id and scrolls
                        // to it; if no id matches, the list stays unchanged.
                        if (intent.getBooleanExtra("isEdit", false)) {
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getOfficial_history_id().equals(result.getOfficial_history_id())) {
                                    list.set(i, result);
                                    adapter.notifyItemChanged(i);
                                    smoothMoveToPosition(recycler.getRecyclerView(), i);
                                    break;
                                }
                            }

                        } else if (intent.getBooleanExtra("isDelete", false)) {
                            // Removes only the first entry with a matching id and refreshes the
                            // whole adapter, since positions after it shift.
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getOfficial_history_id().equals(result.getOfficial_history_id())) {
                                    list.remove(i);
                                    adapter.notifyDataSetChanged();
                                    break;
                                }
                            }
                        } else {
                            // A new entry is appended and then sorted by HistoryMuseumEntity's
                            // natural order, so its position is looked up again after sorting. For
                            // example, if a fourth entry sorts first, indexOf returns 0 and the
                            // grid scrolls to the top.
                            list.add(result);
                            Collections.sort(list);//排序
                            adapter.notifyDataSetChanged();
                            smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));
                            //发送广播通知Main20190510Activity刷新
                            Intent intentBroadcast = new Intent();
                            intentBroadcast.putExtra("need_refresh", true);
                            intentBroadcast.putExtra("data", result);
                            // The action is the main screen's simple class name, so only receivers
                            // registered for that action get the new entry.
                            intentBroadcast.setAction(Main20190510Activity.class.getSimpleName());
                            getMyActivity().sendBroadcast(intentBroadcast);
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置recyclerview 适配器
     */
    private void setRecyclerViewAdapter() {


        // Two columns with 14dp spacing, converted to pixels for the decoration.
        recycler.setGridLayout(2);
        recycler.addItemDecoration(new GridSpacingItemDecoration(2, ScreenUtil.dp2px(14f, this), true));
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {

            /**
             * 下拉刷新
             */
            public void onRefresh() {
                // A pull-to-refresh reloads and replaces the whole list.
                getData();
            }

            @Override
            public void onLoadMore() {
                // 上拉加载更多
                recycler.setPullLoadMoreCompleted();
            }
        });
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(true);

        list = new ArrayList<>();
        // The adapter shares this list instance, which is why the code changes list directly and
        // then calls notify.
        adapter = new MyHistoryMuseumListAdapter(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // The public panels view opens only when the item's agent phone is non-empty,
                // equals the current user's phone, and the item belongs to a different account. If
                // the phone matches but the account id is the same, the owner's catalogue opens
                // instead.
                HistoryMuseumEntity entity = list.get(position);
                //判断施工代理人
                if (!StrUtil.isEmpty(entity.getConstruction_agent_phone()) && entity.getConstruction_agent_phone().equals(DataCache.getUser(getMyContext()).getPhone()) && !entity.getSys_account_id().equals(DataCache.getUser(getMyContext()).getSys_account_id())) {
                    //施工代理人
                    Intent intent = new Intent(getMyActivity(), PublicHistoryMuseumPanelsActivity.class);
                    intent.putExtra("title", entity.getOfficial_history_name());
                    intent.putExtra("data", entity);
                    myStartActivity(intent);
                } else {
                    //展馆的拥有者
                    Intent intent = new Intent(getMyActivity(), MyPanelsCatalogueActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("data", entity);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("id", entity.getOfficial_history_id());
                    intent.putExtra("title", entity.getOfficial_history_name());
                    intent.putExtra("ispublic", false);
                    myStartActivity(intent);
                }
            }
        });
        recycler.setAdapter(adapter);
    }


    private void getData() {
        // With no user there is no request; the refresh indicator is still ended here, because
        // onFinished will not run.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            recycler.setPullLoadMoreCompleted();
            return;
        }
        // A POST sends the account id and shows a progress dialog while it waits.
        new MyRequest("http://www.service.example/appUserOfficialHistory/selectUserOfficialHistoryList", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(final String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // With result true, a non-empty array replaces the list and sorts it,
                        // while a null or empty array clears the list and prompts the user to
                        // create one. With result false, the list is kept and the server's message
                        // is shown.
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                list.clear();
                                list.addAll(listResult);
                                Collections.sort(list);//排序
                                adapter.notifyDataSetChanged();
                            } else {
                                list.clear();
                                adapter.notifyDataSetChanged();
                                showToastShortTime("当前没有史馆，可点击 + 号新建属于自己的史馆");
                            }
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onError(final Throwable throwable, final boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the refresh indicator after both success and error.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database opened in initData when the screen is destroyed.
        if (mDatabase != null) {
            //退出时，主动关闭数据库
            mDatabase.closeDB();
        }
    }
}
