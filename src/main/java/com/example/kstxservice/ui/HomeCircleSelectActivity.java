/*
 * Shows a circular menu, a search box and a horizontal strip of one-character cells holding a
 * registration count fetched over HTTP, and turns each choice into a jump to a tab of the main
 * screen. Nearly every navigation path reads the "is_need_skip" extra of the launching intent.
 * When it is true, the path starts Main20190510Activity with a tab position. When it is false, the
 * path broadcasts an intent whose action is the simple name of FragmentHome or
 * Main20190510Activity, and most paths then finish this activity. initView must bind the views
 * before initData, addLisener and executeMoreMethod touch them, and executeMoreMethod anchors its
 * guide on the circle menu that initData sets up. listRegister is shared by the adapter built in
 * initRegister and the network callback that fills it.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.HomeRegisterRecyViewAdapter;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.custviews.CircleMenuLayoutHome;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 首页圆盘选择
 */
public class HomeCircleSelectActivity extends BaseAppCompatActivity {
    /**
     * 搜索标题
     */
    private EditText search_title;
    /**
     * 取消图标
     */
    private View cancelImageView;
    /**
     * 搜索图标
     */
    private ImageButton search_icon;
    /**
     * RecyclerView
     */
    private PullLoadMoreRecyclerView register_num;
    /**
     * 数据的适配器
     */
    private HomeRegisterRecyViewAdapter registerAdapter;
    /**
     * 注册数
     */
    private List<String> listRegister;
    /**
     * 新建历史记录
     */
    private LinearLayout create_new_history_ll;
    /**
     * Bound in initView; a click opens tab slot 4 through "ohther_position", by starting the main
     * activity or by broadcast depending on "is_need_skip".
     */
    private RelativeLayout mine_rl;
    private RelativeLayout msg_rl;
    /**
     * 圆盘相关变量
     */
    private CircleMenuLayoutHome mCircleMenuLayout;
    private Handler mHandler = new Handler();
    /**
     * Labels are paired by index with mItemImgs, and the same index is the pos that itemClick
     * switches on, so the order here fixes which case handles which item.
     */
    private String[] mItemTexts = new String[] { "相册", "音频", "视频",
            "家谱", "书籍", "祠堂", "记事" };
    /**
     * Holds exactly seven entries, like mItemTexts; the two arrays must keep equal length and
     * matching order.
     */
    private int[] mItemImgs = new int[] { R.drawable.home_circle_menu1_photo,
            R.drawable.home_circle_menu1_audio,
            R.drawable.home_circle_menu1_video,
            R.drawable.home_circle_menu1_family_tree,
            R.drawable.home_circle_menu1_book,
            R.drawable.home_circle_menu1_ancestral1,
            R.drawable.home_circle_menu1_story};


    @Override
    protected void setView() {
        setContentView(R.layout.activity_home_circle_select);
    }

    @Override
    protected void initView() {
        //搜索标题
        search_title = findViewById(R.id.search_title);
        //搜索图标
        search_icon = findViewById(R.id.search_icon);
        //RecyclerView
        register_num = findViewById(R.id.register_num);
        //新建历史记录
        create_new_history_ll = findViewById(R.id.create_new_history_ll);
        // The fields bound here are dereferenced in addLisener without checks, so the layout must
        // contain these ids.
        mine_rl = findViewById(R.id.mine_rl);
        msg_rl = findViewById(R.id.msg_rl);

    }


    @Override
    protected void initData() {
        ScreenUtil.invasionStatusBar(getMyActivity());
        setStatusBarBackground(Color.WHITE, true);
        //初始化圆盘
        initCircleMenu();

        //注册列表数据
        listRegister = new ArrayList<>();
        // The adapter is built over an empty list; the digits only appear once getRegisterNum's
        // callback fills listRegister and notifies the adapter.
        initRegister();


    }

    /**
     * 初始化数据
     */
    void initRegister() {
        // Both pull-to-refresh and load-more are turned off, so the listener below only closes any
        // loading state at once.
        register_num.setLinearLayoutHorizontal();
        //设置是否可以加载
        register_num.setPushRefreshEnable(false);
        //设置是否可以下拉刷新
        register_num.setPullRefreshEnable(false);
        //设置刷新事件
        register_num.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                //刷新完成
                register_num.setPullLoadMoreCompleted();

            }

            @Override
            public void onLoadMore() {
                //加载更多
                register_num.setPullLoadMoreCompleted();

            }
        });


        //设置适配器
        registerAdapter = new HomeRegisterRecyViewAdapter(this, listRegister);
        //点击事件
        registerAdapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
              // Item clicks on the digit cells are deliberately ignored.
              @Override
              public void onItemClick(View view, int position, Object item) {
              }
          }
        );
        //设置适配器
        register_num.setAdapter(registerAdapter);
    }

    @Override
    protected void addLisener() {
        /**
         * 搜索图标
         */
        search_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both keyboard helpers run before leaving, the first one with the search field as
                // its target.
                ScreenUtil.hintKB(getMyActivity(), search_title);
                ScreenUtil.hintKbTwo(getMyActivity());
                // In skip mode, the query goes to the main activity under "search_title" with tab
                // position 0. Otherwise it is broadcast to FragmentHome under "title", so the key
                // depends on the receiver.
                if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                    showToastShortTime("数据加载中..");
                    Intent mainIntent = new Intent(getMyActivity(),
                            Main20190510Activity.class);
                    mainIntent.putExtra("is_need_search", true);
                    mainIntent.putExtra("search_title",
                            StrUtil.getNoBlankNoEnterStrByNoDefaultStr(search_title
                                    .getText().toString().trim()));
                    mainIntent.putExtra("position", 0);
                    myStartActivity(mainIntent);
                    // Disabling the icon before finish keeps a second tap from starting another
                    // main activity while this one closes.
                    search_icon.setEnabled(false);
                    finish();
                }else {
                    // This broadcast reaches a home fragment that is already running, asking it to
                    // refresh, select tab 0 and search with the trimmed title.
                    Intent intent = new Intent();
                    intent.setAction(FragmentHome.class.getSimpleName());
                    intent.putExtra("title",
                            StrUtil.getNoBlankNoEnterStrByNoDefaultStr(search_title
                                    .getText().toString().trim()));
                    intent.putExtra("is_need_search", true);
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("isNeedSelect", true);
                    intent.putExtra("position", 0);
                    sendMyBroadCast(intent);
                    finish();
                }
            }
        });
        //新建历史记录
        create_new_history_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showToastShortTime("正在开发中..");
            }
        });
        // 我的
        mine_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The non-skip branch targets Main20190510Activity's own action with
                // "is_personnaldata_and_checked", not FragmentHome, so a different receiver
                // handles the personal tab.
                if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                    showToastShortTime("数据加载中..");
                    Intent mainIntent = new Intent(getMyActivity(),
                            Main20190510Activity.class);
                    mainIntent.putExtra("is_need_search", false);
                    mainIntent.putExtra("search_title", "");
                    mainIntent.putExtra("ohther_position", 4);
                    myStartActivity(mainIntent);
                    search_icon.setEnabled(false);
                    finish();
                }else {
                    Intent intent = new Intent();
                    intent.setAction(Main20190510Activity.class.getSimpleName());
                    intent.putExtra("is_personnaldata_and_checked", true);
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("ohther_position", 4);
                    sendMyBroadCast(intent);
                    finish();
                }
            }
        });
        // 消息通知
        msg_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showToastShortTime("数据加载中..");
                // This path ignores the skip mode and always opens the notice page, then finishes.
                Intent noticeIntent = new Intent(getMyActivity(), HelpAndFeedBackActivity.class);
                noticeIntent.putExtra("title", "通知");
                noticeIntent.putExtra("page", HelpAndFeedBackActivity.NOTICE_PAGE);
                // Forwards this screen's mode so the notice screen receives the same flag this one
                // was started with.
                noticeIntent.putExtra("is_need_skip", getMyIntent().getBooleanExtra("is_need_skip", false));
                ScreenUtil.startActivity(getMyActivity(), noticeIntent, true, false);
                finish();
            }
        });

    }

    /**
     * 初始化圆盘
     */
    void initCircleMenu() {
        // Must run after setContentView and before executeMoreMethod, which uses mCircleMenuLayout
        // as a guide anchor.
        mCircleMenuLayout = findViewById(R.id.id_menulayout);
        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);
        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayoutHome.OnMenuItemClickListener() {

            @Override
            public void itemClick(View view, int pos) {
                // The default of 0 only reaches the broadcast when pos matches no case, since
                // every handled case either sets it or returns.
                int homeTabPosition = 0;
                // The mapping from menu pos to home tab is 0 to 2, 1 to 4, 2 to 3, 3 to 6, 4 to 5
                // and 6 to 1; case 5 leaves for its own screen. In skip mode each case starts the
                // main activity itself and breaks; otherwise it only records homeTabPosition.
                switch (pos) {
                    case 0:// 相册
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 2);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 2;
                            break;
                        }
                    case 1:// 音频
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 4);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 4;
                            break;
                        }
                    case 2:// 视频
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 3);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 3;
                            break;
                        }
                    case 3:// 家谱
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 6);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 6;
                            break;
                        }
                    case 4:// 书籍
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 5);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 5;
                            break;
                        }
                    case 5:// 祠堂
                        // The ancestral hall needs a logged-in user. Without one, the code opens
                        // login and returns early, so this activity stays open and the item is not
                        // disabled.
                        if (DataCache.getUser(getMyContext()) == null) {
                            showToastShortTime("请先登录");
                            myStartActivity(LoginActivity.class);
                            return;
                        }
                        showToastShortTime("数据加载中..");
                        Intent intent = new Intent(getMyActivity(), AncestralHallActivity.class);
                        intent.putExtra("is_need_skip", getMyIntent().getBooleanExtra("is_need_skip", false));
                        // The family tree id comes from the cached user, which the check above has
                        // confirmed is present.
                        intent.putExtra("family_tree_id", DataCache.getUser(getMyContext()).getFamily_tree_id());
                        myStartActivity(intent);
                        finish();
                        return;

                    case 6:// 记事
                        if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                            showToastShortTime("数据加载中..");
                            Intent mainIntent = new Intent(getMyActivity(),
                                    Main20190510Activity.class);
                            mainIntent.putExtra("is_need_search", false);
                            mainIntent.putExtra("search_title", "");
                            mainIntent.putExtra("position", 1);
                            myStartActivity(mainIntent);
                            break;
                        }else {
                            homeTabPosition = 1;
                            break;
                        }

                }
                // The tapped item is disabled before finish so repeated taps do not fire a second
                // navigation.
                view.setEnabled(false);
                // Only non-skip mode broadcasts, because skip mode has already started the main
                // activity inside the switch. For example, tapping pos 2 in non-skip mode
                // broadcasts position 3.
                if (!getMyIntent().getBooleanExtra("is_need_skip", false)){
                    Intent intent = new Intent();
                    intent.setAction(FragmentHome.class.getSimpleName());
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("isNeedSelect", true);
                    intent.putExtra("position", homeTabPosition);
                    sendMyBroadCast(intent);
                }
                finish();
            }



            @Override
            public void itemCenterClick(View view) {
                // The centre button mirrors the search icon and passes the current search text in
                // skip mode. Only that branch disables the view.
                if (getMyIntent().getBooleanExtra("is_need_skip", false)){
                    showToastShortTime("数据加载中..");
                    Intent mainIntent = new Intent(getMyActivity(),
                            Main20190510Activity.class);
                    mainIntent.putExtra("is_need_search", true);
                    mainIntent.putExtra("search_title",
                            StrUtil.getNoBlankNoEnterStrByNoDefaultStr(search_title
                                    .getText().toString().trim()));
                    mainIntent.putExtra("position", 0);
                    myStartActivity(mainIntent);
                    view.setEnabled(false);
                }else {
                    Intent intent = new Intent();
                    intent.setAction(FragmentHome.class.getSimpleName());
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("isNeedSelect", true);
                    intent.putExtra("position", 0);
                    sendMyBroadCast(intent);
                }
                finish();
            }
        });
    }





    @Override
    protected void executeMoreMethod() {
        // The count request is sent and the guide is shown right away, without waiting for the
        // response.
        getRegisterNum();

        //操作引导
        GuideViewUtils.showText("转动圆盘选择对应页面", mCircleMenuLayout, GuideView.Direction.BOTTOM, GuideView.MyShape.CIRCULAR, getMyClassName() + "turn", getMyContext(),
                new CallBackObjectI() {
                    @Override
                    public void onCallBack(Object o) {
                        // The second hint is chained through the first hint's callback, so "click"
                        // shows after "turn" and points at the centre item. Each hint uses a key
                        // built from the class name plus a suffix.
                        GuideViewUtils.showText("点击图标进入页面", findViewById(R.id.id_circle_menu_item_center), GuideView.Direction.TOP, GuideView.MyShape.CIRCULAR, getMyClassName() + "click", getMyContext(),
                                null);
                    }
                });
    }

    /**
     * 获得注册人数
     */
    public void getRegisterNum(){
        //访问网络获取注册人数
        new MyRequest("http://www.service.example/appother/registerNum", HttpMethod.GET, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // Nothing changes unless the parsed "result" flag is true; a missing key
                        // reads as false.
                        JSONObject obj = JSONObject.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            String numAuth = obj.getJSONObject("data").getString("num2");
                            // Only a num2 that StrUtil.getZeroInt turns into a nonzero value
                            // overwrites the global MyApplication.NUM; otherwise the previous
                            // value stays.
                            if (StrUtil.getZeroInt(numAuth) != 0){
                                MyApplication.NUM = numAuth;
                            }
                            // Each character of the string from addZeroFront becomes one cell and
                            // is appended to the list. For example, "0000012345" adds ten entries,
                            // '0' through '5'.
                            String num = StrUtil.addZeroFront(obj.getJSONObject("data").getString("num"), 10);
                            if (!StrUtil.isEmpty(num)) {
                                for (int i = 0; i < num.length(); i++) {
                                    listRegister.add(num.charAt(i)+ "");
                                }
                            }
                            // The adapter holds the same list object, so notifying it is enough to
                            // show the new cells.
                            registerAdapter.notifyDataSetChanged();
                            // Cell width is derived from screen height. For example, with a height
                            // of 1920 the base is 63.36, and 63.36 × 14 / 21 = 42.24, which is
                            // cast to 42.
                            double itemHeight = MyApplication.screenHeight * 0.033;
                            setAncestralRecyclerCenterHor(listRegister.size(),(int)(itemHeight * 14 / 21), register_num);
                        }
                    }
                });

    }
    /**
     * 设置左右居中
     *
     * @param num 子项个数
     * @param itemWidth 子项宽度
     * @param view 需要设置内边距的布局
     */
    private void setAncestralRecyclerCenterHor(int num, int itemWidth, View view) {
        // The gap between cells is 3 dp converted to pixels for this screen; for example, 9 px at
        // a density of 3.
        int interval = ScreenUtil.dp2px(3, this);
        // Each cell takes its width plus one gap. For example, with a width of 1080, cells of 42,
        // a gap of 9 and 10 cells, the remainder is 1080 − 51 × 10 = 570.
        int remainingWidth = MyApplication.screenWidth - (itemWidth + interval)
                * num;
        // The left padding takes one gap off so the trailing gap does not push the row off centre;
        // 570 gives a left padding of 280 and a right padding of 285.
        if (remainingWidth > 0) {
            view.setPadding((remainingWidth - interval) / 2, 0,
                    remainingWidth / 2, 0);
        } else {
            // When the cells fill or exceed the screen width, padding is reset to zero so no
            // negative padding is applied.
            view.setPadding(0, 0, 0, 0);
        }
    }
}
