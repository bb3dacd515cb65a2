/*
 * Lets a user pick images, upload each one to Qiniu storage, and then save the uploaded images
 * with a description and a shoot date as one new album entry. Picking runs through PictureSelector
 * and comes back in onActivityResult. That method asks for a fresh upload token for each image,
 * and the token callback posts a message to the handler, which either uploads the file or asks the
 * server to delete one. Each successful upload adds its returned hash to pickPhotoList, its size
 * to pickPhotoSizeMap and a tile to the grid's list. photoPickNum and totalPhotoNeedUpdate are
 * counters shared by these asynchronous callbacks, and the save button sends everything through
 * goAdd.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.PhotoImgAddGridViewAdapter;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.timepicker.ChangeDatePopwindow2;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.DateUtils;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.http.HttpMethod;

//添加-相册里的照片和内容
public class AddPhotoActivity extends Activity {
	
	private TopBar topBar;
	private EditText desc;
	public FamilyLiteOrm mDatabase;
	private TextView choose_shoot_photo_time_tv;
	private RelativeLayout shoot_photo_time_rl;
	private LinearLayout main;
	public UserEntity user;
	public String galary_id;
	/**
	 * Grid data: the uploaded hashes in order, followed by an empty string when the count is below
	 * totalPhotoCanPick, which the adapter shows as the add tile.
	 */
	public List<String> list;
	public MyGridView myGridView;
	public PhotoImgAddGridViewAdapter photoImgAddGridViewAdapter;
	/**
	 * Incremented as soon as images are picked, and decremented on each failed upload or
	 * successful deletion, so the next pick allows only the remaining quota.
	 */
	public int photoPickNum = 0;//已经选择的照片数
	public int totalPhotoCanPick = Integer.MAX_VALUE;//每次最多可选照片数量  Integer.MAX_VALUE
	/**
	 * Hashes returned by the storage service for successful uploads; goAdd joins them into
	 * galary_item_content.
	 */
	private  List<String> pickPhotoList = new ArrayList<String>();//选择的所有照片名
	/**
	 * Keyed by hash; the value is the size in megabytes formatted by StrUtil.format2, or "0.0"
	 * when the response has no fsize.
	 */
	private Map<String,String> pickPhotoSizeMap = new HashMap<String, String>();//选择的所有照片的大小
	
	private static final int DELETE_PHOTO = 1;//删除照片
	private static final int ADD_PHOTO = 2;//添加照片
	/**
	 * Set to the batch size when a pick returns, then decremented per finished or failed upload;
	 * the progress dialog closes once it reaches zero or below.
	 */
	int totalPhotoNeedUpdate = 0;//当前还需上传的照片数量
	/**
	 * Overwritten by every token response and read later by goToUpdateImg, so each upload uses
	 * whatever token arrived most recently.
	 */
	String token = "";
	SpotsDialog sDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_photo);
		// The user must be loaded here because goAdd reads user.getSys_account_id(); the views
		// must exist before initData sets their text and adapter.
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user=mDatabase.getUser(UserEntity.class);
		
		initView();
		initData();
		addListener();
		ScreenUtil.setStatusBarBackground(0xfff54343,false,this);
	}
	

	public  void initView(){
		topBar = this.findViewById(R.id.topBar);
		desc = findViewById(R.id.desc);
		myGridView = findViewById(R.id.img_gridView);
		shoot_photo_time_rl = findViewById(R.id.shoot_photo_time_rl);
		main = findViewById(R.id.main);
		choose_shoot_photo_time_tv = findViewById(R.id.choose_shoot_photo_time_tv);
	}
	
	public void initData(){
		galary_id = getIntent().getStringExtra("galary_id");
		topBar.setTitleText("添加");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
            	ScreenUtil.finishActivity(AddPhotoActivity.this,true);
            }

            @Override
            public void rightBtnClick() {
            	goAdd();
            }
        });
        
		list = new ArrayList();
		//末尾的空项用作"添加"按钮
        if(list.size()<totalPhotoCanPick){
        	list.add("");
        }
        
        choose_shoot_photo_time_tv.setText(DateUtils.getNewDateOfYearMD());
        
        photoImgAddGridViewAdapter = new PhotoImgAddGridViewAdapter(AddPhotoActivity.this,list);
        photoImgAddGridViewAdapter.setGridviewAddViewImgI(new GridviewAddViewImgI(){
			@Override
			public void add() {
				// Example: with a limit of 9 and 3 already picked, the selector opens with a
				// maximum of 6; at the default limit the quota is effectively unlimited.
				int currentCanPickNum = totalPhotoCanPick - photoPickNum;
				if(currentCanPickNum <= 0){
					MyToast.makeText(AddPhotoActivity.this, "每次添加相册内容最大上传"+totalPhotoCanPick+"张图片", Toast.LENGTH_SHORT);
				}else{
					//如果本次添加要超过限额，则可以添加的要减去已经添加的
					goToSelectPhoto(currentCanPickNum);
				}
			}

			@Override
			public void delete(String fileName) {
				// Deletion first goes through the token request; only a non-empty token lets the
				// handler call goToDeleteFile with this name.
				getQiNiuToken(fileName,DELETE_PHOTO);
			}
        });
        myGridView.setAdapter(photoImgAddGridViewAdapter);

	}
	
	public void addListener(){
		
	      desc.addTextChangedListener(new TextWatcher() {  
	            private int selectionStart;  
	            private int selectionEnd;  
	            private CharSequence text;  //监听前的文本  
	            @Override  
	            public void beforeTextChanged(CharSequence s, int start, int count,  
	                    int after) {  
	            }  
	  
	            @Override  
	            public void onTextChanged(CharSequence s, int start, int before,  
	                    int count) {  
	                text = s;  
	  
	            }  
	  
	            @Override  
	            public void afterTextChanged(Editable s) {  
	                /*获取光标位置*/  
	                selectionStart = desc.getSelectionStart();  
	                selectionEnd = desc.getSelectionEnd();  
	                // text is the same sequence as s. Example: 231 characters with the cursor at
	                // 231 gives delete(230, 231), leaving 230 characters and the cursor at 230.
	                // The setText call runs the watcher again, but the length is now 230, so it
	                // stops.
	                if (text.length() > 230) {  
	                    MyToast.makeText(AddPhotoActivity.this, "只能输入230个字", Toast.LENGTH_SHORT);  
	                    s.delete(selectionStart-1, selectionEnd);  
	                    int tempSelection = selectionStart-1;  
	                    desc.setText(s);  
	                    desc.setSelection(tempSelection);  
	                }  
	            }  
	        });
	      
	      shoot_photo_time_rl.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					final String[] dateArray = new String[10];
					ChangeDatePopwindow2 timeDialog = new ChangeDatePopwindow2(AddPhotoActivity.this);
					timeDialog.isFirstScroll = 0;
					timeDialog.setAnimationStyle(R.style.PopupDataAnimation);
					Calendar now = Calendar.getInstance();
					String time = choose_shoot_photo_time_tv.getText().toString();
					// Only an exact yyyy-MM-dd value of length 10, as written by the picker
					// callback, is split into fields; otherwise today's date is used, with one
					// added to the month because Calendar months are zero-based.
					if(!StrUtil.isEmpty(time) && time.length() == 10){
						timeDialog.setDate(time.substring(0, 4), time.substring(5, 7), time.substring(8, 10));
					}else{
						timeDialog.setDate(""+now.get(Calendar.YEAR), ""+(now.get(Calendar.MONTH)+1), ""+now.get(Calendar.DAY_OF_MONTH));
					}
					
					timeDialog.showAtLocation(main, Gravity.BOTTOM, 0, 0);
					timeDialog.setBirthdayListener(new ChangeDatePopwindow2.OnBirthListener(){
						@Override
						public void onClick(String year, String month, String day) {
							StringBuilder sb = new StringBuilder();
							// Each picker value carries one trailing character, which is cut off
							// before parsing; a month of "3" plus that character becomes "03".
							String monthResult = String.format("%02d", Integer.parseInt(month.substring(0, month.length()-1))); 
							String dayResult = String.format("%02d", Integer.parseInt(day.substring(0, day.length()-1))); 
							sb.append(year.substring(0, year.length()-1)).append("-").append(monthResult).append("-").append(dayResult);
							// dateArray[0] keeps the raw picker strings; only the formatted
							// dateArray[1] is displayed and later sent as photo_time.
							dateArray[0] = year  +"-"+ month + "-" +day;
							dateArray[1] = sb.toString();
							choose_shoot_photo_time_tv.setText(dateArray[1]);
						}
					 });
					ScreenUtil.hintKbTwo(AddPhotoActivity.this);
				}
			});
		
	      
	}
	
	/**
	 * Joins the sizes in pickPhotoList order with commas and drops the final comma, so two images
	 * give "1.25,0.0". Returns null when nothing has been uploaded.
	 */
	public String getPickListPhotoSize(){
		StringBuffer sb = new StringBuffer();
		
		String photoListSize = null;
		if(pickPhotoList != null && pickPhotoList.size()>0){
			for(int i = 0;i<pickPhotoList.size();i++){
				sb.append(pickPhotoSizeMap.get(pickPhotoList.get(i))).append(",");
			}
			photoListSize = sb.deleteCharAt(sb.length()-1).toString().trim();
		}
		return photoListSize;

	}
	
	
	
	public void goAdd(){
		// Saving needs at least one completed upload; images still uploading are not in
		// pickPhotoList yet.
		if(pickPhotoList != null && pickPhotoList.size()>0){
			new MyRequest("http://www.photo-album.example/appusergalary/insertGalaryItem",HttpMethod.POST,this)
			.setNeedProgressDialog(true)
			.setOtherErrorShowMsg("添加相册失败")
			.setProgressMsg("添加相册中..")
			.addStringParameter("sys_account_id", user.getSys_account_id())
			.addStringParameter("galary_item_content",StrUtil.listToStringWithFlag(pickPhotoList))
			.addStringParameter("galary_item_title",desc.getText().toString())
			.addStringParameter("galary_id",galary_id)
			.addStringParameter("img_size",getPickListPhotoSize())//img_size ,号分隔
			.addStringParameter("photo_time",choose_shoot_photo_time_tv.getText().toString())
			.execute(new InternetCallBack<String>(){
				@Override
				public void onSuccess(String result) {
					JSONObject obj = JSON.parseObject(result);
					MyToast.makeText(AddPhotoActivity.this,obj.getString("message"), Toast.LENGTH_SHORT);
					// On success, result code 31 is set before finishing so the calling screen
					// receives it. On failure, errcode "1" inside data sends the user to the
					// screen for buying space.
					if(obj.getBoolean("result")){
						setResult(31);
						ScreenUtil.finishActivity(AddPhotoActivity.this,true);
						AddPhotoActivity.this.finish();
					}else{
						if("1".equals(JSONObject.parseObject(obj.getString("data")).getString("errcode"))){
							MyToast.makeText(AddPhotoActivity.this, "空间不足，请先购买空间",Toast.LENGTH_SHORT);
							ScreenUtil.startActivity(AddPhotoActivity.this,BuySapceActivity.class, false, false);
						}
					}
				}
			});
			
		}else{
			MyToast.makeText(AddPhotoActivity.this, "请添加图片", Toast.LENGTH_SHORT);
		}
	}
	
	/**
	 * Request code 188 must match the case in onActivityResult; compression is on because uploads
	 * use getCompressPath().
	 */
	public void goToSelectPhoto(int currentPhotoCanPick){
		PictureSelector.create(AddPhotoActivity.this)
		.openGallery(PictureMimeType.ofImage())// 只选图片
		.theme(R.style.picture_white_style)// 主题样式
		.maxSelectNum(currentPhotoCanPick) // 最大选择数量
		.minSelectNum(1) // 最小选择数量
		.imageSpanCount(4)// 每行显示个数
		.selectionMode(PictureConfig.MULTIPLE) //单选或多选 PictureConfig.MULTIPLE : PictureConfig.SINGLE
		.previewImage(true)// 是否可预览图片
		.previewVideo(false)// 是否可预览视频
		.enablePreviewAudio(false) // 是否可播放音频
		.isCamera(true) // 是否显示拍照按钮
		.isZoomAnim(true) // 图片列表点击 缩放效果
		.enableCrop(false) // 不裁剪
		.compress(true) // 是否在相册内部压缩（注意：这里的压缩是属于相册内部压缩，不会影响原图）
		.synOrAsy(true)//同步或异步压缩
		.hideBottomControls(false) // 是否显示uCrop工具栏
		.isGif(false)// 是否显示gif图片
		.showCropFrame(false) // 是否显示裁剪矩形边框
		.showCropGrid(false) // 是否显示裁剪矩阵网格
		.openClickSound(false) //是否开启点击声音
		.cropCompressQuality(60) //裁剪压缩质量
		.minimumCompressSize(100)// 小于多少KB的图片不压缩
		.forResult(188);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				case 188:
					// 图片选择
					List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
					if(listResultPhoto != null && listResultPhoto.size()>0){

						// All picked images are counted before any upload finishes, so the quota
						// applies at once; failure paths later subtract them again.
						photoPickNum += listResultPhoto.size();
						totalPhotoNeedUpdate = listResultPhoto.size();
						sDialog = new SpotsDialog(AddPhotoActivity.this, "上传图片中..");
						sDialog.show();
						for(LocalMedia file:listResultPhoto){
							// One token request per image, all running concurrently; each token
							// response triggers its own upload.
							getQiNiuToken(file.getCompressPath(),ADD_PHOTO);
						}
					}
					break;
			}
		}
	}
	
	public void getQiNiuToken(final String filePath,final int type){
		new MyRequest("http://www.photo-album.example/appsavephoto/getQiNiuToken",HttpMethod.POST,this)
		.setNeedProgressDialog(false)
		.setOtherErrorShowMsg("上传图片失败")
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				JSONObject obj = JSON.parseObject(result);
				// A false result and an empty token both fall through to the toast and to
				// onError(null, false), which rolls back the counters for an add.
				if(obj.getBoolean("result")){
					token = obj.getString("data");
					if(!StrUtil.isEmpty(token)){
						if(type == ADD_PHOTO){
							handler.sendMessage(handler.obtainMessage(1,filePath));
						}
						if(type == DELETE_PHOTO){
							handler.sendMessage(handler.obtainMessage(2,filePath));
						}
						return;
					}
				}
				MyToast.makeText(AddPhotoActivity.this, type == ADD_PHOTO ? "上传图片失败" : "删除图片失败", Toast.LENGTH_SHORT);
				onError(null, false);
			}
			
			@Override
			 public void onError(Throwable throwable, boolean isOnCallback) {
				//删除未开始，只有添加的照片要少计一张
				if(type == ADD_PHOTO){
					photoPickNum--;
					totalPhotoNeedUpdate--;
					// The dialog closes only after the last pending upload of the batch has failed
					// or finished.
					if(totalPhotoNeedUpdate <= 0 && sDialog != null){
						sDialog.dismiss();
					}
				}
			}
			
		});
	}
	
	/**
	 * The what codes here are separate from ADD_PHOTO and DELETE_PHOTO: 1 means upload and 2 means
	 * delete, matching obtainMessage in getQiNiuToken.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch(msg.what){
			case 1:
				goToUpdateImg((String)msg.obj);
				break;
			case 2:
				goToDeleteFile((String)msg.obj);
				break;
			}
		}
	};
	
	public void goToUpdateImg(final String filePath){
		Configuration config = new Configuration.Builder()  
		.zone(FixedZone.zone2)//华南机房
		.build();  
		UploadManager uploadManager = new UploadManager(config);
		// With a null key the service chooses the stored name; the code then records the returned
		// hash as the image's identifier.
		String key = null;
		File file = new File(filePath);
		uploadManager.put(file, key, token, 
				new UpCompletionHandler() {
					@Override
					public void complete(String s, ResponseInfo responseInfo, org.json.JSONObject jsonObject) {
						if(responseInfo.isOK()) {
							String imgUrl = "";
							try {
								 // If reading hash or fsize throws, the pick count is rolled back,
								 // but imgUrl may still be empty, so no tile is added.
								 imgUrl = responseInfo.response.getString("hash");
								pickPhotoList.add(imgUrl);
								String size = responseInfo.response.getString("fsize");
								if(!StrUtil.isEmpty(size)){
									// fsize is in bytes; for example, 2621440 / 1024 / 1024 gives
									// 2.5.
									double sizeD =Double.parseDouble(size)/1024/1024;
									pickPhotoSizeMap.put(imgUrl, StrUtil.format2(sizeD));
								}else{
									pickPhotoSizeMap.put(imgUrl, "0.0");
								}
				        		 totalPhotoNeedUpdate--;
							} catch (Exception e) {
								photoPickNum--;
								e.printStackTrace();
							}
							
							if(!StrUtil.isEmpty(imgUrl)){
								// Assumes the last entry is the add tile: the tile is swapped for
								// the new hash, then added back if still under the limit, so it
								// stays at the end.
								list.remove(list.size()-1);
								list.add(imgUrl);
								if(list.size()<totalPhotoCanPick){
						        	list.add("");
						        }
								photoImgAddGridViewAdapter.notifyDataSetChanged();
							}
							
				        	// Removes the compressed local copy once the upload has succeeded.
				        	if (new File(filePath).exists()){
				        		new File(filePath).delete();
				        	}
				        	
				        	if(totalPhotoNeedUpdate <= 0){
				        		if(sDialog != null){
				        			sDialog.onStop();
				        			sDialog.cancel();
				        			sDialog.dismiss();
				        		}
				        	}
					    	Log.i("qiniu", "Upload Success");
				        }else{
				        	// On a failed upload the image leaves the quota and the batch; the
				        	// last outstanding result closes the dialog.
				        	photoPickNum--;
				        	totalPhotoNeedUpdate--;
				        	Log.i("qiniu", responseInfo.error);
				        	if(totalPhotoNeedUpdate <= 0){
				        		if(sDialog != null){
				        			sDialog.onStop();
				        			sDialog.cancel();
				        			sDialog.dismiss();
				        		}
				        	}
				        }
					}
		}, null);
	}
	
	/**
	 * The server removes the stored file; the local lists change only after it reports success.
	 */
	public void goToDeleteFile(final String fileName){
		new MyRequest("http://www.photo-album.example/appsavephoto/deleteFileQiNiu",HttpMethod.POST,this)
		.setNeedProgressDialog(false)
		.setOtherErrorShowMsg("删除图片失败")
		.addStringParameter("fileName", fileName)
		.execute(new InternetCallBack<String>(){
			@Override
			public void onSuccess(String result) {
				if(!JSON.parseObject(result).getBooleanValue("result")){
					MyToast.makeText(AddPhotoActivity.this, "删除图片失败", Toast.LENGTH_SHORT);
					return;
				}
				MyToast.makeText(AddPhotoActivity.this, "删除成功", Toast.LENGTH_SHORT);
				pickPhotoList.remove(fileName);
				pickPhotoSizeMap.remove(fileName);
				list.remove(fileName);
				// Removing a hash normally leaves the add tile last, so a tile is added only when
				// the last entry is not already empty. For example, [h1, h2, ""] minus h1 becomes
				// [h2, ""] and nothing is added.
				if(list.size() < totalPhotoCanPick && !StrUtil.isEmpty(list.get(list.size()-1))){
					list.add("");
				}
				photoPickNum--;
				photoImgAddGridViewAdapter.notifyDataSetChanged();
			}
			
			@Override
			 public void onError(Throwable throwable, boolean isOnCallback) {
				MyToast.makeText(AddPhotoActivity.this, "删除图片失败", Toast.LENGTH_SHORT);
			}
		});
	}

}
