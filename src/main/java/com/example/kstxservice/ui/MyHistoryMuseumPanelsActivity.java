/*
 * Shows one history museum's panels as a horizontal, page-like list and, under the current panel,
 * a second horizontal list of that panel's content slots (story, photo set, videos, audio),
 * letting the user add, replace or delete content and add, edit or delete panels. Panels come
 * first from the local database helper, and further pages are fetched from the server when the
 * user stops on the last panel after a forward swipe. Child screens report back through broadcasts
 * handled in registerBroadCast and dispatched on their "type" extra. The shared `list` and
 * `nowEditPostionPanels` tie it together: each content request targets the panel at that index,
 * and each success replaces that entry, saves it, re-sorts and rebuilds the slot list through
 * refreshChildContent.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.adapter.MyHistoryMuseumPanelsAdapter;
import com.example.kstxservice.adapter.MyHistoryMuseumPanelsChildsRecyViewAdapter;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.customview.ExampleCardPopup;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.viewutils.recyclerview.PullLoadMoreRecyclerViewNoScrolleEfect;
import com.labo.kaji.relativepopupwindow.RelativePopupWindow;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * Implements WbShareCallback so that Weibo share results, delivered through onNewIntent and
 * doResultIntent, land in the three onWbShare methods below.
 */
public class MyHistoryMuseumPanelsActivity extends BaseAppCompatActivity implements WbShareCallback {

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_panels);

    }

    /**
     * Binds every view field read later by initData, the two adapters and the click listeners;
     * nothing here touches data, so these lookups must be done before initData runs.
     */
    @Override
    protected void initView() {
        recycler = findViewById(R.id.recycler);
        child_rv = findViewById(R.id.child_rv);
        set = findViewById(R.id.set);
        back = findViewById(R.id.back);
        main = findViewById(R.id.main);
        up = findViewById(R.id.up);
        down = findViewById(R.id.down);
        up_ll = findViewById(R.id.up_ll);
    }

    @Override
    protected void initData() {
        ScreenUtil.invasionStatusBar(getMyActivity());
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(getMyContext());
        // The museum arrives as the Parcelable "data" extra; when it is absent, the theme branch
        // is skipped and the layout keeps its own background.
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        if (historyMuseumEntity != null) {
            // Picks the background from the museum's theme code: "1" to "4" map to the four theme
            // drawables, and any other value, including null, falls back to theme 1 (for example
            // "7" gives theme 1).
            if ("1".equals(historyMuseumEntity.getOfficial_history_theme())) {
                main.setBackgroundResource(R.drawable.history_museum_theme1);
            } else if ("2".equals(historyMuseumEntity.getOfficial_history_theme())) {
                main.setBackgroundResource(R.drawable.history_museum_theme2);
            } else if ("3".equals(historyMuseumEntity.getOfficial_history_theme())) {
                main.setBackgroundResource(R.drawable.history_museum_theme3);
            } else if ("4".equals(historyMuseumEntity.getOfficial_history_theme())) {
                main.setBackgroundResource(R.drawable.history_museum_theme4);
            } else {
                main.setBackgroundResource(R.drawable.history_museum_theme1);
            }
        }

        // Starts from the panels already stored locally, ordered by event time; their count
        // becomes the paging offset, so with 12 stored panels the first server request asks with
        // limitStart 12 and type "2" instead of loading page one again.
        list = panelsDBHelper.findPanelsListByEventTimeAsc(getMyContext());
        sourcelimitStart = list.size();

        listChild = new ArrayList<>();
        // Index of the panel opened from the catalogue, 0 when the extra is missing; it is the
        // first target of content edits until a tap or menu action recomputes it.
        nowEditPostionPanels = getMyIntent().getIntExtra("position",0);
        initAdapter();

        // initChildAdapter must run before refreshChildContent, because refreshChildContent calls
        // notifyDataSetChanged on childAdapter.
        initChildAdapter();
        refreshChildContent(nowEditPostionPanels);
        moveToPosition((LinearLayoutManager) recycler.getLayoutManager(),nowEditPostionPanels);
        // When the screen opens on the last panel, the direction flag is set to forward in
        // advance, so the first idle stop on that panel already triggers getData without any
        // earlier scroll.
        if (nowEditPostionPanels>=list.size()-1){
            isSlidingToLast = true;
        }

        showHint();
    }

    /**
     * Waits for the first global layout of the slot list so that its first item view exists, then
     * anchors a guide to it; when that guide reports back, a second guide is anchored to the set
     * button. Each guide is keyed by this class's name plus a suffix. The listener removes itself
     * on its first call, so the guides are attempted once per creation of the screen.
     */
    private void showHint(){
        child_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                GuideViewUtils.showText("添加记事或替换", ((LinearLayoutManager)child_rv.getLayoutManager()).findViewByPosition(0),  GuideView.Direction.TOP, GuideView.MyShape.RECTANGLE, getMyClassName() + "add_or_change_story", getMyContext(), new CallBackObjectI() {
                    @Override
                    public void onCallBack(Object data) {
                        GuideViewUtils.showText("添加更多展板", set,  GuideView.Direction.BOTTOM, GuideView.MyShape.RECTANGULAR, getMyClassName() + "add_more_panels", getMyContext(), null);

                    }
                });
                child_rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    /**
     * The up and down buttons toggle each other: up shows up_ll and hides itself, and down hides
     * up_ll and shows up again. The set button opens the management menu. Back goes through
     * onMyFinish so that the catalogue is told which panel was showing.
     */
    @Override
    protected void addLisener() {
        up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_ll.setVisibility(View.VISIBLE);
                up.setVisibility(View.GONE);
            }
        });
        down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                up_ll.setVisibility(View.GONE);
                up.setVisibility(View.VISIBLE);
            }
        });
        set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMorePopueWindow(set);
            }
        });
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMyFinish();
            }
        });
    }

    /**
     * Rebuilds listChild for the panel at nowPosition. Story, photo and audio each contribute
     * either the filled item (its id, title and, for story and photo, its cover) or an "add"
     * placeholder of that kind. Videos contribute one item each, plus a video placeholder while
     * fewer than five exist. Example: a panel with a story, no photo set, two videos and no audio
     * yields story, add-photo, video, video, add-video and add-audio, which is six entries before
     * sorting.
     */
    void refreshChildContent(int nowPosition){
        listChild.clear();



        // Clamps the index into range: with 3 panels, 5 becomes 2; with no panels, -1 is then
        // reset to 0, and the empty check below returns before any get is attempted.
        if(nowPosition>=list.size()){
            nowPosition = list.size()-1;
        }
        if(nowPosition<0){
            nowPosition = 0;
        }

        // With no panels, the slot list is shown empty rather than filled with placeholders.
        if (list == null || list.size() == 0){
            listChild.clear();
            childAdapter.notifyDataSetChanged();
            return;
        }
        HistoryMuseumPanelsEntity panelsEntity = list.get(nowPosition);

        if (!StrUtil.isEmpty(panelsEntity.getStory_id())){
            HistoryMuseumPanelsContentEntity childEntityStroy = new HistoryMuseumPanelsContentEntity();
            childEntityStroy.setId(panelsEntity.getStory_id());
            childEntityStroy.setTitle(panelsEntity.getStory_title());
            childEntityStroy.setCover_photo(panelsEntity.getStory_cover());
            childEntityStroy.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(childEntityStroy);
        }else {
            HistoryMuseumPanelsContentEntity childEntityAdd = new HistoryMuseumPanelsContentEntity();
            childEntityAdd.setAdd(true);
            childEntityAdd.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(childEntityAdd);
        }

        if (!StrUtil.isEmpty(panelsEntity.getGalary_id())){
            HistoryMuseumPanelsContentEntity childEntityPhoto = new HistoryMuseumPanelsContentEntity();
            childEntityPhoto.setId(panelsEntity.getGalary_id());
            childEntityPhoto.setTitle(panelsEntity.getGalary_title());
            childEntityPhoto.setCover_photo(panelsEntity.getGalary_cover());
            childEntityPhoto.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(childEntityPhoto);
        }else {
            HistoryMuseumPanelsContentEntity childEntityAdd = new HistoryMuseumPanelsContentEntity();
            childEntityAdd.setAdd(true);
            childEntityAdd.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(childEntityAdd);
        }

        // A null video list counts as zero videos, so the placeholder rule below still applies.
        int videoSize = panelsEntity.getVideo() == null ? 0 : panelsEntity.getVideo().size();
        if (panelsEntity.getVideo() != null && videoSize > 0){

            for (VideoEntity entity: panelsEntity.getVideo()
                 ) {
                HistoryMuseumPanelsContentEntity childEntityVideo = new HistoryMuseumPanelsContentEntity();
                childEntityVideo.setId(entity.getVideo_id());
                childEntityVideo.setTitle(entity.getVideo_desc());
                childEntityVideo.setCover_photo(entity.getVideo_cover_path());
                childEntityVideo.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(childEntityVideo);
            }
        }
        // Offers an "add video" slot only while the panel holds fewer than five videos; with five
        // or more, only the filled video items are shown.
        if(videoSize<5){
            HistoryMuseumPanelsContentEntity childEntityAdd = new HistoryMuseumPanelsContentEntity();
            childEntityAdd.setAdd(true);
            childEntityAdd.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
            listChild.add(childEntityAdd);
        }

        if (!StrUtil.isEmpty(panelsEntity.getAudio_id())){
            // Audio items get no cover, unlike the other kinds.
            HistoryMuseumPanelsContentEntity childEntityAudio = new HistoryMuseumPanelsContentEntity();
            childEntityAudio.setId(panelsEntity.getAudio_id());
            childEntityAudio.setTitle(panelsEntity.getAudio_title());
            childEntityAudio.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(childEntityAudio);
        }else {
            HistoryMuseumPanelsContentEntity childEntityAdd = new HistoryMuseumPanelsContentEntity();
            childEntityAdd.setAdd(true);
            childEntityAdd.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(childEntityAdd);
        }

        // Orders the slots by the content entity's natural ordering, so the sequence shown does
        // not depend on the insertion order above.
        Collections.sort(listChild);
        childAdapter.notifyDataSetChanged();
        // Returns the slot list to its start, so a newly selected panel is not shown at the old
        // scroll offset.
        child_rv.scrollToTop();

    }

    /**
     * Sets up the panel list horizontally with both pull gestures disabled. Paging is driven by
     * the scroll listener below instead of the pull-to-load callbacks, which only end the loading
     * state. The adapter is handed the shared `list`, so every change made to `list` in this class
     * is followed by notifyDataSetChanged.
     */
    private void initAdapter() {
        recycler.setLinearLayoutHorizontal();
        recycler.setPushRefreshEnable(false);
        recycler.setPullRefreshEnable(false);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerViewNoScrolleEfect.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                recycler.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

                recycler.setPullLoadMoreCompleted();

            }
        });
        adapter = new MyHistoryMuseumPanelsAdapter(this, list,historyMuseumEntity);
        // Tapping a panel only closes an open change/delete popup.
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object item) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });
        recycler.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override//RecyclerView 滚动监听事件 停止滚动位标记
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = ((LinearLayoutManager) recyclerView.getLayoutManager());
                // All checks run only when scrolling settles, never while a swipe is still in
                // progress.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // 获取最后一个完全显示的itemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    int firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition();
                    // 获取总数
                    int itemCount = manager.getItemCount();
                    // Loads the next page only when the last panel is fully visible and the last
                    // movement was forward. For example, with 10 panels, a stop on index 9 after a
                    // forward swipe calls getData, whereas reaching index 9 by scrolling backward
                    // does not.
                    if (lastVisibleItem == (itemCount - 1) && isSlidingToLast) {
                        getData();
                    }
                    // Equal first and last fully visible positions mean exactly one panel fills
                    // the view; that panel's slots are then shown. When no item is fully visible,
                    // both positions are -1, which the inner check skips.
                    if (lastVisibleItem == firstVisibleItem && lastVisibleItem < list.size()) {
                        if (firstVisibleItem != -1){
                            refreshChildContent(lastVisibleItem);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // A horizontal delta of zero also counts as forward, so a purely vertical or empty
                // scroll event keeps the flag set for paging.
                if (dx >= 0) {
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }

                // Closes the change/delete popup while panels scroll, because its anchor is a slot
                // view that moves away.
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        // The page-like centering is applied to the inner RecyclerView before the adapter is
        // attached.
        setRecyclerViewFillInPageCenterLikeViewPager(recycler.getRecyclerView());
        recycler.setAdapter(adapter);
    }

    /**
     * Sets up the slot list. A tap first re-derives nowEditPostionPanels from the panel list,
     * because the requests and broadcast handlers that follow use that index. A placeholder tap
     * opens the matching picker screen with an ADD code, and a filled slot opens the change/delete
     * popup. Each picker receives this class's name as "BroadcastReceiver" and reports back
     * through registerBroadCast.
     */
    private void initChildAdapter() {
        child_rv.setLinearLayoutHorizontal();
        child_rv.setPushRefreshEnable(false);
        child_rv.setPullRefreshEnable(false);
        child_rv.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                child_rv.setPullLoadMoreCompleted();
            }

            @Override
            public void onLoadMore() {

                child_rv.setPullLoadMoreCompleted();

            }
        });
        childAdapter = new MyHistoryMuseumPanelsChildsRecyViewAdapter(this, listChild);

        childAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object item) {

                // Uses the last fully visible panel as the current one. If none is fully visible
                // (-1, for example mid-swipe), index 0 is used; an index past the end is cut to
                // the last panel.
                LinearLayoutManager manager = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager());
                int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                nowEditPostionPanels = lastVisibleItem;
                if(lastVisibleItem>=list.size()){
                    nowEditPostionPanels = list.size()-1;
                }
                if(lastVisibleItem<0){
                    nowEditPostionPanels = 0;
                }

                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }

                HistoryMuseumPanelsContentEntity entity = listChild.get(position);
                // The type string "1" story, "2" photo, "3" video or "4" audio is the same
                // event_type code sent in the add, replace and delete requests.
                String type = "";
                switch (entity.getTypeEnum()){
                    case STORY:
                        type = "1";
                        if (entity.isAdd()){
                            Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                            intent.putExtra("is_history_museum_select", true);
                            intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                            intent.putExtra("type", MyHistoryMuseumPanelsActivity.ADDSTORY);
                            intent.putExtra("BroadcastReceiver", getMyClassName());
                            intent.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                            myStartActivity(intent);
                        }else {
                            // Filled slots without an id do nothing when tapped.
                            if (!StrUtil.isEmpty(entity.getId())){
                                showTips(view, entity.getId(), type);
                            }
                        }
                        break;
                    case PHOTO:
                        type = "2";
                        if (entity.isAdd()){
                            Intent intent = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                            intent.putExtra("is_history_museum_select", true);
                            intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                            intent.putExtra("type", MyHistoryMuseumPanelsActivity.ADDPHOTO);
                            intent.putExtra("BroadcastReceiver", getMyClassName());
                            intent.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                            myStartActivity(intent);
                        }else {
                            if (!StrUtil.isEmpty(entity.getId())){
                                showTips(view, entity.getId(), type);
                            }
                        }
                        break;
                    case VIDEO:
                        type = "3";
                        // Videos and audio share one picker screen; "video_or_audio" set to "1" or
                        // "2" tells it which kind to list.
                        if (entity.isAdd()){
                            Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                            intent.putExtra("is_history_museum_select", true);
                            intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                            intent.putExtra("type", MyHistoryMuseumPanelsActivity.ADDVIDEO);
                            intent.putExtra("video_or_audio", "1");
                            intent.putExtra("BroadcastReceiver", getMyClassName());
                            intent.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                            myStartActivity(intent);
                        }else {
                            if (!StrUtil.isEmpty(entity.getId())){
                                showTips(view, entity.getId(), type);
                            }
                        }
                        break;
                    case AUDIO:
                        type = "4";
                        if (entity.isAdd()){
                            Intent intent = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                            intent.putExtra("is_history_museum_select", true);
                            intent.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                            intent.putExtra("type", MyHistoryMuseumPanelsActivity.ADDAUDIO);
                            intent.putExtra("video_or_audio", "2");
                            intent.putExtra("BroadcastReceiver", getMyClassName());
                            intent.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                            myStartActivity(intent);
                        }else {
                            if (!StrUtil.isEmpty(entity.getId())){
                                showTips(view, entity.getId(), type);
                            }

                        }
                        break;
                }
            }
        });

        // The slot list's scrolling only closes the popup, since the popup is anchored to one of
        // its items.
        child_rv.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
            }
        });

        child_rv.setAdapter(childAdapter);
    }

    /**
     * Shows a single change/delete popup above the tapped slot, first closing any earlier one so
     * that at most one is open. It is kept in the `popup` field so that scroll listeners and taps
     * can dismiss it. Change opens the picker with a CHANGE code, and delete sends
     * goDeleteContentToPanels with the same type code. A type that parses to none of 1 to 4
     * matches no case, and the tap then does nothing.
     */
    private void showTips(View view,String event_id,String type){
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
        View contentView = View.inflate(this, R.layout.layout_popue_history_museum_change_delete, null);

        RelativeLayout change_rl = contentView.findViewById(R.id.change_rl);
        RelativeLayout delete_rl = contentView.findViewById(R.id.delete_rl);
        change_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (StrUtil.getZeroInt(type)){
                    case 1:
                        Intent intentStory = new Intent(getMyActivity(), MyStoryListActivity.class);
                        intentStory.putExtra("is_history_museum_select", true);
                        intentStory.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                        intentStory.putExtra("type", MyHistoryMuseumPanelsActivity.CHANGESTORY);
                        intentStory.putExtra("BroadcastReceiver", getMyClassName());
                        intentStory.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                        myStartActivity(intentStory);
                        break;
                    case 2:
                        Intent intentPhoto = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                        intentPhoto.putExtra("is_history_museum_select", true);
                        intentPhoto.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                        intentPhoto.putExtra("type", MyHistoryMuseumPanelsActivity.CHANGEPHOTO);
                        intentPhoto.putExtra("BroadcastReceiver", getMyClassName());
                        intentPhoto.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                        myStartActivity(intentPhoto);
                        break;
                    case 3:
                        Intent intentVideo = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                        intentVideo.putExtra("is_history_museum_select", true);
                        intentVideo.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                        intentVideo.putExtra("type", MyHistoryMuseumPanelsActivity.CHANGEVIDEO);
                        intentVideo.putExtra("BroadcastReceiver", getMyClassName());
                        // The CHANGEVIDEO broadcast branch reads an "ago_id" extra and forwards it
                        // as old_event_id, which lets the server know which of several videos is
                        // being replaced.
                        intentVideo.putExtra("ago_id", event_id);
                        intentVideo.putExtra("video_or_audio", "1");
                        intentVideo.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                        myStartActivity(intentVideo);
                        break;
                    case 4:
                        Intent intentAudio = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                        intentAudio.putExtra("is_history_museum_select", true);
                        intentAudio.putExtra("HistoryMuseumPanelsEntity", list.get(nowEditPostionPanels));
                        intentAudio.putExtra("type", MyHistoryMuseumPanelsActivity.CHANGEAUDIO);
                        intentAudio.putExtra("ago_id", event_id);
                        intentAudio.putExtra("video_or_audio", "2");
                        intentAudio.putExtra("BroadcastReceiver", getMyClassName());
                        intentAudio.putExtra("title", "🔉点击选择已创建的或点击加号（+）新建");
                        myStartActivity(intentAudio);
                        break;
                }
            }
        });
        delete_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (StrUtil.getZeroInt(type)){
                    case 1:
                        goDeleteContentToPanels(event_id,"1");
                        break;
                    case 2:
                        goDeleteContentToPanels(event_id,"2");
                        break;
                    case 3:
                        goDeleteContentToPanels(event_id,"3");
                        break;
                    case 4:
                        goDeleteContentToPanels(event_id,"4");
                        break;
                }
            }
        });
        popup = new ExampleCardPopup(this, contentView);
        popup.showOnAnchor(view, RelativePopupWindow.VerticalPosition.ABOVE, RelativePopupWindow.HorizontalPosition.CENTER, true);
    }

    /**
     * Attaches content to the current panel. Without a logged-in user, it shows a toast and opens
     * the login screen instead. The request carries the account, the museum, the panel at
     * nowEditPostionPanels, the event type code and the picked id. On a true "result", the
     * returned panel is applied only if it has a museum id and the same panels_id as the panel now
     * at that index. This prevents a reply from overwriting a different panel if the index changed
     * while the request was running.
     */
    public void goAddContentToPanels(String event_id,String type) {


        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {

            new MyRequest("http://www.app-service.example/appUserPanels/addContentToTheBoard", HttpMethod.POST,this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("操作中..")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("panels_id", list.get(nowEditPostionPanels).getPanels_id())
                    .addStringParameter("event_type", type)
                    .addStringParameter("event_id", event_id)
                    .execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject obj = JSONObject.parseObject(response);
                            if (obj.getBoolean("result")) {
                                showToastShortTime("添加成功");
                                HistoryMuseumPanelsEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id()) && result.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {
                                    // The panel's stored videos are removed before the returned
                                    // panel is saved, so the database copy follows the server's
                                    // video list.
                                    panelsDBHelper.deleteVideoByPanelsId(result.getPanels_id(),getMyContext());
                                    list.set(nowEditPostionPanels,result);
                                    Collections.sort(list);
                                    panelsDBHelper.save(result,getMyContext());

                                    adapter.notifyDataSetChanged();
                                    // Rebuilds the slots from the updated entry; re-sorting above
                                    // may have reordered the list, but the slots are refreshed at
                                    // the index the request used.
                                    refreshChildContent(nowEditPostionPanels);
                                }
                            } else {
                                showToastShortTime("添加失败");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * Same flow as goAddContentToPanels, but against the replace endpoint with an extra
     * old_event_id naming the item being replaced (an empty string for story, photo and audio,
     * whose slot holds only one item). On success it also closes the popup the replacement was
     * started from.
     */
    public void goChangeContentToPanels(String event_id,String type,String old_event_id) {


        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {

            MyRequest request = new MyRequest("http://www.app-service.example/appUserPanels/replaceContentToTheBoard", HttpMethod.POST,this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("操作中..")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("panels_id", list.get(nowEditPostionPanels).getPanels_id())
                    .addStringParameter("event_type", type)
                    .addStringParameter("event_id", event_id)
                    .addStringParameter("old_event_id",old_event_id);
            request.execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject obj = JSONObject.parseObject(response);
                            if (obj.getBoolean("result")) {
                                showToastShortTime("替换成功");
                                HistoryMuseumPanelsEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id()) && result.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {
                                    panelsDBHelper.deleteVideoByPanelsId(result.getPanels_id(),getMyContext());
                                    list.set(nowEditPostionPanels,result);
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();

                                    panelsDBHelper.save(result,getMyContext());
                                    refreshChildContent(nowEditPostionPanels);
                                    if (popup != null && popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                }
                            } else {
                                showToastShortTime("替换失败");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    /**
     * Removes one item of the given type from the current panel. The login check returns early,
     * and only a true "result" whose returned panel matches the current panels_id updates the
     * list, the database and the slot list. The updated panel comes back with placeholders where
     * the deleted item was.
     */
    public void goDeleteContentToPanels(String event_id,String type) {


        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }

            MyRequest request = new MyRequest("http://www.app-service.example/appUserPanels/deletePanelContent", HttpMethod.POST,this)
                    .setNeedProgressDialog(true)
                    .setOtherErrorShowMsg("操作失败")
                    .setProgressMsg("操作中..")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("panels_id", list.get(nowEditPostionPanels).getPanels_id())
                    .addStringParameter("event_type", type)
                    .addStringParameter("event_id", event_id);

            request.execute(new InternetCallBack<String>(){
                        @Override
                        public void onSuccess(String response) {
                            super.onSuccess(response);
                            JSONObject obj = JSONObject.parseObject(response);
                            if (obj.getBoolean("result")) {
                                showToastShortTime("删除成功");
                                HistoryMuseumPanelsEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id()) && result.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {
                                    panelsDBHelper.deleteVideoByPanelsId(result.getPanels_id(),getMyContext());
                                    list.set(nowEditPostionPanels,result);
                                    panelsDBHelper.save(result,getMyContext());
                                    Collections.sort(list);
                                    adapter.notifyDataSetChanged();
                                    refreshChildContent(nowEditPostionPanels);
                                    if (popup != null && popup.isShowing()) {
                                        popup.dismiss();
                                    }
                                }
                            } else {
                                showToastShortTime("删除失败");
                            }
                        }

                        @Override
                        public void onError(Throwable throwable, boolean isOnCallback) {
                            super.onError(throwable, isOnCallback);
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
    }


    /**
     * Deletes the whole panel at position. The server message is shown whether or not the request
     * succeeded. On success, the panel leaves the database and the list, and the paging offset
     * drops by one to stay aligned with the server's count: after 20 loaded panels and one
     * deletion, the next page starts at 19.
     */
    public void goDeletePanels(final int position){


        if (DataCache.userIsNull(getMyContext())){
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }

        new MyRequest("http://www.app-service.example/appUserPanels/deletePanels", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("删除失败")
                .setProgressMsg("删除中..")
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("panels_id", list.get(position).getPanels_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        super.onSuccess(response);
                        JSONObject obj = JSONObject.parseObject(response);
                        showToastShortTime(obj.getString("message"));

                        if (obj.getBoolean("result")) {

                            panelsDBHelper.delete(list.get(position),getMyContext());
                            list.remove(position);
                            sourcelimitStart--;
                            adapter.notifyDataSetChanged();
                            // Shows the panel that slid into the removed index, or the new last
                            // one: deleting index 4 of 5 clamps to index 3.
                            refreshChildContent(position);

                            // Tells the catalogue screen which index was removed, so it can drop
                            // the same entry.
                            Intent intent = new Intent();
                            intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("isDelete", true);
                            intent.putExtra("data", position);
                            getMyActivity().sendBroadcast(intent);
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    /**
     * Handles the results that child screens send back after being given this class's name. Only
     * intents with "need_refresh" true are handled, and their int "type" selects the branch. Panel
     * results update `list` directly. Content picks turn into add or replace requests for the
     * panel at nowEditPostionPanels, using type codes "1" to "4".
     */
    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {

                if (intent.getBooleanExtra("need_refresh", false)) {

                    int type = intent.getIntExtra("type", 0);
                    switch (type){
                        case ADDPANELS:
                            HistoryMuseumPanelsEntity result = intent.getParcelableExtra("data");
                            // A new panel is appended, the museum's panel count is taken from it,
                            // and, after sorting, indexOf finds the added object's new position so
                            // that the list can scroll to it and show its slots.
                            if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id())) {

                                list.add(result);
                                historyMuseumEntity.setPanels_number(result.getPanels_number());
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();
                                moveToPosition((LinearLayoutManager) recycler.getLayoutManager(),list.indexOf(result));
                                refreshChildContent(list.indexOf(result));
                                showToastLongTime("添加展板成功，可添加更多展板放置更多内容");
                            }
                            break;
                        case EDITPANELS:
                            HistoryMuseumPanelsEntity resultEdit = intent.getParcelableExtra("data");
                            // Applies an edit only if the returned panel has the same id as the
                            // panel at the current index. After sorting, the index is looked up
                            // again so that it follows the panel: an edited panel moving from
                            // index 2 to index 5 leaves nowEditPostionPanels at 5.
                            if (resultEdit != null && !StrUtil.isEmpty(resultEdit.getOfficial_history_id()) && resultEdit.getPanels_id().equals(list.get(nowEditPostionPanels).getPanels_id())) {
                                list.set(nowEditPostionPanels,resultEdit);
                                Collections.sort(list);
                                nowEditPostionPanels = list.indexOf(resultEdit);
                                adapter.notifyDataSetChanged();
                                moveToPosition((LinearLayoutManager) recycler.getLayoutManager(),nowEditPostionPanels);
                                refreshChildContent(nowEditPostionPanels);
                            }
                            break;
                        case SELECTPANELSCATALOGUE:

                            // The catalogue's list replaces the whole panel list, and its
                            // "limit_start" becomes the paging offset; when that extra is missing,
                            // the current offset is kept. A null or empty list leaves everything
                            // unchanged.
                            List<HistoryMuseumPanelsEntity> resultList = intent.getParcelableArrayListExtra("data");
                            final int position = intent.getIntExtra("position", 0);
                            if(resultList != null && resultList.size() > 0){
                                sourcelimitStart = intent.getIntExtra("limit_start",sourcelimitStart);
                                isSelectPanelsCatalogue = true;
                                list.clear();
                                list.addAll(resultList);
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();
                                recycler.moveToPosition(((LinearLayoutManager) recycler.getLayoutManager()), position);
                            }

                            break;
                        case ADDSTORY:
                            String storyId = intent.getStringExtra("id");
                            goAddContentToPanels(storyId,"1");
                            break;
                        case CHANGESTORY:
                            String storyChangeId = intent.getStringExtra("id");
                            // Story, photo and audio replacements pass an empty old id; only video
                            // passes the picker's "ago_id".
                            goChangeContentToPanels(storyChangeId,"1","");
                            break;
                        case ADDPHOTO:
                            String photoId = intent.getStringExtra("id");
                            goAddContentToPanels(photoId,"2");
                            break;
                        case CHANGEPHOTO:
                            String photoChangeId = intent.getStringExtra("id");
                            goChangeContentToPanels(photoChangeId,"2","");
                            break;
                        case ADDVIDEO:
                            String videoId = intent.getStringExtra("id");
                            goAddContentToPanels(videoId,"3");
                            break;
                        case CHANGEVIDEO:
                            String videoChangeId = intent.getStringExtra("id");
                            goChangeContentToPanels(videoChangeId,"3",intent.getStringExtra("ago_id"));
                            break;
                        case ADDAUDIO:
                            String audioId = intent.getStringExtra("id");
                            goAddContentToPanels(audioId,"4");
                            break;
                        case CHANGEAUDIO:
                            String audioChangeId = intent.getStringExtra("id");
                            goChangeContentToPanels(audioChangeId,"4","");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Both adapters are created once in the init methods and notified after every change to the
     * lists they were given.
     */
    private MyHistoryMuseumPanelsAdapter adapter;
    private MyHistoryMuseumPanelsChildsRecyViewAdapter childAdapter;
    private PullLoadMoreRecyclerViewNoScrolleEfect recycler;
    private PullLoadMoreRecyclerView child_rv;
    /**
     * Panels in display order; shared with the panel adapter and modified only here, through add,
     * set, remove, clear, deduplication and sort.
     */
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * Slot list for the current panel; shared with the slot adapter and only cleared and refilled
     * by refreshChildContent, never reassigned.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Offset for the next server page. It starts at the stored panel count, grows by each fetched
     * page's size, drops by one for each deleted panel, and may be replaced by the catalogue's
     * "limit_start".
     */
    int sourcelimitStart = 0;
    /**
     * Direction of the last horizontal scroll of the panel list; true for forward, which getData
     * paging requires.
     */
    boolean isSlidingToLast = false;

    private ImageView set, back,up,down;

    private ConstraintLayout main;
    private LinearLayout up_ll;
    private TopBar topBar;

    private HistoryMuseumPanelsDBHelper panelsDBHelper;
    /**
     * Index in `list` of the panel that content and panel requests act on; it is recomputed from
     * the visible panel before each tap-driven action.
     */
    private int nowEditPostionPanels = 0;
    private boolean isSelectPanelsCatalogue = false;
    /**
     * Management menu; every one of its actions dismisses it after running.
     */
    private HintPopupWindow hintPopupWindow;

    /**
     * Share setup runs here, so the SDK handles exist before share, onNewIntent or
     * onActivityResult use them.
     */
    @Override
    protected void executeMoreMethod() {
        initShare();
    }

    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Museum id of the last share, reused when a Weibo share succeeds to credit the account.
     */
    private String currentHistoryMuseumId;
    ShareListener shareListener;
    private WbShareHandler shareHandler;

    /**
     * Creates the Weibo share handler and registers it with the Weibo client, registers the WeChat
     * API, creates the Tencent instance used for QQ sharing, and builds one ShareListener bound to
     * this activity. share and the result callbacks rely on all four fields being set here.
     */
    private void initShare() {

        /**
         * 第一步：创建新浪微博 shareHandler,该对象作为调用微博的函数入口。
         */
        shareHandler = new WbShareHandler(getMyActivity());

        /**
         * 第二步：调用 registerApp()函数，该函数会向微博客户端注册第三方应用。
         */
        shareHandler.registerApp();

        // 注册到微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        // 通过 Tencent 的 APPID 和上下文创建 mTencent 实例（QQ分享要用到）
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
    }

    /**
     * Requires a logged-in user, otherwise it shows a toast and opens the login screen. It asks
     * for 20 panels starting at sourcelimitStart, with type "1" when the offset is 0 and "2"
     * otherwise. A non-empty page is appended, saved and forwarded to the catalogue screen. An
     * empty page only shows a toast, and a false "result" shows the server's message.
     */
    private void getData() {// 进行分页获取数据
        if (DataCache.userIsNull(getMyContext())){
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }

        new MyRequest("http://www.app-service.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("shared_flg", "")
                .addStringParameter("type", sourcelimitStart == 0 ? "1" : "2")// 获取第一页还 是请求更多数据 默认请求第一页
                .addStringParameter("limit", String.valueOf(20))
                .addStringParameter("limitStart", String.valueOf(sourcelimitStart))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                list.addAll(listResult);
                                // The museum's panel count is reset to the number of panels now
                                // held, counted before duplicates are removed.
                                historyMuseumEntity.setPanels_number(String.valueOf(list.size()));
                                panelsDBHelper.save(listResult,getMyContext());
                                // The offset advances by the raw page size before deduplication,
                                // so it counts server rows: with offset 12 and a 20-item page
                                // containing 3 panels already held, the offset becomes 32 while
                                // the list grows by 17.
                                addSourceLoadMore(listResult.size());
                                // Duplicates are dropped by panel id before sorting, since a
                                // fetched page can overlap panels loaded from the database.
                                ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumPanelsEntity.getPanelsIdName());
                                Collections.sort(list);
                                adapter.notifyDataSetChanged();

                                Intent intent = new Intent();
                                intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
                                intent.putExtra("need_refresh", true);
                                intent.putExtra("is_list_history_museum_panels_entity", true);
                                intent.putParcelableArrayListExtra("data", (ArrayList<? extends Parcelable>) listResult);
                                getMyActivity().sendBroadcast(intent);
                            } else {
                                Toast.makeText(getMyActivity(), "没有更多展板了", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            MyToast.makeText(getMyActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                        }

                        // When there are still no panels after the request, the management menu is
                        // opened so that a panel can be added, anchored to the top bar's right
                        // button if a top bar exists, otherwise to the set button.
                        if (list == null || list.size() == 0) {
                            showToastLongTime("当前没有展板，可点击添加展板进行添加");
                            showMorePopueWindow(topBar != null ? topBar.getRightButton() : set);
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                    }
                });
    }

    private void addSourceLoadMore(int num) {
        sourcelimitStart += num;
    }

    /**
     * Builds the management menu from two parallel lists, where label i belongs to listener i, so
     * an item added to one list must be added at the same place in the other. The six actions are:
     * add, edit, delete, catalogue, comments and share.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();
        strList.add("添加展板");
        View.OnClickListener addPanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens panel creation with type ADDPANELS and this class as receiver; the new
                // panel returns through the ADDPANELS broadcast branch.
                Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                intent.putExtra("title", "新建展板");
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("isEdit", false);
                intent.putExtra("type", MyHistoryMuseumPanelsActivity.ADDPANELS);
                intent.putExtra("is_need_jump_page", false);//不需要调到二个页面
                myStartActivity(intent);

                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(addPanels);
        strList.add("编辑展板");
        View.OnClickListener editPanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list != null && list.size() > 0){
                    LinearLayoutManager manager = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager());
                    // Takes the last fully visible panel as the one to edit, cut to the last index
                    // if the position is past the end of the list.
                    nowEditPostionPanels = manager.findLastCompletelyVisibleItemPosition();
                    if(nowEditPostionPanels>list.size()-1){
                        nowEditPostionPanels = list.size()-1;
                    }
                    HistoryMuseumPanelsEntity historyMuseumPanelsEntity = list.get(nowEditPostionPanels);
                    Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                    intent.putExtra("data", historyMuseumPanelsEntity);
                    intent.putExtra("history_museum_entity", historyMuseumEntity);
                    intent.putExtra("title", "编辑展板");
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("isEdit", true);
                    intent.putExtra("type", MyHistoryMuseumPanelsActivity.EDITPANELS);
                    myStartActivity(intent);
                }else {
                    showToastShortTime("当前没有展板，可点击右上角管理添加展板");
                }
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(editPanels);
        strList.add("删除展板");
        View.OnClickListener deletePanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(list != null && list.size() > 0){
                    LinearLayoutManager manager = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager());
                    nowEditPostionPanels = manager.findLastCompletelyVisibleItemPosition();
                    if(nowEditPostionPanels>list.size()-1){
                        nowEditPostionPanels = list.size()-1;
                    }
                    // Deleting uses the same visible-panel index, so the panel on screen is the
                    // one removed.
                    goDeletePanels(nowEditPostionPanels);
                }else {
                    showToastShortTime("当前没有展板，可点击右上角管理添加展板");
                }
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(deletePanels);
        strList.add("展板目录");
        View.OnClickListener cataloguePanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The catalogue entry simply leaves this screen through onMyFinish, which tells
                // the catalogue which panel was showing.
                onMyFinish();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(cataloguePanels);
        strList.add("查看评论");
        View.OnClickListener commentsPanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), PhotoCommentsActivity.class);
                intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("jump_type", "6");
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(commentsPanels);
        strList.add("分享史馆");
        View.OnClickListener sharePanels = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(sharePanels);
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Fills a share bean from the museum's name, description and first cover image, then opens the
     * share chooser with type "5" and the museum id. The listener receives the same id, account
     * and type for crediting. The cover list string is split, and its first entry is prefixed with
     * the application's domain string; with no cover, an empty image url is passed and the local
     * logo serves as the default image.
     */
    private void share() {
        currentHistoryMuseumId = historyMuseumEntity.getOfficial_history_id();
        shareListener.setEvent_id(currentHistoryMuseumId);
        shareListener.setSys_account_id(DataCache.getUser(getMyContext()).getSys_account_id());
        shareListener.setType("5");
        ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
        shareBean.setTitle(historyMuseumEntity.getOfficial_history_name());//设置分享的标题
        shareBean.setDesc(historyMuseumEntity.getOfficial_history_desc());//设置分享的描述
        shareBean.setShareUrl("http://www.app-service.example/appUserOfficialHistory/shareOfficialHistory");
        List<String> imgUrlsList = new ArrayList<>();
        List<String> imgUrl = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        String coverUrl = "";
        if (imgUrl != null && imgUrl.size() > 0) {
            coverUrl = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        imgUrlsList.add(coverUrl);
        shareBean.setImageUrls(imgUrlsList);//纯图片的地址
        shareBean.setImgUrl(coverUrl);//单图片的地址
        shareBean.setDefaultLocalRes(R.drawable.logo);

        ShareUtils.showSharePopWindow(shareBean, getMyActivity(), api, mTencent, shareListener, shareHandler, DataCache.getUser(getMyContext()), "5",currentHistoryMuseumId);
    }

    /**
     * The change/delete popup currently shown, if any; null until showTips first runs.
     */
    RelativePopupWindow popup;

    /**
     * Broadcasts the last fully visible panel index, with "is_need_scroll" set, to the catalogue
     * screen so that it can scroll to the same panel, then finishes. The index is -1 when no panel
     * is fully visible.
     */
    void onMyFinish(){
        LinearLayoutManager manager = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager());
        int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();

        Intent intent = new Intent();
        intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
        intent.putExtra("need_refresh", true);
        intent.putExtra("is_need_scroll", true);
        intent.putExtra("data", lastVisibleItem);

        getMyActivity().sendBroadcast(intent);
        finish();
    }

    /**
     * Back also goes through onMyFinish, so leaving by the system back button still sends the
     * scroll broadcast.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        onMyFinish();
    }

    /**
     * A successful Weibo share credits the account through goAddIntegral, using the museum id
     * stored by share and type "5".
     */
    @Override
    public void onWbShareSuccess() {
        new ShareConnectUtils().goAddIntegral(getMyActivity(), DataCache.getUser(getMyContext()).getSys_account_id(), currentHistoryMuseumId, "5", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        showToastShortTime("分享取消");
    }

    /**
     * The Weibo client returns its result as a new intent; doResultIntent decodes it and calls the
     * onWbShare callbacks on this activity.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 在当前的 activity 中接收微博客户端回调的数据
        shareHandler.doResultIntent(intent, this);

    }

    /**
     * QQ share results arrive as activity results and are passed on to the shared ShareListener.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Codes sent out as the "type" extra and received back in broadcasts. Each content kind has a
     * separate add code and change code, and all of them must stay distinct because
     * registerBroadCast switches on them.
     */
    public static final int ADDPANELS = 1;
    public static final int EDITPANELS = 2;
    public static final int SELECTPANELSCATALOGUE = 3;
    public static final int ADDSTORY = 4;
    public static final int CHANGESTORY = 41;
    public static final int ADDPHOTO = 5;
    public static final int CHANGEPHOTO = 51;
    public static final int ADDVIDEO = 6;
    public static final int CHANGEVIDEO = 61;
    public static final int ADDAUDIO = 7;
    public static final int CHANGEAUDIO = 72;



}
