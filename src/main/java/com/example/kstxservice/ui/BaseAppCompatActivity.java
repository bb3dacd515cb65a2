/*
 * Serves as a base activity whose onCreate runs a fixed template. First come an optional pre-hook
 * and the full-screen setup, then the superclass call, then setView, the status bar tint,
 * initView, initData, addLisener, registerBroadCast and executeMoreMethod, in that order. Each of
 * those steps is an empty hook for subclasses. Around that template it offers shared helpers:
 * RecyclerView snapping and scrolling, action-based broadcast send and receive, a bottom date
 * popup, a gallery picker, a loading dialog, an image upload that replaces the old remote image,
 * and shortcuts for starting activities and toasts. The receiver stored by the register methods is
 * unregistered in onDestroy, and the upload flow reports back through overridable callbacks.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.DialogCallBack;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Subclasses fill in the empty hooks rather than overriding onCreate, so window features are still
 * requested before any content view is set.
 */
public class BaseAppCompatActivity extends AppCompatActivity {
    //是否要设置顶部色块
    boolean isNeedSetStatusBarBackground = true;
    //是否要全屏
    boolean isNeedFullScreen = false;
    /**
     * Runs first in onCreate, before needFullScreen, so a subclass can set isNeedFullScreen or
     * isNeedSetStatusBarBackground here and have them take effect.
     */
    protected void onPreSuperOnCreate(){}
    /**
     * When isNeedFullScreen is set, it removes the title, sets the full-screen window flag and
     * turns off the status bar tint, since no bar is shown to color. requestWindowFeature has to
     * run before a content view is set, which is why onCreate calls this ahead of setView.
     */
    protected void needFullScreen() {
        if (isNeedFullScreen) {
            isNeedSetStatusBarBackground = false;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        onPreSuperOnCreate();
        needFullScreen();
        super.onCreate(savedInstanceState);
        setView();
        // Skipped in full-screen mode because needFullScreen clears this flag.
        if (isNeedSetStatusBarBackground) {
            ScreenUtil.setStatusBarBackground(-703677, false, this);
        }
        // The hooks below run in this fixed order, so initData can use views found in initView,
        // and listeners are added after data setup.
        initView();
        initData();
        addLisener();
        registerBroadCast();
        executeMoreMethod();
    }
    protected void setView() {

    }

    protected void initView() {

    }

    protected void initData() {

    }

    protected void addLisener() {

    }
    protected void registerBroadCast(){}
    protected void executeMoreMethod(){}

    /**
     * Created lazily and then reused; because one instance is shared, attaching it to a second
     * RecyclerView detaches it from the first.
     */
    LinearSnapHelper linearSnapHelper;

    /**
     * 设置recyclerView铺满居中显示
     *
     * @param recyclerView
     */
    protected void setRecyclerViewFillInPageCenter (RecyclerView recyclerView) {
        if (linearSnapHelper == null) {
            linearSnapHelper = new LinearSnapHelper();
        }
        linearSnapHelper.attachToRecyclerView(recyclerView);
    }
    /**
     * Lazily created and shared in the same way as linearSnapHelper, but it snaps one page per
     * fling.
     */
    PagerSnapHelper pagerSnapHelper;

    /**
     * 设置recyclerView铺满居中显示,且向右滑动和ViewPager一样每次滑动都会居中对齐
     *
     * @param recyclerView
     */
    protected void setRecyclerViewFillInPageCenterLikeViewPager (RecyclerView recyclerView) {
        if (pagerSnapHelper == null) {
            pagerSnapHelper = new PagerSnapHelper();
        }
        pagerSnapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Holds the receiver from the most recent register call; onDestroy unregisters this reference.
     */
    LabelBroadcastReceiver myBroadcastReceiver;

    /**
     * 注册自定义广播
     *
     * @param callBackInterface 回调
     */
    public void registerMyBroadCast(BroadcastCallBackInterface callBackInterface) {
        myBroadcastReceiver = new LabelBroadcastReceiver(callBackInterface, getMyContext());
        IntentFilter intentFilter = new IntentFilter();
        // The action is the runtime simple class name, so senders must use that same name as the
        // intent action; for example, a subclass named OrderActivity listens for the action
        // OrderActivity.
        intentFilter.addAction(getMyClassName());
        getMyContext().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * Same as registerMyBroadCast, but the caller picks the action, so several screens can share
     * one action string.
     */
    public void registerMyBroadCastByAction(BroadcastCallBackInterface callBackInterface, String action) {
        myBroadcastReceiver = new LabelBroadcastReceiver(callBackInterface, getMyContext());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(action);
        getMyContext().registerReceiver(myBroadcastReceiver, intentFilter);
    }

    /**
     * 发送自定义广播
     *
     * @param intent 其中需要intent.setAction(getMyClassName());
     */
    public void sendMyBroadCast(Intent intent) {
        getMyActivity().sendBroadcast(intent);
    }

    /**
     * 发送带数据的刷新广播
     *
     * @param data   数据
     * @param action 广播action
     */
    public void sendMyBroadCastWithDateByRefresh(Parcelable data, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        // Receivers get the boolean extra need_refresh set to true, with the payload under the key
        // data.
        intent.putExtra("need_refresh", true);
        intent.putExtra("data", data);
        getMyActivity().sendBroadcast(intent);
    }

    /**
     * 发送带集合数据的刷新广播
     *
     * @param data   数据集合
     * @param action 广播action
     */
    public void sendMyBroadCastWithListDateByRefresh(ArrayList<Parcelable> data, String action) {
        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("need_refresh", true);
        // The list variant uses the same data key, so a receiver must know which variant was sent
        // in order to read it back.
        intent.putParcelableArrayListExtra("data", data);
        getMyActivity().sendBroadcast(intent);
    }

    /**
     * 选择日期
     * callBackMsg 年-月-日
     */
    public void selectDate(DialogCallBack dialogCallBack, TextView view, View showAtLocationView) {
        ScreenUtil.hintKbTwo(this);//关闭软键盘
        final String[] dateResults = new String[10];
        ChangeDatePopwindow2 timeDialog = new ChangeDatePopwindow2(this);
        timeDialog.isFirstScroll = 0;
        timeDialog.setAnimationStyle(R.style.PopupDataAnimation);
        Calendar now = Calendar.getInstance();
        String time=view.getText().toString();
        // Prefills from the TextView only when it holds exactly ten characters, read by position
        // as yyyy-MM-dd: offsets 0-4, 5-7 and 8-10. Any other text, empty included, falls back to
        // today, with Calendar's zero-based month raised by one.
        if(StrUtil.isEmpty(time)||time.length()!=10){
            timeDialog.setDate(now.get(Calendar.YEAR)+"",(now.get(Calendar.MONTH) + 1)+"",now.get(Calendar.DATE)+"");
        }else {
            timeDialog.setDate(time.substring(0,4),time.substring(5,7),time.substring(8,10));
        }
        timeDialog.showAtLocation(showAtLocationView, Gravity.BOTTOM, 0, 0);
        timeDialog.setBirthdayListener((year, month, day) -> {
            StringBuilder sb=new StringBuilder();
            // Each wheel value carries one trailing unit character, which is cut off before
            // parsing. Month and day are zero-padded to two digits, so a month of 3 plus its
            // suffix becomes 03, and the callback receives yyyy-MM-dd text.
            String monthResult=String.format("%02d",Integer.parseInt(month.substring(0, month.length() - 1)));
            String dayResult=String.format("%02d",Integer.parseInt(day.substring(0, day.length() - 1)));
            sb.append(year.substring(0, year.length() - 1)).append("-").append(monthResult).append("-").append(dayResult);
            dateResults[0] = year + "-" + month + "-" + day;
            dateResults[1] = sb.toString();
            if (dialogCallBack != null) {
                dialogCallBack.callBackMsg(sb.toString());
            }
        });
    }

    /**
     * 跳转到系统相册选择图片
     */
    public void goToSelectPhoto(int currentPhotoCanPick) {
        // Opens an image-only gallery in multi-select mode with a camera entry, allowing one to
        // currentPhotoCanPick images and compressing those of 100 KB or more. The selection comes
        // back through onActivityResult with request code 188, which the subclass has to handle.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置  具体参考 values/styles
                .maxSelectNum(currentPhotoCanPick)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int  可不进行使用
                .imageSpanCount(4)// 每行显示个数 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(false)// 是否可预览视频 true or false
                .enablePreviewAudio(false) // 是否可播放音频 true or false
                .isCamera(true)// 是否显示拍照按钮 true or false
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(false)// 是否裁剪 true or false
                .compress(true)// 是否压缩 true or false
                .synOrAsy(true)//同步true或异步false 压缩
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示 true or false
                .isGif(false)// 是否显示gif图片 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .cropCompressQuality(50)// 裁剪压缩质量 默认100 int
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    /**
     * Built on the first dialogShow call and reused afterwards.
     */
    SpotsDialog sDialog;
    /**
     * Loading text used when the caller passes an empty message.
     */
    private static String dialogMsg = "图片上传中..";

    /**
     * 开启自定义dialog
     *
     * @param msg
     */
    public void dialogShow(String msg) {
        //loading自定义
        if (sDialog == null) {
            // The message is fixed when the dialog is first built; later calls reuse that dialog
            // and its original text.
            sDialog = new SpotsDialog(this, StrUtil.isEmpty(msg) ? dialogMsg : msg);
        }
        sDialog.show();
    }

    /**
     * 回调七牛图片路径
     *
     * @param qiNiuUrl
     */
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {

    }

    /**
     * 回调七牛上传图片失败
     */
    public void onFileUpdateFalse() {

    }

    /**
     * 回调七牛删除图片失败
     *
     * @param msg
     */
    public void onDeleteFileUpdateFalse(String msg, View view) {


    }

    /**
     * 回调七牛删除图片成功
     *
     * @param msg
     */
    public void onDeleteFileUpdateSuccess(String msg, View view) {


    }

    /**
     * 设置imgView需要上传到七牛
     *
     * @param qiNiuOldUrl 需要删除的原七牛图片
     * @param filePath    地址
     * @param imageView   显示图片的控件
     * @param uploadIngMsg
     * @param defaultPhoto
     */
    public void setViewImgAndUpdateImgToQiNiu(String qiNiuOldUrl, String filePath, ImageView imageView, String uploadIngMsg, int defaultPhoto) {
        // Shows the loading dialog, then uploads filePath. On success it starts deleting the
        // replaced remote file, loads the new image and hands the hash to onFileUpdateSuccess. In
        // this listener the dialog is closed only from onSuccesNextStep.
        dialogShow(uploadIngMsg);
        QiNiuHelper qiNiuHelper = new QiNiuHelper(this, filePath);
        qiNiuHelper.updateFile(qiNiuHelper.new QiNiuLisener() {
            @Override
            public void updateFileSuccess(ResponseInfo responseInfo) {
                //上传成功后删除之前的七牛照片
                if(!StrUtil.isEmpty(qiNiuOldUrl)){
                    // The delete uses this same listener, so its outcome arrives through
                    // deleteFileSuccess or deleteFileFalse below, which forward to the overridable
                    // delete hooks along with imageView.
                    qiNiuHelper.goToDeleteFile(this, qiNiuOldUrl);
                }
                try {
                    if (imageView != null) {
                        // The shown URL is the app's configured domain prefix joined with the
                        // response hash, while onFileUpdateSuccess receives only the hash. With a
                        // null imageView, neither the image load nor the success hook runs, and
                        // any exception while reading the response is swallowed.
                        String qiNiuUrl = MyApplication.getInstance().getQiNiuDamainStr()
                                + responseInfo.response.getString("hash");
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        GlideUtil.setImg(imageView, BaseAppCompatActivity.this, qiNiuUrl, defaultPhoto);
                        onFileUpdateSuccess(responseInfo.response.getString("hash"), imageView);
                    }
                } catch (Exception ignored) {

                }
            }

            @Override
            public void updateFileFalse(String msg) {
                // Forwards to the overridable failure hook without passing the message on.
                onFileUpdateFalse();
            }

            @Override
            public void onSuccesNextStep() {
                // Guarded because sDialog is only set by dialogShow; stop, cancel and dismiss are
                // all issued to close it.
                if (sDialog != null) {
                    sDialog.onStop();
                    sDialog.cancel();
                    sDialog.dismiss();
                }
            }
            @Override
            public void deleteFileFalse(String msg) {
                onDeleteFileUpdateFalse(msg,imageView);
            }

            @Override
            public void deleteFileSuccess(String msg) {
                onDeleteFileUpdateSuccess(msg,imageView);
            }
        });
    }

    /**
     * Written only by the last branch of smoothMoveToPosition, which records the target position
     * and raises this flag.
     */
    private boolean mShouldScroll;
    private int mToPosition;

    /**
     * 只有当item处于不可见的位置时才生效，如果在当前屏幕，那么将无法生效致使item无法划到屏幕的最顶部
     * 需要结合moveToPosition(LinearLayoutManager mLinearLayoutManager,int n)使用
     *
     * @param mRecyclerView
     * @param position
     */
    protected void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // There are three cases, set by the visible range. With items 10 to 15 visible, a target
        // of 4 scrolls straight to it. A target of 12 is child index 2, so the list scrolls by
        // that child's top to pin it at the top. A target of 20 is only scrolled into view, and
        // the pending fields are set.
        if (position < firstItem) {
            // 如果跳转位置在第一个可见位置之前，就smoothScrollToPosition可以直接跳转
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 跳转位置在第一个可见项之后，最后一个可见项之前
            // smoothScrollBy来滑动到指定位置
            int movePosition = position - firstItem;
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0,top);
            }
        } else {
            // 如果要跳转的位置在最后可见项之后，则先调用smoothScrollToPosition将要跳转的位置滚动到可见位置
            mRecyclerView.smoothScrollToPosition(position);
            mToPosition = position;
            mShouldScroll = true;
        }
    }
    /**
     * Jumps without animation so the position sits at the top with zero offset, then turns on
     * stack-from-end, which stays set on the manager for later layouts.
     */
    public static void moveToPosition(LinearLayoutManager manager, int position) {
        manager.scrollToPositionWithOffset(position, 0);
        manager.setStackFromEnd(true);
    }

    /**
     * 批量删除七牛云图片
     */
    protected void goToDeleteQiuNiuFiles(String filePathes, QiNiuHelper.QiNiuLisener lisener) {
        // The helper is taken from the listener itself, so results go to that listener's
        // callbacks; all paths are passed as one string.
        lisener.getQiNiuHelper().goToDeleteFiles(lisener, filePathes);
    }

    public Class getMyClass(){
        return this.getClass();
    }

    public Activity getMyActivity() {
        return this;
    }

    public Intent getMyIntent() {
        return this.getIntent();
    }

    public void myFinish() {
        this.finish();
    }

    /**
     * Serves as the default broadcast action, so renaming a subclass changes the action it listens
     * for.
     */
    public String getMyClassName() {
        return this.getClass().getSimpleName();
    }

    public Context getMyContext() {
        return this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when neither register method was called; only the latest registered receiver is
        // released here.
        if (myBroadcastReceiver != null) {
            unregisterReceiver(myBroadcastReceiver);
        }
    }
    /**
     * 开始一个Activity
     */
    public void myStartActivity(Intent intent) {
        getMyActivity().startActivity(intent);
    }
    /**
     * 开始一个Activity并且自身关闭
     */
    public void myStartActivityWithFinish(Intent intent) {
        // Finishing right after the start removes this screen from the back stack, leaving the new
        // activity on top.
        getMyActivity().startActivity(intent);
        myFinish();
    }
    /**
     * 开始一个Activity
     */
    public void myStartActivity(Class classes) {
        Intent intent=new Intent(getMyActivity(),classes);
        myStartActivity(intent);
    }
    /**
     * 开始一个Activity并且自身关闭
     */
    public void myStartActivityWithFinish(Class classes) {
        Intent intent=new Intent(getMyActivity(),classes);
        // Goes through myStartActivity, so an override of that method also applies here.
        myStartActivity(intent);
        myFinish();
    }
    /**
     * 显示短时间的toast
     */
    public void showToastShortTime(String msg) {
        // Messages that StrUtil.isEmpty accepts are skipped, so no toast is shown.
        if(!StrUtil.isEmpty(msg)){
            MyToast.makeText(getMyActivity(),msg,Toast.LENGTH_SHORT);
        }
    }

    /**
     * 显示长时间的toast
     */
    public void showToastLongTime(String msg) {
        if(!StrUtil.isEmpty(msg)){
            MyToast.makeText(getMyActivity(),msg,Toast.LENGTH_LONG);
        }
    }
    public void setStatusBarBackground(int color,boolean needDarkTextColor){
        ScreenUtil.setStatusBarBackground(color,needDarkTextColor,this);
    }
    public void setStatusBarBackgroundAlpha(int alpha) {
    }
}
