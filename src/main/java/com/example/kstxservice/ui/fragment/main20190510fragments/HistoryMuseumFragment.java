/*
 * Shows the public history-museum list in a one-column pull-to-load RecyclerView, fetching pages
 * of 20 by POST and opening PublicHistoryCoverActivity when an item is tapped. Two offsets are
 * kept: sourcelimitStart for unfiltered paging and searchLimitStart for keyword paging, and
 * whether searchTitle is empty decides which one onLoad uses. Every load goes through getData,
 * whose success callback clears or appends to historyMuseumList, advances the chosen offset by 20
 * only on a non-empty page, and redraws the adapter. A keyword search can start in three ways: a
 * pending keyword read from Main20190510Activity in onCreateView, a call to onSearch, or a
 * broadcast whose action is this class's simple name; that receiver is registered once and
 * unregistered in onDestroy.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicHistoryMuseumRecyListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.Main20190510Activity;
import com.example.kstxservice.ui.PublicHistoryCoverActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公共-首页-史馆界面
 */
public class HistoryMuseumFragment extends MyBaseFragment {

    private PullLoadMoreRecyclerView recycler;
    private PublicHistoryMuseumRecyListAdapter adapter;
    private List<HistoryMuseumEntity> historyMuseumList;
    /**
     * Position passed in by newInstance; onCreateView reads it back and records it in
     * FragmentHome.aliveFragment.
     */
    int index;

    /**
     * Sent as official_history_name with every request; when it is empty, onLoad uses unfiltered
     * paging.
     */
    private String searchTitle;
    private List<HistoryMuseumEntity> listSearch;
    private int searchLimitStart=0;//搜索时已加载的条目数
    int sourcelimitStart=0;//非搜索时已加载的条目数，下拉刷新时按此数量重新获取

    //广播接收者
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * Stores index in the arguments bundle, which the framework keeps across fragment recreation,
     * so onCreateView can read it back.
     */
    public static HistoryMuseumFragment newInstance(int index) {
        HistoryMuseumFragment newFragment = new HistoryMuseumFragment();
        //定义bundler数据
        Bundle bundle = new Bundle();
        //存值
        bundle.putInt("index", index);
        //存入值
        newFragment.setArguments(bundle);
        //返回值是当前的fragment
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_history_museum, null);
        recycler = view.findViewById(R.id.recycler);
        index = getArguments().getInt("index");
        // A fresh list is made on every view creation, before setRecyclerViewAdapter, because the
        // new adapter is built with it; the offsets are fields and are not reset here.
        historyMuseumList = new ArrayList<>();
        listSearch=new ArrayList<>();
        setRecyclerViewAdapter();
        if(Main20190510Activity.isNeedSearch == true){
            //搜索的数据
            searchTitle = Main20190510Activity.searchTitle;//是为了携带关键字进行查询
            // Fetches the first 20 search results from 0 and advances only searchLimitStart. The
            // keyword is read while the request is built, so clearing it on the next line still
            // leaves this request filtered, while later pulls go back to unfiltered paging.
            getData(true,0,20,false,true);
            searchTitle = "";
            // Clearing the shared flag makes the pending search run only once.
            Main20190510Activity.isNeedSearch=false;
        }else{
            onLoad(false);//视图重建时按已加载的条数从0重取
        }
        FragmentHome.aliveFragment.put(HistoryMuseumFragment.class.getSimpleName(),index);
        //只在第一次创建视图时注册，onDestroy时注销
        if (myBroadcastReceiver == null) registerMyBroadCast();
        return view;
    }


    /**
     * Left empty: loading starts from onCreateView and the pull listener instead.
     */
    @Override
    protected void onVisibleLoad() {
    }


    /**
     * 初始化recycler配置adapter
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);//默认每行显示1个
        // A pull down maps to a refresh and a push up to load-more, both routed through onLoad.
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
        adapter = new PublicHistoryMuseumRecyListAdapter(getActivity(), historyMuseumList);
        //item点击事件
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                //跳转到历史馆点击进入的界面
                Intent intent = new Intent(getActivity(), PublicHistoryCoverActivity.class);
                // Passes the tapped entity itself under the key data.
                intent.putExtra("data",adapter.getItem(postion));
                getActivity().startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取历史馆list 数据源
     * @param isNeedClearData
     */
    public void getData(final boolean isNeedClearData,int limitStart,int refreshLimit,boolean needAddSourceLimit,boolean needAddSearchLimit) {
        // Sends limit and limitStart as the page window; the callbacks below run after the
        // response and update the list, the offsets and the refresh state.
        new MyRequest("http://www.portal.example/appUserOfficialHistory/selectPublicOfficialHistoryList", HttpMethod.POST,getActivity())
                .setNeedProgressDialog(true).setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("史馆获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("official_history_name", searchTitle)
                .addStringParameter("shared_flg", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        JSONObject obj = JSONObject.parseObject(content);
                        // A false or missing result flag only shows the retry toast, leaving the
                        // list and both offsets untouched.
                        if (obj.getBooleanValue("result")) {
                            // The data field is parsed as a JSON array of HistoryMuseumEntity; if
                            // this yields null, the empty-page branch runs.
                            List<HistoryMuseumEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumEntity.class);
                            // A null or empty page advances neither counter; the list is cleared
                            // only when isNeedClearData is set.
                            if(listResult!=null && listResult.size()>0){
                                //清空列表所有数据
                                if (isNeedClearData) {
                                    historyMuseumList.clear();
                                }
                                //如果是true，要设置sourceLimit变量---因为他可能增长的，要在之后刷新时候变成当前最新
                                if(needAddSourceLimit==true){
                                    // Offsets grow by a fixed 20 for each non-empty page, not by
                                    // the page's real size; for example, a last page of 7 items
                                    // still moves the offset from 40 to 60.
                                    addSourceLoadMore();
                                }
                                //如果是true，要设置searchLimit变量---因为他可能增长的，要在之后刷新时候变成当前最新
                                if(needAddSearchLimit==true) {
                                    addSearchLoadMore();
                                }
                                //添加获取到的数据到adapter实体
                                historyMuseumList.addAll(listResult);
                                //加载数据
                                adapter.notifyDataSetChanged();

                                // Once more than 150 items are held, pull-down refresh is switched
                                // off, while push-up load-more stays enabled.
                                if (historyMuseumList.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            }else{
                                if (isNeedClearData) {
                                    historyMuseumList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(), "暂无数据", Toast.LENGTH_SHORT);
                            }
                        }else {
                            MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        super.onError(throwable, isOnCallback);
                        MyToast.makeText(getActivity(),"获取失败，可下拉刷新再次获取",Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onFinished() {
                        // Runs after both success and error, so the pull or push spinner always
                        // stops.
                        super.onFinished();
                        //无论成功失败，完成后结束更新。
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }


    /**
     * The keyword stays in searchTitle, so later pulls page within this search until an empty
     * keyword arrives.
     */
    @Override
    public void onSearch(String keyword) {
        searchTitle = keyword;
        if(StrUtil.isEmpty(searchTitle)){
            // An empty keyword reloads the unfiltered list from 0, sized to the number already
            // loaded. Neither counter changes, unless none has loaded and a first page is fetched.
            getData(true,0,Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
        }else{
            //新的关键字从0开始查询
            searchLimitStart=0;
            // For example, with searchLimitStart reset to 0, a non-empty first page leaves it at
            // 20, so the next load-more asks from 20.
            getData(true,0,20,false,true);
        }
    }


    /**
     * Inserts one locally created item without a request: only a HistoryMuseumEntity whose
     * shared_flg is "0" is added, and the list is then re-sorted by the entity's natural order.
     */
    @Override
    public void addItemObject(Object object) {
        //增加类型判断
        if(object instanceof HistoryMuseumEntity){
            HistoryMuseumEntity result = (HistoryMuseumEntity)object;
            if(result!=null){
                //公开的对象才添加
                if("0".equals(result.getShared_flg())){
                    historyMuseumList.add(result);
                }
            }
        }
        // The sort and redraw run even when nothing was added; neither offset changes, so later
        // pages are still fetched by the server offset.
        Collections.sort(historyMuseumList);
        adapter.notifyDataSetChanged();
    }


    private void addSourceLoadMore(){
        this.sourcelimitStart+=20;//请求成功后偏移量增长
    }
    private void addSearchLoadMore(){
        this.searchLimitStart+=20;//请求成功后偏移量增长
    }


    /**
     * 下拉上拉刷新数据
     * @param isLoadMore true上拉加载更多，false下拉刷新
     */
    private void onLoad(final boolean isLoadMore) {
        // The mode is chosen by the keyword last searched, not by text typed but not yet searched.
        if(StrUtil.isEmpty(searchTitle)){
            // Load-more appends from the current offset and advances it. Refresh clears the list
            // and refetches from 0 as many rows as already loaded, without advancing, or a first
            // page that advances it if none has loaded.
            if(isLoadMore){
                // For example, after two pages sourcelimitStart is 40, so this asks for rows 40 to
                // 59, and a non-empty reply moves it to 60.
                getData(false,sourcelimitStart, 20,true,false);
            }else{
                //下拉刷新时按照用户已看到的数量重新获取
                getData(true,0, Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){
                // The same paging applies to the keyword in searchTitle, advancing only
                // searchLimitStart.
                getData(false, searchLimitStart, 20,false,true);
            }else{
                //下拉刷新时从0获取到搜索已加载的数量
                getData(true, 0, Math.max(searchLimitStart,20),false,searchLimitStart==0);
            }
        }
    }


    /**
     * Creates the receiver and registers it on the host activity for the action equal to this
     * class's simple name; onCreateView calls this only while myBroadcastReceiver is null.
     */
    public void registerMyBroadCast(){
        //刷新--历史馆
        myBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Acts only when the need_refresh and is_need_search extras are both true; any
                // other broadcast is ignored.
                if (intent.getBooleanExtra("need_refresh",false) && intent.getBooleanExtra("is_need_search",false)) {
                    searchTitle = intent.getStringExtra("title");
                    //相当于关键词搜索，从0开始
                    searchLimitStart = 0;
                    // The title is read while this request is built, so blanking it afterwards
                    // keeps this search filtered but sends later pulls back to unfiltered paging.
                    getData(true,0,20,false,true);
                    //置空
                    searchTitle = "";
                }
            }
        }, getContext());
        // 初始化IntentFilter,广播过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(HistoryMuseumFragment.class.getSimpleName());
        getActivity().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where the fragment is destroyed before its view was created, when no
        // receiver was registered.
        if(myBroadcastReceiver!=null){
            getActivity().unregisterReceiver(myBroadcastReceiver);
        }
    }
}
