/*
 * Shows public photo albums in a two-column staggered grid, fetching pages of 20 by GET and
 * opening AlbumActivity when an item is tapped. Paging uses two offsets: sourcelimitStart for
 * unfiltered loads and searchLimitStart for keyword loads. onLoad picks one by whether searchTitle
 * is empty, and each offset advances by 20 only when getData receives a non-empty page. photoList
 * and the offsets belong to the fragment rather than to its view, so a recreated view reuses the
 * loaded items, and isFirstGetData limits the automatic first fetch to the first view creation.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicPhotoRecyListAdapter;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.AlbumActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StaggeredGridSpacingItemDecoration;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公共-首页-图片界面
 */
public class PhotoFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicPhotoRecyListAdapter adapter;
    /**
     * Kept across view recreation, because onCreateView only creates it while it is null.
     */
    private List<PhotosHistorieseEntity> photoList;

    int index;
    private List<PhotosHistorieseEntity> listSearch;
    /**
     * Sent as galary_title with each request; when it is empty, onLoad uses unfiltered paging.
     */
    private String searchTitle;
    private int searchLimitStart=0;//搜索时已加载的条目数
    int sourcelimitStart=0;//非搜索时已加载的条目数，下拉刷新时按此数量重新获取

    //是否第一次获取数据
    private boolean isFirstGetData=true;

    /**
     * Stores index in the arguments bundle, which onCreateView reads back.
     */
    public static PhotoFragment newInstance(int index) {
        PhotoFragment newFragment = new PhotoFragment();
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
        View view = inflater.inflate(R.layout.fragment_main20190510_home_photo, null);
        recycler = view.findViewById(R.id.recycler);
        index = getArguments().getInt("index");
        if (photoList == null) photoList = new ArrayList<>();//视图重建时保留已加载的数据
        listSearch = new ArrayList<>();
        // A new adapter is built on every view creation and bound to the retained photoList.
        setRecyclerViewAdapter();

        FragmentHome.aliveFragment.put(PhotoFragment.class.getSimpleName(),index);

        //只在第一次创建时请求数据，之后再次创建视图不重复请求
        if(isFirstGetData){
            // On the first fetch sourcelimitStart is still 0, so this asks for rows 0 to 19, and a
            // non-empty reply moves it to 20.
            getData(true,sourcelimitStart,20,true,false);
        }
        // This is set after getData has already read the flag to choose the progress dialog, so
        // only the first fetch runs without a dialog.
        isFirstGetData=false;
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
        recycler.setStaggeredGridLayout(2);
        // Adds spacing of 14dp, converted to pixels, for the two-span grid.
        recycler.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(14,getActivity()), true));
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
        adapter = new PublicPhotoRecyListAdapter(getActivity(), photoList);
        //item点击事件
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                //组装相册数据
                PhotosHistorieseEntity entity = adapter.getItem(postion);
                // The album screen receives the title as a string, the whole entity as a
                // Parcelable, and ispublic set to true.
                Intent intent = new Intent(getActivity(), AlbumActivity.class);
                intent.putExtra("title",entity.getGalary_title());
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("PhotosHistorieseEntity", entity);
                intent.putExtras(mBundle);
                intent.putExtra("ispublic",true);
                getActivity().startActivity(intent);
            }
        });
        recycler.setAdapter(adapter);
    }

    /**
     * 获取相册list 数据源
     * @param isNeedClearData
     */
    public void getData(final boolean isNeedClearData,int limitStart,int refreshLimit,boolean needAddSourceLimit,boolean needAddSearchLimit) {
        // The request parameters are read here, when the request is built, including
        // isFirstGetData and searchTitle.
        new MyRequest("http://www.portal.example/appgalary/publicgalary", HttpMethod.GET,getActivity())
                .setNeedProgressDialog(isFirstGetData==false?true:false).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("家史相册获取失败")
                .addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("galary_title", searchTitle)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String content) {
                        JSONObject obj = JSONObject.parseObject(content);

                        // A false result flag only shows the retry toast, keeping the list and
                        // both offsets as they were.
                        if (obj.getBooleanValue("result")) {
                            List<PhotosHistorieseEntity> listResult = JSON.parseArray(obj.getString("data"), PhotosHistorieseEntity.class);
                            // A null or empty page leaves both counters as they were; the list is
                            // cleared only when isNeedClearData is set.
                            if(listResult!=null && listResult.size()>0){
                                //清空列表所有数据
                                if (isNeedClearData) {
                                    photoList.clear();
                                }
                                //如果是true，要设置sourceLimit变量---因为他可能增长的，要在之后刷新时候变成当前最新
                                if(needAddSourceLimit==true){
                                    // Each non-empty page adds a fixed 20 to the offset, whatever
                                    // the page's size.
                                    addSourceLoadMore();
                                }
                                //如果是true，要设置searchLimit变量---因为他可能增长的，要在之后刷新时候变成当前最新
                                if(needAddSearchLimit==true) {
                                    addSearchLoadMore();
                                }
                                //添加获取到的数据到adapter实体
                                photoList.addAll(listResult);
                                //加载数据
                                adapter.notifyDataSetChanged();

                                // Beyond 150 loaded photos, pull-down refresh is turned off, while
                                // load-more stays on.
                                if (photoList.size() > 150) {
                                    recycler.setPullRefreshEnable(false);
                                }
                            }else{
                                if (isNeedClearData) {
                                    photoList.clear();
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
                        // Runs after success and error alike, so the spinner always stops.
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
            // loaded, or a first page of 20 if none has loaded.
            getData(true,0,Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
        }else{
            //新的关键字从0开始查询
            searchLimitStart=0;
            // For example, a non-empty reply moves searchLimitStart from 0 to 20, so the next
            // load-more starts at 20.
            getData(true,0,20,false,true);
        }
    }

    /**
     * Adds one local item without a request: only a PhotosHistorieseEntity whose shared_flg is "0"
     * is kept. The list is then re-sorted by the entity's natural order and redrawn, even when
     * nothing was added.
     */
    @Override
    public void addItemObject(Object object) {
        //增加类型判断
        if(object instanceof PhotosHistorieseEntity){
            PhotosHistorieseEntity result = (PhotosHistorieseEntity)object;
            if(result!=null){
                //公开的对象才添加
                if("0".equals(result.getShared_flg())){
                    photoList.add(result);
                }
            }
        }
        Collections.sort(photoList);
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
        // The keyword last searched picks the counter, not text typed but not yet searched.
        if(StrUtil.isEmpty(searchTitle)){
            // Load-more appends from the offset and advances it. Refresh clears and refetches
            // 0..offset without advancing, or a first page that advances it if none has loaded.
            if(isLoadMore){
                // For example, after a first page and one load-more the offset is 40, so this
                // requests rows 40 to 59.
                getData(false,sourcelimitStart, 20,true,false);
            }else{
                //下拉刷新时按照用户已看到的数量重新获取
                getData(true,0, Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
            }
        }else{
            if(isLoadMore){
                // Keyword paging, which advances only searchLimitStart.
                getData(false, searchLimitStart, 20,false,true);
            }else{
                //下拉刷新时从0获取到搜索已加载的数量
                getData(true, 0, Math.max(searchLimitStart,20),false,searchLimitStart==0);
            }
        }
    }


}
