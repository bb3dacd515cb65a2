/*
 * Creates a story when started without isEdit, or edits the StoryEntity passed as "data", and
 * posts it to the insert or update URL. Images live in list as uploaded keys. An empty string at
 * the end acts as the add button whenever fewer than MAX_IMG images are present, and picking,
 * uploading and deleting all keep that rule. The share value goes to IsShareActivity and comes
 * back through the receiver set up in registerBroadCast. After a successful save, broadcasts tell
 * the story list, and for a new story the caller's receiver, to refresh.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.ImgAddGridViewAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.StrUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 添加/编辑记事：标题、正文、日期、图片（上传七牛）、公开或私密
 */
public class StoryAddEditActivity extends BaseAppCompatActivity {
    /**
     * Cap on images; the add placeholder is appended only while list.size() is below this.
     */
    private static final int MAX_IMG = 12;
    private TopBar topBar;
    private EditText story_title, description_et;
    private TextView occurrence_time, is_share_tv;
    private MyGridView img_gridView;
    private View main;
    private final List<String> list = new ArrayList<>();//图片，末尾的空项用作"添加"按钮
    private ImgAddGridViewAdapter adapter;
    private StoryEntity story;//编辑的记事，新建时为null
    private String is_share = "0";
    private int uploading;//还在上传的图片数

    @Override
    protected void setView() {
        setContentView(R.layout.activity_story_add_edit);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        story_title = findViewById(R.id.story_title);
        description_et = findViewById(R.id.description_et);
        occurrence_time = findViewById(R.id.occurrence_time);
        is_share_tv = findViewById(R.id.is_share_tv);
        img_gridView = findViewById(R.id.img_gridView);
        main = findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        // Without isEdit the data extra is ignored even if present, so story stays null and save
        // inserts instead of updating.
        story = getIntent().getBooleanExtra("isEdit", false) ? getIntent().getParcelableExtra("data") : null;
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }

            @Override
            public void rightBtnClick() {
                save();
            }
        });
        if (story != null) {
            story_title.setText(story.getTimeline_event_title());
            description_et.setText(story.getTimeline_event_desc());
            list.addAll(StrUtil.strToList(story.getUpload_file_path()));
            // Any shared_flg other than "1" is treated as "0".
            is_share = "1".equals(story.getShared_flg()) ? "1" : "0";
        }
        // Falls back to today's date from DateUtils when creating a story, or when the stored time
        // is empty.
        occurrence_time.setText(story == null || StrUtil.isEmpty(story.getTimeline_event_time()) ? DateUtils.getNewDateOfYearMD() : story.getTimeline_event_time());
        is_share_tv.setText("1".equals(is_share) ? "私密" : "公开");
        // Adds the trailing placeholder. A story that already holds MAX_IMG images gets none, so
        // no add cell appears.
        if (list.size() < MAX_IMG) {
            list.add("");
        }
        adapter = new ImgAddGridViewAdapter(this, list);
        adapter.setGridviewAddViewImgI(new GridviewAddViewImgI() {
            @Override
            public void add() {
                // Requests only the free slots, because the list size counts the placeholder. With
                // 3 images the size is 4, and 12 + 1 - 4 = 9, which equals 12 - 3.
                goToSelectPhoto(MAX_IMG + 1 - list.size());
            }

            @Override
            public void delete(String path) {
                // Removes the first entry equal to the path, so of two identical keys only one
                // goes.
                list.remove(path);
                // If the list was full, the last entry is now an image and the placeholder is
                // restored. Otherwise the existing placeholder is still last and nothing is added.
                // For example, deleting one of 12 images leaves 11 and appends a new placeholder.
                if (!StrUtil.isEmpty(list.get(list.size() - 1))) {
                    list.add("");
                }
                adapter.notifyDataSetChanged();
            }
        });
        img_gridView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        occurrence_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        occurrence_time.setText(msg);
                    }
                }, occurrence_time, main);
            }
        });
        is_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                // Tells IsShareActivity which receiver to answer; the reply is handled in
                // registerBroadCast.
                intent.putExtra("BroadcastReceiver", getMyClassName());
                intent.putExtra("data", is_share);
                intent.putExtra("title", "是否公开");
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Broadcasts to this receiver that lack the ShareSELECT flag are ignored.
                if (intent.getBooleanExtra("ShareSELECT", false)) {
                    is_share = intent.getStringExtra("data");
                    is_share_tv.setText("1".equals(is_share) ? "私密" : "公开");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 188 is read, as the picture selector's list of
        // chosen media.
        if (resultCode != RESULT_OK || requestCode != 188) {
            return;
        }
        for (LocalMedia media : PictureSelector.obtainMultipleResult(data)) {
            // Counts uploads in flight. The progress dialog is shown for each image but is
            // dismissed only when onSuccesNextStep brings the count back to zero.
            uploading++;
            dialogShow(null);
            // The compressed file path is uploaded, not the original.
            QiNiuHelper helper = new QiNiuHelper(this, media.getCompressPath());
            helper.updateFile(helper.new QiNiuLisener() {
                @Override
                public void updateFileSuccess(ResponseInfo responseInfo) {
                    // The hash replaces the trailing placeholder, and a new placeholder is
                    // appended while there is room. If the list has already filled up, the last
                    // entry is not empty and the uploaded key is dropped. For example, with 11
                    // images plus the placeholder, the upload fills slot 12, the size is 12, and
                    // no new placeholder is added.
                    if (StrUtil.isEmpty(list.get(list.size() - 1))) {
                        list.set(list.size() - 1, responseInfo.response.optString("hash"));
                        if (list.size() < MAX_IMG) {
                            list.add("");
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void updateFileFalse(String msg) {
                    showToastShortTime("上传图片失败");
                }

                @Override
                public void onSuccesNextStep() {
                    if (--uploading == 0) {
                        sDialog.dismiss();
                    }
                }
            });
        }
    }

    private void save() {
        if (StrUtil.isEmpty(story_title.getText().toString().trim())) {
            showToastShortTime("请输入标题");
            return;
        }
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }
        // story decides both the URL and timeline_event_id, which is sent empty for a new story.
        new MyRequest(story == null ? ServerInterface.INSERTUSERSTORY_URL : ServerInterface.UPDATEACCOUNTSTORY_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("timeline_event_id", story == null ? "" : story.getTimeline_event_id())
                .addStringParameter("timeline_event_title", story_title.getText().toString().trim())
                .addStringParameter("timeline_event_desc", description_et.getText().toString())
                .addStringParameter("timeline_event_time", occurrence_time.getText().toString())
                .addStringParameter("shared_flg", is_share)
                .addStringParameter("upload_file_path", StrUtil.getStrFromStrListWithFlag(list, ","))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        // The server message is shown either way; a false result keeps the screen
                        // open for another try.
                        if (!obj.getBooleanValue("result")) {
                            return;
                        }
                        //通知我的记事列表刷新
                        sendMyBroadCast(new Intent(Constants.STORY_BROADCAST_INTENTFILTER).putExtra("need_refresh", true));
                        //新建的记事通知主页面
                        if (story == null && getMyIntent().getBooleanExtra(Constants.MAIN_NEED_REFRESH, false)) {
                            // Only a new story, parsed from the response data, is sent to the
                            // receiver named in the caller's BroadcastReceiver extra.
                            sendMyBroadCastWithDateByRefresh(JSON.parseObject(obj.getString("data"), StoryEntity.class), getMyIntent().getStringExtra("BroadcastReceiver"));
                        }
                        myFinish();
                    }
                });
    }
}
