/*
 * Lists the signed-in user's panels in pages of 20 and, when one is tapped, asks the server to add
 * the item named by the launch intent's "type" and "id" extras into that panel. initData loads the
 * user from the local "User.db" store and builds the list and adapter, which share one list
 * instance. getData appends each non-empty page to that list, advances the paging offset, re-sorts
 * the list and refreshes the view. savePanels broadcasts the server's returned panels on the
 * action given by the launch intent's "BroadcastReceiver" extra, then finishes; onDestroy closes
 * the database opened in initData.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class ContentAddInPanelsActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /***************************接口所需字段*************************************************/
    private String historyMusemId = "";
    public FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Offset sent as limitStart; only addSourceLoadMore changes it, adding 20 after each non-empty
     * page, so requests go 0, 20, 40 and so on.
     */
    int sourcelimitStart = 0;
    /*****************************************************************************/
    private List<HistoryMuseumPanelsEntity> list;
    MyPanelsCatalogueRecyclerListAdater catalogueAdapter;



    @Override
    protected void setView() {
        setContentView(R.layout.activity_content_add_in_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitleText("展板目录");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {

            }
        });
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // May be null when no user is stored; getData and savePanels both check it and its account
        // id before sending anything.
        user = mDatabase.getUser(UserEntity.class);
        list = new ArrayList<>();
        initAdapter();
    }

    private void initAdapter() {
        catalogueAdapter = new MyPanelsCatalogueRecyclerListAdater(getMyActivity(),list);
        // One column, so the grid behaves as a vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
              // Pull-down and pull-up both call getData with the current offset, and results are
              // appended to the list rather than replacing it.
              getData();
            }

            @Override
            public void onLoadMore() {
               getData();
            }
        });
        // The list was just created empty in initData, so pull-down starts enabled; it is switched
        // off once the first non-empty page arrives.
        if(list != null && list.size() > 0){
            recycler.setPullRefreshEnable(false);
        }else{
            recycler.setPullRefreshEnable(true);
        }
        recycler.setPushRefreshEnable(true);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position) {
                // Valid because the adapter renders this very list, including after it is
                // re-sorted.
                savePanels(list.get(position));
            }
        });
        recycler.setAdapter(catalogueAdapter);
    }


    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * Posts the account id, a page size of 20 and the current offset. A true result with rows
     * appends them; a true result with no rows shows an end-of-list toast and leaves the offset
     * alone; a false result shows the server's message.
     */
    private void getData() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            new MyRequest("http://www.service.example/appUserPanels/selectDownPanelsList", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)//是否显示加载圈
                    .setProgressMsg("加载中..")//设置加载框需要显示的文字
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())//参数的设置
                    .addStringParameter("limit", String.valueOf(20))//参数的设置
                    .addStringParameter("limitStart", String.valueOf(sourcelimitStart))//参数的设置
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                if (listResult != null && listResult.size() > 0) {
                                    list.addAll(listResult);
                                    // The offset moves by the page size, not by the number of rows
                                    // received; for example, a first page of 7 rows still sets the
                                    // next limitStart to 20.
                                    addSourceLoadMore();//分页起点后移
                                    // Sorts the whole list, so new rows can land among earlier
                                    // ones; this needs HistoryMuseumPanelsEntity to be Comparable.
                                    Collections.sort(list);
                                    catalogueAdapter.notifyDataSetChanged();
                                    recycler.setPullRefreshEnable(false);
                                } else {
                                    MyToast.makeText(getMyActivity(), "没有更多展板了", Toast.LENGTH_SHORT);
                                }
                            } else {
                                MyToast.makeText(getMyActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Ends the pull or load-more indicator once the request is finished,
                            // whichever branch onSuccess took.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        } else {
            showToastShortTime("请先登录");
        }
    }

    /**
     * 想展板中添加历史馆内容
     * @param historyMuseumPanelsEntity
     */
    private void savePanels(HistoryMuseumPanelsEntity historyMuseumPanelsEntity) {
        // Sends the tapped panel's official_history_id and panels_id together with event_type (the
        // intent's "type" extra, 0 when absent) and event_id (the "id" extra).
        if(user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            new MyRequest("http://www.service.example/appUserPanels/goDownInHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)//是否显示加载圈
                    .setProgressMsg("加载中..")//设置加载框需要显示的文字
                    .setOtherErrorShowMsg("加载失败")
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumPanelsEntity.getOfficial_history_id())//参数的设置
                    .addStringParameter("panels_id", historyMuseumPanelsEntity.getPanels_id())//参数的设置
                    .addStringParameter("event_type", String.valueOf(getMyIntent().getIntExtra("type",0)))//参数的设置
                    .addStringParameter("event_id", getMyIntent().getStringExtra("id"))//参数的设置
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                            // The server message is shown before result is checked, so it appears
                            // on both success and failure.
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {
                                List<HistoryMuseumPanelsEntity>listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                if (listResult != null && listResult.size() > 0) {
                                    Intent intent = new Intent();
                                    intent.putExtra("need_refresh",true);
                                    // The cast needs the parsed list to be an ArrayList whose
                                    // entities are Parcelable; otherwise it fails at runtime.
                                    intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) listResult);
                                    // Which receiver hears this is decided by whoever launched the
                                    // activity, through the "BroadcastReceiver" extra.
                                    intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));//过滤你的广播
                                    sendMyBroadCast(intent);
                                    // Finishing comes after the broadcast, so the result is sent
                                    // before the activity closes.
                                    myFinish();
                                } else {
                                    MyToast.makeText(getMyActivity(), "载入失败", Toast.LENGTH_SHORT);
                                }
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }else{
            showToastShortTime("请先登录");
        }
    }


    /**
     * Keeps the offset in step with the limit of 20 sent in getData.
     */
    private void addSourceLoadMore() {
        sourcelimitStart += 20;
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }
}
