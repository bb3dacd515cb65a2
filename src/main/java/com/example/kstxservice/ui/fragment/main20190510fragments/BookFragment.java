/*
 * Shows a paged list of public e-books fetched from the server, with pull-to-refresh, load-more
 * and keyword search. getData is the single fetch path. onCreateView makes the first call, the
 * pull gestures reach it through onLoad, and the tab host reaches it through onSearch. Each caller
 * picks the offset, the row count, whether to clear the list and which offset counter to advance.
 * sourcelimitStart counts rows paged in for the plain list and searchLimitStart counts them for
 * the current search; each moves by 20 only after a non-empty successful reply. addItemObject
 * inserts a row locally without a request.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicEbookRecyListAdapter;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.BookDescActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

//阅读
public class BookFragment extends MyBaseFragment {

    int index; //可用于判断是哪个fragment
    /**
     * 非搜索时上拉加载使用的起始条数
     */
    int sourcelimitStart = 0;
    private PullLoadMoreRecyclerView recycler;
    private List<EbookcasesEntity> bookList;
    private List<EbookcasesEntity> listSearch;
    /**
     * Sent as ebook_title on every request. It stays null until onSearch assigns it.
     */
    private String searchTitle;
    private PublicEbookRecyListAdapter adapter;
    private int searchLimitStart = 0;//搜索上拉使用
    /**
     * Still true during the first getData call, so that call shows no progress dialog.
     * onCreateView clears it right after, so later fetches show a dialog and a rebuilt view does
     * not fetch again.
     */
    private boolean isFirstGetData = true;

    /**
     * Puts the page position in the arguments bundle, which the framework keeps across recreation
     * and onCreateView reads back.
     */
    public static BookFragment newInstance(int index) {
        BookFragment newFragment = new BookFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_ebook, null);
        recycler = view.findViewById(R.id.recycler);
        // Needs an instance built by newInstance; without arguments this call has nothing to read.
        index = getArguments().getInt("index");
        if (bookList == null) bookList = new ArrayList<>();//视图重建时保留已加载的数据
        listSearch = new ArrayList<>();
        setRecyclerViewAdapter();
        // Records this page in FragmentHome's shared map under its class simple name, with its
        // index as the value; FragmentHome checks these keys before forwarding new items to a
        // page.
        FragmentHome.aliveFragment.put(BookFragment.class.getSimpleName(), index);//将活着的fragment存入判断

        if (isFirstGetData) {
            // First fetch asks for offset 0 and 20 rows, clears the list and, on a non-empty
            // reply, moves sourcelimitStart from 0 to 20.
            getData(true, sourcelimitStart, 20, true, false);//第一次获取网络数据
        }
        isFirstGetData = false;
        return view;
    }

    @Override
    protected void onVisibleLoad() {

    }

    /**
     * 设置apadter
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
        // Pull-down maps to onLoad(false) and pull-up to onLoad(true); onLoad then chooses between
        // plain and search paging.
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
        // The adapter is built over bookList; getData and addItemObject change that list in place
        // and then call notifyDataSetChanged.
        adapter = new PublicEbookRecyListAdapter(getActivity(), bookList);
        // A tap opens BookDescActivity with the tapped entity and a fixed book type.
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                EbookcasesEntity entity = adapter.getItem(postion);
                Intent intent = new Intent(getActivity(), BookDescActivity.class);
                intent.putExtra("bookcases_type", "2");//书籍类型
                intent.putExtra("data", entity);
                getActivity().startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);

    }


    /**
     * @param isNeedClearData 是否需要清除原有数据
     * @param limitStart      起始条数
     * @param refreshLimit    获取条数
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit) {
        // needAddSourceLimit and needAddSearchLimit choose which offset counter gets 20 added
        // after a non-empty successful reply. With no cached user, sys_account_id is sent as an
        // empty string.
        final UserEntity user = DataCache.getUser(getActivity());
        new MyRequest("http://www.service.example/appbook/publicbook", HttpMethod.GET, getActivity())
                .setNeedProgressDialog(!isFirstGetData)
                .setOtherErrorShowMsg("书籍获取失败")
                .setProgressMsg("获取数据中．．")//提示语
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("ebook_title", searchTitle)
                .addStringParameter("sys_account_id", user != null ? user.getSys_account_id() : "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        // Reads as false when the key is absent, which leads to the failure toast.
                        boolean result = obj.getBooleanValue("result");
                        if (result) {
                            List<EbookcasesEntity> listResult = JSON.parseArray(obj.getString("data"), EbookcasesEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                // A failed reply keeps the old list shown.
                                if (isNeedClearData) {
                                    //清空原有数据
                                    bookList.clear();
                                }
                                // The step is a full 20 whatever the reply size, so a reply of 7
                                // rows still takes sourcelimitStart from 40 to 60. An empty or
                                // failed page leaves the counter alone, so the next pull asks for
                                // the same offset again.
                                if (needAddSourceLimit) {
                                    //自我递增一页（20条）
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit) {
                                    addSearchLoadMore();
                                }
                                bookList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                // Past 150 rows the pull-down refresh is switched off;
                                // setRecyclerViewAdapter turns it back on when the view is
                                // rebuilt.
                                if (bookList.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            } else {
                                // An empty page wipes the list only when the caller asked for a
                                // clear, so an empty load-more keeps the rows already shown.
                                if (isNeedClearData) {
                                    bookList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        } else {
                            MyToast.makeText(getActivity(), "获取失败，可下拉刷新再次获取", Toast.LENGTH_SHORT);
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
                        // Ends the pull indicator once the request is over, so the gestures can
                        // fire again.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    @Override
    public void onSearch(String keyword) {
        // Kept for later pulls; onLoad uses it to decide between plain and search paging.
        searchTitle = keyword;
        if (StrUtil.isEmpty(searchTitle)) {
            // An empty keyword reloads everything paged so far in one request. For example, after
            // three pages sourcelimitStart is 60, so limit=60 and limitStart=0. If nothing has
            // loaded yet, a first page of 20 is fetched and counted.
            getData(true, 0, Math.max(sourcelimitStart, 20), sourcelimitStart == 0, false);
            return;
        }
        searchLimitStart = 0;//每次搜索都需要重头开始
        // A new search clears the list and fetches from offset 0, and a non-empty reply sets
        // searchLimitStart to 20. sourcelimitStart is left as it was, so clearing the keyword
        // later reloads that many plain rows.
        getData(true, 0, 20, false, true);


    }

    @Override
    public void addItemObject(Object o) {
        // Other types, and e-books whose shared flag is not "0", are skipped, but the list is
        // still sorted and redrawn.
        if (o instanceof EbookcasesEntity) {
            EbookcasesEntity result = (EbookcasesEntity) o;
            if (result != null && "0".equals(result.getShared_flg())) {
                //只添加公开（Shared_flg 为 0）的数据
                bookList.add(result);
            }
        }
        // Uses the entity's own natural ordering, so a local insert can land in the middle of the
        // list rather than at the end.
        Collections.sort(bookList); // 默认升序
        adapter.notifyDataSetChanged();
    }


    /**
     * 上拉拉进一页
     */
    private void addSourceLoadMore() {
        sourcelimitStart = sourcelimitStart + 20;
    }

    private void addSearchLoadMore() {
        searchLimitStart = searchLimitStart + 20;
    }


    /**
     * 内嵌子Fragment上拉下拉功能
     */
    private void onLoad(boolean isLoadMore) {
        // Pages by the keyword last searched, not by text typed but not yet searched.
        if (StrUtil.isEmpty(searchTitle)) {
            // With 40 plain rows loaded, load-more asks for limitStart=40 and limit=20 and keeps
            // the old rows.
            if (isLoadMore) {
                getData(false, sourcelimitStart, 20, true, false);
            } else {
                // Same full reload as an empty-keyword onSearch.
                getData(true, 0, Math.max(sourcelimitStart, 20), sourcelimitStart == 0, false);
            }
        }
        //如果是搜索结果的上拉下拉
        else {
            if (isLoadMore) {
                // Next search page: with searchLimitStart at 20 it asks for rows 20 to 39 and, if
                // any arrive, moves the counter to 40.
                getData(false, searchLimitStart, 20, false, true);
            } else {
                // Refresh refetches every search row loaded so far from offset 0 and leaves
                // searchLimitStart unchanged; with none loaded yet it fetches a first page.
                getData(true, 0, Math.max(searchLimitStart, 20), false, searchLimitStart == 0);
            }
        }

    }
}
