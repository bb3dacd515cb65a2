/*
 * Lets the user record or import one video or audio file and save it as a new upload, or edit the
 * text fields of an existing video. onCreate asks for storage permission, binds the views, reads
 * the intent extras and then wires the listeners. A pick comes back through onActivityResult,
 * which sets the shared fields path and coverPath and swaps the choose menu for the result panel.
 * Saving a new file runs getInternetTime on a worker thread, then getToken on the main thread
 * through the handler, then the ALITOKEN step, which stores an upload cache row and opens
 * AddLabelActivity. In edit mode, saving goes to goToEdit instead.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClient;
import com.alibaba.sdk.android.vod.upload.VODSVideoUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.SvideoInfo;
import com.alibaba.sdk.android.vod.upload.session.VodHttpClientConfig;
import com.alibaba.sdk.android.vod.upload.session.VodSessionCreateInfo;
import com.aliyun.struct.common.VideoQuality;
import com.aliyun.struct.recorder.CameraType;
import com.aliyun.struct.recorder.FlashType;
import com.aliyun.struct.snap.AliyunSnapVideoParam;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.customview.MyImgBtnTopBottom;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.FileUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.aliyun.utils.NetWatchdog;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.HttpMethod;

public class VideoAddEditActivity extends AppCompatActivity {

    /**
     * Request code for the combined storage and camera permission request in
     * initRequestPermissions; onRequestPermissionsResult reacts only to this code.
     */
    public  static final int REQUEST_PERMISSION = 150;

    /**
     * Codes handled by handler: SHOW_DIALOG builds and shows the audio-decoding spinner, and
     * CLOSE_DIALOG closes it.
     */
    private static final int SHOW_DIALOG = 11;
    private static final int CLOSE_DIALOG = 12;

    //视频时长，单位S
    private int video_max_time=3000;
    /**
     * Minimum length in seconds. The gallery filter uses it as is, and the recorder uses it times
     * 1000, so 5 becomes 5000 ms.
     */
    private int video_min_time=5;
    private int audio_max_choose_time=3000;
    private int audio_min_choose_time=10;


    private TopBar topBar;
    /**
     * Its change listener, added in addLisenter, keeps shared_flg in step with the checked button.
     */
    RadioGroup is_share_rg;
    private TextView occurrence_time;
    /**
     * result_show_cl and choose_menu are never both visible in normal use; setIsChooseShow swaps
     * them, and setIsEditLayoutStatus hides both in edit mode.
     */
    private RelativeLayout result_show_cl;
    private ConstraintLayout main;
    private ConstraintLayout choose_menu;
    private CountEditText description_et;
    private ImageView image;
    private ImageButton delete;
    private MyImgBtnTopBottom video_shoot;
    private MyImgBtnTopBottom record;
    private MyImgBtnTopBottom to_lead;

    FamilyLiteOrm mDatabase;
    public UserEntity user;
    /**
     * Filled only in edit mode from the "data" extra; goToEdit refuses to send anything while it
     * is null.
     */
    private VideoEntity videoEntityEdit;
    /**
     * Decides what the save button does: false starts the upload chain, true calls goToEdit.
     */
    private boolean isEdit=false;
    private boolean is_history_museum_select;//标识是否是从历史博物馆详情处发出的
    /**
     * Read only when is_history_museum_select is true; otherwise it stays null and is still passed
     * as an extra to AddLabelActivity.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;


    /**类型，视频还是音频
     * default 是视频*/
    private int chooseMode=PictureMimeType.ofVideo();
    /**
     * Cleared by setIsChooseShow(true), set in onActivityResult, and swapped for a copied file
     * when an audio path holds Chinese characters.
     */
    private String path;//可能是视频，也能是音频
    /**
     * Local image file used as the upload cover: a saved video thumbnail, or the audio drawable
     * turned into a file.
     */
    private String coverPath;
    /**只能是公开和私有*/
    private String  shared_flg = "0";

    /**
     * Created each time a SHOW_DIALOG message arrives, so only the most recent dialog is reachable
     * for CLOSE_DIALOG.
     */
    SpotsDialog sDialog;


    /**
     * The order matters: views must be bound before initData writes into them, and listeners are
     * attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_add_edit);
        requestStoragePermission();
        initView();
        initData();
        addLisenter();
        // Hides the keyboard for the description field, then paints the status bar red.
        ScreenUtil.hintKB(this,description_et);
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }


    /**
     * Builds an upload session from the description, coverPath, path and the STS fields of
     * aliToken, so aliToken must already be set by getToken. It then starts the upload client and
     * a network watchdog. The watchdog pauses the client when the network drops and resumes it on
     * reconnect. The upload callbacks only toast the video id on success and log failures.
     */
    private void initAliClint(){
        VodHttpClientConfig vodHttpClientConfig = new VodHttpClientConfig.Builder()
                .setMaxRetryCount(3)   //网络重试次数
                .setConnectionTimeout(15 * 1000) //网络超时，毫秒
                .setSocketTimeout(15 * 1000) //网络超时，毫秒
                .build();

        String desc = description_et.getText();
        // A description longer than 10 characters loses only its last character: 12 characters
        // become 11, while 10 or fewer pass unchanged. The same string is used as both title and
        // description.
        if (desc.length()>10){
            desc =desc.substring(0,desc.length()-1);
        }
        SvideoInfo svideoInfo = new SvideoInfo();
        svideoInfo.setTitle(desc);
        svideoInfo.setDesc(desc);
        //标签，分类id
        svideoInfo.setCateId(847202766);

        // Every credential is read from aliToken. Parts are 512*1000 = 512,000 bytes, and
        // transcoding is requested.
        VodSessionCreateInfo vodSessionCreateInfo = new VodSessionCreateInfo.Builder()
                .setImagePath(coverPath) //封面图片，必须是本地存在的图片
                .setVideoPath(path)   //文件路径
                .setAccessKeyId(aliToken.getAccesskeyid()) //STS三元组
                .setAccessKeySecret(aliToken.getAccesskeysecret()) //STS三元组
                .setSecurityToken(aliToken.getSecuritytoken())  //STS三元组
                .setExpriedTime(aliToken.getExpiration()) //STS三元组
                .setIsTranscode(true)                 //是否转码。true：转码；false：不转码(默认)。
                .setSvideoInfo(svideoInfo)  //视频基本信息
                .setPartSize(512*1000L)      //分片大小
                .setVodHttpClientConfig(vodHttpClientConfig)  //网络上下文配置
                .build();

        // A new client is created on each call, and init must run before uploadWithVideoAndImg.
        vodsVideoUploadClient = new VODSVideoUploadClientImpl(getApplicationContext());
        //初始化
        vodsVideoUploadClient.init();

        // The watchdog starts before the upload begins, so a drop during the first part already
        // pauses the client.
        netWatchdog = new NetWatchdog(this);
        netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
            @Override
            public void onReNetConnected(boolean isReconnect) {
                if(vodsVideoUploadClient!=null) {
                    vodsVideoUploadClient.resume();
                }
            }

            @Override
            public void onNetUnConnected() {
                vodsVideoUploadClient.pause();
            }
        });
        netWatchdog.startWatch();

        // Sends the video and the cover image together in one session.
        vodsVideoUploadClient.uploadWithVideoAndImg(vodSessionCreateInfo, new VODSVideoUploadCallback() {
            @Override
            public void onUploadSucceed(String videoId, String imageUrl) {
                MyToast.makeText(VideoAddEditActivity.this,"videoId="+ videoId,Toast.LENGTH_SHORT);
            }

            @Override
            public void onUploadFailed(String code, String message) {
                Log.d("upfile", "onUploadFailedcode" + code + "message" + message);
            }

            @Override
            public void onUploadProgress(long uploadedSize, long totalSize) {
                // The division is done in long arithmetic before widening to double: 1 of 3 bytes
                // gives 100/3 = 33, stored as 33.0 rather than 33.33.
                double percent = 100L * uploadedSize / totalSize;
            }

            @Override
            public void onUploadRetry(String code, String message) {
                //网络或者鉴权原因重试
            }

            @Override
            public void onUploadRetryResume() {
                //网络或者鉴权原因重试恢复
            }

            @Override
            public void onSTSTokenExpried() {
                //鉴权过期
            }
        });

    }
    /**
     * Both fields are created inside initAliClint and refer to nothing before it runs.
     */
    private NetWatchdog netWatchdog;
    VODSVideoUploadClient vodsVideoUploadClient;


    /**
     * Used by handler message code 2 to toast the message text.
     */
    private void showMsg(String msg){
        MyToast.makeText(this,msg,Toast.LENGTH_SHORT);
    }

    /*************************权限***************************/
    public  void  requestStoragePermission(){
        // Asks for write storage permission through RxPermissions. Only a denial produces a toast,
        // and no later step waits for this result.
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }
                    @Override
                    public void onNext(Boolean aBoolean) {
                        // false means the user refused the permission.
                        if (!aBoolean) {
                            Toast.makeText(VideoAddEditActivity.this, getString(R.string.picture_jurisdiction), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /*************************初始化相关***************************/
    private void initView() {
        // Only looks up views and sets icons and labels; initData and addLisenter rely on these
        // fields being non-null.
        topBar = findViewById(R.id.topBar);
        is_share_rg = findViewById(R.id.is_share_rg);
        occurrence_time = findViewById(R.id.occurrence_time);
        result_show_cl = findViewById(R.id.result_show_cl);
        main = findViewById(R.id.main);
        choose_menu = findViewById(R.id.choose_menu);
        description_et = findViewById(R.id.description_et);
        image = findViewById(R.id.image);
        delete = findViewById(R.id.delete);
        delete.setImageResource(R.drawable.ic_clear_black_24dp);
        video_shoot = findViewById(R.id.video_shoot);
        record = findViewById(R.id.record);
        to_lead = findViewById(R.id.to_lead);
        video_shoot.setImageResource(R.drawable.video_shoot);
        record.setImageResource(R.drawable.record);
        to_lead.setImageResource(R.drawable.to_lead);

        video_shoot.setText("视频录制");
        record.setText("录音");
        to_lead.setText("本地导入");
        // Starts on the choose menu, which also resets path and coverPath to null.
        setIsChooseShow(true);
    }

    /**
     * Created in initData, read by isNewPathVideoOnNoCompelte and getToken, and closed in
     * onDestroy. The ALITOKEN handler opens its own separate instance.
     */
    VideoUploadDAOHelper videoUploadDAOHelper;
    private void initData() {
        videoUploadDAOHelper=new VideoUploadDAOHelper(VideoAddEditActivity.this);

        Intent intent = getIntent();
        // Opens the local user store. user may come back null, and then getToken and goToEdit only
        // toast a login prompt.
        mDatabase = new FamilyLiteOrm(VideoAddEditActivity.this, "User.db");
        user = mDatabase.getUser(UserEntity.class);

        isEdit = intent.getBooleanExtra("isEdit", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);

        // Edit mode prefills the form from the entity. Because addLisenter has not run yet,
        // is_share_rg.check fires no listener here. So shared_flg keeps the entity's raw value
        // until the user taps a radio button: "0" checks share_rb, and any other value checks
        // secret.
        if (isEdit) {
            videoEntityEdit = intent.getParcelableExtra("data");
            if (videoEntityEdit != null) {
                shared_flg = videoEntityEdit.getShared_flg();
                if ("0".equals(shared_flg)) {
                    //公开
                    is_share_rg.check(R.id.share_rb);
                } else {
                    is_share_rg.check(R.id.secret);
                }

                description_et.setText(StrUtil.getEmptyStr(videoEntityEdit.getVideo_desc()));
                // Hides both the choose menu and the result panel, so in edit mode the media
                // cannot be replaced, only the text fields.
                setIsEditLayoutStatus(isEdit);
                // Falls back to today's date in DateUtils' format when the entity has no
                // occurrence time.
                occurrence_time.setText(StrUtil.isEmpty(videoEntityEdit.getOccurrence_time())?DateUtils.getNewDateOfYearMD(): videoEntityEdit.getOccurrence_time());
            }
        } else {
            occurrence_time.setText(DateUtils.getNewDateOfYearMD());
        }

        // Runs after the edit block, so in museum mode the event name and time override any edit
        // prefill. The "HistoryMuseumPanelsEntity" extra must be present whenever the flag is
        // true.
        if(is_history_museum_select){
            //如果是从历史博物馆处发出的数据
            historyMuseumPanelsEntity =getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            description_et.setText(historyMuseumPanelsEntity.getEvent_name());
            occurrence_time.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time())?DateUtils.getNewDateOfYearMD(): historyMuseumPanelsEntity.getEvent_time());
        }

        // The title extra is cut with StrUtil.subStrFromStartByCount using a count of 8.
        topBar.setTitleText(StrUtil.subStrFromStartByCount(intent.getStringExtra("title"),8));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(VideoAddEditActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
                super.rightBtnClick();
                // For a new record, the branch depends on chooseMode. An audio path containing
                // Chinese characters is first copied to a new file from createFile; a return of 0
                // from copySdcardFile counts as success and replaces path. Otherwise, and for all
                // video, the token chain starts at once.
                if (!isEdit) {
                   if(chooseMode==PictureMimeType.ofAudio()){
                    if (StrUtil.isContainChinese(path)){
                        String newPath = createFile();
                        handler.sendEmptyMessage(SHOW_DIALOG);
                        if (FileUtil.copySdcardFile(path,newPath)==0){
                            path = newPath;
                            // The new-file flag is worked out now, before the token request, and
                            // travels through both handler messages as msg.obj.
                            getInternetTime(isNewPathVideoOnNoCompelte());
                        }else {
                            // A failed copy returns to the choose menu, which discards the current
                            // selection.
                            setIsChooseShow(true);
                            MyToast.makeText(VideoAddEditActivity.this,"解码失败",Toast.LENGTH_SHORT);
                        }
                        handler.sendEmptyMessage(CLOSE_DIALOG);
                    }else {
                        getInternetTime(isNewPathVideoOnNoCompelte());
                    }
                    }else {
                       getInternetTime(isNewPathVideoOnNoCompelte());
                   }
                } else {
                    goToEdit();
                }
            }
        });
    }

    /**判断新选的视频是否是新的视频
     * 通过  path在数据库查询是否有该path
     * true表示新视频
     * false表示老视频，当前有上传任务
     */
    public boolean isNewPathVideoOnNoCompelte(){
        // Looks up the upload cache by path. The ALITOKEN step saves a row under the same path, so
        // a second save of the same file returns false here.
        VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
        videoUploadCacheInfo.setFilePath(path);
        return videoUploadDAOHelper.queryByFilePath(videoUploadCacheInfo)==null;
    }


    @Override
    protected void onDestroy() {
        // Closes the two helpers opened in initData; the instance created in the handler closes
        // itself.
        super.onDestroy();
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (videoUploadDAOHelper!=null){
            videoUploadDAOHelper.closeDB();
        }
    }

    /**
     * 开启一个线程，获取手机的网络时间
     */
    String timeAuth="";

    /**
     * StrUtil.getAuto runs off the main thread, and its result is written to timeAuth before
     * GETTOKEN is posted. So getToken, which runs on the handler's thread, reads the new value.
     * The boolean is boxed into msg.obj.
     */
    private void getInternetTime(final boolean  isNewpathVideo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                timeAuth = StrUtil.getAuto();
                handler.sendMessage(handler.obtainMessage(GETTOKEN,isNewpathVideo));
            }
        }).start();
    }
    /**
     * Set only by a successful getToken response; read by the ALITOKEN step and by initAliClint.
     */
    private AliyunTokenEntity aliToken;
    /**
     * Message codes posted after the token response (ALITOKEN) and after the time fetch
     * (GETTOKEN).
     */
    static final  int ALITOKEN=105;
    static final  int GETTOKEN=106;
    /**
     * Created as a field with the no-argument Handler constructor, so it is bound to the looper of
     * the thread that builds the activity, the main thread. That is where getToken and every UI
     * step of the chain run.
     */
    Handler  handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ALITOKEN:
                    // Stores an upload cache row for path with progress "0.00", the server's
                    // temporary UUID, description, chooseMode and coverPath. This row is what
                    // later makes isNewPathVideoOnNoCompelte return false for the same file.
                    if(aliToken!=null){
                        VideoUploadDAOHelper videoUploadDAOHelper=new VideoUploadDAOHelper(VideoAddEditActivity.this);
                        VideoUploadCacheInfo videoUploadCacheInfo = new VideoUploadCacheInfo();
                        videoUploadCacheInfo.setFilePath(path);
                        videoUploadCacheInfo.setProgress("0.00");
                        videoUploadCacheInfo.setTemporary_UUID(aliToken.getTemporary_UUID());
                        videoUploadCacheInfo.setVideoDesc(description_et.getText().toString());
                        videoUploadCacheInfo.setFileType(chooseMode);
                        videoUploadCacheInfo.setCoverImagePath(coverPath);
                        videoUploadDAOHelper.saveObject(videoUploadCacheInfo,true);
                        videoUploadDAOHelper.closeDB();

                        //是历史博物馆过来的话，就单独发广播
                        if(is_history_museum_select){
                            Intent intent =new Intent();

                            intent.putExtra("id",aliToken.getEvent_id());
                            intent.putExtra("type",getHistoryMuseumPanelsType());
                            intent.putExtra("ago_id",getIntent().getStringExtra("ago_id"));
                            intent.putExtra("need_refresh",true);
                            intent.setAction(getIntent().getStringExtra("BroadcastReceiver"));
                            sendBroadcast(intent);
                        }

                        // msg.obj is the new-file flag. A new file needs a non-empty temporary
                        // UUID before going on, while a file that already had a cache row goes on
                        // unchecked. Both routes store the UploadManagerActivity intent in
                        // IntermediateBond under "video" instead of starting it. They then open
                        // AddLabelActivity with type "1" for video or "2" for audio and finish
                        // this screen.
                        if ((boolean)msg.obj){
                            if (!StrUtil.isEmpty(aliToken.getTemporary_UUID())){
                                Intent intentUpload = new Intent(VideoAddEditActivity.this,UploadManagerActivity.class);
                                intentUpload.putExtra("AliyunTokenEntity",aliToken);
                                intentUpload.putExtra("isNeedStart",true);
                                IntermediateBond.getInstance().setData("video",intentUpload);
                                Intent intent = new Intent(VideoAddEditActivity.this, AddLabelActivity.class);
                                intent.putExtra(AddLabelActivity.OPERATION_TARGET, 1);
                                intent.putExtra("need_refresh",true);
                                intent.putExtra("id", aliToken.getEvent_id());
                                intent.putExtra("type", chooseMode==PictureMimeType.ofVideo()?"1":"2");
                                intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                                startActivity(intent);
                                finish();
                            }else {
                                MyToast.makeText(VideoAddEditActivity.this,"连接服务器失败",Toast.LENGTH_SHORT);
                            }
                        }else {
                            Intent intentUpload = new Intent(VideoAddEditActivity.this,UploadManagerActivity.class);
                            intentUpload.putExtra("isNeedStart",true);
                            intentUpload.putExtra("AliyunTokenEntity",aliToken);
                            IntermediateBond.getInstance().setData("video",intentUpload);
                            Intent intent = new Intent(VideoAddEditActivity.this, AddLabelActivity.class);
                            intent.putExtra(AddLabelActivity.OPERATION_TARGET, 1);
                            intent.putExtra("need_refresh",true);
                            intent.putExtra("id", aliToken.getEvent_id());
                            intent.putExtra("type", chooseMode==PictureMimeType.ofVideo()?"1":"2");
                            intent.putExtra("HistoryMuseumPanelsEntity",historyMuseumPanelsEntity);
                            startActivity(intent);
                            finish();
                        }
                    }
                  break;
                case GETTOKEN:
                    getToken((Boolean) msg.obj);
                    break;
                // Code 2 toasts msg.obj's text through showMsg.
                case 2:
                    showMsg(msg.obj.toString());
                    break;
                case SHOW_DIALOG:
                    // Spinner for the audio copy step; its text says audio decoding is in
                    // progress.
                    sDialog = new SpotsDialog(VideoAddEditActivity.this, "音频解码中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    // Guarded because CLOSE_DIALOG can arrive when no dialog was ever built.
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
        }
    };

    /**
     * Maps the caller's "type" extra by chooseMode. In video mode, 6 or 7 becomes 6 and 61 or 72
     * becomes 61. In audio mode, 6 or 7 becomes 7 and 61 or 72 becomes 72. Any other value gives
     * 0. Example: audio with incoming 61 returns 72.
     */
    private int getHistoryMuseumPanelsType(){
        int type=0;
        if(PictureMimeType.ofVideo()==chooseMode){
            if(getIntent().getIntExtra("type",0)==6||getIntent().getIntExtra("type",0)==7){
                type = 6;
            }
            if(getIntent().getIntExtra("type",0)==61||getIntent().getIntExtra("type",0)==72){
                type = 61;
            }
        }else{
            if(getIntent().getIntExtra("type",0)==6||getIntent().getIntExtra("type",0)==7){
                type = 7;
            }
            if(getIntent().getIntExtra("type",0)==61||getIntent().getIntExtra("type",0)==72){
                type = 72;
            }
        }
        return type;
    }

    /**************************网络相关***********************************/
    private void getToken(final boolean isNewPathVideo) {
        // Checks in order: logged-in user, non-empty description, non-empty path, and an existing
        // regular file. Each failure toasts and returns before any request.
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {
            if(StrUtil.isEmpty(description_et.getText().toString())){
                MyToast.makeText(this,"请输入视频描述",Toast.LENGTH_SHORT);
                return;
            }
            if(StrUtil.isEmpty(path)){
                MyToast.makeText(this,"请选择视频",Toast.LENGTH_SHORT);
                return;
            }

            File f = new File(path);
            if (f.exists()&&f.isFile()){
                String type="1";
                String temporary_UUID="";
                // With no cache row the request sends type "1" and an empty UUID. With a row it
                // sends type "2" and that row's temporary UUID.
                VideoUploadCacheInfo cachedInfo =videoUploadDAOHelper.queryByFilePath(new VideoUploadCacheInfo(path));
                if (cachedInfo!=null){
                    type = "2";
                    temporary_UUID = cachedInfo.getTemporary_UUID();
                }
                // The parameters include timeAuth as "number", the file size from FileUtil, and
                // upload_type "1" for video or "2" for audio. Multiline text in the description is
                // flattened by getEmptyStrByNoEnter.
                new MyRequest("https://www.videoapp.example/appuservideo/STSToken", HttpMethod.POST, this)
                        .setNeedProgressDialog(true).setProgressMsg("加载中..").setOtherErrorShowMsg("加载失败")
                        .addStringParameter("number", timeAuth)
                        .addStringParameter("type", type)
                        .addStringParameter("temporary_UUID", temporary_UUID)


                        .addStringParameter("upload_equipment", "1")
                        .addStringParameter("sys_account_id", user.getSys_account_id())
                        .addStringParameter("phone", user.getPhone())
                        .addStringParameter("wx_open_id", user.getWx_open_id())
                        .addStringParameter("shared_flg", shared_flg)
                        .addStringParameter("video_desc", StrUtil.getEmptyStrByNoEnter(description_et.getText().toString()))
                        .addStringParameter("family_tree_id", user.getFamily_tree_id())
                        .addStringParameter("video_size", FileUtil.getFileMbSize(f))
                        .addStringParameter("occurrence_time", occurrence_time.getText().toString())
                        .addStringParameter("upload_type", chooseMode==PictureMimeType.ofVideo()?"1":"2")
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String responseInfo) {
                                // On result true, data is parsed into aliToken and ALITOKEN is
                                // posted with the new-file flag. On false, only errcode "1" is
                                // handled, by a space warning and a jump to BuySapceActivity.
                                // Other codes get no handling in this callback.
                                JSONObject jsonObject = JSONObject.parseObject(responseInfo);
                                boolean result = jsonObject.getBooleanValue("result");
                                if (result) {
                                    aliToken= JSON.parseObject(jsonObject.getString("data"),AliyunTokenEntity.class);
                                    handler.sendMessage(handler.obtainMessage(ALITOKEN,isNewPathVideo));
                                } else {
                                    JSONObject dataJson= JSONObject.parseObject(jsonObject.getString("data"));
                                    if("1".equals(dataJson.getString("errcode"))){
                                        MyToast.makeText(VideoAddEditActivity.this,"空间不足，请先购买空间",Toast.LENGTH_SHORT);
                                        ScreenUtil.startActivity(VideoAddEditActivity.this, BuySapceActivity.class,false,false);
                                    }
                                }
                            }
                        });
            }else {
                MyToast.makeText(this,"文件有误",Toast.LENGTH_SHORT);
                return ;
            }
        } else {
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }
    }

    /**
     * Same login and description checks as getToken but no file check, since the media is not
     * resent. It refuses when videoEntityEdit is null.
     */
    private void goToEdit() {
        if (user != null && !StrUtil.isEmpty(user.getSys_account_id())) {

            if(StrUtil.isEmpty(description_et.getText().toString())){
                MyToast.makeText(this,"请输入视频描述",Toast.LENGTH_SHORT);
                return;
            }

            if (videoEntityEdit == null) {
               MyToast.makeText(this,"视频信息有误，无法修改",Toast.LENGTH_SHORT);
               return;
            }

            // Identifies the video by both the upload service's video id and the server's
            // video_id, along with the entity's type.
            new MyRequest("https://www.videoapp.example/appuservideo/editVideoMessage", HttpMethod.POST, this)
                    .setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("")
                    .addStringParameter("videoId", videoEntityEdit.getAliyun_videoId())
                    .addStringParameter("video_id", videoEntityEdit.getVideo_id())
                    .addStringParameter("sys_account_id", user.getSys_account_id())
                    .addStringParameter("type", videoEntityEdit.getType())
                    .addStringParameter("shared_flg", shared_flg)
                    .addStringParameter("occurrence_time", occurrence_time.getText().toString())
                    .addStringParameter("video_desc", StrUtil.getEmptyStrByNoEnter(description_et.getText().toString()))
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String responseInfo) {
                            JSONObject jsonObject = JSONObject.parseObject(responseInfo);
                            // The server message is toasted whatever the result. Only result true
                            // moves on to AddLabelActivity with the entity's video_id and
                            // upload_type.
                            MyToast.makeText(VideoAddEditActivity.this,jsonObject.getString("message"),Toast.LENGTH_SHORT);
                            boolean result = jsonObject.getBooleanValue("result");
                            if (result) {
                                Intent intent = new Intent(VideoAddEditActivity.this, AddLabelActivity.class);
                                intent.putExtra(AddLabelActivity.OPERATION_TARGET, 1);
                                intent.putExtra("need_refresh",true);
                                intent.putExtra("id", videoEntityEdit.getVideo_id());
                                intent.putExtra("type", videoEntityEdit.getUpload_type());
                                startActivity(intent);
                                finish();
                            }
                        }
                    });
        } else {
            MyToast.makeText(this,"请先登录",Toast.LENGTH_SHORT);
        }
    }


    private void addLisenter() {
        // share_rb maps to "0" and secret to "1"; other ids leave shared_flg unchanged.
        is_share_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.share_rb:
                        shared_flg = "0";
                        break;
                    case R.id.secret:
                        shared_flg = "1";
                        break;
                }
            }
        });

        video_shoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chooseMode must be set before goToShootVideo, because that method branches on
                // it: video goes to the recorder and audio to the selector's camera.
                chooseMode = PictureMimeType.ofVideo();
                goToShootVideo();
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
            }
        });

        record.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode = PictureMimeType.ofAudio();
                goToShootVideo();
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
            }
        });

        to_lead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup, not this click, sets chooseMode before importing.
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
                showChooseModeImportPoPue();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returning to the choose menu also drops path and coverPath.
                setIsChooseShow(true);
            }
        });
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
                // Plays the selection with PictureSelector's external video or audio player
                // according to chooseMode.
                if (!StrUtil.isEmpty(path)) {
                    if (chooseMode == PictureMimeType.ofVideo()) {
                        PictureSelector.create(VideoAddEditActivity.this).externalPictureVideo(path);
                    } else {
                        PictureSelector.create(VideoAddEditActivity.this).externalPictureAudio(path);
                    }
                } else {
                    MyToast.makeText(VideoAddEditActivity.this,"当前视频有误，无法播放",Toast.LENGTH_SHORT);
                }
            }
        });
        occurrence_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Prefills the picker from the text only when it is exactly 10 characters in
                // yyyy-MM-dd form, read at offsets 0-4, 5-7 and 8-10. Otherwise it uses today,
                // adding 1 to Calendar's zero-based month.
                final String[] dates = new String[10];
                ChangeDatePopwindow2  datePicker = new ChangeDatePopwindow2(VideoAddEditActivity.this);
                datePicker.isFirstScroll=0;
                datePicker.setAnimationStyle(R.style.PopupDataAnimation);

                Calendar cal = Calendar.getInstance();
                String curent_occurrence_time = occurrence_time.getText().toString();
                if (StrUtil.isEmpty(curent_occurrence_time)||curent_occurrence_time.length()!= 10){
                    datePicker.setDate(""+cal.get(Calendar.YEAR) , ""+(cal.get(Calendar.MONTH)+1) , ""+cal.get(Calendar.DAY_OF_MONTH));
                }else {
                    datePicker.setDate(curent_occurrence_time.substring(0,4),curent_occurrence_time.substring(5,7) , curent_occurrence_time.substring(8,10));
                }
                    datePicker.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                datePicker.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // Each picker string carries one trailing unit character, which is dropped
                        // before parsing. The number is then padded to two digits, so a month of 5
                        // becomes "05" and the text becomes yyyy-MM-dd.
                        String month_ = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String day_ = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                        sb.append(year.substring(0, year.length() - 1))
                                .append("-").append(month_)
                                .append("-").append(day_);
                        // dates[0] keeps the raw picker strings; only dates[1], the formatted one,
                        // is shown.
                        dates[0] = year + "-" + month + "-" + day;
                        dates[1] = sb.toString();
                        occurrence_time.setText(dates[1]);
                    }
                });

                ScreenUtil.hintKbTwo(VideoAddEditActivity.this);
            }
        });
    }

    /**
     * 设置选择菜单和结果展示面板哪一个显示
     *
     * @param isChooseShow
     */
    private void setIsChooseShow(boolean isChooseShow) {
        // Showing the menu always discards the current selection by nulling path and coverPath;
        // showing the result panel leaves them untouched.
        if (isChooseShow) {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.VISIBLE);
            path = null;
            coverPath =null;
        } else {
            result_show_cl.setVisibility(View.VISIBLE);
            choose_menu.setVisibility(View.GONE);
        }
    }

    /**
     * true hides both panels for edit mode; false shows only the choose menu.
     */
    private void setIsEditLayoutStatus(boolean isEdit) {
        if (isEdit) {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.GONE);
        } else {
            result_show_cl.setVisibility(View.GONE);
            choose_menu.setVisibility(View.VISIBLE);
        }
    }

    ////////////////////////////////start 导入相关
    public void goToImportFile() {
        // Opens the gallery for chooseMode with exactly one item (min and max 1). The result comes
        // back to onActivityResult under request code 188.
        PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                .openGallery(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_default_style)//主题样式设置 对应value / styles ，如：R.style.picture.white.style
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(2)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(false)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .minimumCompressSize(100);// 小于多少KB的图片不压缩
        // Only video gets a duration filter: 5 to 3000 seconds.
        if(chooseMode== PictureMimeType.ofVideo()) {
            pictureSelectionModel.videoMaxSecond(video_max_time).videoMinSecond(video_min_time);
        }
        pictureSelectionModel
                .forResult(188);//结果回调onActivityResult code所获取所以文件路径见源码官方api介绍
    }

    /**
     * Opens the recorder directly when storage and camera are both granted. Otherwise it asks for
     * both, and onRequestPermissionsResult continues.
     */
    private void initRequestPermissions() {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)==PackageManager.PERMISSION_GRANTED) {
            goToUseAliyunShortVideo();
        }else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    private void goToUseAliyunShortVideo() {
        // Durations are converted to milliseconds: 3000 s becomes 3,000,000 ms maximum and 5 s
        // becomes 5000 ms minimum. The back camera starts with the flash off.
        AliyunSnapVideoParam recordParam = new AliyunSnapVideoParam.Builder()
                .setResolutionMode(1)  //分辨率
                .setRatioMode(2)  // 拍摄比例
                .setBeautyLevel(50) //美颜等级
                .setCameraType(CameraType.BACK) //设置前后置摄像头，默认后置
                .setFlashType(FlashType.OFF) //设置闪光灯
                .setMaxDuration(video_max_time*1000) //最大录制时长，毫秒
                .setMinDuration(video_min_time*1000) //最小录制时长，毫秒
                .setVideoQuality(VideoQuality.SD) //视频质量
                .build();

        // RECORD_RESULT_CODE (30) is the value onActivityResult checks to recognise the recorder's
        // return.
        AliyunVideoRecorder.startRecordForResult(this, RECORD_RESULT_CODE, recordParam);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION: {
                // Needs both grants, in the order of the permissions array (storage first, camera
                // second). A shorter or partial result only toasts a refusal.
                if (grantResults.length > 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    goToUseAliyunShortVideo();
                } else {
                    MyToast.makeText(VideoAddEditActivity.this, "你拒绝了相机使用操作",Toast.LENGTH_LONG);
                }
                return;
            }
        }
    }

    /**拍摄录音相关*/
    public void goToShootVideo() {
        // Video goes through the permission check to the recorder. Audio opens PictureSelector's
        // camera in audio mode and returns under request code 188, like an import.
        if(chooseMode== PictureMimeType.ofVideo()){
            initRequestPermissions();
        }else {
            PictureSelectionModel pictureSelectionModel = PictureSelector.create(this)
                    .openCamera(chooseMode)//全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                    .theme(R.style.picture_white_style)//主题样式设置 对应value / styles ，如：R.style.picture.white.style
                    .maxSelectNum(1)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数
                    .selectionMode(1)// 多选 or 单选PictureConfig.MULTIPLE : PictureConfig.SINGLE
                    .previewImage(false)// 是否可预览图片
                    .previewVideo(true)// 是否可预览视频
                    .enablePreviewAudio(true) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .enableCrop(false)// 是否裁剪
                    .compress(true)// 是否压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .withAspectRatio(16, 9)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                    .hideBottomControls(true)// 是否显示uCrop工具栏，默认不显示
                    .isGif(false)// 是否显示gif图片
                    .freeStyleCropEnabled(false)// 裁剪框是否可拖拽
                    .circleDimmedLayer(false)// 是否圆形裁剪
                    .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                    .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                    .openClickSound(false)// 是否开启点击声音
                    .previewEggs(false)//预览图片时是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                    .recordVideoSecond(video_max_time)//录制视频秒数
                    .videoMaxSecond(video_max_time);//显示多少秒以内的视频or音频也可适用
            pictureSelectionModel.forResult(188);
        }
    }

     /**
      * Compared against resultCode, not requestCode, in onActivityResult.
      */
     int RECORD_RESULT_CODE = 30;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A recorder return switches to the result panel first. Only result_type 4002 provides
        // output_path: a micro thumbnail becomes the saved cover file, Glide then loads the video
        // itself into the preview, and the file is handed to the media scanner.
        if(resultCode == RECORD_RESULT_CODE) {
            setIsChooseShow(false);
            if(data != null) {
                int resultType = data.getIntExtra("result_type", 0);
                if(resultType == 4002) {
                    path = data.getStringExtra("output_path");
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                            MediaStore.Video.Thumbnails.MICRO_KIND);
                    image.setImageBitmap( bitmap);
                    coverPath = FileUtil.saveBitmapFile(bitmap).getPath();
                    RequestOptions options = new RequestOptions()
                            .centerCrop()
                            .placeholder(R.drawable.logo)
                            .diskCacheStrategy(DiskCacheStrategy.ALL);
                    Glide.with(image.getContext()).load(path).apply(options).into(image);
                    scanFile(path);
                }
            } else if(resultCode == RESULT_CANCELED) {
                Toast.makeText(this, "用户取消录制", Toast.LENGTH_SHORT).show();
                setIsChooseShow(true);
            }
        }
        // A selector return (request code 188) handles one item at most. Audio gets the audio
        // drawable as both preview and cover file; video gets a micro thumbnail saved as the
        // cover. An empty path sends the user back to the choose menu.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                case 188:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        Log.i("图片-----》", media.getPath());
                        path = media.getPath();
                        if (!StrUtil.isEmpty(path)) {
                            setIsChooseShow(false);
                            if(media.getMimeType() == PictureMimeType.ofAudio()){
                                image.setImageResource(R.drawable.audio);
                                coverPath = FileUtil.rToPath(this,R.drawable.audio);
                            }else{
                                Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(path,
                                        MediaStore.Video.Thumbnails.MICRO_KIND);
                                image.setImageBitmap( bitmap);
                                coverPath = FileUtil.saveBitmapFile(bitmap).getPath();
                            }
                        }else {
                            setIsChooseShow(true);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * 扫描指定文件
     *
     * @param path 文件路径
     */
    private void scanFile(String path) {
        // Asks the media scanner to index the new recording so other apps can list it; missing
        // files are skipped.
        if (fileIsExists(path)) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.fromFile(new File(path)));
            sendBroadcast(intent);
        }
    }

    /**
     * 判断文件是否存在
     */
    public boolean fileIsExists(String strFile) {
        // A null path makes the File constructor throw NullPointerException, which is caught here
        // and reported as false.
        try {
            File f = new File(strFile);
            if (!f.exists()) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * 在公共目录下创建audio相关文件
     */
    public  String  createFile() {
        // Targets a "sjd" folder under the public DCIM directory, with a file named from the
        // current milliseconds plus ".mp3". If DCIM does not exist, it retries with "/sdcard/"
        // replaced by "/sdcard-ext/" in the path, and there returns a path only when it created
        // the file itself. mkdir makes one level only, and an IOException yields null.
        try {
            File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (file.exists()){
                File fileTargetDir = new File(file,"/sjd/");
                if (!fileTargetDir.exists()){
                    fileTargetDir.mkdir();
                }

                File fileTargetFile = new File(fileTargetDir.getPath()+"/"+System.currentTimeMillis()+".mp3");
                if (!fileTargetFile.exists()){
                    fileTargetFile.createNewFile();
                }
                return fileTargetFile.getPath();
            }else {
                String sdcard = file.getPath().replace("/sdcard/","/sdcard-ext/");
                File fileTargetDir = new File(sdcard+"/sjd/");
                if (!fileTargetDir.exists()){
                    fileTargetDir.mkdir();
                }
                File fileTargetFile = new File(fileTargetDir.getPath()+"/"+System.currentTimeMillis()+".mp3");
                if (!fileTargetFile.exists()){
                    fileTargetFile.createNewFile();
                    return fileTargetFile.getPath();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    @SuppressLint("InflateParams")
    private void showChooseModeImportPoPue(){
        // Reuses another popup layout, relabelling two of its buttons as local video and local
        // audio; line1 divides them.
        View view = View.inflate(this, R.layout.space_mannager_popuewindow, null);
        Button localVideo = view.findViewById(R.id.weixin_pay);
        Button localAudio= view.findViewById(R.id.integral);
        View line1=view.findViewById(R.id.line1);
        Button cancel = view.findViewById(R.id.btn_pop_cancel);

        line1.setVisibility(View.VISIBLE);
        localVideo.setVisibility(View.VISIBLE);
        localAudio.setVisibility(View.VISIBLE);

        localVideo.setText("本地视频");
        localAudio.setText("本地音频");
//        设置popueWindow宽度和高度
        int width= getResources().getDisplayMetrics().widthPixels;
        // Full screen width and two thirds of the height: a 1920-pixel-high screen gives 1280
        // pixels.
        int height = getResources().getDisplayMetrics().heightPixels*2/3 ;
        final PopupWindow  popupWindow = new PopupWindow(view,width, height);
        // 设置动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation);
        // 点击其他地方消失
        popupWindow.setFocusable(true);
        // Focusable and outside-touchable, so a tap outside closes the popup and fires the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);

        localVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice sets chooseMode before goToImportFile, which opens the gallery for
                // that mode.
                chooseMode = PictureMimeType.ofVideo();
                goToImportFile();
                popupWindow.dismiss();
            }
        });

        localAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseMode =PictureMimeType.ofAudio();
                goToImportFile();
                popupWindow.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Every way of closing (the buttons or an outside tap) passes through here and restores
        // full window opacity.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                //popupWindow消失,窗口变透明
                WindowManager.LayoutParams lp = getWindow()
                        .getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        // 设置popueWindow显示位置
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the activity to half opacity while the popup is open; the dismiss listener above
        // undoes it.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        // Shown at the bottom of the window, raised by 10 pixels.
        popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 10);
    }

    ////////////////////////////end
}
