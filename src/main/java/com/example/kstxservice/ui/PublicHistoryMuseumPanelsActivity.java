/*
 * Shows the display panels of one public history museum as a horizontal strip and, below it, the
 * stories, albums, videos and audio attached to the panel in view. initData clears the local panel
 * table, picks a background from the museum's theme and builds both lists and adapters;
 * executeMoreMethod sets up the share SDKs and calls getData, which pages panels from the server
 * using sourcelimitStart as the offset, stores them locally and sorts them. Scrolling forward onto
 * the last panel fetches the next page, and settling on a single fully visible panel rebuilds the
 * child strip through refreshChildContent. The catalogue screen reports back by broadcast with a
 * type code, and a popup menu opens the timeline, the comments, the comment box or sharing.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsAdapter;
import com.example.kstxservice.adapter.PublicHistoryMuseumPanelsChildsRecyViewAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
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
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

//(公共)某个历史馆/展览馆的的全部展板
public class PublicHistoryMuseumPanelsActivity extends BaseAppCompatActivity implements WbShareCallback {
    /**
     * Type codes carried in the "type" extra: SELECTPANELSCATALOGUE is sent when the catalogue is
     * opened, and all three are matched in registerBroadCast to decide whether the panel list is
     * replaced, extended or only repositioned.
     */
    public static final int SELECTPANELSCATALOGUE = 3;//选择的目录或时间轴
    public static final int REFRESHPANELSCATALOGUE = 4;//初始目录
    public static final int LOADMOREPANELSCATALOGUE = 5;//目录加载更多

    /**
     * Local panel store: its table is emptied in initData, filled with each fetched page in
     * getData and closed in onDestroy.
     */
    HistoryMuseumPanelsDBHelper panelsDBHelper;
    /**
     * Count of panels received so far, used as the paging offset; 0 makes getData ask for the
     * first page (type "1") and anything else for a later page (type "2").
     */
    int sourcelimitStart = 0;
    private PullLoadMoreRecyclerViewNoScrolleEfect recycler;
    private PullLoadMoreRecyclerView child_rv;
    /**
     * Panels shown in the main strip, re-sorted after every change; scroll positions and broadcast
     * positions index into this sorted order.
     */
    private List<HistoryMuseumPanelsEntity> list;
    private PublicHistoryMuseumPanelsAdapter adapter;
    private PublicHistoryMuseumPanelsChildsRecyViewAdapter childAdapter;
    /**
     * Content entries of the current panel, rebuilt from scratch by refreshChildContent each time
     * the panel changes.
     */
    private List<HistoryMuseumPanelsContentEntity> listChild;
    private HistoryMuseumEntity historyMuseumEntity;
    private ImageView set, back;
    private LinearLayout up_ll;
    private ConstraintLayout main;
    private ImageView up, down;
    /**
     * Comment input row: hidden in addLisener, shown by the "我说几句" menu entry and hidden again on
     * send or cancel.
     */
    RelativeLayout comments_input_ll;
    Button comments_bt;
    EditText comments_et;
    Button send_comments_btn, cancel_btn;


    @Override
    protected void setView() {
        setContentView(R.layout.activity_public_history_museum_panels);
    }

    @Override
    protected void initView() {
        recycler = findViewById(R.id.recycler);
        child_rv = findViewById(R.id.child_rv);
        comments_input_ll = findViewById(R.id.comments_input_ll);
        comments_bt = findViewById(R.id.comments_bt);
        comments_et = findViewById(R.id.comments_et);
        send_comments_btn = findViewById(R.id.send_comments_btn);
        cancel_btn = findViewById(R.id.cancel_btn);
        set = findViewById(R.id.set);
        back = findViewById(R.id.back);
        main = findViewById(R.id.main);
        up = findViewById(R.id.up);
        down = findViewById(R.id.down);
        up_ll = findViewById(R.id.up_ll);
    }

    @Override
    protected void initData() {
        //沉浸式布局
        ScreenUtil.invasionStatusBar(this);
        // Emptying the table on entry means the local store only ever holds panels fetched during
        // this visit.
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(this);
        panelsDBHelper.deleteTable(getMyContext());
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        if (historyMuseumEntity != null) {
            // Theme codes "1" to "4" each pick their own background and any other value falls back
            // to theme 1; with no museum in the intent the layout's own background is kept.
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
        list = new ArrayList<>();
        listChild = new ArrayList<>();
        // Both lists must exist before these run, because the adapters are constructed with them
        // and later updates only add to the lists and notify.
        initAdapter();
        initChildAdapter();
        showHint();
    }

    @Override
    protected void addLisener() {
        // The arrow and up_ll swap visibility: tapping up reveals up_ll and hides itself, tapping
        // down hides up_ll and brings the arrow back.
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
        comments_input_ll.setVisibility(View.GONE);

        comments_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests are sent to login; a signed-in user gets the text field in place of the
                // button, with focus forced onto it so the soft keyboard can be opened.
                if (DataCache.userIsNull(getMyContext())) {
                    showToastShortTime("请先登录");
                    ScreenUtil.startActivity(getMyActivity(), LoginActivity.class, false, false);
                } else {
                    comments_bt.setVisibility(View.GONE);
                    comments_et.setVisibility(View.VISIBLE);
                    // Clearing and then re-requesting focus makes the field take focus even when
                    // it was focused before; showSoftInput only works on a focused view.
                    comments_et.clearFocus();//清除之前的焦点
                    comments_et.setFocusable(true);//获取焦点
                    comments_et.setFocusableInTouchMode(true);//获取触摸
                    comments_et.requestFocus();//焦点给到
                    InputMethodManager inputManager = (InputMethodManager) comments_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputManager.showSoftInput(comments_et, 0);
                }
            }
        });

        send_comments_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The panel is hidden and the keyboard closed before the request is sent, so the
                // progress dialog is not covered by the input row.
                if (StrUtil.isEmpty(comments_et.getText().toString())) {
                    showToastShortTime("请输入评论内容");
                } else {
                    up.setVisibility(View.VISIBLE);
                    comments_input_ll.setVisibility(View.GONE);//提交后需要隐藏
                    ScreenUtil.hintKbTwo(getMyActivity());
                    commitComments(comments_et);
                }
            }
        });

        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the arrow comes back here; up_ll stays hidden until the arrow is tapped.
                up.setVisibility(View.VISIBLE);//取消后还需要保持一个向上的箭头
                comments_input_ll.setVisibility(View.GONE);
                ScreenUtil.hintKbTwo(getMyActivity());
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
                myFinish();
            }
        });
    }

    /**
     * Checks for empty text and a signed-in user again, then posts the text with the museum id and
     * account id; whatever the server answers, only its message is shown as a toast.
     */
    public void commitComments(EditText content) {
        if (StrUtil.isEmpty(content.getText())) {
            showToastShortTime("请输入评论内容");
        } else {
            if (DataCache.userIsNull(getMyContext())) {
                showToastShortTime("请先登录");
                startActivity(new Intent(this, LoginActivity.class));
            } else {
                new MyRequest("http://www.museum-app.example/appComment/insertOfficialHistoryComment", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败").
                        addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id()).
                        addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id()).
                        addStringParameter("content", comments_et.getText().toString()).execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is parsed with fastjson and its "message" is shown regardless
                        // of the "result" flag.
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                    }
                });
            }
        }
    }

    private void initAdapter() {
        // Pull and push refresh are switched off and their listeners only end the loading state,
        // so paging here comes from the scroll listener below rather than from the pull widget.
        recycler.setLinearLayoutHorizontal();
        recycler.getRecyclerView().setNestedScrollingEnabled(true);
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
        adapter = new PublicHistoryMuseumPanelsAdapter(this, list, historyMuseumEntity);
        // Panel taps are deliberately given an empty handler; panel content is reached through the
        // child strip instead.
        adapter.setNowItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
            }
        });
        //监听滑动到底部
        recycler.getRecyclerView().setOnScrollListener(new RecyclerView.OnScrollListener() {
            // True when the latest scroll step had a positive dx, that is, the strip was moving
            // toward its end.
            boolean isSlidingToLast = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // 当不滑动时
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //获取最后一个完全显示的itemPosition
                    int lastVisibleItem = manager.findLastCompletelyVisibleItemPosition();
                    // Both checks run only once scrolling stops. Load-more fires when the last
                    // fully visible item is the adapter's final item and the last movement was
                    // forward: with 10 items and lastVisibleItem 9, getData is called.
                    int firstVisibleItem = manager.findFirstCompletelyVisibleItemPosition();

                    // When first and last fully visible positions match, exactly one panel fills
                    // the view; for example first = last = 3 with 10 panels loaded rebuilds the
                    // child strip for panel 3. A value of -1 means no panel is fully visible and
                    // nothing is refreshed.
                    int totalItemCount = manager.getItemCount();

                    // 判断是否滑动到了最后一个item，并且是向右滑动
                    if (lastVisibleItem == (totalItemCount - 1) && isSlidingToLast) {
                        //加载更多
                        getData();
                    }
                    //判断是否滑动到了第一个和最后一个（到了第一个要显示第一个的内容，到最后一个了，要显示最后一个的内容)
                    if (lastVisibleItem == firstVisibleItem && lastVisibleItem < list.size() && firstVisibleItem != -1) {
                        refreshChildContent(lastVisibleItem);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dx>0 则表示向右滑动
                if (dx > 0) {
                    // A dx of 0 counts as not moving forward, so a stop after a backward or zero
                    // step never triggers load-more.
                    isSlidingToLast = true;
                } else {
                    isSlidingToLast = false;
                }
            }
        });
        //将RecycleView显示在中间
        setRecyclerViewFillInPageCenterLikeViewPager(recycler.getRecyclerView());
        recycler.setAdapter(adapter);
    }

    //初始化子内容的RecyclerView
    private void initChildAdapter() {
        // Same horizontal setup as the panel strip but with no paging at all; its content always
        // comes from refreshChildContent.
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
        childAdapter = new PublicHistoryMuseumPanelsChildsRecyViewAdapter(this, listChild);
        childAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // Dispatch by content type: VIDEO and AUDIO both look up a video record by id,
                // PHOTO looks up an album, and STORY opens the story screen directly with its id
                // and title, without a request.
                HistoryMuseumPanelsContentEntity entity = listChild.get(postion);
                //跳转到指定的类型
                switch (entity.getTypeEnum()) {
                    case VIDEO:
                        getVideoEntityAndJumpToDetail(entity.getId());
                        break;
                    case PHOTO:
                        getGalaryEntityAndJumpToDetail(entity.getId());
                        break;
                    case STORY:
                        Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                        intent.putExtra("story_id", entity.getId());
                        intent.putExtra("title", entity.getTitle());
                        myStartActivity(intent);
                        break;
                    case AUDIO:
                        getVideoEntityAndJumpToDetail(entity.getId());
                        break;
                }
            }
        });
        child_rv.setAdapter(childAdapter);
    }

    //根据galary_id 获取相册并跳转到详情
    private void getGalaryEntityAndJumpToDetail(String galary_id) {
        // Posts the album id; the server message is always toasted, and only when "result" is true
        // and "data" parses into an album is the album screen opened in public mode.
        new MyRequest("http://www.museum-app.example/appgalary/galaryItem", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("查看失败..").setProgressMsg("获取数据中..").
                addStringParameter("galary_id", galary_id).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            if (result != null) {
                                Intent intent = new Intent(getMyActivity(), AlbumActivity.class);
                                intent.putExtra("title", result.getGalary_title());
                                Bundle mBundle = new Bundle();
                                mBundle.putParcelable("PhotosHistorieseEntity", result);
                                intent.putExtras(mBundle);
                                intent.putExtra("ispublic", true);
                                myStartActivity(intent);
                            }
                        }
                    }
                });
    }

    //根据video_id 获取视频并跳转到播放
    private void getVideoEntityAndJumpToDetail(String id) {
        // Fetches the video record by id; the message is always toasted and the player is chosen
        // only when "result" is true and the data parses.
        new MyRequest("http://www.museum-app.example/appvideo/findByObjectByVideoId", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setOtherErrorShowMsg("查看失败..").setProgressMsg("获取数据中..").
                addStringParameter("video_id", id).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSONObject.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            VideoEntity videoEntity = JSON.parseObject(obj.getString("data"), VideoEntity.class);
                            if (videoEntity != null) {
                                // Type "2" is an external link played by URL in PlayVideoActivity
                                // and needs a non-empty refer URL; every other type goes to the
                                // Aliyun player with the whole entity and needs a non-empty video
                                // id.
                                if ("2".equals(videoEntity.getType())) {
                                    //播放外链
                                    if (!StrUtil.isEmpty(videoEntity.getVideo_refer_url())) {
                                        Intent intent = new Intent(getMyActivity(), PlayVideoActivity.class);
                                        intent.putExtra("title", videoEntity.getVideo_desc());
                                        intent.putExtra("url", videoEntity.getVideo_refer_url());
                                        intent.putExtra("id", videoEntity.getVideo_id());
                                        myStartActivity(intent);
                                    } else {
                                        MyToast.makeText(getMyActivity(), "视频地址错误，无法播放视频", Toast.LENGTH_SHORT);
                                    }
                                } else {
                                    //播放阿里云
                                    if (!StrUtil.isEmpty(videoEntity.getVideo_id())) {
                                        Intent intent = new Intent(getMyActivity(), VideoAliyunPlayerActivity.class);
                                        intent.putExtra("data", videoEntity);
                                        myStartActivity(intent);
                                    } else {
                                        showToastShortTime("视频错误，无法播放视频");
                                    }
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void registerBroadCast() {
        // Broadcasts without need_refresh set to true are ignored. In each handled case the strip
        // is moved to the "position" extra (default 0) and the child strip is rebuilt for that
        // panel.
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    int type = intent.getIntExtra("type", 0);
                    switch (type) {
                        case REFRESHPANELSCATALOGUE:
                            List<HistoryMuseumPanelsEntity> resultRefresh = intent.getParcelableArrayListExtra("data");
                            // A refresh replaces the list and resets the offset to the received
                            // count: receiving 20 panels makes the next getData send type "2" with
                            // limitStart 20.
                            sourcelimitStart = resultRefresh.size();
                            list.clear();
                            list.addAll(resultRefresh);
                            // Sorted the same way getData sorts before the position extra is
                            // applied to the list.
                            Collections.sort(list);
                            adapter.notifyDataSetChanged();
                            //移动到指定位置并刷新
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        case LOADMOREPANELSCATALOGUE:
                            List<HistoryMuseumPanelsEntity> resultLoadMore = intent.getParcelableArrayListExtra("data");
                            // Load-more from the catalogue appends and advances the offset by what
                            // it received, so later getData pages continue after these panels.
                            sourcelimitStart += resultLoadMore.size();
                            list.addAll(resultLoadMore);
                            Collections.sort(list);
                            adapter.notifyDataSetChanged();
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), intent.getIntExtra("position", 0));
                            refreshChildContent(intent.getIntExtra("position", 0));
                            break;
                        //刷新当前位置的内容
                        case SELECTPANELSCATALOGUE:
                            // Selection only moves the strip and rebuilds content; the list and
                            // offset are untouched.
                            int position = intent.getIntExtra("position", 0);
                            moveToPosition((LinearLayoutManager) recycler.getLayoutManager(), position);
                            refreshChildContent(position);
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        initShare();
        getData();
    }

    /**
     * The three SDK handles are built in initShare and handed to the share popup; shareHandler
     * also receives Weibo results in onNewIntent and shareListener receives QQ results in
     * onActivityResult.
     */
    private IWXAPI api;//授权信息
    private Tencent mTencent;
    /**
     * Set in share() and read again in onWbShareSuccess to credit points for the same museum.
     */
    private String currentHistoryMuseumId;
    private WbShareHandler shareHandler;//初始化微博分享需要;
    ShareListener shareListener;

    //初始化第三方授权信息
    private void initShare() {
        //1、初始化微博分享
        shareHandler = new WbShareHandler(getMyActivity());
        // Registers the app with each share SDK before any share popup can use these handles.
        shareHandler.registerApp();
        //2、初始化微信信息
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        //3、初始化qq信息
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
    }

    //分享方法
    private void share() {
        // Requires a signed-in user, tags the share listener with the museum id, the account and
        // type "5", and builds a share bean from the museum's name, description, a fixed share URL
        // and its cover image.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(new Intent(getMyActivity(), LoginActivity.class));
        } else {
            currentHistoryMuseumId = historyMuseumEntity.getOfficial_history_id();
            shareListener.setEvent_id(currentHistoryMuseumId);
            shareListener.setSys_account_id(DataCache.getUser(getMyContext()).getSys_account_id());
            shareListener.setType("5");
            ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
            shareBean.setTitle(historyMuseumEntity.getOfficial_history_name());
            shareBean.setDesc(historyMuseumEntity.getOfficial_history_desc());
            String shareUrl = "http://www.museum-app.example/appUserOfficialHistory/shareOfficialHistory";
            shareBean.setShareUrl(shareUrl);
            List<String> imgUrlsList = new ArrayList<>();
            String imgUrl = historyMuseumEntity.getCover_photo();
            // The cover field is split by StrUtil.strToList and only the first entry is used,
            // prefixed with the app's image domain: a list of "p1.jpg" and "p2.jpg" gives domain +
            // "p1.jpg". An empty or missing list gives an empty URL, and the logo resource is
            // supplied as the default image.
            List<String> imgList = StrUtil.strToList(imgUrl);
            if (imgList != null && imgList.size() > 0) {
                imgUrl = MyApplication.getInstance().getQiNiuDamainStr() + imgList.get(0);
            } else {
                imgUrl = "";
            }
            imgUrlsList.add(imgUrl);
            shareBean.setImageUrls(imgUrlsList);
            shareBean.setImgUrl(imgUrl);
            shareBean.setDefaultLocalRes(R.drawable.logo);
            ShareUtils.showSharePopWindow(shareBean, getMyActivity(), api, mTencent, shareListener, shareHandler, DataCache.getUser(getMyContext()),
                    "5", currentHistoryMuseumId);
        }
    }


    //获取展板数据
    private void getData() {
        // Guests send an empty account id. shared_flg is "" when the museum belongs to the current
        // user and "0" otherwise.
        String userId = DataCache.userIsNull(getMyContext()) ? "" : DataCache.getUser(getMyContext()).getSys_account_id();
        new MyRequest("http://www.museum-app.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败").
                addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id()).
                addStringParameter("shared_flg", (historyMuseumEntity.getSys_account_id().equals(userId)) ? "" : "0").
                addStringParameter("type", sourcelimitStart == 0 ? "1" : "2").
                addStringParameter("limit", String.valueOf(Constants.LOADMORECOUNT)).
                addStringParameter("limitStart", String.valueOf(sourcelimitStart)).
                addStringParameter("sys_account_id", userId).
                execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            List<HistoryMuseumPanelsEntity> listResult = JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                            if (listResult != null && listResult.size() > 0) {
                                //如果添加新内容之前是0，就要通知刷新子Recycler
                                boolean listIsNull = list.size() > 0 ? false : true;
                                list.addAll(listResult);
                                // Each fetched page is also written to the local store.
                                panelsDBHelper.save(listResult, getMyContext());
                                // The offset grows by the number actually received, not by the
                                // requested limit, so a short last page still leaves the offset
                                // correct.
                                addSourceLoadMore(listResult.size());
                                Collections.sort(list);
                                if (listIsNull)
                                    refreshChildContent(0);
                                adapter.notifyDataSetChanged();
                            } else {
                                // An empty page means paging has reached the end; the empty-list
                                // check below also fires if nothing was ever loaded.
                                MyToast.makeText(getMyActivity(), "没有更多展板了", Toast.LENGTH_SHORT);
                            }
                        } else {
                            // On failure, errorCode "1" offers a ticket purchase for this museum
                            // and errorCode "2" sends the user to login; both return early, while
                            // any other error shows the server message and falls through to the
                            // empty-list check.
                            JSONObject data = obj.getJSONObject("data");
                            if ("1".equals(data.getString("errorCode"))) {
                                ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "更多史馆需要购买门票才能观看", "去购买", new DialogCallBackAbstract() {
                                    @Override
                                    public void onClick(AlertDialog dialog) {
                                        Intent intent = new Intent(getMyActivity(), HistoryMuseumTicketStandardActivity.class);
                                        intent.putExtra("data", historyMuseumEntity);
                                        myStartActivity(intent);
                                        super.setCancelCallBack(dialog);
                                    }
                                }, "取消", null);
                                return;
                            } else if ("2".equals(data.getString("errorCode"))) {
                                myStartActivity(new Intent(getMyActivity(), LoginActivity.class));
                                showToastShortTime("请先登录");
                                return;
                            } else {
                                MyToast.makeText(getMyActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }
                        // Reached after a successful page and after unclassified errors, so an
                        // empty strip always gets a hint.
                        if (list == null || list.size() == 0) {
                            showToastShortTime("当前没有展板");
                        }
                    }

                    @Override
                    public void onFinished() {
                        // Only delegates to the base callback; no extra cleanup happens when the
                        // request ends.
                        super.onFinished();
                    }
                });
    }

    //增加集合加载个数
    private void addSourceLoadMore(int num) {
        // Called only after a page has been appended, keeping the offset equal to the number of
        // panels fetched through getData plus any broadcast updates.
        this.sourcelimitStart += num;
    }

    //刷新子集合
    void refreshChildContent(int position) {
        listChild.clear();
        // Positions past the end are clamped to the last panel: position 12 with 10 panels becomes
        // 9.
        position = position >= list.size() ? list.size() - 1 : position;
        HistoryMuseumPanelsEntity entity = list.get(position);
        // One entry is added for a story id, one for an album id, one for each video in the
        // panel's video list and one for an audio id; audio entries get no cover. A panel with a
        // story and two videos yields three entries.
        if (!StrUtil.isEmpty(entity.getStory_id())) {
            HistoryMuseumPanelsContentEntity childEntityStroy = new HistoryMuseumPanelsContentEntity();
            childEntityStroy.setId(entity.getStory_id());
            childEntityStroy.setTitle(entity.getStory_title());
            childEntityStroy.setCover_photo(entity.getStory_cover());
            childEntityStroy.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.STORY);
            listChild.add(childEntityStroy);
        }
        if (!StrUtil.isEmpty(entity.getGalary_id())) {
            HistoryMuseumPanelsContentEntity childEntityPhoto = new HistoryMuseumPanelsContentEntity();
            childEntityPhoto.setId(entity.getGalary_id());
            childEntityPhoto.setTitle(entity.getGalary_title());
            childEntityPhoto.setCover_photo(entity.getGalary_cover());
            childEntityPhoto.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.PHOTO);
            listChild.add(childEntityPhoto);
        }
        if (entity.getVideo() != null && entity.getVideo().size() > 0) {
            HistoryMuseumPanelsContentEntity childEntityVideo;
            for (VideoEntity videoEntity : entity.getVideo()) {
                childEntityVideo = new HistoryMuseumPanelsContentEntity();
                childEntityVideo.setId(videoEntity.getVideo_id());
                childEntityVideo.setTitle(videoEntity.getVideo_desc());
                childEntityVideo.setCover_photo(videoEntity.getVideo_cover_path());
                childEntityVideo.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.VIDEO);
                listChild.add(childEntityVideo);
            }
        }
        if (!StrUtil.isEmpty(entity.getAudio_id())) {
            HistoryMuseumPanelsContentEntity childEntityAudio = new HistoryMuseumPanelsContentEntity();
            childEntityAudio.setId(entity.getAudio_id());
            childEntityAudio.setTitle(entity.getAudio_title());
            childEntityAudio.setTypeEnum(HistoryMuseumPanelsContentEntity.ContentType.AUDIO);
            listChild.add(childEntityAudio);
        }
        //内容排序
        Collections.sort(listChild);
        childAdapter.notifyDataSetChanged();
        // Returning to the start so a newly selected panel's content is shown from its first
        // entry.
        child_rv.scrollToTop();
    }

    @Override
    public void onWbShareSuccess() {
        // A successful Weibo share credits points for the museum saved in share(), with type "5"
        // as used when the share was set up.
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

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // 接收微博分享的结果
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onResume() {
        // Only calls through to the base class.
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null-checked because the helper is only created in initData.
        if (panelsDBHelper != null) {
            panelsDBHelper.closeDB();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //QQ分享
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    /**
     * A new window is created every time the menu opens; item listeners dismiss through this
     * field, which by then refers to the window they belong to.
     */
    private HintPopupWindow hintPopupWindow;

    private void showMorePopueWindow(final View view) {
        // Labels and listeners are appended in matching order, so the entry at each index of
        // strList runs the listener at the same index of clickList.
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();

        //时间轴模式
        strList.add("时间轴模式");
        View.OnClickListener timeLine = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list != null && list.size() > 0) {
                    int positionPage = 0;
                    // The current page is the last fully visible panel, capped at the last list
                    // index; it is sent with this screen's class name so the catalogue can
                    // broadcast its choice back to registerBroadCast.
                    positionPage = ((LinearLayoutManager) recycler.getRecyclerView().getLayoutManager()).findLastCompletelyVisibleItemPosition();
                    positionPage = positionPage > list.size() - 1 ? list.size() - 1 : positionPage;
                    Intent intent = new Intent(getMyActivity(), PublicPanelsCatalogueActivity.class);
                    intent.putExtra("position", positionPage);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putExtra("type", SELECTPANELSCATALOGUE);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("ispublic", true);
                    myStartActivity(intent);
                } else {
                    showToastShortTime("当前没有展板");
                }
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(timeLine);

        //查看评论
        strList.add("查看评论");
        View.OnClickListener queryComments = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the comment list for this museum with jump_type "6".
                final Intent intent = new Intent(getMyActivity(), PhotoCommentsActivity.class);
                intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("jump_type", "6");
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(queryComments);

        //我说几句
        strList.add("我说几句");
        View.OnClickListener comments = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides both the arrow and up_ll while the comment row is up; send and cancel
                // restore only the arrow.
                up_ll.setVisibility(View.GONE);
                up.setVisibility(View.GONE);
                comments_input_ll.setVisibility(View.VISIBLE);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(comments);

        //分享史馆
        strList.add("分享史馆");
        View.OnClickListener share = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login is checked inside share(); the menu is dismissed either way.
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(share);
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Shows a guide on the menu button first; its callback waits for the next layout of the child
     * strip and, if there is content, points a second guide at the first child. The layout
     * listener removes itself after one call, so if the strip is still empty then, the second
     * guide is skipped.
     */
    private void showHint() {
        GuideViewUtils.showText("查看时间轴模式", set, GuideView.Direction.LEFT_BOTTOM, GuideView.MyShape.RECTANGULAR,
                getMyClassName() + "add_or_change_story", getMyContext(), new CallBackObjectI() {
                    @Override
                    public void onCallBack(Object o) {
                        child_rv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                            @Override
                            public void onGlobalLayout() {
                                if (listChild != null && listChild.size() > 0) {
                                    GuideViewUtils.showText("查看内容", ((LinearLayoutManager) child_rv.getLayoutManager()).findViewByPosition(0), GuideView.Direction.TOP, GuideView.MyShape.RECTANGLE,
                                            getMyClassName() + "add_more_panels", getMyContext(), null);
                                }
                                child_rv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        });
                    }
                });
    }
}
