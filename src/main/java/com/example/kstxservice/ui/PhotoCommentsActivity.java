/*
 * Shows the comment thread for one item, named by the "id" and "jump_type" intent extras, in a
 * pull-to-refresh list, and lets the signed-in user reply to a comment or to a reply. Each load
 * posts the item id and type to the comment service, refills the shared list from the parsed
 * entries and rebuilds the adapter. Tapping an entry stores it as the reply target and opens the
 * input panel. Sending posts a reply built from that target and from the user read out of the
 * local database, then reloads the thread on success. The user record is read again on every
 * resume, so a login made in LoginActivity is picked up on return.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.AbsListViewBaseActivity;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.CommentsAdapter;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.pulltorefresh.RefreshTime;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.http.HttpMethod;

public class PhotoCommentsActivity extends AbsListViewBaseActivity implements
		PullToRefreshSwipeMenuListView.IXListViewListener {

	/**
	 * Backing list for every adapter built in setListViewAdapter. getComments clears and refills
	 * it in place only when the server returns at least one entry, so an empty answer leaves the
	 * previous comments on screen.
	 */
	private List<CommentsEntity> list;
	private Handler handler = new Handler();
	private CommentsAdapter adapter;
	public FamilyLiteOrm mDatabase;
	public UserEntity user;
	private TopBar topBar;
	LinearLayout comments_input_ll;
	EditText comments_et;
	Button send_comments_btn;
	Button cancel_btn;
	private String event_id;
	private String type;
	/**
	 * Last tapped entry, either a CommentsEntity or a CommentsReply. commitComments takes the
	 * comment id, the target account and the event id from it. Hiding the input panel does not
	 * clear it, so the next send still goes to this entry.
	 */
	private Object currentReplyedUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comments);
		// initView must run first because initData uses topBar and mListView, and its refresh
		// setup already starts the first comment request.
		initView();
		initData();
		addListener();
		ScreenUtil.invasionStatusBar(this);
		ScreenUtil.setStatusBarBackgroundNoRest(0xFFF54343,false, this);
	}

	public void addListener() {
		cancel_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comments_input_ll.setVisibility(View.GONE);
				ScreenUtil.hintKbTwo(PhotoCommentsActivity.this);
			}
		});
		send_comments_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				commitComments();
			}
		});
	}

	private void initView() {
		mListView = findViewById(R.id.comments_list);
		topBar = findViewById(R.id.topBar);
		comments_input_ll = findViewById(R.id.comments_input_ll);
		comments_et = findViewById(R.id.comments_et);
		send_comments_btn = findViewById(R.id.send_comments_btn);
		cancel_btn = findViewById(R.id.cancel_btn);
		comments_input_ll.setVisibility(View.GONE);
	}

	private void initData() {
		type = getIntent().getStringExtra("jump_type");
		event_id = getIntent().getStringExtra("id");
		list = new ArrayList<CommentsEntity>();
		topBar.setTitleText("全部评论");
		topBar.setRightVisibility(View.INVISIBLE);
		topBar.setLeftVisibility(View.VISIBLE);
		topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

			@Override
			public void leftBtnClick() {
				ScreenUtil.finishActivity(PhotoCommentsActivity.this, true);
			}

			@Override
			public void rightBtnClick() {
			}
		});
		// The request started inside this call finishes later and rebuilds the adapter itself from
		// the refilled list.
		setListViewPullRefreshProperty();
		setListViewAdapter();
	}

	public void getComments() {
		new MyRequest("http://www.app-service.example/appComment/selectBookComment", HttpMethod.POST,
				this).setNeedProgressDialog(false)
				.setOtherErrorShowMsg("评论信息获取失败")
				.addStringParameter("event_id", event_id)
				.addStringParameter("type", type)
				.addStringParameter("limit", "").execute(new InternetCallBack<String>() {

					@Override
					public void onSuccess(String response) {
						super.onSuccess(response);
						JSONObject json = JSON.parseObject(response);
						// The service reports success in a boolean "result" field and returns the
						// entries as a JSON array string under "data".
						if (json.getBoolean("result")) {
							List<CommentsEntity> listResult = JSON.parseArray(
									json.getString("data"), CommentsEntity.class);
							if (null != listResult && listResult.size() > 0) {
								list.clear();
								list.addAll(listResult);
								setListViewAdapter();
								setScrolledPosition();
							} else {
								MyToast.makeText(PhotoCommentsActivity.this, "还没有评论", Toast.LENGTH_SHORT);
							}
						} else {
							MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onError(Throwable throwable, boolean isOnCallback) {
						super.onError(throwable, isOnCallback);
						MyToast.makeText(PhotoCommentsActivity.this, "评论信息获取失败,下拉再次刷新", Toast.LENGTH_SHORT);
					}

					@Override
					public void onFinished() {
						super.onFinished();
						// Both the load-more and refresh indicators are stopped once the request
						// ends, so a pull never stays spinning.
						mListView.stopLoadMore();
						mListView.stopRefresh();
					}

				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDatabase != null)
			mDatabase.closeDB();
	}

	// 设置上拉加载的View
	public void setMFooterView() {
		mListView.setMFooterViewHide();
	}

	/**
	 * 设置刷新属性
	 */
	private void setListViewPullRefreshProperty() {
		mListView.addFooterView(new View(this));
		mListView.setPullRefreshEnable(true);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		setMFooterView();
		getComments();
	}

	/**
	 * 设置listview的适配器
	 */
	public void setListViewAdapter() {
		// A new adapter is created on each call, so the item-click callback below is attached
		// again every time the thread reloads.
		adapter = new CommentsAdapter(this, list);
		adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {

			@Override
			public void callFirstBack(Object t) {
				// Both branches open the input panel, put the target's name in the hint and raise
				// the keyboard. A reply is addressed by its reply nickname, and a top-level
				// comment by its author's nickname.
				if (t instanceof CommentsReply) {
					comments_input_ll.setVisibility(View.VISIBLE);
					comments_et.setHint("回复 " + ((CommentsReply) t).getReply_nickname() + ":");
					ScreenUtil.showFianlSoftInputFromWindow(comments_et);
					currentReplyedUser = t;
				}
				if (t instanceof CommentsEntity) {
					comments_input_ll.setVisibility(View.VISIBLE);
					comments_et.setHint("回复 " + ((CommentsEntity) t).getNickname() + ":");
					ScreenUtil.showFianlSoftInputFromWindow(comments_et);
					currentReplyedUser = t;
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	private void commitComments() {
		// Without a stored user or account id nothing is sent and the login screen opens instead.
		// onResume reloads the user when this activity comes back.
		if (null == user
				|| StrUtil.isEmpty(user.getSys_account_id())) {
			MyToast.makeText(this, "请先登录", Toast.LENGTH_SHORT);
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			if (StrUtil.isEmpty(comments_et.getText())) {
				MyToast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT);
			} else {
				// These stay null if no entry has been tapped; otherwise they are filled from the
				// stored target below. The local event_id hides the field, so the item id from the
				// intent is not what gets sent.
				String comment_id = null;
				String from_account_id = user.getSys_account_id();
				String to_account_id = null;
				String content = comments_et.getText().toString();
				String event_id = null;
				String type = "1";
				
				if (currentReplyedUser instanceof CommentsReply) {
					comment_id = ((CommentsReply) currentReplyedUser).getComment_id();
					// For a reply the recipient is the reply's own account; for a top-level
					// comment it is the author's account.
					to_account_id = ((CommentsReply) currentReplyedUser).getReply_account_id();
					event_id = ((CommentsReply) currentReplyedUser).getEvent_id();
				}
				if (currentReplyedUser instanceof CommentsEntity) {
					comment_id = ((CommentsEntity) currentReplyedUser).getComment_id();
					to_account_id = ((CommentsEntity) currentReplyedUser).getSys_account_id();
					event_id = ((CommentsEntity) currentReplyedUser).getEvent_id();
				}
				new MyRequest("http://www.app-service.example/appComment/insertReply", HttpMethod.POST,
						this).setNeedProgressDialog(true)
						.setProgressMsg("提交中..").setOtherErrorShowMsg("提交失败")
						.addStringParameter("comment_id", comment_id)
						.addStringParameter("from_account_id", from_account_id)
						.addStringParameter("to_account_id", to_account_id)
						.addStringParameter("content", content)
						.addStringParameter("event_id", event_id)
						.addStringParameter("type", type).execute(new InternetCallBack<String>() {

							@Override
							public void onSuccess(String response) {
								// The server message is shown whether or not the reply was
								// accepted. Only on success is the panel closed, the text cleared,
								// the keyboard hidden and the thread reloaded.
								JSONObject obj = JSON.parseObject(response);
								MyToast.makeText(PhotoCommentsActivity.this,
										obj.getString("message"), Toast.LENGTH_SHORT);
								if (obj.getBoolean("result")) {
									comments_input_ll
											.setVisibility(View.GONE);
									comments_et.setText("");
									ScreenUtil
											.hintKbTwo(PhotoCommentsActivity.this);
									getComments();
								}
							}

						});
			}
		}
	}

	@Override
	public void onRefresh() {
		// 下拉刷新
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				mListView.setRefreshTime(RefreshTime.getRefreshTime(
						getApplicationContext(), "1"));
				onLoad();
			}
		}, 500);
	}

	private void onLoad() {
		mListView.setRefreshTime(RefreshTime.getRefreshTime(
				getApplicationContext(), "1"));
		// The reload starts before the new time is stored. The label then shows the current time
		// in month-day hour:minute form, saved under key "1".
		getComments();
		// 时间设置
		SimpleDateFormat df = new SimpleDateFormat("MM-dd HH:mm",
				Locale.getDefault());
		RefreshTime.setRefreshTime(getApplicationContext(),
				df.format(new Date()), "1");
		mListView.setRefreshTime(RefreshTime.getRefreshTime(
				getApplicationContext(), "1"));
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onResume() {
		super.onResume();
		// Any handle from an earlier resume is closed before a new one is opened, so one database
		// object is held at a time; onDestroy closes the last one.
		if (mDatabase != null)
			mDatabase.closeDB();
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user = mDatabase.getUser(UserEntity.class);
	}
}
