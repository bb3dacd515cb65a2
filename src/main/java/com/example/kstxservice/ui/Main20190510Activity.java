/*
 * Hosts the app's main screen: a bottom navigation bar with four fragment tabs plus a custom add
 * button that pops up a circular menu of creation shortcuts. Among the base activity hooks
 * overridden here, initView reads launch extras into static fields and builds the fragment list,
 * and initData hands that list to the bar before selecting the start tab, so initData needs
 * initView to have run. A broadcast receiver refreshes the cached user and the home fragment and
 * can switch tabs, and executeMoreMethod starts a version check and first-run guide hints. The
 * menuClosed flag and mHandler are shared by the tab click handler and the menu show and close
 * animations.
 */
package com.example.kstxservice.ui;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.allenliu.versionchecklib.core.http.HttpParams;
import com.allenliu.versionchecklib.core.http.HttpRequestMethod;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.RequestVersionListener;
import com.example.kstxservice.R;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VersionEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.CallBackI;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.ui.fragment.FamilyTreeFragment;
import com.example.kstxservice.ui.fragment.FoundFragment;
import com.example.kstxservice.ui.fragment.PersonalCenterFragment;
import com.example.kstxservice.ui.fragment.main20190510fragments.FragmentHome;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.viewutils.BaseDialog;
import com.example.kstxservice.viewutils.CircleMenuLayout;
import com.example.kstxservice.viewutils.GuideView;
import com.example.kstxservice.viewutils.GuideViewUtils;
import com.example.kstxservice.viewutils.KickBackAnimator;
import com.next.easynavigition.view.EasyNavigitionBar;

import java.util.ArrayList;
import java.util.List;

public class Main20190510Activity extends BaseAppCompatActivity {
    /**
     * Bundle key under which the parsed VersionEntity travels from the version request callback to
     * the custom dialog builder; both sides must use this same key.
     */
    private static String VERSIONENTITY = "VersionEntity";

    private EasyNavigitionBar navigitionBar;
    //未选中icon
    private int[] normalIcon = {R.drawable.home_n,R.drawable.family_tree_rbn, R.drawable.found_n, R.drawable.personal_n};
    //选中时icon
    private int[] selectIcon = {R.drawable.home_h, R.drawable.family_tree_rbh, R.drawable.found_h, R.drawable.personal_h};
    //Fragment
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Static launch state reachable through the class itself; initView overwrites isNeedSearch and
     * searchTitle from intent extras each time the activity is created.
     */
    public static boolean isNeedSearch = false;
    public static String searchTitle;
    /**
     * Start positions read in initData: selectFragmentHomeTab from the position extra and
     * selectTab from the ohther_position extra, both defaulting to 0.
     */
    public static int selectFragmentHomeTab = 0;
    public static int selectTab = 0;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_main20190510);
        // The same status bar value is restored by closeAnimation and the cancel button, while the
        // menu switches the bar to white with the boolean set to true.
        setStatusBarBackground(-703677,false);
    }

    @Override
    protected void initView() {
        isNeedSearch = getMyIntent().getBooleanExtra("is_need_search",false);
        searchTitle = getMyIntent().getStringExtra("search_title");

        // Fragments are added in the same order as tabText and the icon arrays; the broadcast
        // handler casts index 0 to MyBaseFragment and index 1 to FamilyTreeFragment, so this order
        // must stay fixed.
        navigitionBar = findViewById(R.id.navigitionBar);
        //首页
        fragments.add(new FragmentHome());
        //家谱
        fragments.add(new FamilyTreeFragment());
        //发现
        fragments.add(new FoundFragment());
        //个人中心
        fragments.add(new PersonalCenterFragment());

    }

    //进行底部导航条配置
    private String[] tabText = {"首页","家谱","发现","我的"};

    @Override
    protected void initData() {
        selectFragmentHomeTab = getIntent().getIntExtra("position",0);
        selectTab = getIntent().getIntExtra("ohther_position",0);
        // Reads whatever user DataCache holds at this point, before the database copy loaded below
        // replaces it.
        initFamilyTreeData();
        // Loads the stored user from the local User.db into DataCache, then closes the database.
        FamilyLiteOrm database = new FamilyLiteOrm(this,"User.db");
        DataCache.setAndSaveUser(database.getUser(UserEntity.class),this);
        if(database != null) {
            database.closeDB();
        }
        // Custom centre view for the bar; the tab handler, the cancel button and closeAnimation
        // rotate the bar's custom add view.
        View view = LayoutInflater.from(this).inflate(R.layout.custom_add_view, null);
        //进行构建
        navigitionBar.titleItems(tabText)
                .normalIconItems(normalIcon)
                .selectIconItems(selectIcon)
                .fragmentList(fragments)
                .canScroll(false)
                .addAsFragment(false)
                .mode(2)
                .addCustomView(view)
                .fragmentManager(getSupportFragmentManager())
                .onTabClickListener(new EasyNavigitionBar.OnTabClickListener() {
            @Override
            public boolean onTabClickEvent(View view, int position) {
                Log.e("Tap->Position",""+position);
                // Position 0 opens the circle selection screen with is_need_skip false, position 2
                // toggles the add menu, and any other position gets no extra action here.
                switch (position){
                    case 0:
                        Intent intent = new Intent(getMyActivity(), HomeCircleSelectActivity.class);
                        intent.putExtra("is_need_skip",false);
                        Main20190510Activity.this.overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
                        startActivity(intent);
                        break;
                    case 2:
                        // Posted to mHandler so the rotation and the menu reveal run on a later
                        // pass of the main looper instead of inside the click callback.
                        mHandler.post(new Runnable() {
                            public void run() {
                                // menuClosed true means the menu is hidden, so the add button
                                // turns to 180 degrees as it opens, otherwise back to 0; the flag
                                // is flipped afterwards, but showMenu runs in both cases.
                                if (menuClosed) {
                                    //通过属性动画帮助通过简单几行代码帮助实现自定义属性的改变，这里简单实现一个旋转的效果
                                    navigitionBar.getCustomAddView().animate().rotation(180f).setDuration(400);
                                } else {
                                    navigitionBar.getCustomAddView().animate().rotation(0f).setDuration(400);
                                }
                                menuClosed = !menuClosed;
                                setStatusBarBackground(Color.WHITE,true);
                                showMenu();
                            }
                        });
                        break;
                    default:
                        break;
                }
                return false;

            }
        })
                .build();

        // The circle menu becomes the bar's add-view layout, shown by startAnimation and hidden by
        // closeAnimation; the callback passed in here only logs a position.
        navigitionBar.setAddViewLayout(createCircleView(new CallBackI() {
            @Override
            public void onClick(int position) {
                Log.e("点击了:", position + "");
            }
        }));
        // Applies the tab from the ohther_position extra once the bar has been built.
        navigitionBar.selectTab(selectTab);
    }

    /**
     * When a user is cached, copies its family tree id (an empty string when blank) and star into
     * MyApplication statics and raises both family tree refresh flags; with no user nothing
     * changes.
     */
    void initFamilyTreeData(){
        if (!DataCache.userIsNull(getMyActivity())) {
            MyApplication.familyTreeId = StrUtil.isEmpty(DataCache.getUser(getMyActivity()).getFamily_tree_id()) ? "" : DataCache.getUser(getMyActivity()).getFamily_tree_id();
            MyApplication.star = DataCache.getUser(getMyActivity()).getStar();
            MyApplication.FamilyTreeNeedRefresh = true;
            MyApplication.FamilyTreeRefresh = true;
        }
    }


    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {

            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts without need_refresh are ignored. A UserEntity in the data extra
                // replaces the cached user, but the data, even null or another type, is still
                // handed to the home fragment's onItemRefresh.
                if(intent.getBooleanExtra("need_refresh",false)){
                    Parcelable data = intent.getParcelableExtra("data");
                    if(data instanceof UserEntity){
                        DataCache.setAndSaveUser((UserEntity) data,getMyContext());
                    }
                    MyBaseFragment homeFragment = (MyBaseFragment)fragments.get(0);
                    homeFragment.onItemRefresh(data);

                    // Switches to the family tree tab at index 1 and calls onMyResume on that
                    // fragment directly.
                    if(intent.getBooleanExtra("is_familytreesetdata_and_checked",false)){
                        navigitionBar.selectTab(1);
                        FamilyTreeFragment familyTreeFragment = (FamilyTreeFragment) fragments.get(1);
                        familyTreeFragment.onMyResume();
                    }
                    if(intent.getBooleanExtra("is_personnaldata_and_checked",false)){
                        navigitionBar.selectTab(4);
                    }
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        //检查版本
        checkVersion();
        //新手引导
        GuideViewUtils.showText("点击加号选择创建记事、相册、史馆等",
                navigitionBar.getContentView().findViewById(R.id.add_img),
                GuideView.Direction.TOP,
                GuideView.MyShape.CIRCULAR, getMyClassName()+"add", getMyContext(), new CallBackObjectI() {
                    // Runs as the callback of the add-button guide; the search hint appears only
                    // when the pager is on page 0, the home page holding search_title_rl. Each
                    // guide gets the class name with an add or search suffix as its tag.
                    @Override
                    public void onCallBack(Object data) {
                        if(navigitionBar.getmViewPager().getCurrentItem() == 0){
                            GuideViewUtils.showText("输入文字，点击放大镜搜索相应专题内容",
                                    navigitionBar.getmViewPager().findViewById(R.id.search_title_rl),
                                    GuideView.Direction.BOTTOM,
                                    GuideView.MyShape.RECTANGULAR, getMyClassName()+"search", getMyContext(), null);
                        }
                    }
                });
    }

    /**
     * Exceptions thrown synchronously while building or sending the request are printed and
     * swallowed, so they do not stop the activity.
     */
    public void checkVersion(){
        try {
            sendRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Kept as a field so the listener and dialog settings can be applied after the request is
     * built.
     */
    private DownloadBuilder builder;
    private void sendRequest() {
        // Posts the installed version name and a flag of 1 to the version endpoint.
        HttpParams params = new HttpParams();
        params.put("version_id", AppUtil.getVersionName(getApplicationContext()));
        params.put("flag", "1");
        builder = AllenVersionChecker.getInstance().requestVersion()
                .setRequestUrl("https://www.app-service.example/appnotice/version")
                .setRequestMethod(HttpRequestMethod.POST)
                .setRequestParams(params)
                .request(new RequestVersionListener() {
                    @Nullable
                    @Override
                    public UIData onRequestVersionSuccess(String result) {
                        // Returns UIData only when the result flag is true and the server version
                        // is numerically higher than the installed one; null means no update
                        // dialog. Both versions are parsed as doubles, so installed 1.2 against
                        // server 1.3 shows the dialog, while 1.3 against 1.3 returns null.
                        JSONObject obj = JSON.parseObject(result);
                        if (obj.getBoolean("result")) {
                            VersionEntity versionEntity = JSON.parseObject(obj.getString("data"), VersionEntity.class);
                            if (Double.valueOf(AppUtil.getVersionName(getApplicationContext())) < Double.valueOf(versionEntity.getVersion_id())) {
                                UIData uiData = UIData.create();
                                // Stored in the version bundle so createCustomDialogOne can read
                                // it back under VERSIONENTITY.
                                uiData.getVersionBundle().putParcelable(VERSIONENTITY,versionEntity);
                                // The download address is the server host joined with the entity's
                                // upload path.
                                return uiData
                                        .setDownloadUrl("https://www.app-service.example" + versionEntity.getUpload_url());
                            }
                        }
                        return null;
                    }

                    // A failed request is ignored; no dialog or message is shown.
                    @Override
                    public void onRequestVersionFailure(String message) {
                    }
                });
        builder.setForceRedownload(true);
        builder.setCustomVersionDialogListener(createCustomDialogOne());
        builder.excuteMission(this);
    }
    /**
     * Builds the update dialog from the version_dialog_view layout, filling the version, change
     * content and creation time, each passed through getEmptyStr before display.
     */
    private CustomVersionDialogListener createCustomDialogOne() {
        return (context, versionBundle) -> {
            VersionEntity versionEntity = versionBundle.getVersionBundle().getParcelable(VERSIONENTITY);
            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.version_dialog_view);
            TextView new_version = baseDialog.findViewById(R.id.new_version);
            TextView content = baseDialog.findViewById(R.id.content);
            TextView create_time = baseDialog.findViewById(R.id.create_time);
            new_version.setText("最新版本："+ StrUtil.getEmptyStr(versionEntity.getVersion_id()));
            content.setText(StrUtil.getEmptyStr(versionEntity.getVersion_content()));
            create_time.setText("发布时间："+StrUtil.getEmptyStr(versionEntity.getCreated_at()));
            return baseDialog;
        };
    }
    /**
     * Created with the activity on the main thread; it carries the rotation runnables and the
     * staggered menu reveals.
     */
    private Handler mHandler = new Handler();
    /**
     * Labels and icons are paired by index, and itemClick's pos follows the same order: 0 album, 1
     * audio, 2 video, 3 family tree, 4 books, 5 notes.
     */
    private String[] mItemTexts = new String[] { "相册", "音频", "视频", "家谱", "书籍","记事"};
    private int[] mItemImgs = new int[] { R.drawable.main_circle_menu_photo,
            R.drawable.main_cicle_menu_audio, R.drawable.main_circle_menu_video,
            R.drawable.main_circle_menu_family_tree,R.drawable.main_circle_menu_book,
            R.drawable.main_circle_menu_story};

    private CircleMenuLayout mCircleMenuLayout;

    private View cancelImageView;

    /**
     * True while the circle menu is hidden; flipped by the tab click handler and reset to true by
     * closeAnimation.
     */
    private boolean menuClosed = true;

    private View createCircleView(final CallBackI callBackI){
        ViewGroup view = (ViewGroup) View.inflate(getMyContext(), R.layout.layout_main_home_add_view, null);
        mCircleMenuLayout = view.findViewById(R.id.id_menulayout);
        cancelImageView = view.findViewById(R.id.cancel_iv);
        // Cancel closes the menu; the status bar and rotation calls after closeAnimation repeat
        // what it already does.
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimation();
                setStatusBarBackground(-703677,false);
                //通过属性动画帮助通过简单几行代码帮助实现自定义属性的改变，这里简单实现一个旋转的效果
                navigitionBar.getCustomAddView().animate().rotation(0f).setDuration(400);
            }
        });

        mCircleMenuLayout.setMenuItemIconsAndTexts(mItemImgs, mItemTexts);

        mCircleMenuLayout.setOnMenuItemClickListener(new CircleMenuLayout.OnMenuItemClickListener() {

            public void itemClick(View view, int pos) {
                // Each menu item first requires a cached user; without one it shows a login toast,
                // opens LoginActivity and returns before closeAnimation, so the menu stays open.
                if(DataCache.userIsNull(getMyContext())){
                    showToastShortTime("请先登录");
                    myStartActivity(LoginActivity.class);
                    return;
                }
                switch (pos) {
                    // Each launched list screen gets this class name as BroadcastReceiver plus
                    // need_to_createpage and main_need_refresh set to true.
                    case 0:
                        Intent intentPhoto = new Intent(getMyActivity(), MyPhotoRecyListActivity.class);
                        intentPhoto.putExtra("BroadcastReceiver", getMyClassName());
                        intentPhoto.putExtra("need_to_createpage",true);
                        intentPhoto.putExtra("main_need_refresh",true);
                        myStartActivity(intentPhoto);
                        break;

                    case 1:
                        Intent intentAudio = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                        intentAudio.putExtra("BroadcastReceiver", getMyClassName());
                        // Audio reuses the video list screen, told apart by
                        // Constants.VIDEO_OR_AUDIO set to 2 and its own title; the video case sets
                        // neither.
                        intentAudio.putExtra(Constants.VIDEO_OR_AUDIO, "2");
                        intentAudio.putExtra("title", "我的音频");
                        intentAudio.putExtra("need_to_createpage",true);
                        intentAudio.putExtra("main_need_refresh",true);
                        myStartActivity(intentAudio);
                        break;

                    case 2:
                        Intent intentVideo = new Intent(getMyActivity(), MyVideoRecyListActivity.class);
                        intentVideo.putExtra("BroadcastReceiver", getMyClassName());
                        intentVideo.putExtra("need_to_createpage",true);
                        intentVideo.putExtra("main_need_refresh",true);
                        myStartActivity(intentVideo);
                        break;
                    case 3:
                        Intent intentFamilyList = new Intent(getMyActivity(), MyFamilyListActivity.class);
                        intentFamilyList.putExtra("BroadcastReceiver", getMyClassName());
                        intentFamilyList.putExtra("need_to_createpage",true);
                        intentFamilyList.putExtra("main_need_refresh",true);
                        myStartActivity(intentFamilyList);
                        break;
                    case 4:
                        // Books cannot be created in the app: the site address is copied to the
                        // clipboard with a toast, and the early return leaves the menu open.
                        StrUtil.copyToClipboard(getMyContext(),null,"www.app-service.example");
                        showToastLongTime("请至PC端添加书籍，网址已复制，您可任意粘贴使用");
                        return;
                    case 5:
                        Intent intent = new Intent(getMyActivity(), MyStoryListActivity.class);
                        intent.putExtra("BroadcastReceiver", getMyClassName());
                        intent.putExtra("need_to_createpage",true);
                        intent.putExtra("main_need_refresh",true);
                        myStartActivity(intent);
                        break;
                }
                // Closes the menu after any launch; a pos outside 0 to 5 also reaches here without
                // opening anything.
                closeAnimation();
            }

            // The centre button opens the history museum list with the same extras, behind the
            // same login check.
            public void itemCenterClick(View view) {
                if(DataCache.userIsNull(getMyContext())){
                    myStartActivity(LoginActivity.class);
                    showToastShortTime("请先登录");
                    return;
                }
                Intent intent = new Intent(getMyActivity(), MyHistoryMuseumListActivity.class);
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("need_to_createpage",true);
                intent.putExtra("main_need_refresh",true);
                myStartActivity(intent);
                closeAnimation();
            }
        });
        return view;
    }
    /**
     * Builds a horizontal LinearLayout that matches its parent in both directions and takes weight
     * 1 inside a weighted parent.
     */
    private LinearLayout createLinearLayout(){
        LinearLayout linearLayout = new LinearLayout(getMyContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams paramsL = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        paramsL.weight = 1;
        linearLayout.setLayoutParams(paramsL);
        return linearLayout;
    }

    /**
     * Shows the add-view layout, turns the cancel icon to 90 degrees, and reveals the menu
     * children one by one; child i starts after i * 50 + 100 ms, so the first three begin at 100,
     * 150 and 200 ms.
     */
    private void showMenu(){
        startAnimation();
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(90f).setDuration(400);
            }
        });
        for(int i=0;i<mCircleMenuLayout.getChildCount();i++){//遍历出ViewGroup中的所有view
            final View child = mCircleMenuLayout.getChildAt(i);
            // Hidden at once so a child does not sit visible in its final place before its delayed
            // slide begins.
            child.setVisibility(View.INVISIBLE);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    // Slides the child up from 600 pixels below to its place over 500 ms, with
                    // KickBackAnimator as the evaluator shaping the motion.
                    ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    fadeAnim.setDuration(500);
                    KickBackAnimator kickAnimator = new KickBackAnimator();
                    kickAnimator.setDuration(500);
                    fadeAnim.setEvaluator(kickAnimator);
                    fadeAnim.start();
                }
            },i * 50 + 100);

        }
    }
    /**
     * Hides the add-view layout, restores the status bar and both rotations, and marks the menu
     * closed so the next tab click at position 2 turns the button to 180 degrees again.
     */
    private void closeAnimation() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                cancelImageView.animate().rotation(0f).setDuration(400);
            }
        });
        navigitionBar.getAddViewLayout().setVisibility(View.GONE);
        setStatusBarBackground(-703677,false);
        navigitionBar.getCustomAddView().animate().rotation(0f).setDuration(400);
        menuClosed = true;
    }
    /**
     * Only makes the add-view layout visible; the child animations are started by showMenu.
     */
    private void startAnimation(){
        navigitionBar.getAddViewLayout().setVisibility(View.VISIBLE);
    }


    /**
     * 按返回键时回到桌面
     */
    @Override
    public void onBackPressed() {
        // Starts the launcher with a home intent in a new task instead of calling super, so this
        // activity is not finished on back.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }

    public EasyNavigitionBar getNavigitionBar() {
        return navigitionBar;
    }
}
