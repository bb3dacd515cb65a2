/*
 * Provides the screen for creating a new exhibition panel or editing an existing one, with the
 * mode set by the boolean "isEdit" extra read in initData. initView builds the top bar, whose
 * right button calls goEdit or goAdd. initData fills the title, cover, share flag and event time
 * either from the "data" extra or from defaults. addLisener wires up the date picker, the cover
 * picker and the share-setting screen. The share choice arrives through the receiver set up in
 * registerBroadCast and the cover key through onFileUpdateSuccess; both are kept in fields that
 * the save requests then send. After a successful save the returned panel is written to the local
 * panels database and broadcast to the catalogue and panel list screens, and then the activity
 * finishes.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dbhelper.HistoryMuseumPanelsDBHelper;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.Collections;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 新建展板/编辑展板界面
 */
public class CreateNewPanelsActivity extends BaseAppCompatActivity{
    private EditText panels_title;
    private TextView event_time;
    private ConstraintLayout main;
    private ImageView panels_cover_img;
    /**
     * Panel being edited, taken from the "data" extra; goEdit reads its panels_id, so edit mode
     * depends on this extra being present.
     */
    private HistoryMuseumPanelsEntity historyMuseumPanelsEntity;
    /**
     * Museum entity handed to MyHistoryMuseumPanelsActivity after an insert; goAdd updates its
     * panel count from the server reply first.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * Cover key as the server stores it: for display it is appended to the QiNiu domain string,
     * and on save it is sent unchanged, so for a new panel it stays null until an upload succeeds.
     */
    private String panels_cover_photo;
    /**
     * Museum id from the "id" extra; it is sent as official_history_id and passed to
     * BuyPanelsActivity when the panel limit is reached.
     */
    private String historyMuseumID;
    private TopBar topBar;
    private TextView is_share_tv;
    /**
     * Decides whether the save button sends an update or an insert; it is read once from the
     * intent.
     */
    private boolean isEdit = false;
    /**
     * Share flag sent as shared_flg; "1" is shown with the private label and every other value
     * with the public label.
     */
    private String is_share = "0";
    /**
     * Local panel store, created in initData and closed in onDestroy.
     */
    private HistoryMuseumPanelsDBHelper panelsDBHelper;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_panels);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                getMyActivity().finish();
            }

            @Override
            public void rightBtnClick() {
                if(isEdit){
                    goEdit();
                }else{
                    goAdd();
                }
            }
        });
        panels_title = findViewById(R.id.panels_title);
        event_time = findViewById(R.id.event_time);
        is_share_tv = findViewById(R.id.is_share_tv);
        panels_cover_img = findViewById(R.id.panels_cover_img);
        main = findViewById(R.id.main);
    }

    @Override
    protected void initData() {
        panelsDBHelper = new HistoryMuseumPanelsDBHelper(getMyContext());
        historyMuseumPanelsEntity = getIntent().getParcelableExtra("data");
        historyMuseumEntity = getIntent().getParcelableExtra("history_museum_entity");
        historyMuseumID = getIntent().getStringExtra("id");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode without an entity falls through to the same defaults as a new panel.
        if(isEdit && historyMuseumPanelsEntity != null){/*编辑*/
            panels_title.setText(historyMuseumPanelsEntity.getEvent_name());
            panels_cover_photo = historyMuseumPanelsEntity.getPanels_cover_photo();
            //封面图片
            if(!StrUtil.isEmpty(historyMuseumPanelsEntity.getPanels_cover_photo())){
                // The stored key is relative, so the QiNiu domain prefix is added to build the URL
                // that GlideUtil loads.
                GlideUtil.setImg(panels_cover_img,getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumPanelsEntity.getPanels_cover_photo(),R.drawable.family_tree_279_279);
            }else{
                panels_cover_img.setImageResource(R.drawable.add_180);
            }
            //是否公开
            if("1".equals(historyMuseumPanelsEntity.getShared_flg())){
                is_share = historyMuseumPanelsEntity.getShared_flg();
                is_share_tv.setText("私密");
            }else{
                is_share = "0";
                is_share_tv.setText("公开");
            }
            //事件时间
            event_time.setText(StrUtil.isEmpty(historyMuseumPanelsEntity.getEvent_time()) ? DateUtils.getNewDateOfYearMD() : historyMuseumPanelsEntity.getEvent_time());
        }else{
            // New panels start public and dated today, with the add icon standing in for the
            // cover.
            is_share = "0";
            is_share_tv.setText("公开");
            event_time.setText(DateUtils.getNewDateOfYearMD());
            GlideUtil.setResourceWithGlide(panels_cover_img,getMyContext(),R.drawable.add_180);
        }
    }

    @Override
    protected void addLisener() {
        event_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen date string replaces the label text directly, and goAdd and goEdit
                // later read that text as the event_time parameter, so the label also holds the
                // value that is saved.
                selectDate(new DialogCallBackAbstract() {
                    @Override
                    public void callBackMsg(String msg) {
                        event_time.setText(msg);
                    }
                },event_time,main);
            }
        });
        panels_cover_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked image comes back through onActivityResult.
                goToSelectPhoto(1);
            }
        });
        is_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current flag as "data" and this class name as "BroadcastReceiver"; a
                // "ShareSELECT" broadcast handled in registerBroadCast is what updates is_share.
                Intent intent = new Intent(getMyActivity(),IsShareActivity.class);
                intent.putExtra("BroadcastReceiver",getMyClassName());
                intent.putExtra("data",is_share);
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Refresh broadcasts carry no share choice, so they are dropped before any other
                // extra is read.
                boolean needRefresh = intent.getBooleanExtra("need_refresh",false);
                if(needRefresh){
                    return;
                }
                //是否分享
                boolean isShare = intent.getBooleanExtra("ShareSELECT",false);
                // Example: ShareSELECT true with data "1" sets is_share to "1" and shows the
                // private label; data "0" or null shows the public label, and is_share keeps that
                // raw value.
                if(isShare){
                    is_share = intent.getStringExtra("data");
                    if("1".equals(is_share)){
                        is_share_tv.setText("私密");
                    }else{
                        is_share_tv.setText("公开");
                    }
                }
            }
        });
    }

    /**
     * 直接创建新展板
     */
    private void goAdd() {
        // When no user is logged in, no request is sent; the login screen opens and the form stays
        // as it is.
        if(DataCache.userIsNull(getMyContext())){
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        }else{
            MyRequest request = new MyRequest("http://www.app.example/appUserPanels/insertPanels", HttpMethod.POST,getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("新建中..");
            request.setOtherErrorShowMsg("新建失败");
            request.addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id());
            request.addStringParameter("official_history_id", historyMuseumID);//官方史馆id
            // Values are read from the fields and views at the moment of the click, so a cover
            // upload that has not reported success yet is not included.
            request.addStringParameter("shared_flg", is_share);
            request.addStringParameter("event_time", event_time.getText().toString());//事件时间
            request.addStringParameter("event_name", panels_title.getText().toString());//标题
            request.addStringParameter("panels_cover_photo", panels_cover_photo);//封面
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject obj = JSON.parseObject(response);
                    // A true "result" means success; when it is false, "data" carries an error
                    // code instead of the panel.
                    if(obj.getBoolean("result")){
                        showToastShortTime("新建成功");
                        HistoryMuseumPanelsEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                        // A reply with no official_history_id counts as no panel: nothing is
                        // broadcast, nothing is saved locally and the screen stays open.
                        if(result != null && !StrUtil.isEmpty(result.getOfficial_history_id())){
                            historyMuseumEntity.setPanels_number(result.getPanels_number());
                            Intent intent = new Intent();
                            // The broadcast action is the catalogue activity's simple class name,
                            // and the extras mark the payload as a newly added panel entity.
                            intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
                            intent.putExtra("need_refresh",true);
                            intent.putExtra("isAdd",true);
                            intent.putExtra("is_history_museum_panels_entity",true);
                            intent.putExtra("data",result);
                            getMyActivity().sendBroadcast(intent);

                            //计算新展板在按时间排序的展板列表中的位置
                            List<HistoryMuseumPanelsEntity> listPanelsDB = panelsDBHelper.findPanelsListByEventTimeAsc(getMyContext());
                            listPanelsDB.add(result);
                            Collections.sort(listPanelsDB);
                            int position = listPanelsDB.indexOf(result);
                            // The save comes after the index is computed, so the query above does
                            // not already hold the new panel and it is not counted twice.
                            panelsDBHelper.save(result,getMyContext());

                            // Callers that set "is_need_jump_page" get the panel list opened at
                            // the new panel's position; for other callers the open list is
                            // refreshed by broadcast instead.
                            if(getMyIntent().getBooleanExtra("is_need_jump_page",false)){
                                Intent intentPanels = new Intent(getMyActivity(),MyHistoryMuseumPanelsActivity.class);
                                intentPanels.putExtra("position",position);
                                intentPanels.putExtra("data",historyMuseumEntity);
                                myStartActivity(intentPanels);
                            }else{
                                Intent intentMuseumPanels = new Intent();
                                intentMuseumPanels.setAction(MyHistoryMuseumPanelsActivity.class.getSimpleName());
                                intentMuseumPanels.putExtra("need_refresh",true);
                                intentMuseumPanels.putExtra("data",result);
                                intentMuseumPanels.putExtra("type",getMyIntent().getIntExtra("type",0));
                                getMyActivity().sendBroadcast(intentMuseumPanels);
                            }
                            myFinish();

                        }
                    }else{
                        String errorCode = obj.getString("data");
                        // Error code "1" means no panels are left to use; the dialog offers
                        // BuyPanelsActivity for this museum, and any other code only shows a
                        // failure toast.
                        if("1".equals(errorCode)){
                            ConnectSetDialog.showCustom(getMyActivity(),"温馨提示","当前可用展板数已达上限，是否购买？","购买",new DialogCallBackAbstract(){
                                @Override
                                public void onClick(AlertDialog dialog) {
                                    //跳转购买
                                    Intent intent = new Intent(getMyActivity(),BuyPanelsActivity.class);
                                    intent.putExtra("id",historyMuseumID);
                                    myStartActivity(intent);
                                    super.setCancelCallBack(dialog);
                                }
                            },"取消",null);
                        }else{
                            showToastShortTime("新建失败");
                        }
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * 编辑展板
     */
    private void goEdit() {
        if(DataCache.userIsNull(getMyContext())){
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        }else{
            MyRequest request = new MyRequest("http://www.app.example/appUserPanels/updatePanels", HttpMethod.POST,getMyActivity());
            request.setNeedProgressDialog(true);
            request.setProgressMsg("修改中..");
            request.setOtherErrorShowMsg("修改失败");
            request.addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id());
            request.addStringParameter("official_history_id", historyMuseumID);//官方史馆id
            // Identifies the panel to update, taken from the entity passed in.
            request.addStringParameter("panels_id", historyMuseumPanelsEntity.getPanels_id());//展板id
            request.addStringParameter("shared_flg", is_share);
            request.addStringParameter("event_time", event_time.getText().toString());//事件时间
            request.addStringParameter("event_name", panels_title.getText().toString());//事件名称
            request.addStringParameter("panels_cover_photo", panels_cover_photo);//封面
            request.execute(new InternetCallBack<String>() {
                @Override
                public void onSuccess(String response) {
                    JSONObject obj = JSON.parseObject(response);
                    if(obj.getBoolean("result")){
                        showToastShortTime("编辑成功");
                        HistoryMuseumPanelsEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumPanelsEntity.class);
                        if(result != null && !StrUtil.isEmpty(result.getOfficial_history_id())){

                            //更新本地数据库中的展板列表
                            panelsDBHelper.save(result,getMyContext());
                            //刷新当前展板编辑目录列表
                            Intent intent = new Intent();
                            intent.setAction(MyPanelsCatalogueActivity.class.getSimpleName());
                            intent.putExtra("need_refresh",true);
                            intent.putExtra("isEdit",true);
                            intent.putExtra("is_history_museum_panels_entity", true);
                            intent.putExtra("data",result);
                            getMyActivity().sendBroadcast(intent);

                            //刷新当前展板列表
                            Intent intentPanels = new Intent();
                            intentPanels.setAction(MyHistoryMuseumPanelsActivity.class.getSimpleName());
                            intentPanels.putExtra("need_refresh",true);
                            intentPanels.putExtra("type",getMyIntent().getIntExtra("type",0));
                            intentPanels.putExtra("isEdit",true);
                            intentPanels.putExtra("is_history_museum_panels_entity", true);
                            intentPanels.putExtra("data",result);
                            getMyActivity().sendBroadcast(intentPanels);

                            myFinish();

                        }else{
                            showToastShortTime("编辑展板失败");
                        }
                    }else{
                        showToastShortTime("编辑失败");
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                }
            });
        }
    }

    /**
     * 选择展板封面的结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and any other request code are ignored.
        if(resultCode == RESULT_OK){
            switch(requestCode){
                case 188://图片选择请求
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, and its compressed file path is taken
                    // rather than the original.
                    if(listResultPhoto == null || listResultPhoto.size() <= 0){
                        return;
                    }
                    //页面设置图片展示
                    setViewImgAndUpdateImgToQiNiu(panels_cover_photo,listResultPhoto.get(0).getCompressPath(),panels_cover_img,null,R.drawable.hitory_museum_bg_1080_1080);
                    break;
            }
        }
    }

    /**
     * 文件上传成功回调
     */
    @Override
    public void onFileUpdateSuccess(String qiNiuUrl,View view) {
        // The view argument is not used, since the cover is the only image this screen uploads.
        panels_cover_photo = qiNiuUrl;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData has created the helper.
        if(panelsDBHelper != null){
            panelsDBHelper.closeDB();
        }
    }
}
