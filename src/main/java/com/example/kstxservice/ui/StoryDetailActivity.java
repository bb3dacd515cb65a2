/*
 * Shows one story in a WebView page from the app's assets, with a comment bar, sharing to WeChat,
 * QQ and Weibo, and looping background music. onCreate sets up the share SDKs, views, top bar and
 * listeners in that order, and the page calls back into the activity through the "AndroidWebView"
 * JavaScript bridge. getData fetches the story for the intent's id, stores it in storyEntity and
 * then tells the page to run setData, which can read fields back through getDataByName. A
 * non-empty music path starts a MediaPlayer whose play state is mirrored by a rotating icon. Image
 * saving runs through a permission check, a background Glide fetch and a Handler that opens and
 * closes a progress dialog.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.share.ShareConnectUtils;
import com.example.kstxservice.utils.share.ShareUtils;
import com.example.kstxservice.viewutils.ImageRotateUtils;
import com.sina.weibo.sdk.share.WbShareCallback;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

public class StoryDetailActivity  extends AppCompatActivity implements WbShareCallback
{
	private TopBar topBar;
	TextView story_title;
	/**
	 * Created lazily on the first successful initPlayer, so null means no music has been set up
	 * yet; the lifecycle methods check for that.
	 */
	ImageRotateUtils imageRotateUtils;
	/**
	 * Hidden in initView and shown only once an audio source has been prepared.
	 */
	private ImageView audio_img;
	TextView time,desc,nick_name,location;
	MyGridView img_gridView;
	RadioButton comments_rb,share_rb;
	RelativeLayout comments_rl,comments_input_ll;
	Button comments_btn,send_comments_btn,cancel_btn;
	EditText comments_et;
	/**
	 * Story id from the intent's "story_id" extra, sent with every request and share from this
	 * screen.
	 */
	private String timeline_event_id;
	/**
	 * Reloaded from the local database on every onResume, with an empty UserEntity in place of a
	 * missing one, so later calls to user.getSys_account_id() have an object to call.
	 */
	public UserEntity user;
	public FamilyLiteOrm mDatabase;
	/**
	 * Stays null until getData gets a successful response; getDataByName returns "" meanwhile.
	 */
	StoryEntity storyEntity;
	private MyWebView story_html;
	private String url;
	/**
	 * One player per activity: built in initPlayer, released and set to null in onDestroy.
	 */
	private MediaPlayer mediaPlayer;
	/**
	 * Either the server base joined to the story's music path, or "" when there is no music.
	 */
	String music_path;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_story_detail);
		// initView must run before initData, because initData uses topBar and the comment views;
		// addListener runs last because it needs those views to exist.
		initShare();
	    initView();
	    initData();
	    addListener();
	    ScreenUtil.invasionStatusBar(StoryDetailActivity.this);
		ScreenUtil.setStatusBarBackgroundNoRest(0xfff54343, false, StoryDetailActivity.this);
	}
	/**
	 * Registers the three listeners only when the player is first created, so that each event
	 * keeps the icon's rotation in step with playback.
	 */
	private void initPlayer(String path)
	{
		if(mediaPlayer == null)
		{
			mediaPlayer=new MediaPlayer();
			//设置播放结束时监听器
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
			{
				@Override
				public void onCompletion(MediaPlayer mp)
				{
					if(imageRotateUtils != null)
					{
						imageRotateUtils.pause();
					}
				}
			});
			//设置准备完成监听器
			mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() 
			{
				@Override
				public void onPrepared(MediaPlayer mp) 
				{
					if(imageRotateUtils != null)
					{
						imageRotateUtils.resume();
					}
				}
			});
			//设置播放错误监听器
			mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) 
				{
					if(imageRotateUtils != null)
					{
						imageRotateUtils.pause();
					}
					return false;
				}
			});
		}
		
		try
		{
			mediaPlayer.setDataSource(path);
			mediaPlayer.prepare();
			// Looping keeps the music going for as long as the page is open.
			mediaPlayer.setLooping(true);
			// The rotator and its click handler are made only once; a tap toggles playback and
			// rotation together.
			if(imageRotateUtils == null)
			{
				imageRotateUtils = new ImageRotateUtils(audio_img, 5000, -1);
				audio_img.setVisibility(View.VISIBLE);
				audio_img.setOnClickListener(new View.OnClickListener()
				{
					
					@Override
					public void onClick(View v)
					{
						if(mediaPlayer.isPlaying())
						{
							mediaPlayer.pause();
							imageRotateUtils.pause();
						}
						else
						{
							mediaPlayer.start();
							imageRotateUtils.resume();
						}
					}
				});
			}
			// The player has just been prepared and is not playing, so this toggle starts
			// playback.
			playAudio();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	/**
	 * Toggles between playing and paused and moves the rotation the same way; any exception from
	 * the player is printed and swallowed.
	 */
	public void playAudio()
	{
		try
		{
			if(mediaPlayer != null)
			{
				if(mediaPlayer.isPlaying())
				{
					mediaPlayer.pause();
					imageRotateUtils.pause();
				}
				else
				{
					mediaPlayer.start();
					imageRotateUtils.resume();
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause()
	{
		if (mediaPlayer !=null)
		{
			mediaPlayer.pause();
		}
		if(imageRotateUtils != null)
		{
			imageRotateUtils.pause();
		}
		super.onPause();
	}
	/**
	 * reset() returns the player to its idle state, which setDataSource requires before it can be
	 * called again; the source is then prepared at position 0 without starting.
	 */
	public void stop(String path)
	{
		if (mediaPlayer != null)
		{
			try
			{
				mediaPlayer.stop();
				mediaPlayer.reset();
				mediaPlayer.setDataSource(path);
				mediaPlayer.prepare();
				mediaPlayer.seekTo(0);
				if(imageRotateUtils != null)
				{
					imageRotateUtils.pause();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	//分享
	private IWXAPI api;
	private Tencent mTencent;
	ShareListener shareListener;
	private WbShareHandler shareHandler;
	/**
	 * Registers with WeChat, creates the QQ instance and registers the Weibo handler;
	 * shareListener later receives QQ results through onActivityResult.
	 */
	public void initShare()
	{
		//初始化微信分享接口
		api = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
		api.registerApp("YOUR_WX_APP_ID");
		//创建分享接口实例
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);//第一个参数是应用的APPID
		shareListener = new ShareListener(this);
		//微博分享
		shareHandler = new WbShareHandler(this);
		shareHandler.registerApp();
	}
	private void initView()
	{
		topBar = findViewById(R.id.topBar);
		audio_img = findViewById(R.id.audio_img);
		// Hidden until a story with music has been prepared in initPlayer.
		audio_img.setVisibility(View.GONE);
		story_title = findViewById(R.id.story_title);
		time= findViewById(R.id.time);
		desc= findViewById(R.id.desc);
		nick_name= findViewById(R.id.nick_name);
		location= findViewById(R.id.location);
		img_gridView = findViewById(R.id.img_gridView);
		comments_rl= findViewById(R.id.comments_rl);
		comments_btn = findViewById(R.id.comments_btn);
		comments_rb = findViewById(R.id.comments_rb);
		share_rb = findViewById(R.id.share_rb);
		comments_input_ll = findViewById(R.id.comments_input_ll);
		comments_et = findViewById(R.id.comments_et);
		send_comments_btn = findViewById(R.id.send_comments_btn);
		cancel_btn = findViewById(R.id.cancel_btn);
		try
		{
			url = "file:///android_asset/browse.html";
			story_html= findViewById(R.id.story_html);
			story_html.setWebChromeClient(new WebChromeClient());
			// The bridge is registered before loadUrl so the page's scripts can reach
			// AndroidWebView as soon as the page loads.
			story_html.addJavascriptInterface(StoryDetailActivity.this, "AndroidWebView");
			story_html.setFocusable(true);
			story_html.setFocusableInTouchMode(true);
			story_html.requestFocus();
			story_html.loadUrl(url);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	private void initData()
	{
		timeline_event_id = getIntent().getStringExtra("story_id");
		// Keeps the comment bar hidden until a story has loaded.
		setNullDataLayout();
		topBar.setTitleText(getIntent().getStringExtra("title"));
		topBar.setLeftVisibility(View.VISIBLE);
		// The right button stays hidden unless getData finds that the story belongs to the current
		// user.
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setRightText("搜索");
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract()
		{
			@Override
			public void rightBtnClick()
			{
				// Opens the panel picker with type 1 and this story's id, and tags the caller so
				// it can tell where the request came from.
				startActivity(new Intent(StoryDetailActivity.this, ContentAddInPanelsActivity.class).putExtra("type", 1)
						.putExtra("id", timeline_event_id).putExtra("BroadcastReceiver", "StoryDetailActivity"));
			}
			@Override
			public void leftBtnClick()
			{
				ScreenUtil.finishActivity(StoryDetailActivity.this, true);
			}
		});
	}
	private void addListener()
	{
		comments_input_ll.setVisibility(View.GONE);
		comments_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Commenting needs a non-empty account id; otherwise the user is sent to log in.
				if(user != null && !StrUtil.isEmpty(user.getSys_account_id()))
				{
					comments_input_ll.setVisibility(View.VISIBLE);
					// Clearing focus and then requesting it again makes sure the field holds focus
					// before showSoftInput is asked to show the keyboard.
					comments_et.clearFocus();
					comments_et.setFocusable(true);
					comments_et.setFocusableInTouchMode(true);
					comments_et.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) comments_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(comments_et, 0);
				}
				else
				{
					MyToast.makeText(StoryDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
					ScreenUtil.startActivity(StoryDetailActivity.this, LoginActivity.class, false, false);
				}
			}
		});
		send_comments_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				comments_input_ll.setVisibility(View.GONE);
				//隐藏键盘
				ScreenUtil.hintKbTwo(StoryDetailActivity.this);
				commitComments(comments_et);
			}
		});
		cancel_btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				comments_input_ll.setVisibility(View.GONE);
				ScreenUtil.hintKbTwo(StoryDetailActivity.this);
			}
		});
		share_rb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				shareStory();
			}
		});
		comments_rb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(StoryDetailActivity.this, StoryCommentsActivity.class);
				intent.putExtra("story_id", timeline_event_id);
				// The comments screen sends back an updated "num" extra, which onActivityResult
				// reads.
				startActivityForResult(intent, COMMENTS_REQUEST);
			}
		});
		
	}
	
	public void setNullDataLayout()
	{
		comments_rl.setVisibility(View.GONE);
		comments_input_ll.setVisibility(View.GONE);
	}
	
	
	
	@Override
	protected void onResume()
	{
		super.onResume();
		// Closes the previous handle before opening a new one, so resuming does not stack up open
		// databases.
		if(mDatabase != null)
		{
			mDatabase.closeDB();
		}
		mDatabase = new FamilyLiteOrm(this,"User.db");
		// Reading the user here picks up a login that was completed in LoginActivity while this
		// screen was in the background.
		user = mDatabase.getUser(UserEntity.class);
		if (user==null)
		{
			user=new UserEntity();
		}
		if (mediaPlayer != null)
		{

			// Restarts the music on every return, even if a tap had paused it before leaving.
			if(!mediaPlayer.isPlaying())
			{
				mediaPlayer.start();
				if(imageRotateUtils != null)
				{
					imageRotateUtils.resume();
				}
			}
		}

	}
	private String imgUrlDouload="";
	/**
	 * Called from the page; the URL is kept in a field because the permission callback gets no
	 * arguments and reads it from there.
	 */
	@JavascriptInterface
	public void downLoadImg(String imgsUrl)
	{
		if (!StrUtil.isEmpty(imgsUrl))
		{
			imgUrlDouload = imgsUrl;
			initRequestPermissions();
		}
		else
		{
			MyToast.makeText(this,"没有文件可以保存", Toast.LENGTH_SHORT);
		}
	}
	/**
	 * Request code for the permission dialog; SHOW_DIALOG and CLOSE_DIALOG are Handler message
	 * codes.
	 */
	public static final int REQUEST_PERMISSION = 0;
	private static final int SHOW_DIALOG = 11;
	private static final int CLOSE_DIALOG = 12;
	SpotsDialog sDialog;
	/**
	 * Glide's submit().get() blocks, so the fetch runs on a new thread; the fetch uses the
	 * imgUrlDouload field.
	 */
	private void downImg(final String imgsUrl)
	{
		new Thread(new Runnable()
		{
			public void run()
			{
				try
				{
					// The dialog is created by the handler, which runs on the main thread.
					handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
					final Bitmap myBitmap = Glide.with(StoryDetailActivity.this).asBitmap().load(imgUrlDouload).submit().get();
					StoryDetailActivity.this.runOnUiThread(new Runnable()
					{
						@Override
						public void run()
						{
							// Saving and the toast run on the UI thread after the bitmap arrives,
							// and the dialog is closed afterwards.
							ImageUtil.saveImageToGallerys(StoryDetailActivity.this, myBitmap);
							MyToast.makeText(StoryDetailActivity.this, "成功保存到相册", Toast.LENGTH_SHORT);
							handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
						}
					});
				}
				catch (Exception e)
				{
					e.printStackTrace();
					MyToast.makeText(StoryDetailActivity.this,"保存失败..", Toast.LENGTH_SHORT);
					handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
				}
			}
		}).start();
	}
	/**
	 * Created during field setup on the main thread, so handleMessage runs there; each SHOW_DIALOG
	 * replaces sDialog with a new dialog.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case SHOW_DIALOG:
					sDialog = new SpotsDialog(StoryDetailActivity.this, "保存图片中..");
					sDialog.show();
					break;
				case CLOSE_DIALOG:
					if(sDialog != null)
					{
						//取消对话框显示
						sDialog.onStop();
						sDialog.cancel();
						sDialog.dismiss();
					}
					break;
			}
		}
	};
	private void initRequestPermissions()
	{
		String[] params = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
		// Only when both storage and camera permissions are already granted does the download
		// start at once; otherwise both are requested.
		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
		{
			downImg(imgUrlDouload);
		}
		else
		{
			ActivityCompat.requestPermissions(this, params, REQUEST_PERMISSION);
		}
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case REQUEST_PERMISSION:
				// Checks only the first result, which matches storage because it comes first in
				// params.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
				{
					downImg(imgUrlDouload);
				}
				else
				{
					MyToast.makeText(this, "你拒绝了本地文件读取权限，所以不能进行相片操作", Toast.LENGTH_LONG);
				}
				break;
			default:
				break;
		}
	}
	@JavascriptInterface
	public String getQiNiuDomain()
	{
		// Gives the page the app-wide media domain string.
		return MyApplication.getInstance().getQiNiuDamainStr();
	}
	@JavascriptInterface
	public String getDataByName(String dataName)
	{
		if(storyEntity == null)
		{
			return "";
		}
		// Looks the name up among StoryEntity's declared fields only, so inherited fields are not
		// found; for an unknown name the exception is caught and object stays null.
		Class c = storyEntity.getClass();
		Object object = null;
		try
		{
			Field field = c.getDeclaredField(dataName);
			//设置权限允许访问私有变量
			field.setAccessible(true);
			object = field.get(storyEntity);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// A null object becomes the text "null" through String.valueOf before it reaches
		// StrUtil.getEmptyStr.
		return StrUtil.getEmptyStr(String.valueOf(object));
	}
	@JavascriptInterface
	public void getData()
	{
		// Posts the story id; the progress dialog and the failure message are handled by
		// MyRequest.
		new MyRequest("http://www.storyapp.example/appStory/selectStoryContent",HttpMethod.POST, this)
				.setNeedProgressDialog(true)
				.setOtherErrorShowMsg("获取失败..")
				.setProgressMsg("获取数据中..")
				.addStringParameter("timeline_event_id", timeline_event_id)
				.execute(new InternetCallBack<String>()
				{
					@Override
					public void onSuccess(String response) 
					{
						JSONObject obj = JSONObject.parseObject(response);
						if(obj.getBooleanValue("result"))
						{
							if(obj.getBooleanValue("result"))
							{
								StoryEntity entity = JSON.parseObject(obj.getString("data"), StoryEntity.class);
								storyEntity = entity;
								if(entity == null)
								{
									MyToast.makeText(StoryDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT);
								}
							}
							else
							{
								MyToast.makeText(StoryDetailActivity.this, "获取失败..", Toast.LENGTH_SHORT);
							}
							StoryEntity entity = JSON.parseObject(obj.getString("data"), StoryEntity.class);
							storyEntity = entity;
							// setData runs on the UI thread once storyEntity has been set, so the
							// page reads the new values through getDataByName.
							StoryDetailActivity.this.runOnUiThread(new Runnable()
							{
								@Override
								public void run()
								{
									story_html.loadUrl("javascript:setData()");
								}
							});
							if(entity != null)
							{
								// Shows the comment count, passed through StrUtil.getZeroStr, and
								// reveals the comment bar only when a story has loaded.
								comments_rb.setText("评论 " + StrUtil.getZeroStr(entity.getNum()));
								comments_rl.setVisibility(View.VISIBLE);
								// When the logged-in account owns the story, the hidden right
								// button is shown with new text.
								if(!StrUtil.isEmpty(user.getSys_account_id()) && user.getSys_account_id().equals(entity.getAccount_id()))
								{
									topBar.setRightText("入史馆");	//自己的故事可放入史馆展板
									topBar.setRightVisibility(View.VISIBLE);
								}
							}
							else
							{
								MyToast.makeText(StoryDetailActivity.this, "暂无数据", Toast.LENGTH_SHORT);
								setNullDataLayout();
							}
							// A stored path such as "/a.mp3" is joined to the server base; a
							// missing entity or an empty path gives "", which skips the player.
							music_path = (entity == null || StrUtil.isEmpty(entity.getMusic_path()))?"":"http://www.storyapp.example"+entity.getMusic_path();
							if(!StrUtil.isEmpty(music_path))
							{
								initPlayer(music_path);
							}
						}
						else
						{
							MyToast.makeText(StoryDetailActivity.this, "获取失败..", Toast.LENGTH_SHORT);
							setNullDataLayout();
						}
					}
					@Override
					public void onError(Throwable throwable, boolean isOnCallback)
					{
						super.onError(throwable, isOnCallback);
						// Network or callback failures hide the comment bar in the same way as a
						// failed result.
						MyToast.makeText(StoryDetailActivity.this, "获取失败..", Toast.LENGTH_SHORT);
						setNullDataLayout();
					}
				});
	}
	public void commitComments(final EditText content)
	{
		// Empty input is rejected before the login check and before any request is made.
		if(StrUtil.isEmpty(content.getText()))
		{
			MyToast.makeText(StoryDetailActivity.this, "请输入评论内容", Toast.LENGTH_SHORT);
			return;
		}
		if(user != null && !StrUtil.isEmpty(user.getSys_account_id()))
		{
			new MyRequest("http://www.storyapp.example/appComment/insertStoryComment", HttpMethod.POST, this)
					.setNeedProgressDialog(true)
					.setProgressMsg("提交中..")
					.setOtherErrorShowMsg("加载失败")
					.addStringParameter("timeline_event_id", timeline_event_id)
					.addStringParameter("content", content.getText().toString())
					.addStringParameter("sys_account_id", user.getSys_account_id())
					.execute(new InternetCallBack<String>()
					{
						@Override
						public void onSuccess(String response)
						{
							JSONObject obj = JSON.parseObject(response);
							// On success the input is cleared and the count goes up by one; for
							// example "3" becomes 4 through StrUtil.getZeroInt and is stored back
							// as "4".
							if(obj.getBoolean("result"))
							{
								content.setText("");
								MyToast.makeText(StoryDetailActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
								storyEntity.setNum(String.valueOf(StrUtil.getZeroInt(storyEntity.getNum()) + 1));
								comments_rb.setText("评论 " + storyEntity.getNum());
							}
						}
					});
		}
		else
		{
			MyToast.makeText(StoryDetailActivity.this, "请先登录", Toast.LENGTH_SHORT);
			startActivity(new Intent(StoryDetailActivity.this, LoginActivity.class));
		}
	}
	@Override
	protected void onDestroy()
	{
		// Closes the database opened in onResume and frees the player's native resources; setting
		// it to null also stops the lifecycle checks from using it.
		super.onDestroy();
		if(mDatabase != null)
		{
			mDatabase.closeDB();
		}
		if(mediaPlayer != null)
		{
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	/**
	 * Builds a share card from the story's title and category title, with its upload path as the
	 * only image and the app logo as the local fallback.
	 */
	public void shareStory()
	{
		ShareUtils.ShareBean shareBean = new ShareUtils().new ShareBean();
		shareBean.setTitle(storyEntity.getTimeline_event_title());
		shareBean.setDesc(storyEntity.getTimeline_event_cat_title());
		shareBean.setShareUrl("http://www.storyapp.example/appStory/selectMemberStory/" + timeline_event_id);
		List<String> imgUrlsList = new ArrayList<>();
		String imgUrlStr = storyEntity.getUpload_file_path();
		imgUrlsList.add(imgUrlStr);
		shareBean.setImageUrls(imgUrlsList);
		shareBean.setImgUrl(imgUrlStr);
		shareBean.setDefaultLocalRes(R.drawable.logo);
		shareListener.setEvent_id(timeline_event_id);
		shareListener.setSys_account_id(user.getSys_account_id());
		// Type "2" is also passed to the popup and to the Weibo points call, so every channel
		// reports this share the same way.
		shareListener.setType("2");
		ShareUtils.showSharePopWindow(shareBean, this, api, mTencent, shareListener, shareHandler,user,"2",timeline_event_id);
	}
	
	//微博分享回调
	@Override
	public void onWbShareSuccess()
	{
		//微博分享成功，已登录用户增加积分
		String currentUserId = user.getSys_account_id();
		if(!StrUtil.isEmpty(currentUserId))
		{
			new ShareConnectUtils().goAddIntegral(this, currentUserId, timeline_event_id, "2", false);
		}
		MyToast.makeText(this, "分享成功", Toast.LENGTH_LONG);
	}
	
	@Override
	public void onWbShareFail()
	{
		MyToast.makeText(this, "分享失败", Toast.LENGTH_LONG);
	}
	
	@Override
	public void onWbShareCancel()
	{
		MyToast.makeText(this, "分享取消", Toast.LENGTH_LONG);
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		// The Weibo SDK delivers its share result as a new intent to this activity, and
		// doResultIntent passes it on to the WbShareCallback methods here.
		super.onNewIntent(intent);
		//处理微博分享结果
		shareHandler.doResultIntent(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Each result is first passed to the Tencent SDK so QQ share results reach shareListener;
		// the comment-count update applies only to COMMENTS_REQUEST.
		super.onActivityResult(requestCode, resultCode, data);
		//QQ分享结果回调
		Tencent.onActivityResultData(requestCode,resultCode,data,shareListener);
		if(requestCode == COMMENTS_REQUEST && resultCode == RESULT_OK)
		{
			storyEntity.setNum(data.getStringExtra("num"));
			comments_rb.setText("评论 " + StrUtil.getZeroStr(storyEntity.getNum()));
		}
	}

	/** 评论页：交回评论数 */
	private static final int COMMENTS_REQUEST = 1;
	
}
