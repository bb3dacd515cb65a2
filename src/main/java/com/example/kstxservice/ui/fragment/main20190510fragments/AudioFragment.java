/*
 * Lists public audio items fetched from the server page by page, with pull-to-refresh, load-more
 * and keyword search. It keeps two offsets, one for the plain list and one for search results.
 * Every fetch goes through getData, whose flags say whether to clear the list and which offset to
 * advance by 20 when a page is not empty. onLoad and onSearch pick those flags based on whether a
 * search title is set, and a refresh reloads everything loaded so far in one request. Tapping an
 * item opens a player, or a toast explains why it cannot play.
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
import com.example.kstxservice.adapter.main20190515Adapters.PublicAudioRecyListAdapter;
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

public class AudioFragment extends MyBaseFragment {
    private PullLoadMoreRecyclerView recycler;
    private PublicAudioRecyListAdapter adapter;
    private List<VideoEntity> audioList;
    private List<VideoEntity> listSearch;
    /**
     * Position passed to newInstance, read back in onCreateView and recorded in
     * FragmentHome.aliveFragment.
     */
    int index;
    /**
     * Offset of the next plain-list page; grows by 20 after each non-empty page fetched with
     * needAddSourceLimit.
     */
    int sourcelimitStart = 0;
    /**
     * The same kind of paging offset for search results; each new search resets it to 0.
     */
    private int searchLimitStart = 0;
    /**
     * Current search keyword, sent as video_title on every request; empty means the plain list is
     * shown.
     */
    private String searchTitle;
    /**
     * True until the first onCreateView finishes. It hides the progress dialog for the first fetch
     * and stops a rebuilt view from fetching again.
     */
    private boolean isFirstGetData = true;

    public static AudioFragment newInstance(int index) {
        AudioFragment newFragment = new AudioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_audio, null);
        recycler = view.findViewById(R.id.recycler);
        index = getArguments().getInt("index");
        if (audioList == null) audioList = new ArrayList<>();//视图重建时保留已加载的数据
        listSearch = new ArrayList<>();
        setRecyclerViewAdapter();
        // Records this fragment's index under its class's simple name.
        FragmentHome.aliveFragment.put(AudioFragment.class.getSimpleName(), index);
        if (isFirstGetData) {
            // This call still reads isFirstGetData as true, so the first load shows no progress
            // dialog; the flag is cleared just after.
            getData(true, sourcelimitStart, 20,true,false);
        }
        isFirstGetData = false;
        return view;
    }

    @Override
    protected void onVisibleLoad() {
    }


    /**
     * 设置adapter 数据
     */
    private void setRecyclerViewAdapter() {
        recycler.setGridLayout(1);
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
        // The adapter wraps audioList itself, so adding to or clearing that list and then calling
        // notifyDataSetChanged updates the display.
        adapter = new PublicAudioRecyListAdapter(getActivity(), audioList);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity videoEntity = adapter.getItem(postion);
                // Type "2" items play in PlayVideoActivity from their refer URL; all other items
                // need a video id and are routed by status.
                if ("2".equals(videoEntity.getType())) {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                        //播放音频
                        Intent intent = new Intent(getActivity(), PlayVideoActivity.class);
                        intent.putExtra("title", videoEntity.getVideo_desc());
                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                        intent.putExtra("id", videoEntity.getVideo_id());
                        getActivity().startActivity(intent);
                    } else {
                        MyToast.makeText(getActivity(), "音频地址错误，无法播放音频", Toast.LENGTH_SHORT);
                    }
                } else {
                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                        // Statuses 0 and 2 to 7 only explain why playback is blocked; any other
                        // value opens VideoAliyunPlayerActivity with the whole entity.
                        int video_status = StrUtil.getZeroInt(videoEntity.getVideo_status());
                        switch (video_status) {
                            case 0:
                                showMsgToast("音频有误，无法播放");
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
                                showMsgToast("该音频已被屏蔽，无法播放");
                                break;
                            case 7:
                                showMsgToast("上传已完成，正在转码中，无法播放.请稍后几分钟刷新列表播放");
                                break;
                            default:
                                Intent intent = new Intent(getActivity(), VideoAliyunPlayerActivity.class);
                                intent.putExtra("data", videoEntity);
                                // startActivityForResult is called on the activity, so the result
                                // for request code 38 goes to the activity's onActivityResult, not
                                // this fragment's.
                                getActivity().startActivityForResult(intent, 38);
                                break;
                        }
                    } else {
                        MyToast.makeText(getActivity(), "音频错误，无法播放视频", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        recycler.setAdapter(adapter);
    }

    void showMsgToast(String msg){
        MyToast.makeText(getActivity(),msg, Toast.LENGTH_SHORT);
    }

    public void getData(final boolean isNeedClearData, final int limitStart, final int refreshLimit,final boolean needAddSourceLimit,final boolean needAddSearchLimit) {
        MyRequest myRequest = new MyRequest("http://www.service-host.example/appvideo/publicvideo",HttpMethod.GET, getActivity());
        // The progress dialog shows on every fetch except the first.
        myRequest.setNeedProgressDialog(!isFirstGetData).setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("视频获取失败").addStringParameter("limit", String.valueOf(refreshLimit))
                .addStringParameter("limitStart", String.valueOf(limitStart))
                .addStringParameter("video_title",searchTitle)
                .addStringParameter("type","2")
                .execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                JSONObject obj = JSONObject.parseObject(response);
                if (obj.getBooleanValue("result")) {
                    List<VideoEntity> listResult = JSON.parseArray(obj.getString("data"), VideoEntity.class);
                    if (listResult != null && listResult.size() > 0) {
                        // The list is cleared only once data has arrived, so a failed refresh
                        // leaves the old list visible.
                        if(isNeedClearData){
                            audioList.clear();
                        }
                        // Offsets advance only on a non-empty page, so an empty load-more tries
                        // the same offset again next time.
                        if(needAddSourceLimit){
                            addSourceLoadMore();
                        }
                        if(needAddSearchLimit){
                            addSearchLoadMore();
                        }
                        audioList.addAll(listResult);
                        adapter.notifyDataSetChanged();
                        // Once the list holds more than 150 items, setPullRefreshEnable(false) is
                        // called, and nothing here turns it back on.
                        if(audioList.size()>150){
                            recycler.setPullRefreshEnable(false);
                        }
                    } else {
                        // An empty page on a refresh or search empties the list so stale rows do
                        // not remain.
                        if(isNeedClearData){
                            audioList.clear();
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
                // Runs after both success and error, and stops the refresh or load-more indicator.
                recycler.setPullLoadMoreCompleted();
            }
        });
    }

    @Override
    public void onSearch(String keyword) {
        searchTitle = keyword;
        // An empty keyword restores the plain list by reloading everything paged so far; for
        // example, with sourcelimitStart 60 it asks for 60 items from offset 0.
        if(StrUtil.isEmpty(searchTitle)){
            getData(true,0, Math.max(sourcelimitStart, 20),sourcelimitStart == 0,false);
        }
        else {
            // A new keyword restarts search paging; needAddSearchLimit makes searchLimitStart 20
            // after a non-empty first page.
            searchLimitStart = 0;
            getData(true, 0, 20,false,true);
        }
    }

    @Override
    public void addItemObject(Object item) {
        if(item instanceof VideoEntity){
            VideoEntity result = (VideoEntity) item;
            // Only VideoEntity items whose shared_flg is "0" are added, but the list is re-sorted
            // by VideoEntity's own ordering and redrawn either way.
            if (result != null && "0".equals(result.getShared_flg())) {
                audioList.add(result);
            }
        }
        Collections.sort(audioList);
        adapter.notifyDataSetChanged();
    }

    private void addSourceLoadMore(){
        // Called from getData after a non-empty page; 20 matches the page size that load-more
        // requests.
        sourcelimitStart+=20;
    }

    private void addSearchLoadMore(){
        searchLimitStart+=20;
    }

    private void onLoad(boolean isLoadMore){
        // Load-more fetches 20 items from the current mode's offset and appends them. Refresh
        // clears the list and reloads from 0 with limit max(offset, 20), leaving the offset
        // unchanged unless it is still 0. For example, sourcelimitStart 40 refreshes 40 items and
        // stays 40, while 0 refreshes 20 items and becomes 20.
        if(StrUtil.isEmpty(searchTitle)){
            if(isLoadMore){
                getData(false, sourcelimitStart, 20,true,false);
            }
            else {
                getData(true, 0, Math.max(sourcelimitStart, 20),sourcelimitStart == 0,false);
            }
        }
        else {
            if(isLoadMore){
                getData(false, searchLimitStart, 20,false,true);
            }
            else {
                getData(true, 0, Math.max(searchLimitStart, 20),false,searchLimitStart == 0);
            }
        }
    }
}
