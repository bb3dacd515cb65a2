/*
 * Lists the albums of the user read from the local "User.db" database, in one of two modes chosen
 * by the is_history_museum_select extra. In normal mode a tapped album opens
 * MyPhotoRecyContentActivity; in selection mode its id is broadcast to the action the caller
 * named, and the page closes. New albums are made in EditMyPhotoCoverActivity, which receives all
 * incoming extras. The list reloads on a pull, on a need_refresh broadcast, and on a result code
 * 36 that carries pageNeedRefresh. onDestroy closes the database and unregisters the receiver set
 * up in registerBroadCast.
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
import com.example.kstxservice.adapter.MyPhotoRecyClerListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/** The signed-in user's albums; when picking for a history-museum panel, a tapped album goes back to the panel. */
public class MyPhotoRecyListActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageButton add;
    private PullLoadMoreRecyclerView recycler;
    private MyPhotoRecyClerListAdater adapter;
    private List<PhotosHistorieseEntity> list;
    /**
     * Read once from the intent in initData; it decides what a tapped album does.
     */
    private boolean is_history_museum_select;
    LabelBroadcastReceiver labelBroadcastReceiver;

    FamilyLiteOrm mDatabase;//数据库管理工具类
    /**
     * Taken from the local database once in initData and not reread, so a later sign-in needs a
     * new page.
     */
    public UserEntity user;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_photo_recy_list);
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
        user = mDatabase.getUser(UserEntity.class);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);

        String title = getIntent().getStringExtra("title");
        // The caller's title extra replaces the default heading when it is not empty.
        topBar.setTitleText(StrUtil.isEmpty(title) ? "我的相册" : title);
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
                goCreate();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        setRecyclerViewAdapter();
        getData();
        if (getIntent().getBooleanExtra("need_to_createpage", false)) {
            goCreate();
        }
    }

    /** 新建相册，历史博物馆的参数一并带过去 */
    private void goCreate() {
        Intent intent = new Intent(getMyActivity(), EditMyPhotoCoverActivity.class);
        // All incoming extras are copied first, so the isEdit and title values set after them
        // overwrite any same-named keys from the caller.
        intent.putExtras(getIntent());
        intent.putExtra("isEdit", false);
        intent.putExtra("title", "新建相册");
        // Request code 30 is not checked in onActivityResult, which looks only at the result code.
        startActivityForResult(intent, 30);
    }

    @Override
    protected void registerBroadCast() {
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only broadcasts that carry need_refresh as true reload the list.
                if (intent.getBooleanExtra("need_refresh", false)) {
                    getData();
                }
            }
        }, this);
        labelBroadcastReceiver.registerBroadcast(3);
    }

    private void setRecyclerViewAdapter() {
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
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
        adapter = new MyPhotoRecyClerListAdater(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // The position indexes the same list the adapter shows.
                PhotosHistorieseEntity entity = list.get(postion);
                if (is_history_museum_select) {
                    //选中的相册交给历史博物馆展板
                    Intent intentPanels = new Intent();
                    intentPanels.putExtra("id", entity.getGalary_id());
                    intentPanels.putExtra("type", getIntent().getIntExtra("type", 0));
                    intentPanels.putExtra("need_refresh", true);
                    // The broadcast action comes from the caller's "BroadcastReceiver" extra, and
                    // type defaults to 0 when the caller gave none.
                    intentPanels.setAction(getIntent().getStringExtra("BroadcastReceiver"));
                    sendMyBroadCast(intentPanels);
                    ScreenUtil.finishActivity(getMyActivity(), true);
                    return;
                }
                Intent intent = new Intent(getMyActivity(), MyPhotoRecyContentActivity.class);
                intent.putExtra("title", entity.getGalary_title());
                intent.putExtra("need_refresh", false);
                intent.putExtra("PhotosHistorieseEntity", entity);
                // ispublic false and need_refresh false mark the album as the user's own when the
                // content page opens.
                intent.putExtra("ispublic", false);
                startActivityForResult(intent, 30);
            }
        });
        recycler.setAdapter(adapter);
    }

    private void getData() {
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            return;
        }
        new MyRequest(ServerInterface.APPUSERGALARY_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {

                    @Override
                    public void onSuccess(final String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<PhotosHistorieseEntity> listResult = JSON.parseArray(obj.getString("data"), PhotosHistorieseEntity.class);
                            list.clear();
                            // A null or empty result still clears the list, and the adapter is
                            // notified either way so old rows disappear.
                            if (listResult != null && listResult.size() > 0) {
                                list.addAll(listResult);
                                Collections.sort(list);//排序
                            } else {
                                showToastShortTime("当前没有相册，可点击 + 号新建属于自己的相册");
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Ends the pull-to-refresh state when the request finishes, not only after
                        // a successful load.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any activity started with request code 30 can trigger a reload by returning 36 with
        // pageNeedRefresh set to true.
        if (resultCode == 36 && data != null && data.getBooleanExtra("pageNeedRefresh", false)) {
            getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both are null-checked because they are set only in initData and registerBroadCast.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
