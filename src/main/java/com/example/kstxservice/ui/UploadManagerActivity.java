/*
 * Lists the locally cached video uploads and drives a VOD upload client over them, keeping the
 * list, the database and the screen in step. onCreate loads the cached items and the STS
 * credentials from the intent. startUpload then queues every unfinished file, installs the SDK
 * callback and starts only when asked to. The SDK callbacks edit the shared list and the DAO, then
 * send handler messages so that adapter refreshes, token requests and finishing happen on the main
 * thread. Restarting runs getInternetTime, which leads through GETTOKEN to getToken, then
 * ALITOKEN, then startUpload with fresh credentials.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.alibaba.sdk.android.vod.upload.common.VodUploadStateType;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;
import com.alibaba.sdk.android.vod.upload.model.VodUploadResult;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.UploadFileRecyClerListAdater;
import com.example.kstxservice.aliyun.utils.NetWatchdog;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.entity.AliyunTokenEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.dao.VideoUploadDAOHelper;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;

/**上传列表*/
public class UploadManagerActivity extends AppCompatActivity  {

	private TopBar topBar;
	private PullLoadMoreRecyclerView recyclerView;
	private UploadFileRecyClerListAdater uploadFileRecyClerListAdater ;
    /**
     * Shared with the adapter by reference, so callbacks that change an item's status or progress
     * only need notifyDataSetChanged to show it.
     */
    private List<VideoUploadCacheInfo> list;

	//获取到Token后重新开始上传
	static final int ALITOKEN= 105;
	//重新请求Token
	static final int GETTOKEN= 106;
	/**
	 * Replaced by a new client on every startUpload call; set to null by the restart branch of the
	 * right button until the new token arrives.
	 */
	VODUploadClient uploader;
	/**
	 * Must be non-null before startUpload, which reads its four credential fields without a check.
	 */
	private AliyunTokenEntity aliyunTokenEntity;//记录获取的Token
    FamilyLiteOrm mDatabase;//本地数据库
    public UserEntity user;//本地用户
    VideoUploadDAOHelper videoUploadDAOHelper;//视频上传数据库管理
	//初始化上传后是否立即开始上传
	private boolean isNeedStart=false;
    /**
     * Computed on a worker thread by getInternetTime and sent as the "number" parameter of the
     * token request.
     */
    String timeAuto="";
	private NetWatchdog netWatchdog;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView must run before initData, because initData configures topBar and the recycler
		// view.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_upload_manager);
		initView();
		initData();
		addlisenter();
		ScreenUtil.setStatusBarBackground(0xFFF54343,false,this);
	}

	private void initView() {
		topBar = findViewById(R.id.topBar);
		recyclerView = findViewById(R.id.recyclerView);
	}

	private void initData() {

		topBar.setTitleText("上传列表");
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract(){
			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(UploadManagerActivity.this,true);
			}
			@Override
			public void rightBtnClick() {
				super.rightBtnClick();
				// The restart branch runs when there is no uploader, when the list is non-empty
				// and the uploader is PAUSED, or when it is in FAILURE or INIT. Otherwise the
				// running upload is paused.
				if(uploader==null||list!=null&&list.size()>0&&uploader.getStatus()==VodUploadStateType.PAUSED||uploader.getStatus()==VodUploadStateType.FAIlURE||uploader.getStatus()==VodUploadStateType.INIT){
					// Restarting always goes through a fresh token rather than resuming the old
					// client, because the earlier credentials may have expired.
					uploader =null;
					isNeedStart=true;
					getInternetTime();
					topBar.setRightText("暂停上传");
					MyToast.makeText(UploadManagerActivity.this,"上传中",Toast.LENGTH_SHORT);
				}else{
					// Left true so that a later restart through ALITOKEN starts uploading at once.
					isNeedStart=true;
					uploader.pause();
					topBar.setRightText("恢复上传");
					MyToast.makeText(UploadManagerActivity.this,"已暂停",Toast.LENGTH_SHORT);
				}
			}
		});
		mDatabase = new FamilyLiteOrm(this,"User.db");
		user = mDatabase.getUser(UserEntity.class);
		Intent intent=getIntent();
		// The caller decides whether uploads begin as soon as the screen opens; the button text
		// mirrors that choice.
		isNeedStart=intent.getBooleanExtra("isNeedStart",false);
		topBar.setRightText(isNeedStart?"暂停上传":"开始上传");
		aliyunTokenEntity=intent.getParcelableExtra("AliyunTokenEntity");
		videoUploadDAOHelper =new VideoUploadDAOHelper(this);
		// Newest cached entries come first; a null result becomes an empty list so the adapter and
		// callbacks can iterate safely.
		list= videoUploadDAOHelper.getDataByDesc("id");
		if(list==null){
			list=new ArrayList<>();
		}
		setRecyclerViewAdapter();
		startUpload();
		// With nothing to upload, the start and pause button is hidden.
		if(list==null||list.size()==0){
			topBar.setRightVisibility(View.INVISIBLE);
		}else{
			topBar.setRightVisibility(View.VISIBLE);
		}

	}

	/**获取凭证*/
	private void getInternetTime() {
		// StrUtil.getAuto runs off the main thread; the GETTOKEN message brings the request back
		// to the handler's thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				timeAuto= StrUtil.getAuto();
				handler.sendMessage(handler.obtainMessage(GETTOKEN));
			}
		}).start();
	}

	/**开始上传*/
	private void startUpload(){
		uploader = new VODUploadClientImpl(getApplicationContext());
		//添加上传文件列表
		addUploaderFile();
		//初始化上传监听
		ResumableVODUploadCallback callback = new ResumableVODUploadCallback(){
			@Override
			public void onUploadFailed(UploadFileInfo info, String code, String message) {
				OSSLog.logError("onfailed ------------------ " + info.getFilePath()+" "+code+" "+message);
                // Only the first item with the failing file path is marked PAUSED. The whole queue
                // is then paused, and resuming needs the right button or a network reconnect.
                for(int i=0;i<list.size();i++){
                    if(list.get(i).getFilePath().equals(info.getFilePath())){
                        list.get(i).setStatus(UploadStateType.PAUSED);
						// SDK callbacks do not touch the adapter directly; REFRESH_STATUS makes the
						// handler call notifyDataSetChanged.
						handler.sendEmptyMessage(REFRESH_STATUS);
                        break;
                    }
                }
				uploader.pause();
				handler.post(() -> topBar.setRightText("恢复上传"));
			}

			@Override
			public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                // Items already marked SUCCESS are purged from the database as the loop meets
                // them. The matching item stores progress as a fraction, so 256000 of 1024000
                // bytes becomes "0.25".
                for(int i=0;i<list.size();i++){
                    if(String.valueOf(UploadStateType.SUCCESS).equals(list.get(i).getStatus())){
                        videoUploadDAOHelper.deleteByFilePath(list.get(i));
                        handler.sendEmptyMessage(REFRESH_STATUS);
                    }else  if(list.get(i).getFilePath().equals(info.getFilePath())) {
                        list.get(i).setProgress(String.valueOf((double)uploadedSize/(double)totalSize));
						list.get(i).setStatus(info.getStatus().toString());
                        // Persisting each progress step lets a reopened screen show the last known
                        // state.
                        videoUploadDAOHelper.saveObject(list.get(i),false);
                        handler.sendEmptyMessage(REFRESH_STATUS);
                        break;
                    }
                }
			}

			@Override
			public void onUploadTokenExpired() {
                OSSLog.logError("onExpired ------------- ");
				// An expired token is not refreshed automatically; the user restarts through the
				// right button, which fetches new credentials.
				uploader.pause();
				handler.post(() -> topBar.setRightText("恢复上传"));
			}

			@Override
			public void onUploadRetry(String code, String message) {
                OSSLog.logError("onUploadRetry ------------- ");
			}


			@Override
			public void onUploadFinished(UploadFileInfo info, VodUploadResult result) {
				super.onUploadFinished(info, result);
                // Tells the video list screen to reload, since a new video now exists on the
                // server.
                MyVideoRecyListActivity.isNeedRefreshByForce=true;
				for(int i=0;i<list.size();i++){
					if(list.get(i).getFilePath().equals(info.getFilePath())){
						list.get(i).setStatus(info.getStatus());
						videoUploadDAOHelper.deleteByFilePath(list.get(i));
						// Reports the server video id together with the temporary UUID that was
						// also sent as the upload tag.
						goSuccessUpload(result.getVideoid(),list.get(i).getTemporary_UUID());
						handler.sendEmptyMessage(REFRESH_STATUS);
						break;
					}
				}
				// The scan stops at the first item that is not SUCCESS; successful items before it
				// are also removed from the database. An empty list counts as all successful.
				boolean allSuccess=true;
				for(VideoUploadCacheInfo item:list){
					if(item.getStatusForEnum()!=UploadStateType.SUCCESS){
						allSuccess=false;
						break;
					}else{
						item.setStatus(info.getStatus());
						videoUploadDAOHelper.deleteByFilePath(item);
					}
				}
				if(allSuccess){
					handler.sendEmptyMessage(ALL_FINISH_UPLOAD);
				}
			}

			@Override
			public void onUploadStarted(UploadFileInfo uploadFileInfo) {
                super.onUploadStarted(uploadFileInfo);
				for(int i=0;i<list.size();i++){
					if(list.get(i).getFilePath().equals(uploadFileInfo.getFilePath())){
						list.get(i).setStatus(UploadStateType.UPLOADING);
						handler.sendEmptyMessage(REFRESH_STATUS);
						break;
					}
				}

			}
		};

		//初始化VodUploadClient
		uploader.init(aliyunTokenEntity.getAccesskeyid(),aliyunTokenEntity.getAccesskeysecret(),aliyunTokenEntity.getSecuritytoken(),aliyunTokenEntity.getExpiration(),callback);
		// Upload parts are 512 * 1000 = 512000 bytes.
		uploader.setPartSize(512 * 1000);
		// Without isNeedStart the files stay queued, and the client is only initialised until the
		// user presses start.
		if(list!=null&&list.size()>0&&isNeedStart){
            try {
                uploader.start();
            }catch (Exception e){
                e.printStackTrace();
            }
			MyToast.makeText(this,"上传中",Toast.LENGTH_SHORT);
		}

		// Pauses a STARTED upload when the network drops and resumes a PAUSED one when it returns.
		netWatchdog = new NetWatchdog(this);
		netWatchdog.setNetConnectedListener(new NetWatchdog.NetConnectedListener() {
			@Override
			public void onReNetConnected(boolean isReconnect) {
				if (uploader != null) {
					VodUploadStateType status = uploader.getStatus();
					if (status == VodUploadStateType.PAUSED) {
						uploader.resume();
					}
				}
			}

			@Override
			public void onNetUnConnected() {
				if (uploader != null) {
					VodUploadStateType status = uploader.getStatus();
					if (status == VodUploadStateType.STARTED) {
						uploader.pause();
					}
				}
			}
		});
		netWatchdog.startWatch();
	}

	private void addUploaderFile(){
		if(uploader!=null&&list!=null){
			// Clearing first keeps the client's queue equal to the unfinished list items when
			// startUpload runs again.
			uploader.clearFiles();
			for(VideoUploadCacheInfo item:list){
				if(item.getStatusForEnum()!=UploadStateType.SUCCESS){
					uploader.addFile(item.getFilePath(), getVodInfo(item));
				}
			}
		}
	}

	/**获得视频开取信息*/
	private VodInfo getVodInfo(VideoUploadCacheInfo item){
		VodInfo vodInfo = new VodInfo();
		// The title is the description cut by StrUtil to a count of 8, while the full description
		// is kept as desc.
		vodInfo.setTitle(StrUtil.subStrFromStartByCount(item.getVideoDesc(),8));
		vodInfo.setDesc(StrUtil.getEmptyStrByNoEnter(item.getVideoDesc()));
		vodInfo.setCateId(1);
		vodInfo.setIsProcess(true);
		List<String> tags = new ArrayList<>();
		tags.add(item.getTemporary_UUID());
		//标签为临时表关键字
		vodInfo.setTags(tags);
		vodInfo.setIsShowWaterMark(false);
		vodInfo.setPriority(7);
		return vodInfo;
	}

	private void goSuccessUpload(final String videoId, String temporary_UUID ){
        // Needs a logged-in user with an account id; otherwise it only shows a toast.
        if(user==null||StrUtil.isEmpty(user.getSys_account_id())){
            MyToast.makeText(UploadManagerActivity.this,"请先登录",Toast.LENGTH_SHORT);
            return;
        }
		new MyRequest("https://www.upload-service.example/appuservideo/editVideo", HttpMethod.POST,this)
				.setNeedProgressDialog(false)
                .setOtherErrorShowMsg("")
				.addStringParameter("videoId", videoId)
				.addStringParameter("temporary_UUID",temporary_UUID)
                .addStringParameter("sys_account_id",user.getSys_account_id())
	 			.execute(new InternetCallBack<String>() {
 					@Override
					public void onSuccess(String result) {
						JSONObject json = JSONObject.parseObject(result);
					}
					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						super.onError(ex,isOnCallback);
					}
					@Override
					public void onCancelled(Callback.CancelledException cex) {
						super.onCancelled(cex);
					}
		});
	}

	//重新获取Token

	private void getToken(){
	        // Sends timeAuto and the user's identifiers. Only a response whose "result" is true
	        // replaces aliyunTokenEntity and triggers ALITOKEN; any other response leaves the
	        // upload stopped.
	        if(user==null||StrUtil.isEmpty(user.getSys_account_id())){
				MyToast.makeText(UploadManagerActivity.this,"请先登录",Toast.LENGTH_SHORT);
			}else {
                new MyRequest("https://www.upload-service.example/appuservideo/STSToken",HttpMethod.POST,this)
						.setNeedProgressDialog(false)
                        .setOtherErrorShowMsg("")
	                    .addStringParameter("number",timeAuto)
	                    .addStringParameter("type","2")
	                    .addStringParameter("temporary_UUID","")
	                    .addStringParameter("upload_equipment","1")
                        .addStringParameter("sys_account_id",user.getSys_account_id())
						.addStringParameter("phone",user.getPhone())
						.addStringParameter("wx_open_id",user.getWx_open_id())
						.addStringParameter("shared_flg","")
						.addStringParameter("video_desc","")
						.addStringParameter("family_tree_id",user.getFamily_tree_id())
						.addStringParameter("video_size","")
						.execute(new InternetCallBack<String>() {
							@Override
							public void onSuccess(String result) {
								JSONObject object =JSONObject.parseObject(result);
								boolean success=object.getBooleanValue("result");
								if(success){
									aliyunTokenEntity=JSON.parseObject(object.getString("data"),AliyunTokenEntity.class);
                                     handler.sendEmptyMessage(ALITOKEN);
								}
							}
						});
            }
	}

	private void setRecyclerViewAdapter(){
		// One column; refresh and load-more finish at once because the whole list is already
		// loaded from the database.
		recyclerView.setGridLayout(1);
		recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
			@Override
			public void onRefresh() {
				recyclerView.setPullLoadMoreCompleted();
			}
			@Override
			public void onLoadMore() {
				recyclerView.setPullLoadMoreCompleted();
			}
		});
		recyclerView.setPushRefreshEnable(false);
		uploadFileRecyClerListAdater = new UploadFileRecyClerListAdater(this,list);
		uploadFileRecyClerListAdater.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
			@Override
			public void onItemClick(View view, int postion) {
			}
		});
		recyclerView.setAdapter(uploadFileRecyClerListAdater);
	}

    static final int REFRESH_STATUS=108;
	static final int ALL_FINISH_UPLOAD=109;
	static final int ShowMSG=110;

	/**
	 * Created on the main thread during construction, so every message here runs on the main
	 * thread, whichever thread sent it.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case ALITOKEN:
					// Restarting needs the credentials that getToken stored.
					if(aliyunTokenEntity!=null){
						startUpload();
					}
					break;
				case GETTOKEN:
					getToken();
					break;
                case REFRESH_STATUS:
                    uploadFileRecyClerListAdater.notifyDataSetChanged();
                    break;
				case ALL_FINISH_UPLOAD:
					// Disables the button so a finished queue cannot be restarted, then broadcasts
					// and closes the screen.
					topBar.setRightText("全部完成");
					topBar.getRightButton().setEnabled(false);
					MyToast.makeText(UploadManagerActivity.this,"全部完成，请稍后几分钟刷新列表",Toast.LENGTH_SHORT);
                    LabelBroadcastReceiver.sendBroadcast(1,UploadManagerActivity.this,true);
                    finish();
					break;
				case ShowMSG:
					MyToast.makeText(UploadManagerActivity.this,msg.obj.toString(),Toast.LENGTH_SHORT);
					break;
			}

		}
	};

	private void addlisenter() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes both database handles, then pauses and stops the uploader so no callback runs
		// after the activity is gone.
		if(mDatabase!=null){
			mDatabase.closeDB();
		}
		if(videoUploadDAOHelper!=null){
			videoUploadDAOHelper.closeDB();
		}
		if(uploader!=null){
			uploader.pause();
			uploader.stop();
		}
	}
}
