/*
 * Shows public videos in a two-column staggered grid. Pages come from one HTTP GET endpoint, with
 * an optional title search picked through a SearchFragment. Every fetch goes through getVideoList:
 * onCreate loads the first page, onLoad turns pull-to-refresh and load-more into offsets, and
 * searchList switches between the unfiltered list and a keyword. Two offsets are kept, one per
 * mode, and whether searchTitle is empty decides which one a gesture uses. Both modes fill the
 * same list, which the adapter renders and the item click reads by position to pick a player.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.wyt.searchbox.SearchFragment;
import com.wyt.searchbox.custom.IOnSearchClickListener;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class PublicVideoActivity extends AppCompatActivity implements IOnSearchClickListener {

    private PullLoadMoreRecyclerView recyclerView;
    /**
     * Rows for whichever mode is active. A refresh replaces them, load more appends to them, and
     * the item click indexes them by adapter position.
     */
    private List<VideoEntity> list;
    private MyVideoListAdapter adapter;
    private Handler handler = new Handler();
    private TopBar topBar;
    private TextView msg;
    private Button create_new;
    /**
     * Offset of the next unfiltered page, and also the row count (at least 20) an unfiltered refresh reloads. It
     * grows by 20 after each non-empty unfiltered page.
     */
    int sourcelimitStart = 0;
    /**
     * Current keyword, where null or empty means unfiltered mode. It is sent as the video_title
     * parameter on every request, in both modes.
     */
    private String searchTitle;
    /**
     * Offset of the next search page, reset to 0 for each new keyword.
     */
    private int searchLimitStart = 0;
    private List<VideoEntity> listSearch;
    /**
     * Created once in initData and shown again each time the search button is pressed.
     */
    private SearchFragment searchFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_video);
        // initView must run first because initData configures the topBar it finds.
        // setRecyclerViewAdapter must come before the first fetch, whose callback notifies the
        // adapter.
        initView();
        initData();
        ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
        msg.setText("正在获取口述视频..");
        msg.setVisibility(View.VISIBLE);
        create_new.setVisibility(View.GONE);
        setRecyclerViewAdapter();
        // Needs searchFragment, which initData created.
        addListener();
        // Asks for the first unfiltered page from offset 0 and counts it, so sourcelimitStart
        // moves on by one page once rows come back.
        getVideoList(true, sourcelimitStart, Constants.LOADMORECOUNT, true, false);
    }

    private void setRecyclerViewAdapter() {
        recyclerView.setStaggeredGridLayout(2);
        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(11f, this), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        // Load more stays enabled, since nothing in this class turns it off; a page past the end
        // just produces the no-data toast.
        recyclerView.setIsLoadMore(true);
        recyclerView.setHasMore(true);
        adapter = new MyVideoListAdapter(this, list);
        adapter.setPublic(true);
        adapter.setNeedEdit(false);
        adapter.setEditClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                MyToast.makeText(PublicVideoActivity.this, "position", Toast.LENGTH_SHORT);
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity = list.get(postion);
                // Type "2" rows play from their reference URL in PlayVideoActivity. Every other
                // type needs a video id and hands the whole entity to VideoAliyunPlayerActivity.
                if("2".equals(videoEntity.getType())){//线上播放
                    if(!StrUtil.isEmpty(videoEntity.getVideo_refer_url())){
                        Intent intent = new Intent(PublicVideoActivity.this, PlayVideoActivity.class);
                        intent.putExtra("title",videoEntity.getVideo_desc());
                        intent.putExtra("url",videoEntity.getVideo_refer_url());
                        intent.putExtra("id",videoEntity.getVideo_id());
                        startActivity(intent);
                    }else{
                        MyToast.makeText(PublicVideoActivity.this, "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }else{ //阿里云播放
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())){
                        Intent intent = new Intent(PublicVideoActivity.this, VideoAliyunPlayerActivity.class);
                        intent.putExtra("data", list.get(postion));
                        startActivityForResult(intent, 30);
                    }else{
                        MyToast.makeText(PublicVideoActivity.this, "视频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void addListener() {
        searchFragment.setOnSearchClickListener(this);
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        msg = findViewById(R.id.mes_text);
        create_new = findViewById(R.id.create_new);
        topBar = findViewById(R.id.topBar);
        findViewById(R.id.add).setVisibility(View.GONE);
    }

    private void initData() {
        list = new ArrayList<>();
        listSearch = new ArrayList<>();
        searchFragment = SearchFragment.newInstance();
        topBar.setTitleText("公开视频");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("搜索");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(PublicVideoActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                // Its keyword arrives through OnSearchClick.
                searchFragment.show(getSupportFragmentManager(), "SearchFragment");
            }
        });
    }

    @Override
    public void OnSearchClick(String keyword) {
        searchList(keyword);
    }

    public void searchList(String keyword) {
        searchTitle = keyword;
        // An empty keyword leaves search mode: the title reverts and the unfiltered rows are
        // reloaded from offset 0.
        if (StrUtil.isEmpty(searchTitle)) {
            topBar.setTitleText("公开视频");
            // Neither counter advances, since this reload covers rows that were already counted;
            // with none counted yet it loads, and counts, the first page.
            getVideoList(true, 0, Math.max(Constants.LOADMORECOUNT, sourcelimitStart), sourcelimitStart == 0, false);
        } else {
            topBar.setTitleText(searchTitle);
            // A new keyword starts its own paging from 0, and the request clears the list so the
            // previous rows are replaced.
            searchLimitStart = 0;
            getVideoList(true, 0, Constants.LOADMORECOUNT, false, true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.my_video, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * limitStart and refreshLimit become the limitStart and limit query parameters.
     * isNeedClearData makes the reply replace the list instead of extending it, and each need flag
     * advances its counter by one page. Both the clear and the counter steps happen only when the
     * reply holds at least one row, so an empty or failed reply leaves the shown rows and offsets
     * unchanged. For example, a refresh that returns nothing keeps the old rows on screen.
     */
    public void getVideoList(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        new MyRequest("http://www.videoservice.example/appvideo/publicvideo", HttpMethod.GET, this).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("口述视频获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject json = JSON.parseObject(response);
                        // When the server reports result false, the retry hint is shown and the
                        // list is left alone.
                        if (json.getBoolean("result")) {
                            List<VideoEntity> listResult = JSON.parseArray(json.getString("data"), VideoEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                if (isNeedClearData) {
                                    list.clear();
                                }
                                // The counter moves by the fixed page size, not by
                                // listResult.size(), so a short last page still advances it by a
                                // full page.
                                if (needAddSourceLimit) {
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                list.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                msg.setVisibility(View.GONE);
                            } else {
                                MyToast.makeText(PublicVideoActivity.this, "暂无数据", Toast.LENGTH_SHORT);
                                msg.setVisibility(View.GONE);
                                create_new.setVisibility(View.GONE);
                            }
                        } else {
                            create_new.setVisibility(View.GONE);
                            msg.setText("获取视频失败,下拉再次刷新");
                            msg.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        msg.setText("获取视频失败,下拉再次刷新");
                        msg.setVisibility(View.VISIBLE);
                        create_new.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The pull or load-more indicator is ended here instead of in onSuccess or
                        // onError, so either outcome releases it.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void addSourceLoadMore() {
        sourcelimitStart += Constants.LOADMORECOUNT;
    }

    private void addSearchLoadMore() {
        searchLimitStart += Constants.LOADMORECOUNT;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * A refresh reloads rows from 0 up to the mode's offset in one request, so the list keeps its
     * length. For example, after three unfiltered pages sourcelimitStart is 60, and a refresh asks
     * for limit 60 from 0; with no page loaded yet it asks for, and counts, the first 20. Load more
     * asks for the next 20 rows from the mode's offset.
     */
    private void onLoad(boolean isLoadMore) {
        // The mode is chosen by searchTitle at the moment of the gesture, not by which rows were
        // loaded last.
        if (StrUtil.isEmpty(searchTitle)) {
            if (isLoadMore) {
                getVideoList(false, sourcelimitStart, Constants.LOADMORECOUNT, true, false);
            } else {
                getVideoList(true, 0, Math.max(Constants.LOADMORECOUNT, sourcelimitStart), sourcelimitStart == 0, false);
            }
        } else {
            if (isLoadMore) {
                getVideoList(false, searchLimitStart, Constants.LOADMORECOUNT, false, true);
            } else {
                // In search mode, the reload counts a page only when nothing has been counted yet
                // for this keyword.
                getVideoList(true, 0, Math.max(Constants.LOADMORECOUNT, searchLimitStart), false, searchLimitStart == 0);
            }
        }
    }
}
