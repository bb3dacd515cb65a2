/*
 * Shows the cover page of one history museum passed in the "data" extra: its panel count, name,
 * author with an optional agency, a type label, a description and a cover image. Tapping the
 * content area, or dragging across it sideways, opens PublicHistoryMuseumPanelsActivity with the
 * same entity and with its name as the title. If the extra is missing, no field is filled in and
 * neither gesture opens anything. The local user database opened at start is closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.constraint.ConstraintLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

public class PublicHistoryCoverActivity extends BaseAppCompatActivity {
	ImageView back;
	ConstraintLayout conten_cl;

	ImageView panels_img;

	TextView panels_num;
	TextView title;
	TextView author;
	TextView history_museum_type;
	TextView desc;

	private NestedScrollView scroll_rl;

	// 历史博物馆对象
	private HistoryMuseumEntity historyMuseumEntity;

	FamilyLiteOrm mDatabase;
	public UserEntity user;

	@Override
	protected void setView() {
		setContentView(R.layout.activity_public_history_cover);
	}

	@Override
	protected void initView() {
		scroll_rl = findViewById(R.id.scroll_rl);

		title = findViewById(R.id.title);

		panels_num = findViewById(R.id.panels_num);

		author = findViewById(R.id.author);
		history_museum_type = findViewById(R.id.history_museum_type);
		desc = findViewById(R.id.desc);

		panels_img = findViewById(R.id.panels_img);

		back = findViewById(R.id.back);

		conten_cl = findViewById(R.id.conten_cl);
	}

	@Override
	protected void initData() {
		ScreenUtil.invasionStatusBar(this);
		mDatabase = new FamilyLiteOrm(this, "User.db");
		user = mDatabase.getUser(UserEntity.class);
		historyMuseumEntity = getIntent().getParcelableExtra("data");
		setStatusAndMsg();
	}

	@Override
	protected void addLisener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				myFinish();
			}
		});
		conten_cl.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startNowHistoryMuseum();
			}
		});
		conten_cl.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Each ACTION_DOWN records the start point and resets isStarted, so a single
				// gesture opens the panel screen at most once.
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					posX = event.getX();
					posY = event.getY();
					isStarted = false;
					break;
				case MotionEvent.ACTION_MOVE:
					curPosX = event.getX();
					curPosY = event.getY();

					// 左右滑动超过阈值时进入展板
					if (!isStarted && Math.abs(curPosX - posX) > 50) {
						isStarted = true;
						startNowHistoryMuseum();
						break;
					}
					break;
				default:
					break;
				}
				// The event is handed to the activity's onTouchEvent and that result is returned,
				// rather than the listener consuming it here.
				return PublicHistoryCoverActivity.super.onTouchEvent(event);
			}
		});
	}

	private void startNowHistoryMuseum() {
		if (null != historyMuseumEntity) {
			Intent intent = new Intent(getMyActivity(),
					PublicHistoryMuseumPanelsActivity.class);
			intent.putExtra("title",
					historyMuseumEntity.getOfficial_history_name());
			intent.putExtra("data", historyMuseumEntity);
			myStartActivity(intent);
		}
	}

	/**
	 * Touch state shared with the listener in addLisener: the start point, the latest point, and
	 * whether this gesture has already opened the panels.
	 */
	float posX;
	float posY;
	float curPosX;
	float curPosY;
	boolean isStarted;
	GestureDetector gestureDetector;

	@Override
	protected void executeMoreMethod() {
		// The guide dialog key joins the class name with a fixed suffix, so each activity gets its
		// own key.
		ConnectSetDialog.showGuideDialog(getMyActivity(),
				R.drawable.left_right_scroll, getMyClassName()
						+ "left_right_guide", true);
	}

	/**
	 * 设置状态
	 */
	public void setStatusAndMsg() {
		if (null != historyMuseumEntity) {

			// 展板数
			panels_num.setText("展板数 "
					+ StrUtil.getZeroInt(historyMuseumEntity.getPanels_number()));
			title.setText(StrUtil.getEmptyStrByNoEnter(historyMuseumEntity
					.getOfficial_history_name()));
			// 作者,企业（机构）
			author.setText(StrUtil.getEmptyStr(historyMuseumEntity
					.getNickname())
					+ (StrUtil
							.isEmpty(historyMuseumEntity
									.getConstruction_agent_name()) ? ""
							: ("/" + historyMuseumEntity
									.getConstruction_agent_name())));
			// Type codes "1" to "4" map to their own labels. Any other value, including null,
			// falls back to the last label.
			if ("1".equals(historyMuseumEntity.getOfficial_history_type())) {
				history_museum_type.setText("个人史");
			} else if ("2".equals(historyMuseumEntity
					.getOfficial_history_type())) {
				history_museum_type.setText("企业史");
			} else if ("3".equals(historyMuseumEntity
					.getOfficial_history_type())) {
				history_museum_type.setText("机构史");
			} else if ("4".equals(historyMuseumEntity
					.getOfficial_history_type())) {
				history_museum_type.setText("成长史");
			} else {
				history_museum_type.setText("其他");
			}

			desc.setText(StrUtil.getEmptyStr(historyMuseumEntity
					.getOfficial_history_desc()));
			// The cover URL is the app's image domain prefix followed by the stored cover path,
			// passed along with a local drawable.
			GlideUtil.setImg(panels_img, getMyContext(), MyApplication
					.getInstance().getQiNiuDamainStr()
					+ historyMuseumEntity.getCover_photo(),
					R.drawable.hitory_museum_bg_1080_1080);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mDatabase != null)
			mDatabase.closeDB();
	}

}
