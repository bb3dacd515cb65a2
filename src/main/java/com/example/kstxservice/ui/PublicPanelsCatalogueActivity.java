/*
 * Lists a museum's panels in order and lets the user jump to one. The list starts from the local
 * panel table in ascending event time. Pull-down and pull-up fetch panels from the server with the
 * museum's official_history_id. Every result updates both the local table and the list. sendBack
 * broadcasts each change to the caller's "BroadcastReceiver" action, so the viewer screen stays in
 * step with this list.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Timeline of the panels the public viewer has loaded (its local panel table): a tap goes back to that panel
 * (type 3); pulling down reloads them (type 4), pulling up loads the next page (type 5), each sent to "BroadcastReceiver".
 */
public class PublicPanelsCatalogueActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    private ArrayList<HistoryMuseumPanelsEntity> list;
    private MyPanelsCatalogueRecyclerListAdater adapter;
    /**
     * Comes from the "data" extra. Its official_history_id and owner account id shape every
     * request.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private HistoryMuseumPanelsDBHelper panelsDBHelper;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_panels_catalogue);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(getMyIntent().getStringExtra("title"));
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        historyMuseumEntity = getMyIntent().getParcelableExtra("data");
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(getMyContext());
        // Copied into an ArrayList, so a refresh can clear it and sendBack can pass it as a
        // Parcelable list.
        list = new ArrayList<>(panelsDBHelper.findPanelsListByEventTimeAsc(getMyContext()));
        adapter = new MyPanelsCatalogueRecyclerListAdater(getMyActivity(), list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // A tap sends only the row position, with no data, and then closes the screen.
                sendBack(PublicHistoryMuseumPanelsActivity.SELECTPANELSCATALOGUE, postion, null);
                myFinish();
            }
        });
        recycler.setLinearLayout();
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // A pull-down reloads from the first row, and a pull-up fetches the next page.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                getData(false);
            }
        });
        recycler.setAdapter(adapter);
        // Opens at the panel the viewer was showing, as given by its "position" extra.
        recycler.getRecyclerView().scrollToPosition(getMyIntent().getIntExtra("position", 0));
    }

    private void sendBack(int type, int position, ArrayList<HistoryMuseumPanelsEntity> data) {
        Intent intent = new Intent(getMyIntent().getStringExtra("BroadcastReceiver"));
        intent.putExtra("need_refresh", true);
        intent.putExtra("type", type);
        intent.putExtra("position", position);
        // data may be null, as it is for a tap.
        intent.putParcelableArrayListExtra("data", data);
        sendMyBroadCast(intent);
    }

    private void getData(final boolean isRefresh) {
        // A signed-out viewer is sent as an empty account id.
        String userId = DataCache.userIsNull(getMyContext()) ? "" : DataCache.getUser(getMyContext()).getSys_account_id();
        new MyRequest("http://www.museum-app.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("shared_flg", historyMuseumEntity.getSys_account_id().equals(userId) ? "" : "0")
                .addStringParameter("type", isRefresh ? "1" : "2")
                .addStringParameter("limit", String.valueOf(isRefresh ? Math.max(list.size(), Constants.LOADMORECOUNT) : Constants.LOADMORECOUNT))
                .addStringParameter("limitStart", isRefresh ? "0" : String.valueOf(list.size()))
                .addStringParameter("sys_account_id", userId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // page is null when result is false or data is missing. Then only the
                        // server message is shown.
                        List<HistoryMuseumPanelsEntity> page = obj.getBooleanValue("result") ?
                                JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class) : null;
                        if (page == null) {
                            showToastShortTime(obj.getString("message"));
                        } else if (isRefresh) {
                            list.clear();
                            list.addAll(page);
                            // A refresh empties the local table and rewrites it, so the stored
                            // panels match the reloaded list.
                            panelsDBHelper.deleteTable(getMyContext());
                            panelsDBHelper.save(list, getMyContext());
                            // The order comes from HistoryMuseumPanelsEntity's compareTo and is
                            // applied before the list is broadcast.
                            Collections.sort(list);
                            // The receiver gets the full reloaded list and the position this
                            // screen opened with.
                            sendBack(PublicHistoryMuseumPanelsActivity.REFRESHPANELSCATALOGUE, getMyIntent().getIntExtra("position", 0), list);
                        } else if (page.isEmpty()) {
                            showToastShortTime("没有更多展板了");
                        } else {
                            list.addAll(page);
                            // Only the new page is saved, added to the rows already stored.
                            panelsDBHelper.save(page, getMyContext());
                            Collections.sort(list);
                            // Only the new page is sent, copied into an ArrayList for the
                            // Parcelable extra.
                            sendBack(PublicHistoryMuseumPanelsActivity.LOADMOREPANELSCATALOGUE, getMyIntent().getIntExtra("position", 0), new ArrayList<>(page));
                        }
                        // Runs on every branch, so the adapter matches list even after a failed
                        // load.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFinished() {
                        // Ends the pull indicator once the request is over.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
}
