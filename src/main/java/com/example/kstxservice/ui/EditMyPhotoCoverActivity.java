/*
 * A screen for creating or editing a photo album: it shows a cover image, title, description,
 * occurrence date and a share choice, and posts them to the album service when the top bar's right
 * button is tapped. initData reads the "isEdit" and "is_history_museum_select" extras to choose
 * between update (goEdit, with a visible delete button) and create (goCreate), and to prefill the
 * fields. Picking a cover runs PictureSelector under request code 188. onActivityResult then calls
 * getQiNiuToken, whose handler message starts goToUpdateUserImg, which uploads to Qiniu and writes
 * the returned hash and size into newImg and newImgSize. Those fields, originalImg and shared_flg
 * are the shared state the save requests read, and a token must be fetched before each upload.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Calendar;
import java.util.List;

import org.xutils.http.HttpMethod;

public class EditMyPhotoCoverActivity extends Activity {
    /**
     * 动态权限
     */
    public static final int REQUEST_PERMISSION = 0;
    /**
     * 相机请求码
     */
    public static final int REQUEST_CAMERA = 1;
    /**
     * 相册请求码
     */
    public static final int REQUEST_GALLERY = 2;
    /**
     * 裁剪请求码
     */
    public static final int REQUEST_CROP = 3;
    /**
     * Set from the "isEdit" extra in initData. When true, the delete button is shown and the save
     * button calls goEdit; otherwise it calls goCreate.
     */
    public boolean isEditMyPhoto = false;
    /**
     * Stored path of the existing cover when editing, empty when creating. Compared with newImg to
     * tell whether an upload has been made that is not saved yet.
     */
    public String originalImg = "";//原始照片
    private ImageView myphoto_img;
    private RelativeLayout myphoto_img_rl;
    private EditText my_photo_name_et;//相册名称
    /**
     * Starts equal to originalImg and is replaced by the Qiniu hash after each successful upload.
     * goCreate sends it as upload_file_path, and goEdit sends it only when it differs from
     * originalImg.
     */
    public String newImg = "";//上传的图片
    /**
     * Size of the last uploaded file in megabytes, formatted by StrUtil.format2. It stays "0.0"
     * until an upload reports fsize.
     */
    public String newImgSize = "0.0";//上传的图片大小
    private TopBar topBar;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    private RadioGroup is_share_rg;
    private RadioButton share_rb, secret;
    private Button delelte;
    private TextView occurrence_time;
    private CountEditText description_et;
    /**
     * Holds "1" or "0" once initData finishes, because unknown or missing values default to "0".
     * The radio group listener rewrites it on each change.
     */
    private String shared_flg;//是否共享
    private RelativeLayout main;
    public UserEntity user;
    /**
     * When true, the title and date come from a HistoryMuseumPanelsEntity extra, and goCreate also
     * broadcasts the new album id to the caller.
     */
    private boolean is_history_museum_select;//是否是历史博物馆选择照片

    private File mImageFile;
    private File mCropFile;
    /**
     * Filled by getQiNiuToken just before it posts the upload message, and read by
     * goToUpdateUserImg as the upload credential.
     */
    private String token = null;
    private Uri mImageUri;
    private Uri mCropUri;
    /**
     * Message what 1 carries the File to upload, so the Qiniu upload starts from this handler's
     * looper rather than inside the request callback. Other message codes are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    goToUpdateUserImg((File) msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Opened in initData and closed in onDestroy. It is used only to load the signed-in user.
     */
    FamilyLiteOrm mDatabase;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_my_photo_cover);
        // Views must be found before initData writes into them. Listeners are added afterwards, so
        // the radio checks made in initData do not fire the change listener; shared_flg is already
        // set directly there.
        initView();
        initData();
        addListener();
        ScreenUtil.setStatusBarBackground(0xfff54343, false, this);
    }


    public void initView() {
        myphoto_img = findViewById(R.id.myphoto_img);
        myphoto_img_rl = findViewById(R.id.myphoto_img_rl);
        main = findViewById(R.id.main);
        topBar = findViewById(R.id.topBar);
        my_photo_name_et = findViewById(R.id.my_photo_name_et);
        occurrence_time = findViewById(R.id.occurrence_time);
        description_et = findViewById(R.id.description_et);
        is_share_rg = findViewById(R.id.is_share_rg);
        share_rb = findViewById(R.id.share_rb);
        secret = findViewById(R.id.secret);
        delelte = findViewById(R.id.delelte);
    }


    /**
     * Loads the user, reads the launch extras, prefills the fields, wires the top bar and selects
     * the share radio button that matches shared_flg.
     */
    private void initData() {
        mDatabase = new FamilyLiteOrm(this, "User.db");
        user = mDatabase.getUser(UserEntity.class);
        // With no stored user an empty UserEntity is used, so the later getSys_account_id calls do
        // not dereference null.
        if (user == null) {
            user = new UserEntity();
        }
        Intent intent = getIntent();
        isEditMyPhoto = intent.getBooleanExtra("isEdit", false);
        is_history_museum_select = getIntent().getBooleanExtra("is_history_museum_select", false);
        // Edit mode requires a "PhotosHistorieseEntity" extra, since its fields are read without a
        // null check.
        if (isEditMyPhoto) {//修改照片
            delelte.setVisibility(View.VISIBLE);
            photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
            originalImg = photosHistorieseEntity.getUpload_file_path();
            // The stored flag may arrive as "true"/"false" or "1"/"0". Each form is mapped to "1"
            // or "0", so "true" becomes "1". Any other value leaves shared_flg null until the
            // default below.
            if ("true".equals(photosHistorieseEntity.getShared_flg())) {
                this.shared_flg = "1";
            }
            if ("false".equals(photosHistorieseEntity.getShared_flg())) {
                this.shared_flg = "0";
            }
            if ("1".equals(photosHistorieseEntity.getShared_flg())) {
                this.shared_flg = "1";
            }
            if ("0".equals(photosHistorieseEntity.getShared_flg())) {
                this.shared_flg = "0";
            }
            my_photo_name_et.setText(photosHistorieseEntity.getGalary_title());
            description_et.setText(photosHistorieseEntity.getGalary_desc());
            // An empty stored date falls back to today's date from DateUtils, so the date picker
            // always has text to parse.
            occurrence_time.setText(StrUtil.isEmpty(photosHistorieseEntity.getOccurrence_time()) ? DateUtils.getNewDateOfYearMD() : photosHistorieseEntity.getOccurrence_time());
        } else {
            delelte.setVisibility(View.GONE);
            occurrence_time.setText(DateUtils.getNewDateOfYearMD());
        }
        // This block runs after the edit block, so when both extras are set the event name and
        // time overwrite the album title and date.
        if (is_history_museum_select) {
            historyMuseumPanelsEntity = getIntent().getParcelableExtra("HistoryMuseumPanelsEntity");
            my_photo_name_et.setText(historyMuseumPanelsEntity.getEvent_name());
            occurrence_time.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time());
        }
        // Makes newImg equal originalImg so that goEdit sees no image change until an upload
        // succeeds. In create mode both are empty.
        newImg = originalImg;
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(EditMyPhotoCoverActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                if (isEditMyPhoto) {
                    goEdit();
                } else {
                    goCreate();
                }
            }
        });
        // "1" (or "true") checks the secret button and "0" checks share_rb. This matches the
        // listener's mapping, where share_rb yields "0" and the other button yields "1". A null
        // flag falls to the else branch and is forced to "0".
        if ("1".equals(shared_flg) || "true".equals(shared_flg)) {
            secret.setChecked(true);
        } else if ("0".equals(shared_flg)) {
            share_rb.setChecked(true);
        } else {
            shared_flg = "0";
            share_rb.setChecked(true);
        }

        myphoto_img.setScaleType(ImageView.ScaleType.FIT_XY);
        //封面展示
        GlideUtil.setImg(myphoto_img, this, MyApplication.getInstance().getQiNiuDamainStr() + originalImg, R.drawable.photo_oral_default);
    }


    /**
     * Wires the delete confirmation, cover picking, share toggling and the date picker.
     */
    public void addListener() {
        delelte.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // deleteGalary runs only from the dialog's confirm button. The cancel button gets
                // a null callback.
                ConnectSetDialog.showCustom(EditMyPhotoCoverActivity.this, "温馨提示", "是否确认删除？", "删除", new DialogCallBackAbstract() {
                    @Override
                    public void onClick(AlertDialog dialog) {
                        deleteGalary(photosHistorieseEntity);
                        super.setCancelCallBack(dialog);
                    }
                }, "取消", null);
            }
        });
        myphoto_img_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard so it does not cover the picker.
                goToSelectPhoto();
                ScreenUtil.hintKbTwo(EditMyPhotoCoverActivity.this);
            }
        });
        is_share_rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.share_rb) {
                    shared_flg = "0";//不公开
                } else {
                    shared_flg = "1";//公开
                }
            }
        });
        occurrence_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A final array lets the anonymous listener hand its results out, because captured
                // locals must be final. Slot 0 gets the raw picker text and slot 1 gets the
                // yyyy-MM-dd text that is displayed.
                final String[] dates = new String[10];
                final ChangeDatePopwindow2 timeDialog = new ChangeDatePopwindow2(EditMyPhotoCoverActivity.this);
                timeDialog.isFirstScroll = 0;// 代表是哪个滚轮，0 为不设置时间
                timeDialog.setAnimationStyle(R.style.PopupDataAnimation);
                Calendar now = Calendar.getInstance();
                String time = occurrence_time.getText().toString();
                // A 10-character text is assumed to be yyyy-MM-dd, so substrings 0–4, 5–7 and 8–10
                // give the year, month and day. Any other text makes the picker open on today.
                if (!StrUtil.isEmpty(time) && time.length() == 10) {
                    timeDialog.setDate(time.substring(0, 4), time.substring(5, 7), time.substring(8, 10));
                } else {
                    // Calendar.MONTH is zero-based, hence the +1. These values are not
                    // zero-padded.
                    timeDialog.setDate("" + now.get(Calendar.YEAR), "" + (now.get(Calendar.MONTH) + 1), "" + now.get(Calendar.DAY_OF_MONTH));
                }
                timeDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0);
                timeDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener() {
                    @Override
                    public void onClick(String year, String month, String day) {
                        StringBuilder sb = new StringBuilder();
                        // Each picker value carries one trailing unit character, which is stripped
                        // before parsing. For example, a month of the digit 3 plus that character
                        // becomes "03". A non-numeric remainder makes Integer.parseInt throw.
                        String monthResult = String.format("%02d", Integer.parseInt(month.substring(0, month.length() - 1)));
                        String dayResult = String.format("%02d", Integer.parseInt(day.substring(0, day.length() - 1)));
                        sb.append(year.substring(0, year.length() - 1)).append("-").append(monthResult).append("-").append(dayResult);
                        dates[0] = year + "-" + month + "-" + day;
                        dates[1] = sb.toString();//yyyy-MM-dd
                        occurrence_time.setText(dates[1]);
                    }
                });
                ScreenUtil.hintKbTwo(EditMyPhotoCoverActivity.this);
            }
        });
    }

    /**
     * Posts the album id and the account id. The server message is toasted on every response. Only
     * when result is true does it return result code 36 with pageNeedRefresh=true and close the
     * screen.
     */
    public void deleteGalary(final PhotosHistorieseEntity photosHistorieseEntity) {
        new MyRequest("http://www.app-service.example/appusergalary/deleteGalary", HttpMethod.POST, this).setNeedProgressDialog(false).setOtherErrorShowMsg("删除相册获取失败").addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("sys_account_id", user.getSys_account_id()).execute(new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                com.alibaba.fastjson.JSONObject json = JSON.parseObject(response);
                MyToast.makeText(EditMyPhotoCoverActivity.this, json.getString("message"), Toast.LENGTH_SHORT);
                if (json.getBoolean("result")) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra("pageNeedRefresh", true);
                    setResult(36, resultIntent);
                    ScreenUtil.finishActivity(EditMyPhotoCoverActivity.this, true);
                }
            }
        });
    }

    /**
     * upload_file_path stays empty unless a new cover was uploaded. In that case it holds the old
     * and new paths joined by a comma, so "a" and "b" are sent as "a,b". On success it clears the
     * pending "photo" intent in IntermediateBond, opens AddLabelActivity for the album with
     * targets 3 and 6, and finishes.
     */
    public void goEdit() {
        String uploadFilePaths = "";
        if (!StrUtil.isEmpty(newImg) && !newImg.equals(originalImg)) {
            uploadFilePaths = StrUtil.getNullStr(originalImg) + "," + newImg;
        }
        new MyRequest("http://www.app-service.example/appusergalary/updateGalary", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("修改中..").setOtherErrorShowMsg("修改失败")
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("upload_file_path", uploadFilePaths)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("galary_title", my_photo_name_et.getText().toString())
                .addStringParameter("img_size", newImgSize)
                .addStringParameter("galary_desc", description_et.getText().toString())
                .addStringParameter("shared_flg", shared_flg)
                .addStringParameter("occurrence_time", occurrence_time.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(EditMyPhotoCoverActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result")) {
                            // Removes the "photo" entry that goCreate stores, so a stale
                            // content-screen intent is not reused after an edit.
                            IntermediateBond.getInstance().remove("photo");
                            Intent intent = new Intent(EditMyPhotoCoverActivity.this, AddLabelActivity.class);
                            intent.putExtra(AddLabelActivity.OPERATION_TARGET, 3);
                            intent.putExtra(AddLabelActivity.OPERATION_SECOND_TARGET, 6);
                            intent.putExtra("need_refresh", true);
                            intent.putExtra("id", photosHistorieseEntity.getGalary_id());
                            startActivity(intent);
                            finish();
                        }
                    }
                });
    }


    /**
     * 创建相册
     */
    public void goCreate() {
        // Sends newImg as the cover path, which is empty if no cover was uploaded. On a true
        // result, the returned data is parsed into the new album entity and the album id is used
        // for the broadcasts and the label screen.
        new MyRequest("http://www.app-service.example/appusergalary/createGalary", HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("创建中..").setOtherErrorShowMsg("创建失败")
                .addStringParameter("upload_file_path", newImg)
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("galary_title", my_photo_name_et.getText().toString())
                .addStringParameter("img_size", newImgSize)
                .addStringParameter("galary_desc", description_et.getText().toString())
                .addStringParameter("shared_flg", shared_flg)
                .addStringParameter("occurrence_time", occurrence_time.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(EditMyPhotoCoverActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBoolean("result")) {
                            IntermediateBond intermediateBond = IntermediateBond.getInstance();
                            intermediateBond.setContext(EditMyPhotoCoverActivity.this);
                            PhotosHistorieseEntity result = JSON.parseObject(obj.getString("data"), PhotosHistorieseEntity.class);
                            // This intent for MyPhotoRecyContentActivity is not started here. It
                            // is parked in IntermediateBond under "photo" for a later screen to
                            // launch.
                            Intent intent = new Intent(intermediateBond.getContext(), MyPhotoRecyContentActivity.class);
                            intent.putExtra("title", result.getGalary_title());
                            intent.putExtra("need_refresh", true);
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("PhotosHistorieseEntity", result);
                            intent.putExtras(bundle);
                            intent.putExtra("ispublic", false);
                            intermediateBond.setData("photo", intent);
                            if (is_history_museum_select) {
                                Intent intentPanels = new Intent();
                                intentPanels.putExtra("id", result.getGalary_id());
                                intentPanels.putExtra("type", getIntent().getIntExtra("type", 0));
                                intentPanels.putExtra("need_refresh", true);
                                // The broadcast action is the string the caller passed as the
                                // "BroadcastReceiver" extra, so only that caller's receiver gets
                                // the new album id and type.
                                intentPanels.setAction(getIntent().getStringExtra("BroadcastReceiver"));
                                sendBroadcast(intentPanels);
                            }
                            //通知主页面刷新
                            Intent intentMain = new Intent();
                            intentMain.putExtra("need_refresh", true);
                            intentMain.putExtra("data", result);
                            intentMain.putExtra("isEdit", false);
                            // The action is the main activity's simple class name, which that
                            // screen is expected to register for.
                            intentMain.setAction(Main20190510Activity.class.getSimpleName());
                            sendBroadcast(intentMain);
                            //跳转到添加标签页面
                            Intent intentAddLabel = new Intent(EditMyPhotoCoverActivity.this, AddLabelActivity.class);
                            intentAddLabel.putExtra(AddLabelActivity.OPERATION_TARGET, 3);
                            intentAddLabel.putExtra("need_refresh", true);//需要刷新上个页面
                            // historyMuseumPanelsEntity is null unless the screen was opened with
                            // is_history_museum_select.
                            intentAddLabel.putExtra("HistoryMuseumPanelsEntity", historyMuseumPanelsEntity);
                            intentAddLabel.putExtra("id", result.getGalary_id());
                            startActivity(intentAddLabel);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because onDestroy may run without initData having created the database helper.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
    }

    /**
     * Opens the gallery limited to exactly one image, with a camera button and a free-style crop
     * at a 3:4 ratio followed by compression. The result arrives in onActivityResult under request
     * code 188.
     */
    public void goToSelectPhoto() {
        PictureSelector.create(EditMyPhotoCoverActivity.this)
                .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .theme(R.style.picture_white_style)// 主题样式设置 具体参考 values/styles
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选MULTIPLE or SINGLE
                .previewImage(true)// 是否可预览图片
                .previewVideo(false)// 是否可预览视频
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .enableCrop(true)
                .compress(true)
                .synOrAsy(true)//同步true或异步false 压缩 默认同步
                .withAspectRatio(3, 4)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(true)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)//选择时播放音效
                .cropCompressQuality(70)// 小于 100有效
                .minimumCompressSize(100)// 小于100kb的图片不压缩
                .forResult(188);
    }

    /**
     * 删除七牛图
     */
    public void goToDeleteFile(String fileName) {
        // Fire-and-forget removal of an uploaded file on the server. Both callbacks are overridden
        // with empty bodies, so success and failure are silent.
        new MyRequest("http://www.app-service.example/appsavephoto/deleteFileQiNiu", HttpMethod.POST, this).setNeedProgressDialog(false).setOtherErrorShowMsg("删除图片失败")
                .addStringParameter("fileName", fileName)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks are ignored, which keeps newImg and the cover unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto != null && listResultPhoto.size() > 0) {
                        //先删除上次上传而未保存的图；原图在保存时才由新图替换
                        if (!StrUtil.isEmpty(newImg) && !newImg.equals(originalImg)) {
                            goToDeleteFile(newImg);
                        }
                        // The compressed file is used because the picker was configured with
                        // compress(true). goToUpdateUserImg deletes it after a successful upload.
                        getQiNiuToken(new File(listResultPhoto.get(0).getCompressPath()));//选择裁剪后的图片
                    }
                    break;
            }
        }
    }

    /**
     * Requests a fresh upload token for each picked image. A true result with a non-empty token
     * stores it and hands the file to the handler; every other outcome, including network errors,
     * shows the upload-failed toast.
     */
    public void getQiNiuToken(final File file) {
        new MyRequest("http://www.app-service.example/appsavephoto/getQiNiuToken", HttpMethod.POST, this).setNeedProgressDialog(false).setOtherErrorShowMsg("上传头像失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        com.alibaba.fastjson.JSONObject obj = JSON.parseObject(response);
                        if (obj.getBoolean("result")) {
                            token = obj.getString("data");
                            if (!StrUtil.isEmpty(token)) {
                                // The return skips the failure toast that follows for the other
                                // cases.
                                handler.sendMessage(handler.obtainMessage(1, file));
                                return;
                            }
                        }
                        MyToast.makeText(EditMyPhotoCoverActivity.this, "上传头像失败", Toast.LENGTH_SHORT);
                    }

                    @Override
                    public void onError(Throwable throwable, boolean isOnCallback) {
                        MyToast.makeText(EditMyPhotoCoverActivity.this, "上传头像失败", Toast.LENGTH_SHORT);
                    }
                });
    }


    /**
     * Uploads with a fixed zone and a null key, so the server picks the stored name. On success
     * the response's hash becomes newImg and the cover view is reloaded from it. On failure the
     * error is logged, a toast is shown and newImg is left unchanged.
     */
    public void goToUpdateUserImg(final File file) {
        Configuration config = new Configuration.Builder().zone(FixedZone.zone2).build();
        UploadManager uploadManager = new UploadManager(config);
        String key = null;
        uploadManager.put(file, key, token, new UpCompletionHandler() {
                    @Override
                    public void complete(String key, ResponseInfo info, org.json.JSONObject res) {
                        if (info.isOK()) {
                            try {
                                newImg = info.response.getString("hash");
                                String size = info.response.getString("fsize");//新上传图片的大小Byte
                                if (!StrUtil.isEmpty(size)) {//Byte换算成MB
                                    // fsize is in bytes and is divided by 1024 twice to get
                                    // megabytes, so 524288 bytes gives 0.5 before StrUtil.format2
                                    // formats it.
                                    double sizeD = Double.parseDouble(size) / 1024 / 1024;
                                    newImgSize = StrUtil.format2(sizeD);
                                } else {
                                    newImgSize = "0.0";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            GlideUtil.setImg(myphoto_img, EditMyPhotoCoverActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + newImg, R.drawable.user_img);
                            // The local compressed copy is removed only after a successful upload.
                            // On failure it stays on disk.
                            file.delete();
                            MyToast.makeText(EditMyPhotoCoverActivity.this, "头像上传成功", Toast.LENGTH_SHORT);
                            Log.i("qiniu", "Upload Success");
                        } else {
                            Log.i("qiniu", info.error);
                            MyToast.makeText(EditMyPhotoCoverActivity.this, "上传头像失败", Toast.LENGTH_SHORT);
                        }
                    }
                }, null
        );
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only REQUEST_PERMISSION is handled, and only a denial is reported. A grant needs no
        // action.
        switch (requestCode) {
            case REQUEST_PERMISSION:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else {
                    Toast.makeText(this, "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG).show();
                }
                break;
        }
    }
}
