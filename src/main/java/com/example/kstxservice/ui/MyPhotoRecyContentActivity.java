/*
 * Shows one photo gallery as a three-column grid under a cover header with its title, photo count
 * and public/private label. onCreate reads the gallery entity from the launching intent, draws the
 * header from it, and then getAlbum POSTs the gallery id to reload both the header and the photo
 * list. Delete, edit, upload and photo-detail screens are opened for a result, and the listed
 * result codes, like the refresh broadcast, trigger a reload and set coverNeedRefresh. When the
 * user leaves through onFinish, that flag decides whether a refresh broadcast goes out, and
 * sharing goes through the Weibo, WeChat and QQ SDK objects built in initShare.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.adapter.MyPhotoRecyClerContentListAdater;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.customview.GridSpacingItemDecoration;
import com.example.kstxservice.ui.customview.MyImgBtn;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class MyPhotoRecyContentActivity extends AppCompatActivity implements WbShareCallback {

    private MyImgBtn share;
    private MyImgBtn comments;
    private MyImgBtn delelte;
    private MyImgBtn edit;
    private ImageView cover_img;
    private TextView cover_title;
    private TextView cover_count;
    private TextView isshare;
    private ImageView back_white;
    /**
     * Backing list handed to the adapter by reference, so getAlbum must refill this same object in
     * place for the grid to see new items.
     */
    private List<AlbumEntity> list;
    private PullLoadMoreRecyclerView recyclerView;
    private MyPhotoRecyClerContentListAdater adapter;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private Button up_img;
    private WbShareHandler shareHandler;
    private IWXAPI api;
    private Tencent mTencent;
    /**
     * Set whenever gallery data may have changed here; read in onFinish to tell the previous
     * screen to refresh.
     */
    private boolean coverNeedRefresh = false;
    LabelBroadcastReceiver labelBroadcastReceiver;
    /**
     * Gallery id captured at share time so the Weibo success callback can credit the share to that
     * gallery.
     */
    private String currentGalaryId;
    ShareListener shareListener;
    public FamilyLiteOrm mDateBase;
    FamilyLiteOrm mDatabase;
    public  UserEntity user;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_photo_recy_content);
        // The order matters: views must exist before listeners are added, initData must load the
        // entity before setPhotoCover reads it, and the adapter must be set before getAlbum's
        // callback calls notifyDataSetChanged.
        initView();
        initData();
        setPhotoCover();
        initShare();
        setRecyclerViewAdapter();
        addListener();
        getAlbum();
        registerBroadCast();
        ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
    }

    public void registerBroadCast(){
        labelBroadcastReceiver = new LabelBroadcastReceiver(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                //判断是否需要刷新数据
                if(intent.getBooleanExtra("need_refresh",false)){
                    // Reloads the list and header, and marks the parent screen for refresh because
                    // the data changed elsewhere.
                    getAlbum();
                    coverNeedRefresh = true;
                }
            }
        },this);
        // The receiver is unregistered in onDestroy.
        labelBroadcastReceiver.registerBroadcast(6);
    }

    private void initView(){
        back_white = findViewById(R.id.back_white);
        back_white.setImageResource(R.drawable.back_white);
        recyclerView = findViewById(R.id.recyclerView);
        delelte = findViewById(R.id.delelte);
        edit = findViewById(R.id.edit);
        comments = findViewById(R.id.comments);
        share = findViewById(R.id.share);
        up_img = findViewById(R.id.up_img);
        cover_title = findViewById(R.id.cover_title);
        cover_count = findViewById(R.id.cover_count);
        isshare = findViewById(R.id.isshare);
        cover_img = findViewById(R.id.cover_img);
        delelte.setImageResource(R.drawable.delete_small);
        delelte.setText("删除");
        edit.setImageResource(R.drawable.edit_small);
        edit.setText("编辑");
        comments.setImageResource(R.drawable.comments_small);
        comments.setText("评论");
        share.setImageResource(R.drawable.share_small);
        share.setText("分享");
        MyImgBtn add_in_panels = findViewById(R.id.add_in_panels);
        add_in_panels.setImageResource(R.drawable.personal_history_museum_72);
        add_in_panels.setText("入史馆");
        // The gallery id is read when the button is clicked, so it reflects any entity replaced by
        // a later getAlbum.
        add_in_panels.setOnClickListener(v -> startActivity(new Intent(this, ContentAddInPanelsActivity.class)
                .putExtra("type", 2).putExtra("id", photosHistorieseEntity.getGalary_id()).putExtra("BroadcastReceiver", "MyPhotoRecyContentActivity")));
    }

    private void initData(){
        Intent intent = getIntent();
        // The caller must supply this entity: setPhotoCover in onCreate and every request and
        // click handler dereference it.
        photosHistorieseEntity = intent.getParcelableExtra("PhotosHistorieseEntity");
        // Lets the caller pre-set the flag, so the parent is refreshed on exit even if nothing
        // changes here.
        coverNeedRefresh = intent.getBooleanExtra("need_refresh",false);
        list = new ArrayList<>();
        mDatabase = new FamilyLiteOrm(this,"User.db");
        // The stored user supplies sys_account_id for the share listener and for the Weibo share
        // credit.
        user=mDatabase.getUser(UserEntity.class);
    }

    @Override
    public void onBackPressed() {
        // Runs onFinish first so the refresh broadcast, if needed, is sent before the activity
        // leaves.
        onFinish();
        super.onBackPressed();
    }

    //关闭Activity
    private void onFinish(){
        //判断是否需要刷新上级页面
        if(coverNeedRefresh){
            //发送刷新广播
            LabelBroadcastReceiver.sendBroadcast(3,this,true);
        }
        ScreenUtil.finishActivity(this,true);
    }

    /**
     * 设置分享需要用到的资源
     */
    private void initShare(){
        //微博
        shareHandler = new WbShareHandler(this);
        // The handler is needed later in onNewIntent to route Weibo's result back to the
        // WbShareCallback methods.
        shareHandler.registerApp();

        //微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");

        //QQ&QQ空间
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
        // The same listener receives QQ results in onActivityResult and is configured with the
        // gallery id each time share is clicked.
        shareListener = new ShareListener(MyPhotoRecyContentActivity.this);
    }

    private void setRecyclerViewAdapter(){
        recyclerView.setGridLayout(3);//列数
        // Spacing is converted from 7dp to pixels for the current screen; the trailing true also
        // applies it to the grid's outer edges.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtil.dp2px(7.0F,this),true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getAlbum();
            }

            @Override
            public void onLoadMore() {
                // All photos arrive in one response, so a load-more gesture just closes the
                // indicator, and push loading is disabled below.
                recyclerView.setPullLoadMoreCompleted();
            }
        });
        recyclerView.setPushRefreshEnable(false);
        adapter = new MyPhotoRecyClerContentListAdater(this,list);
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent =  new Intent(MyPhotoRecyContentActivity.this,AlbumActivity.class);
                intent.putExtra("title",photosHistorieseEntity.getGalary_title());
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("PhotosHistorieseEntity", photosHistorieseEntity);
                // The tapped position lets AlbumActivity open at that photo; request code 30
                // matters less, since onActivityResult checks only resultCode.
                mBundle.putInt("CurrentContent",postion);
                intent.putExtras(mBundle);
                intent.putExtra("ispublic",false);
                startActivityForResult(intent,30);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void addListener(){
        back_white.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               onFinish();
            }
        });
        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deleting requires a gallery id and at least one loaded photo; otherwise a toast
                // explains the gallery is empty.
                if (photosHistorieseEntity == null || StrUtil.isEmpty(photosHistorieseEntity.getGalary_id()) || list == null || list.size()<=0){
                    MyToast.makeText(MyPhotoRecyContentActivity.this,"当前相册无内容",Toast.LENGTH_SHORT);
                    return;
                }
                Intent intent =  new Intent(MyPhotoRecyContentActivity.this,DeleteMyphotoActivity.class);
                intent.putExtra("title","删除照片");
                Bundle mBundle = new Bundle();
                // The cast holds because initData creates the list as an ArrayList and getAlbum
                // only refills it in place.
                mBundle.putParcelableArrayList("Photoshistoriesecontent", (ArrayList<? extends Parcelable>) list);
                mBundle.putParcelable("PhotosHistorieseEntity", photosHistorieseEntity);
                intent.putExtras(mBundle);
                startActivityForResult(intent,30);
            }
        });
        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(MyPhotoRecyContentActivity.this,EditMyPhotoCoverActivity.class);
                intent.putExtra("title","编辑相册");
                intent.putExtra("isEdit",true);
                Bundle mBundle = new Bundle();
                mBundle.putParcelable("PhotosHistorieseEntity", photosHistorieseEntity);
                intent.putExtras(mBundle);
                startActivityForResult(intent,30);
            }
        });
        comments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPhotoRecyContentActivity.this, PhotoCommentsActivity.class);
                intent.putExtra("id", photosHistorieseEntity.getGalary_id());
                intent.putExtra("jump_type", "1");
                startActivity(intent);
            }
        });
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored in a field as well as on the listener, because the Weibo callback arrives
                // later without the id.
                currentGalaryId = photosHistorieseEntity.getGalary_id();
                shareListener.setEvent_id(photosHistorieseEntity.getGalary_id());
                shareListener.setSys_account_id(user.getSys_account_id());
                shareListener.setType("1");
                ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
                shareBean.setTitle(photosHistorieseEntity.getGalary_title());
                shareBean.setDesc(photosHistorieseEntity.getGalary_desc());
                // Public page link for the gallery, for example the id 42 gives the URL ending in
                // /1/42.
                String shareUrl =  "http://www.app-host.example/appgalary/selectMemberGalary/1/"+photosHistorieseEntity.getGalary_id();
                shareBean.setShareUrl(shareUrl);
                List<String> imgUrlsList = new ArrayList<>();
                List<String> imgUrl = StrUtil.strToList(photosHistorieseEntity.getUpload_file_path());
                // If the gallery has no uploaded file, firstImageUrl stays empty but is still added. The list
                // then has exactly one entry, and the logo resource serves as the fallback image.
                String firstImageUrl = "";
                if(imgUrl != null && imgUrl.size() > 0){
                    firstImageUrl = MyApplication.getInstance().getQiNiuDamainStr() + imgUrl.get(0);
                }
                imgUrlsList.add(firstImageUrl);
                shareBean.setImageUrls(imgUrlsList);
                shareBean.setImgUrl(firstImageUrl);
                shareBean.setDefaultLocalRes(R.drawable.logo);
                // The "1" type passed here matches the type set on shareListener and the one used
                // when crediting a Weibo share.
                ShareUtils.showSharePopWindow(shareBean,MyPhotoRecyContentActivity.this,api,mTencent,shareListener,shareHandler,user,"1",currentGalaryId);
            }
        });
        up_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPhotoRecyContentActivity.this, AddPhotoActivity.class);
                intent.putExtra("galary_id",photosHistorieseEntity.getGalary_id());
                startActivityForResult(intent,31);
            }
        });

    }

    @Override
    public void onWbShareSuccess() {
            // Credits the account for sharing the gallery recorded in currentGalaryId before
            // showing the success toast.
            new ShareConnectUtils().goAddIntegral(this,user.getSys_account_id(),currentGalaryId,"1",false);
            MyToast.makeText(this,"分享成功",Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareFail() {
        MyToast.makeText(this,"分享失败",Toast.LENGTH_LONG);
    }

    @Override
    public void onWbShareCancel() {
        MyToast.makeText(this,"分享取消",Toast.LENGTH_LONG);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Weibo returns its share result as a new intent, and doResultIntent dispatches it to
        // onWbShareSuccess, Fail or Cancel.
        shareHandler.doResultIntent(intent, this);
    }

    public void getAlbum(){
        // Reloads the whole gallery in one request; it is called on create, pull-to-refresh, the
        // refresh broadcast and qualifying activity results.
        new MyRequest("http://www.app-host.example/appgalary/galaryContent", HttpMethod.POST,this)
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id",photosHistorieseEntity.getGalary_id())
                .execute(new InternetCallBack<String>(){

                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // Only a true result flag applies the response; otherwise the list and
                        // header stay as they were.
                        boolean success = obj.getBoolean("result");
                        if(success){
                            JSONObject objectItem = JSON.parseObject(obj.getString("data"));
                            List<AlbumEntity> listResult = JSON.parseArray(objectItem.getString("galaryItem"), AlbumEntity.class);
                            PhotosHistorieseEntity photoCover = JSON.parseObject(objectItem.getString("galary"),PhotosHistorieseEntity.class);
                            // The header is replaced only when the response carries a gallery with
                            // a non-empty id, so a partial response keeps the current cover.
                            if(photoCover != null && !StrUtil.isEmpty(photoCover.getGalary_id())){
                                photosHistorieseEntity = photoCover;
                                setPhotoCover();
                            }
                            // The list is cleared and refilled rather than reassigned, keeping the
                            // adapter's reference valid.
                            list.clear();
                            list.clear();
                            list.addAll(listResult);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // Closes the pull-to-refresh indicator once the request finishes.
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void setPhotoCover(){
        // Each label gets a translucent grey background span covering its full text, and each span
        // end is computed from that same string.
        SpannableStringBuilder titleStyle=new SpannableStringBuilder(StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()));
        titleStyle.setSpan(new BackgroundColorSpan(0x77888888),0,StrUtil.getEmptyStr(photosHistorieseEntity.getGalary_title()).length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cover_title.setText(titleStyle);
        // For example, a count of 12 shows "12 张".
        SpannableStringBuilder countStyle=new SpannableStringBuilder(StrUtil.getEmptyStr(photosHistorieseEntity.getCount()) + " 张");
        countStyle.setSpan(new BackgroundColorSpan(0x77888888),0,(StrUtil.getEmptyStr(photosHistorieseEntity.getCount()) + " 张").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        cover_count.setText(countStyle);
        // Only a flag equal to "0" shows 公开 (public); any other value, null included, shows 私密
        // (private).
        SpannableStringBuilder sharedStyle=new SpannableStringBuilder("0".equals(photosHistorieseEntity.getShared_flg())?"公开":"私密");
        sharedStyle.setSpan(new BackgroundColorSpan(0x77888888),0,("0".equals(photosHistorieseEntity.getShared_flg())?"公开":"私密").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        isshare.setText(sharedStyle);
        // Unlike the share image, which takes the first entry of the split path list, the cover
        // appends the raw upload path to the domain string and falls back to the
        // photo_cover_content drawable.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + photosHistorieseEntity.getUpload_file_path();
        GlideUtil.setImg(cover_img,this,path,R.drawable.photo_cover_content);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result to the QQ SDK so shareListener hears QQ share outcomes; the
        // gallery codes are handled separately below.
        Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);
        // Decisions use resultCode, not requestCode; any of these four codes means the child
        // screen changed the gallery, so it reloads and flags the parent.
        if(resultCode == 30 || resultCode == 32 || resultCode == 33 || resultCode == 31){
            getAlbum();
            //需要更新
            coverNeedRefresh = true;
        }
        if(resultCode == 36){
            Intent intent =  new Intent();
            // With code 36 the child must return data, because its pageNeedRefresh value is passed
            // up unchanged before this screen closes too.
            intent.putExtra("pageNeedRefresh",data.getBooleanExtra("pageNeedRefresh",false));
            setResult(36,intent);
            ScreenUtil.finishActivity(this,true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The database opened in initData is closed here.
        if (mDatabase!=null)
        {
            mDatabase.closeDB();
        }
        if (labelBroadcastReceiver != null) {
            // Matches the registration in registerBroadCast, so the receiver no longer calls
            // getAlbum after the activity is destroyed.
            unregisterReceiver(labelBroadcastReceiver);
        }
    }
}
