/*
 * Base for the paged public home lists: a subclass supplies the URL, search field name, entity
 * class and error text, builds its view and adapter and calls setUp. getData sends limit,
 * limitStart and the search term, and on a non-empty success replaces or extends list. One counter
 * tracks plain browsing and another a search; each grows by 20 only after a page arrives.
 * Pull-to-refresh reloads from 0 as many rows as are loaded, and load-more asks for the next 20
 * from the active counter, chosen by whether searchTitle is empty.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 首页公开列表页（记事、风采人物）：按 limit/limitStart 每页20条取公开数据，搜索词放在 searchField 里；
 * 下拉按已加载的条数从0重取，上拉取下一页，偏移只在取到数据后增长
 */
public abstract class PublicPagedFragment<T> extends MyBaseFragment {
    protected PullLoadMoreRecyclerView recycler;
    protected RecyclerView.Adapter adapter;
    /**
     * Shared with the subclass adapter that displays it; every change here is followed by
     * notifyDataSetChanged.
     */
    protected List<T> list = new ArrayList<>();
    private final String url, searchField, errorMsg;
    private final Class<T> entityClass;
    /**
     * Null or empty means plain browsing mode in onLoad and onSearch.
     */
    private String searchTitle;
    private int searchLimitStart = 0;//搜索时已加载的条目数
    private int sourcelimitStart = 0;//非搜索时已加载的条目数，下拉刷新时按此数量重新获取
    /**
     * Lets only the first setUp load page one, so a recreated view keeps the loaded list and
     * counters; while true it also suppresses the progress dialog.
     */
    private boolean isFirstGetData = true;

    protected PublicPagedFragment(String url, String searchField, Class<T> entityClass, String errorMsg) {
        this.url = url;
        this.searchField = searchField;
        this.entityClass = entityClass;
        this.errorMsg = errorMsg;
    }

    /** 页码 index 放进 arguments，setUp 时以类名登记到 FragmentHome.aliveFragment */
    protected static <F extends PublicPagedFragment<?>> F withIndex(F fragment, int index) {
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** 视图建好后调用：接上下拉上拉和adapter，只在第一次时取第一页 */
    protected void setUp(PullLoadMoreRecyclerView recycler, RecyclerView.Adapter adapter) {
        this.recycler = recycler;
        this.adapter = adapter;
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                onLoad(false);
            }

            @Override
            public void onLoadMore() {
                onLoad(true);
            }
        });
        recycler.setPushRefreshEnable(true);
        recycler.setPullRefreshEnable(true);
        recycler.setAdapter(adapter);
        // The index is read from arguments, so the fragment must be created through withIndex or
        // getArguments() is null here.
        FragmentHome.aliveFragment.put(getClass().getSimpleName(), getArguments().getInt("index"));
        if (isFirstGetData) {
            getData(true, sourcelimitStart, 20, true, false);
        }
        isFirstGetData = false;
    }

    /**
     * @param isNeedClearData 是否需要清除原有数据
     * @param limitStart      起始条数
     * @param refreshLimit    获取条数
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        new MyRequest(url, HttpMethod.GET, getActivity())
                .setNeedProgressDialog(!isFirstGetData).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg(errorMsg)
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter(searchField, searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        JSONObject obj = JSONObject.parseObject(content);
                        // A false result leaves the list and counters untouched; only a toast
                        // suggests pulling to refresh.
                        if (!obj.getBooleanValue("result")) {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                            return;
                        }
                        List<T> listResult = JSON.parseArray(obj.getString("data"), entityClass);
                        if (listResult == null || listResult.size() == 0) {
                            // An empty answer to a clearing request empties the list, so a search
                            // with no hits shows nothing instead of the old rows.
                            if (isNeedClearData) {
                                list.clear();
                                adapter.notifyDataSetChanged();
                            }
                            MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            return;
                        }
                        if (isNeedClearData) {
                            list.clear();
                        }
                        if (needAddSourceLimit) {
                            sourcelimitStart += 20;
                        }
                        if (needAddSearchLimit) {
                            searchLimitStart += 20;
                        }
                        list.addAll(listResult);
                        adapter.notifyDataSetChanged();
                        if (list.size() > 150) {
                            recycler.setPullRefreshEnable(false);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Stops the refresh or load-more indicator when the request ends.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }

    @Override
    public void onSearch(String keyword) {
        searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)) {
            // Clearing the search reloads the browsed rows from 0: with 60 loaded it asks for 60;
            // with none loaded it asks for 20 and lets the browse counter advance.
            getData(true, 0, Math.max(sourcelimitStart, 20), sourcelimitStart == 0, false);
        } else {
            searchLimitStart = 0;//新的关键字从0开始查询
            // Only the search counter advances, reaching 20 after the first page.
            getData(true, 0, 20, false, true);
        }
    }

    /**
     * 下拉上拉刷新数据
     * @param isLoadMore true上拉加载更多，false下拉刷新
     */
    private void onLoad(boolean isLoadMore) {
        boolean search = !StrUtil.isEmpty(searchTitle);
        if (isLoadMore) {
            // Load-more continues from the active mode's counter; with searchLimitStart at 40 it
            // asks for rows 40 to 59 and moves the counter to 60.
            getData(false, search ? searchLimitStart : sourcelimitStart, 20, !search, search);
        } else {
            int loaded = search ? searchLimitStart : sourcelimitStart;//还没取到过数据时取第一页
            // A refresh re-requests every loaded row from 0 without moving the counter; only when
            // nothing has been loaded yet does it count the page, for the mode in use.
            getData(true, 0, Math.max(loaded, 20), loaded == 0 && !search, loaded == 0 && search);
        }
    }
}
