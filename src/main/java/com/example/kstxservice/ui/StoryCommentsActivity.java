/*
 * Lists the comments of the story given by the story_id extra and lets a signed-in user add one.
 * getComments is the single loader. It runs on start through executeMoreMethod, on pull-to-refresh
 * and after each successful post. Each run replaces the whole list and records the comment count
 * as the activity result for the story page. A successful post also broadcasts to the story list
 * so its counts refresh.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.CommentsAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.pulltorefresh.PullToRefreshSwipeMenuListView;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 记事的全部评论：评论列表和发表评论；评论数交回记事页面
 */
public class StoryCommentsActivity extends BaseAppCompatActivity implements PullToRefreshSwipeMenuListView.IXListViewListener {
    private TopBar topBar;
    private PullToRefreshSwipeMenuListView comments_list;
    private EditText comments_et;
    /**
     * Shared with the adapter, so it is cleared and refilled in place rather than reassigned.
     */
    private final List<CommentsEntity> list = new ArrayList<>();
    private CommentsAdapter adapter;
    private String story_id;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_comments);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        comments_list = findViewById(R.id.comments_list);
        comments_et = findViewById(R.id.comments_et);
    }

    @Override
    protected void initData() {
        story_id = getIntent().getStringExtra("story_id");
        topBar.setTitleText("全部评论");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                myFinish();
            }
        });
        adapter = new CommentsAdapter(this, list);
        //点评论即写评论
        adapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object o) {
                // Any row click only opens the keyboard on the input; the clicked comment itself
                // is not used.
                ScreenUtil.showFianlSoftInputFromWindow(comments_et);
            }
        });
        // Only pull-to-refresh is switched on, and onRefresh reloads the whole list.
        comments_list.setPullRefreshEnable(true);
        comments_list.setXListViewListener(this);
        comments_list.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.send_comments_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the draft and hides the keyboard without sending anything.
                comments_et.setText("");
                ScreenUtil.hintKbTwo(getMyActivity());
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        getComments();
    }

    private void getComments() {
        new MyRequest(ServerInterface.SELECTSTORYCOMMENT_URL, HttpMethod.POST, getMyActivity())
                .setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("timeline_event_id", story_id)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On a false result the old rows stay and the returned count is left as it
                        // was.
                        if (!obj.getBooleanValue("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        // Clearing before addAll replaces the rows instead of appending, so
                        // repeated refreshes do not duplicate comments.
                        list.clear();
                        list.addAll(JSON.parseArray(obj.getString("data"), CommentsEntity.class));
                        adapter.notifyDataSetChanged();
                        //记事页面的评论数跟着变
                        setResult(RESULT_OK, new Intent().putExtra("num", String.valueOf(list.size())));
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // The refresh is stopped in onFinished rather than onSuccess, so the early
                        // return on a false result does not leave the header spinning.
                        comments_list.stopRefresh();
                    }
                });
    }

    private void commitComments() {
        // Blank or whitespace-only input is refused, yet the untrimmed text is what gets sent.
        if (StrUtil.isEmpty(comments_et.getText().toString().trim())) {
            showToastShortTime("请输入评论内容");
            return;
        }
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }
        new MyRequest(ServerInterface.INSERTSTORYCOMMENT_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("timeline_event_id", story_id)
                .addStringParameter("content", comments_et.getText().toString())
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        // On success the draft is cleared and the list reloaded, which also
                        // updates the count handed back to the story page.
                        if (obj.getBooleanValue("result")) {
                            comments_et.setText("");
                            ScreenUtil.hintKbTwo(getMyActivity());
                            getComments();
                            //我的记事列表的评论数也跟着变
                            sendMyBroadCast(new Intent(Constants.STORY_BROADCAST_INTENTFILTER).putExtra("need_refresh", true));
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        getComments();
    }

    @Override
    public void onLoadMore() {
    }
}
