/*
 * Shows the panel catalogue of one history museum as a pull-to-refresh list, loaded from the
 * server in pages and mirrored into a local panels table. initData empties that table and builds
 * the adapter, and executeMoreMethod requests the first page and creates the Weibo, WeChat and QQ
 * share clients. The list field is shared by the adapter, getData and the broadcast receiver. Each
 * server page or broadcast change is merged into it, deduplicated by panel id, sorted and redrawn,
 * while sourcelimitStart holds the load-more offset and isAllowLoadMore can skip one load-more
 * gesture. A top-bar menu offers preview, add, edit, delete and share, and results go out as
 * broadcasts to the action named by the launching intent's "BroadcastReceiver" extra.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyPanelsCatalogueRecyclerListAdater;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ListUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.popuewindow.HintPopupWindow;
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
 * 我的历史展馆中展板的目录
 */
public class MyPanelsCatalogueActivity extends BaseAppCompatActivity implements WbShareCallback {
    /**
     * Never reassigned after initData; it is only changed in place (clear, addAll, set, remove,
     * sort), and each change is followed by notifyDataSetChanged on the adapter built over it.
     */
    private List<HistoryMuseumPanelsEntity> list;
    MyPanelsCatalogueRecyclerListAdater catalogueAdapter;
    private TopBar topBar;
    private PullLoadMoreRecyclerView recycler;
    /**
     * Local panels table: emptied in initData and on every successful refresh, appended to on
     * load-more, and closed in onDestroy.
     */
    private HistoryMuseumPanelsDBHelper panelsDBHelper;
    /**
     * Read from the "data" extra; replaced when an edit broadcast carries a museum with a
     * non-empty id, and its panel count is updated when a panel is added.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    private HintPopupWindow hintPopupWindow;
    private IWXAPI api;
    private Tencent mTencent;
    private WbShareHandler shareHandler;
    /**
     * Also receives QQ results routed through Tencent.onActivityResultData, and carries the event
     * id, account id and type "5" that share() sets on it.
     */
    ShareListener shareListener;//腾讯的分享监听器
    /**
     * Set in share() and read again by onWbShareSuccess, so the Weibo credit call refers to the
     * museum that was actually shared.
     */
    private String currentHistoryMuseumId;
    /**
     * Offset for the next load-more page. It starts at 0, grows by the size of each non-empty
     * load-more page, is set to the list size when a whole list arrives by broadcast, and is left
     * unchanged by refresh. It also picks the "type" parameter: "1" while it is 0, "2" after.
     */
    int sourcelimitStart = 0;
    /**
     * One-shot flag: set false when a scroll lands on the last item, so the next load-more gesture
     * only ends the spinner and rearms the flag instead of sending a request.
     */
    boolean isAllowLoadMore = true;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_panels_catalogue);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        // Initial title from the "title" extra; the receiver replaces it with the edited museum
        // name.
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightBackgroundResource(R.drawable.set_tree_ellipsis);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {
                // The right button is passed as the anchor the menu popup is shown against.
                showMorePopueWindow(topBar.getRightButton());
            }
        });
        recycler = findViewById(R.id.recycler);

    }


    @Override
    protected void initData() {
        //清空面板数据库
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(getMyContext());
        // The cache starts empty for this screen, so the rows it later holds come only from pages
        // fetched here.
        panelsDBHelper.deleteTable(getMyContext());
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        list = new ArrayList<>();
        initAdapter();
    }

    private void initAdapter() {
        catalogueAdapter = new MyPanelsCatalogueRecyclerListAdater(getMyActivity(), list);
        // One column, so the grid behaves as a plain vertical list.
        recycler.setGridLayout(1);
        recycler.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads from offset 0 with a limit equal to the current list size, so
                // one request covers every panel already shown.
                getData(true);
            }

            @Override
            public void onLoadMore() {
                // When the flag is false the gesture is consumed: no request, the flag is rearmed
                // and the pull state is completed so the spinner does not hang.
                if (isAllowLoadMore) {
                    getData(false);
                } else {
                    isAllowLoadMore = true;
                    recycler.setPullLoadMoreCompleted();

                }

            }
        });
        recycler.setPullRefreshEnable(true);
        // Enables pushing at the bottom, which triggers onLoadMore above.
        recycler.setPushRefreshEnable(true);
        catalogueAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                //跳转到指定展板
                Intent intentPanels = new Intent(getMyActivity(), MyHistoryMuseumPanelsActivity.class);
                // The tapped index goes along with the whole museum entity rather than a single
                // panel.
                intentPanels.putExtra("position", postion);
                intentPanels.putExtra("data", historyMuseumEntity);
                myStartActivity(intentPanels);
            }
        });
        recycler.setAdapter(catalogueAdapter);

    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

        }
    };

    /**
     * Creates the three share clients used later by share(), onNewIntent and onActivityResult;
     * onNewIntent dereferences shareHandler directly, so that client must exist before a Weibo
     * result is delivered.
     */
    private void initShare() {
        //微博的shareHandler
        shareHandler = new WbShareHandler(getMyActivity());
        // Weibo requires registration before the handler can share or deliver results.
        shareHandler.registerApp();
        //微信的api
        api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        api.registerApp("YOUR_WX_APP_ID");
        //腾讯的mTencent
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        shareListener = new ShareListener(this);
    }

    @Override
    protected void executeMoreMethod() {
        // First load is a refresh: with the list still empty, the limit falls back to
        // LOADMORECOUNT and limitStart is 0.
        getData(true);
        initShare();
    }

    /**
     * Requests panels for the current museum. With isNeedFresh true it reloads from offset 0 and
     * replaces the list. With false it appends the page that starts at sourcelimitStart. With no
     * logged-in user nothing is requested; a toast and the login screen appear instead.
     */
    private void getData(final boolean isNeedFresh) {
        final int defaultLimit = Constants.LOADMORECOUNT;
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            // Worked cases: a refresh with 25 panels shown asks for 25 from 0, a refresh with none
            // shown gets 0 here and sends LOADMORECOUNT below, and a load-more always asks for
            // LOADMORECOUNT.
            int limit = isNeedFresh ? list.size() : defaultLimit;
            // shared_flg is "0" when the "ispublic" extra is true and empty otherwise; limitStart
            // is "0" for refresh and the current sourcelimitStart for load-more.
            new MyRequest("http://www.service.example/appUserPanels/selectPanelsMessage", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("shared_flg", getIntent().getBooleanExtra("ispublic", false) ? "0" : "")
                    .addStringParameter("type", sourcelimitStart == 0 ? "1" : "2")
                    .addStringParameter("limit", String.valueOf((limit != 0 ? limit : defaultLimit)))
                    .addStringParameter("limitStart", isNeedFresh ? "0" : String.valueOf(sourcelimitStart))
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The response carries a boolean "result", a "message" and, on
                            // success, a JSON array under "data".
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                List<HistoryMuseumPanelsEntity> listResult =
                                        JSON.parseArray(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                                // A null or empty page is handled below as either the end of the
                                // data or an empty museum, depending on what is already shown.
                                if (listResult != null && listResult.size() > 0) {
                                    if (isNeedFresh) {
                                        // Refresh replaces the list and the cache table together,
                                        // so both hold the same page.
                                        list.clear();
                                        list.addAll(listResult);
                                        panelsDBHelper.deleteTable(getMyContext());
                                        panelsDBHelper.save(list, getMyContext());
                                    } else {
                                        list.addAll(listResult);
                                        // Only the new page is saved, and the offset grows by the
                                        // raw page size before dedup: offset 20 plus a page of 10
                                        // gives 30 even if some of those 10 are then dropped as
                                        // duplicates.
                                        panelsDBHelper.save(listResult, getMyContext());
                                        addSourceLoadMore(listResult.size()); //resource加数
                                    }
                                    //赋值并且去重
                                    ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumPanelsEntity.getPanelsIdName());
                                    //排序
                                    Collections.sort(list);

                                    // Redraws after dedup and sort, so positions shown match the
                                    // sorted list used by later scroll and delete broadcasts.
                                    catalogueAdapter.notifyDataSetChanged();
                                    // Above REFRESH_LOADMORECOUNT items, pull-to-refresh is turned
                                    // off, because a refresh would ask for the whole list in one
                                    // request. At or below that count it is turned on again;
                                    // load-more is not affected.
                                    if (list != null && list.size() > Constants.REFRESH_LOADMORECOUNT) {
                                        recycler.setPullRefreshEnable(false);
                                    } else {
                                        recycler.setPullRefreshEnable(true);
                                    }
                                } else {
                                    // An empty page with items already shown means the end of the
                                    // data. With nothing shown the museum has no panels, and a
                                    // guide points at the menu button under a key built from the
                                    // class name, the museum id and "addPanels".
                                    if (list != null && list.size() > 0) {
                                        showToastShortTime("没有更多展板了");
                                    } else {
                                        showToastShortTime("点击右上角添加展板");
                                        GuideViewUtils.showText("点击添加展板", topBar.getRightButton(),
                                                GuideView.Direction.LEFT_BOTTOM, GuideView.MyShape.RECTANGULAR, getMyClassName() +
                                                        historyMuseumEntity.getOfficial_history_id() + "addPanels", getMyContext(), null);
                                    }
                                }
                            } else {
                                // result false: only the server's message is shown, and list and
                                // cache stay as they were.
                                MyToast.makeText(getMyActivity(), obj.getString("message"), Toast.LENGTH_SHORT);
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            // Runs after success or failure, so the pull or load spinner always
                            // stops.
                            recycler.setPullLoadMoreCompleted();
                        }
                    });
        }


    }

    private void addSourceLoadMore(int size) {
        // Called only from load-more, with the size of the page before dedup.
        sourcelimitStart += size;
    }


    /**
     * Builds the menu from two parallel lists handed to HintPopupWindow, with labels and listeners
     * appended in matching order; a new entry needs both lists extended at the same point.
     */
    private void showMorePopueWindow(View view) {
        ArrayList<String> strList = new ArrayList<>();
        ArrayList<View.OnClickListener> clickList = new ArrayList<>();
        strList.add("预览模式");
        View.OnClickListener previewPanels = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Preview is the one entry guarded against a null museum; the others read it
                // directly.
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), PublicHistoryMuseumPanelsActivity.class);
                    intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                    intent.putExtra("data", historyMuseumEntity);
                    myStartActivity(intent);
                }
                // Each listener dismisses the field set just before the popup is shown, which is
                // the popup that was clicked.
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(previewPanels);
        strList.add("添加展板");
        View.OnClickListener addPanels = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入编辑模式,新增展板
                Intent intent = new Intent(getMyActivity(), CreateNewPanelsActivity.class);
                intent.putExtra("title", "新建展板");
                // The new screen receives this class name as its "BroadcastReceiver" extra, the
                // same extra this screen reads to address its own outgoing broadcasts.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                intent.putExtra("history_museum_entity", historyMuseumEntity);
                intent.putExtra("isEdit", false);
                intent.putExtra("is_need_jump_page", true);
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(addPanels);
        strList.add("编辑史馆");
        View.OnClickListener editPanels = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getMyActivity(), CreateAndEditHistoryMuseumActivity.class);
                intent.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("id", historyMuseumEntity.getOfficial_history_id());
                // The receiver below accepts a museum update only when both
                // is_history_museum_entity and is_list_page_need_refresh are true.
                intent.putExtra("is_list_page_need_refresh", true);
                intent.putExtra("data", historyMuseumEntity);
                intent.putExtra("isEdit", true);
                myStartActivity(intent);
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(editPanels);
        strList.add("删除史馆");
        View.OnClickListener delete = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup closes right away; the delete request runs with its own progress
                // dialog.
                deleteHistoryMuseum();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(delete);
        strList.add("分享史馆");
        View.OnClickListener sharePanels = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
                hintPopupWindow.dismissPopupWindow();
            }
        };
        clickList.add(sharePanels);
        hintPopupWindow = new HintPopupWindow(getMyActivity(), strList, clickList);
        hintPopupWindow.showPopupWindow(view);
    }

    /**
     * Deletes the museum on the server. On success it broadcasts isDelete with the entity to the
     * launching screen's action and then finishes; on failure only the message is shown.
     */
    private void deleteHistoryMuseum() {
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            new MyRequest("http://www.service.example/appUserOfficialHistory/deleteUserOfficialHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true).setProgressMsg("删除中..").setOtherErrorShowMsg("删除失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            // The server message is shown whether or not the deletion succeeded.
                            showToastShortTime(obj.getString("message"));
                            if (obj.getBoolean("result")) {
                                Intent intent = new Intent();
                                intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                intent.putExtra("isDelete", true);
                                intent.putExtra("data", historyMuseumEntity);
                                intent.putExtra("need_refresh", true);
                                sendMyBroadCast(intent);
                                // The broadcast is sent before finishing, so the listening screen
                                // learns of the deletion while this one closes.
                                finish();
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
     * Prepares the share: stores the museum id, configures the QQ listener with id, account and
     * type "5", then fills a share bean and opens the share popup with all three clients.
     */
    private void share() {
        currentHistoryMuseumId = historyMuseumEntity.getOfficial_history_id();
        shareListener.setEvent_id(currentHistoryMuseumId);
        shareListener.setSys_account_id(DataCache.getUser(getMyContext()).getSys_account_id());
        shareListener.setType("5");
        ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
        shareBean.setTitle(historyMuseumEntity.getOfficial_history_name());
        shareBean.setDesc(historyMuseumEntity.getOfficial_history_desc());
        String shareUrl = "http://www.service.example/appUserOfficialHistory/shareOfficialHistory";
        shareBean.setShareUrl(shareUrl);
        List<String> imgUrlsList = new ArrayList<>();
        String firstImageUrl = "";
        // Only the first cover photo is used, prefixed with the domain from MyApplication. Without
        // one, firstImageUrl stays empty and is still added, so imageUrls always has exactly one
        // element.
        List<String> imgUrl = StrUtil.strToList(historyMuseumEntity.getCover_photo());
        if (imgUrl != null && imgUrl.size() > 0) {
            firstImageUrl = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
        }
        imgUrlsList.add(firstImageUrl);
        shareBean.setImageUrls(imgUrlsList);//图片地址，用于微博传递图片
        shareBean.setImgUrl(firstImageUrl);//图片地址，用于微信传递图片
        shareBean.setDefaultLocalRes(R.drawable.logo);
        ShareUtils.showSharePopWindow(shareBean, getMyActivity(), api, mTencent, shareListener,
                shareHandler, DataCache.getUser(getMyContext()), "5", currentHistoryMuseumId);
    }

    /**
     * Weibo success credits the account through goAddIntegral with the same id and type "5" the QQ
     * listener was given.
     */
    @Override
    public void onWbShareSuccess() {
        //微博的分享回调 分享成功
        new ShareConnectUtils().goAddIntegral(getMyActivity(), DataCache.getUser(getMyContext()).getSys_account_id(),
                currentHistoryMuseumId, "5", false);
        showToastShortTime("分享成功");
    }

    @Override
    public void onWbShareFail() {
        //微博的分享回调 分享失败
        showToastShortTime("分享失败");
    }

    @Override
    public void onWbShareCancel() {
        //微博的分享回调 分享取消
        showToastShortTime("分享取消");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Weibo results arrive as a new intent and are handed to shareHandler, which calls the
        // onWbShare methods of this activity.
        super.onNewIntent(intent);
        //微博的
        shareHandler.doResultIntent(intent, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ results arrive here and are forwarded to shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        //腾讯CallBack
        Tencent.onActivityResultData(requestCode, resultCode, data, shareListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closes the database only if initData created the helper.
        if (panelsDBHelper != null) {
            panelsDBHelper.closeDB();
        }
    }

    @Override
    protected void registerBroadCast() {
        // Ignores broadcasts without need_refresh. A museum update needs two flags; otherwise the
        // panel flags are checked in turn: edit (which returns on a match), add, whole list,
        // scroll and delete.
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    if (intent.getBooleanExtra("is_history_museum_entity", false)
                            && intent.getBooleanExtra("is_list_page_need_refresh", false)) {
                        //刷新数据
                        HistoryMuseumEntity result = intent.getParcelableExtra("data");
                        // Only a museum with a non-empty id is accepted; it becomes the current
                        // entity, is forwarded to the list page and retitles the bar.
                        if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id())) {
                            historyMuseumEntity = result;
                            //通知所在页面刷新
                            Intent intentListPage = new Intent();
                            intentListPage.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                            intentListPage.putExtra("need_refresh", true);
                            intentListPage.putExtra("data", result);
                            intentListPage.putExtra("isEdit", true);
                            intentListPage.putExtra("is_list_page_need_refresh", true);
                            // Sent with plain sendBroadcast, unlike the delete path, which uses
                            // sendMyBroadCast.
                            getMyActivity().sendBroadcast(intentListPage);

                            topBar.setTitleText(result.getOfficial_history_name());//修改标题

                        }

                    } else {

                        if (intent.getBooleanExtra("is_history_museum_panels_entity", false)) {
                            if (intent.getBooleanExtra("isEdit", false)) {
                                HistoryMuseumPanelsEntity result = intent.getParcelableExtra("data");
                                if (result != null && !StrUtil.isEmpty(result.getPanels_id())) {
                                    // Linear search by panel id. The match is replaced, the list
                                    // resorted and the view scrolled to its new index, and the
                                    // return skips the other flags. With no match, control falls
                                    // through to the isAdd check.
                                    for (int i = 0; i < list.size(); i++) {
                                        HistoryMuseumPanelsEntity entity = list.get(i);
                                        if (result.getPanels_id().equals(entity.getPanels_id())) {
                                            list.set(i, result);
                                            Collections.sort(list);
                                            catalogueAdapter.notifyDataSetChanged();
                                            // If the edited panel sorts to the end, the next
                                            // load-more gesture is skipped.
                                            if (list.indexOf(result) == list.size() - 1) {
                                                isAllowLoadMore = false;
                                            }
                                            smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));
                                            return;
                                        }
                                    }
                                }
                            }
                            // The added panel is merged without dedup, and the scroll target is
                            // its index after sorting.
                            if (intent.getBooleanExtra("isAdd", false)) {
                                HistoryMuseumPanelsEntity result = intent.getParcelableExtra("data");
                                list.add(result);
                                // The museum's panel count is taken from the new panel and then
                                // forwarded to the list page below.
                                historyMuseumEntity.setPanels_number(result.getPanels_number());//同步展板数量
                                Collections.sort(list);
                                catalogueAdapter.notifyDataSetChanged();
                                // Landing on the last item blocks the next load-more, as in the
                                // edit path.
                                if (list.indexOf(result) == list.size() - 1) {
                                    isAllowLoadMore = false;
                                }
                                smoothMoveToPosition(recycler.getRecyclerView(), list.indexOf(result));

                                //刷新史馆的展板数量
                                Intent intentListPage = new Intent();
                                intentListPage.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                intentListPage.putExtra("need_refresh", true);
                                intentListPage.putExtra("data", historyMuseumEntity);
                                intentListPage.putExtra("isEdit", true);
                                intentListPage.putExtra("is_list_page_need_refresh", true);
                                getMyActivity().sendBroadcast(intentListPage);

                            }
                        }

                        if (intent.getBooleanExtra("is_list_history_museum_panels_entity", false)) {
                            List<HistoryMuseumPanelsEntity> listResult =
                                    intent.getParcelableArrayListExtra("data");
                            // The offset is set before dedup: 10 shown plus 10 received with 3
                            // duplicates gives 20, though 17 remain.
                            list.addAll(listResult);
                            sourcelimitStart = list.size();
                            //赋值并且去重
                            ListUtil.removeDuplicateAndSetValue(list, HistoryMuseumPanelsEntity.getPanelsIdName());
                            //排序
                            Collections.sort(list);
                            catalogueAdapter.notifyDataSetChanged();

                        }

                        if (intent.getBooleanExtra("is_need_scroll", false)) {
                            //定位滑动
                            int position = intent.getIntExtra("data", 0);
                            // The scroll target is clamped. At or beyond the size it becomes the last
                            // index, and below 0 it becomes 0. Any target at or past the last
                            // index blocks the next load-more.
                            if (position >= list.size()) {
                                isAllowLoadMore = false;
                                position = list.size() - 1;
                            }
                            if (position < 0) position = 0;
                            if (position >= list.size() - 1) isAllowLoadMore = false;
                            // Worked cases for a list of 5: target 7 becomes 4 and blocks
                            // load-more; target 2 is kept and leaves the flag unchanged.
                            smoothMoveToPosition(recycler.getRecyclerView(), position);
                        }

                        if (intent.getBooleanExtra("isDelete", false)) {
                            //删除
                            int position = intent.getIntExtra("data", 0);
                            // Same clamping as the scroll: with 3 items, position 5 removes index
                            // 2; an empty list only redraws, and sourcelimitStart is not reduced.
                            if (position >= list.size()) {
                                position = list.size() - 1;
                            }
                            if (position < 0) position = 0;
                            if (!list.isEmpty()) {
                                list.remove(position);
                            }
                            catalogueAdapter.notifyDataSetChanged();

                        }
                    }

                }
            }
        });
    }


}
