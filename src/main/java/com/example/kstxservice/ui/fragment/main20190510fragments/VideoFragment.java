/*
 * Shows a paged list of public videos in a pull-to-refresh recycler, with optional title search,
 * and opens a player when an item is tapped. Every load goes through getData, which sends a GET
 * with offset, page size, search title and type "1", then replaces or appends the shared videoList
 * and redraws the adapter. Two separate offsets, one for the plain list and one for search,
 * advance by 20 after each non-empty page. The value of searchTitle decides which offset onLoad
 * uses, and onSearch resets the search offset.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicVideoRecyListAdapter;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PlayVideoActivity;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.VideoAliyunPlayerActivity;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    /**
     * The adapter is built on this same list instance, so every change to it must be followed by
     * adapter.notifyDataSetChanged() to keep the screen in step.
     */
    private List<VideoEntity> videoList;


    //搜索内容
    private List<VideoEntity> listSearch;
    /**
     * Stays null until onSearch is first called; it is sent as the video_title parameter on every
     * request, including plain-list loads.
     */
    private String searchTitle;

    private PublicVideoRecyListAdapter adapter;
    //当前fragment页面标识
    int index;

    //视频资源分页
    int sourcelimitStart = 0;
    //搜索分页
    private int searchLimitStart = 0;
    //是否是第一次加载数据，默认是第一次加载数据，只有数据加载后变成不是
    private boolean isFirstGetData = true;

    /**
     * The index travels in the arguments bundle under "index", so the fragment must be created
     * here, because onCreateView reads getArguments() without a null check.
     */
    public static VideoFragment newInstance(int index) {
        VideoFragment newFragment = new VideoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index",index);
        newFragment.setArguments(bundle);
        return  newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_main20190510_home_video,null);
        recycler= view.findViewById(R.id.recycler);
        index=getArguments().getInt("index");
        if (videoList==null) videoList=new ArrayList<>();//视图重建时保留已加载的数据
        listSearch=new ArrayList<>();

        setRecyclerViewAdapter();
        // Records this fragment's index under its simple class name in FragmentHome's shared
        // aliveFragment map.
        FragmentHome.aliveFragment.put(VideoFragment.class.getSimpleName(),index);
        // Only the first view creation fetches the first page of 20. A rebuilt view reuses the
        // kept videoList, so nothing is fetched again.
        if (isFirstGetData){
            getData(true,sourcelimitStart,20,true,false);
        }
        // Cleared only after getData has already read it, so the first request runs without a
        // progress dialog and every later request shows one.
        isFirstGetData=false;
        return view;
    }


    @Override
    protected void onVisibleLoad() {
    }

    private void setRecyclerViewAdapter() {

        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {//刷新和更多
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
        // A new adapter is created on each view creation, but it always wraps the same videoList,
        // so items already loaded stay visible.
        adapter=new PublicVideoRecyListAdapter(getActivity(),videoList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {

                VideoEntity videoEntity= adapter.getItem(postion);
                // Type "2" entries play from an external URL in PlayVideoActivity. Every other
                // type needs a video_id and is checked by its status first.
                if ("2".equals(videoEntity.getType())){
                    //外链视频

                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    }else{
                        MyToast.makeText(getActivity(),"视频地址错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }else{
                    if(!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // The status string is turned into an int by StrUtil.getZeroInt. Statuses
                        // 0 and 2 to 7 only show a message. Any other value, for example 1, falls
                        // through to the player.
                        int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                        switch (video_status) {
                            case 0:
                                showMsgToast("视频有误，无法播放");
                                break;
                            case 2:
                                showMsgToast("上传未完成,请先上传完");
                                break;
                            case 3:
                                showMsgToast("转码中..请稍后刷新列表播放");
                                break;
                            case 4:
                                showMsgToast("转码失败..请稍后刷新列表播放");
                                break;
                            case 5:
                                showMsgToast("审核中..请稍后刷新列表播放");
                                break;
                            case 6:
                                showMsgToast("该视频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                Intent intent = new Intent(getActivity(), VideoAliyunPlayerActivity.class);
                                intent.putExtra("data", videoEntity);
                                // The activity is started from the host activity with request code
                                // 38, so the result goes to the activity's onActivityResult, not
                                // to this fragment's.
                                getActivity().startActivityForResult(intent, 38);
                                break;
                        }
                    }else {
                        MyToast.makeText(getActivity(),"视频错误，无法播放视频",Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }
    void showMsgToast(String msg){
        com.example.kstxservice.utils.MyToast.makeText(getActivity(),msg,Toast.LENGTH_SHORT);
    }

    /**
     * The clear flag replaces the list instead of appending to it. The two need-add flags choose
     * which offset, if any, moves on by 20 once a non-empty page arrives. limitStart and
     * refreshLimit are sent unchanged as the server's offset and page size.
     */
    public void getData(final boolean isNeedClearData, int limitStart, int refreshLimit, final boolean needAddSourceLimit, final boolean needAddSearchLimit){
        new MyRequest("http://www.video-service.example/appvideo/publicvideo", HttpMethod.GET,getActivity())
                .setNeedProgressDialog(!isFirstGetData)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("limit",String.valueOf(refreshLimit))
                .addStringParameter("limitStart",String.valueOf(limitStart))
                .addStringParameter("video_title",searchTitle)
                .addStringParameter("type","1")
                .execute(new InternetCallBack<String>(){
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj= JSONObject.parseObject(response);
                        if(obj.getBooleanValue("result")){
                            //返回成功
                            List<VideoEntity> listResult = JSON.parseArray(obj.getString("data"), VideoEntity.class);
                            // An empty or missing data array leaves both offsets unchanged, so a
                            // later load-more asks for the same offset again.
                            if (listResult!=null&&listResult.size()>0){
                                // A failed refresh leaves the shown items in place.
                                if (isNeedClearData) {
                                    videoList.clear();
                                }
                                // The offset moves by a fixed 20 whatever the page size. If it is
                                // 40 and the server returns 7 items, it becomes 60, and the next
                                // load-more starts there.
                                if (needAddSourceLimit){
                                    addSourceLoadMore();
                                }
                                if (needAddSearchLimit){
                                    addSearchLoadMore();
                                }
                                videoList.addAll(listResult);
                                adapter.notifyDataSetChanged();
                                // Turns the pull option off once more than 150 items are held.
                                // Only a rebuilt view turns it back on, through
                                // setRecyclerViewAdapter.
                                if (videoList.size()>150){
                                    recycler.setPullRefreshEnable(false);
                                }
                            }else{
                                if (isNeedClearData) {
                                    videoList.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                MyToast.makeText(getActivity(),"暂无数据",Toast.LENGTH_SHORT);
                            }

                        }else{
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
                        super.onFinished();
                        // Ends the recycler's refresh and load-more state when the request
                        // finishes, so the indicator does not stay on.
                        recycler.setPullLoadMoreCompleted();
                    }
                });
    }
    @Override
    public void onSearch(String title) {
       // The title is stored before loading, so later refreshes and load-mores from onLoad keep
       // following this search until it is cleared.
       searchTitle=title;
        if(StrUtil.isEmpty(searchTitle)){//原始数据加载
            // An empty title reloads the unfiltered list as a single page covering everything
            // paged in so far, e.g. after three load-mores sourcelimitStart is 60, so this asks
            // for limit 60 from offset 0. The counter is not advanced, unless nothing has loaded
            // yet and a first page of 20 is fetched.
            getData(true,0,Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
        }else{
            // A new search always starts again from offset 0. The first non-empty page moves
            // searchLimitStart to 20 and replaces the list.
            searchLimitStart=0;
            getData(true,0,20,false,true);
        }
    }

    //只添加未共享的视频，并重新排序
    @Override
    public void addItemObject(Object item){
        // Items that are not a VideoEntity, or whose shared flag is not "0", are left out, but the
        // list is still sorted and redrawn.
        if(item instanceof VideoEntity){
            VideoEntity result=(VideoEntity)item;
            if(result!=null && "0".equals(result.getShared_flg())){
                videoList.add(result);
            }
        }
        // Sorts by VideoEntity's natural ordering, so an added item takes its sorted place instead
        // of staying at the end.
        Collections.sort(videoList);
        adapter.notifyDataSetChanged();
    }

    //添加原始数据分页
    private void addSourceLoadMore() {
        // Called only from getData's success path, before the new page is appended.
        sourcelimitStart=sourcelimitStart+20;
    }
    //添加搜索分页
    private void addSearchLoadMore() {
        searchLimitStart=searchLimitStart+20;
    }

    private void onLoad(boolean isLoadMore) {
        // Refresh and load-more follow the last onSearch call, not text typed but not yet searched.
        if(StrUtil.isEmpty(searchTitle)){//原始数据加载
            if (isLoadMore){
                getData(false,sourcelimitStart,20,true,false);
            }else {
                // Refresh refetches everything already loaded in one request (offset 0, limit =
                // current offset) rather than only the first 20, so the list keeps its length.
                // Neither counter moves, unless nothing has loaded and a first page is fetched.
                getData(true,0,Math.max(sourcelimitStart,20),sourcelimitStart==0,false);
            }
        }else{
            if (isLoadMore){
                getData(false,searchLimitStart,20,false,true);
            }else {
                // Search refresh works like the plain-list case. With searchLimitStart at 40 it
                // asks for 40 items from offset 0 and leaves the offset at 40.
                getData(true,0,Math.max(searchLimitStart,20),false,searchLimitStart==0);
            }
        }
        //1.默认从0开始加载,已有资源，加上上拉重新刷新
        //2.上次数据拿过后，如果有搜素值需要分页，则搜索时，刷新重置为分页为0重新，添加上分页
        //保存搜索资源结果的分页
    }
}
