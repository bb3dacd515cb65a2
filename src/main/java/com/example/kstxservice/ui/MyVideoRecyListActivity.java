/*
 * Two adapters share one list. MyVideoListAdapter plays or edits entries, and
 * MyVideoDeleteListAdater toggles a selection flag on each entry. setDeleteMode swaps between the
 * adapters and clears every flag. delete sends the flagged ids, then leaves delete mode and
 * reloads. getData pages through the server list with limitStart and limit. A refresh replaces the
 * list, and a load-more appends to it. The list reloads on a video broadcast with need_refresh,
 * and in onResume when the static isNeedRefreshByForce flag is set.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.MyVideoDeleteListAdater;
import com.example.kstxservice.adapter.MyVideoListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's videos or audio ("video_or_audio" 1/2): play, edit, add, delete several, or, with
 * is_history_museum_select, hand the tapped one's id back to the museum panel screen named by "BroadcastReceiver".
 */
public class MyVideoRecyListActivity extends BaseAppCompatActivity {
    /** Set when an upload finished; the list reloads when it shows again. */
    public static boolean isNeedRefreshByForce;
    private PullLoadMoreRecyclerView recyclerView;
    private TopBar topBar;
    private TextView msg;
    private View create_new;
    /**
     * Both adapters read this final list, so swapping adapters needs no copy. Selection state
     * lives on the entities themselves.
     */
    private final List<VideoEntity> list = new ArrayList<>();
    private MyVideoListAdapter adapter;
    private MyVideoDeleteListAdater deleteAdapter;
    /**
     * Changed only through setDeleteMode. It decides whether the right button enters delete mode
     * or submits the deletion.
     */
    private boolean isDeleteMode;
    /**
     * Taken from is_history_museum_select. It hides the delete button and the edit buttons, and
     * turns a tap into a hand-back to the caller.
     */
    private boolean isSelect;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_video);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.topBar);
        msg = findViewById(R.id.mes_text);
        create_new = findViewById(R.id.create_new);
    }

    @Override
    protected void initData() {
        isSelect = getIntent().getBooleanExtra("is_history_museum_select", false);
        String title = getIntent().getStringExtra("title");
        topBar.setTitleText(StrUtil.isEmpty(title) ? "我的视频" : title);
        topBar.setLeftVisibility(View.VISIBLE);
        // In select mode the right button is invisible, so delete mode can never be reached there.
        topBar.setRightVisibility(isSelect ? View.INVISIBLE : View.VISIBLE);
        topBar.setRightText("删除");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                // The first tap switches to the delete adapter. The second tap sends the selected
                // ids.
                if (isDeleteMode) delete();
                else setDeleteMode(true);
            }
        });
        recyclerView.setStaggeredGridLayout(2);
        // A two-column staggered grid with 11dp spacing, converted to pixels for this screen.
        recyclerView.addItemDecoration(new StaggeredGridSpacingItemDecoration(2, ScreenUtil.dp2px(11f, this), true));
        recyclerView.setOnPullLoadMoreListener(new PullLoadMoreRecyclerView.PullLoadMoreListener() {
            @Override
            public void onRefresh() {
                getData(false);
            }

            @Override
            public void onLoadMore() {
                getData(true);
            }
        });
        adapter = new MyVideoListAdapter(this, list);
        adapter.setNeedEdit(!isSelect);
        adapter.setEditClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class);
                intent.putExtra("isEdit", true);
                // The position indexes the shared list, which the adapter draws from.
                intent.putExtra("data", list.get(postion));
                intent.putExtra("title", "编辑");
                myStartActivity(intent);
            }
        });
        adapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                VideoEntity entity = list.get(postion);
                if (isSelect) {
                    // The action is the caller's "BroadcastReceiver" extra. The caller's "ago_id"
                    // and "type" are passed through unchanged next to the chosen video id.
                    Intent intent = new Intent(getIntent().getStringExtra("BroadcastReceiver"));
                    intent.putExtra("need_refresh", true);
                    intent.putExtra("id", entity.getVideo_id());
                    intent.putExtra("type", getIntent().getIntExtra("type", 0));
                    intent.putExtra("ago_id", getIntent().getStringExtra("ago_id"));
                    sendMyBroadCast(intent);
                    myFinish();
                } else if ("2".equals(entity.getType())) {
                    if (StrUtil.isEmpty(entity.getVideo_refer_url())) {
                        showToastShortTime("视频地址错误，无法播放视频");
                        return;
                    }
                    myStartActivity(new Intent(getMyActivity(), PlayVideoActivity.class).putExtra("title", entity.getVideo_desc())
                            .putExtra("url", entity.getVideo_refer_url()).putExtra("id", entity.getVideo_id()));
                } else if (StrUtil.isEmpty(entity.getVideo_id())) {
                    showToastShortTime("视频错误，无法播放视频");
                } else {
                    myStartActivity(new Intent(getMyActivity(), VideoAliyunPlayerActivity.class).putExtra("data", entity));
                }
            }
        });
        deleteAdapter = new MyVideoDeleteListAdater(this, list);
        deleteAdapter.setMyRecyclerViewItemClickL(new MyRecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion) {
                // Flips the entity's flag and redraws only that row. delete later reads the flags
                // straight from list.
                list.get(postion).setSelect(!list.get(postion).isSelect());
                deleteAdapter.notifyItemChanged(postion);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void addLisener() {
        View.OnClickListener add = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToAdd();
            }
        };
        findViewById(R.id.add).setOnClickListener(add);
        // The add button and the empty-state create_new view both call goToAdd.
        create_new.setOnClickListener(add);
    }

    @Override
    protected void registerBroadCast() {
        registerMyBroadCastByAction(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                // Only a broadcast carrying need_refresh true reloads the list from the start.
                if (intent.getBooleanExtra("need_refresh", false)) getData(false);
            }
        }, Constants.VIDEO_BROADCAST_INTENTFILTER);
    }

    @Override
    protected void executeMoreMethod() {
        // Cleared here because getData(false) below already loads the current list, so a stale
        // flag will not cause a second load.
        isNeedRefreshByForce = false;
        getData(false);
        if (getIntent().getBooleanExtra("need_to_createpage", false)) goToAdd();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is static, so a screen elsewhere can set it. It is reset before loading, so the
        // reload happens once.
        if (isNeedRefreshByForce) {
            isNeedRefreshByForce = false;
            getData(false);
        }
    }

    private void goToAdd() {
        // All caller extras are forwarded, including Constants.VIDEO_OR_AUDIO, so the add screen
        // gets the same kind. A value of "2" gives the audio title, and anything else the video
        // title.
        Intent intent = new Intent(getMyActivity(), VideoAddEditActivity.class).putExtras(getIntent());
        intent.putExtra("title", "2".equals(getIntent().getStringExtra(Constants.VIDEO_OR_AUDIO)) ? "添加音频" : "添加视频");
        myStartActivity(intent);
    }

    private void setDeleteMode(boolean deleteMode) {
        isDeleteMode = deleteMode;
        // Every selection is cleared both when entering and when leaving delete mode, so each
        // delete round starts empty.
        for (VideoEntity entity : list) entity.setSelect(false);
        topBar.setRightText(deleteMode ? "确定删除" : "删除");
        // Setting the other adapter rebinds every row from the same list in the new style.
        recyclerView.setAdapter(deleteMode ? deleteAdapter : adapter);
    }

    /** Pages of 20; a refresh reloads as many rows as are shown. */
    private void getData(final boolean isLoadMore) {
        UserEntity user = DataCache.getUser(this);
        // Without a user no request is made, and only the pull indicator is ended.
        if (user == null) {
            recyclerView.setPullLoadMoreCompleted();
            return;
        }
        new MyRequest(ServerInterface.APPMYVIDEO_URL, HttpMethod.POST, this).setNeedProgressDialog(false)
                .setOtherErrorShowMsg("视频获取失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("type", getIntent().getStringExtra(Constants.VIDEO_OR_AUDIO))
                .addStringParameter("limitStart", String.valueOf(isLoadMore ? list.size() : 0))
                .addStringParameter("limit", String.valueOf(isLoadMore ? Constants.LOADMORECOUNT : Math.max(Constants.LOADMORECOUNT, list.size())))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // A false result leaves the list unchanged and shows no message.
                        if (!json.getBooleanValue("result")) return;
                        if (!isLoadMore) list.clear();
                        list.addAll(JSON.parseArray(json.getString("data"), VideoEntity.class));
                        // Notifies whichever adapter is attached now, since delete mode may have
                        // swapped it.
                        recyclerView.getRecyclerView().getAdapter().notifyDataSetChanged();
                        msg.setText("暂无视频，点击新建");
                        // The empty hint and the create button show only when the list is empty
                        // after this load.
                        msg.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                        create_new.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        recyclerView.setPullLoadMoreCompleted();
                    }
                });
    }

    private void delete() {
        List<String> ids = new ArrayList<>();
        // Collects the ids of every flagged entry, in list order.
        for (VideoEntity entity : list) if (entity.isSelect()) ids.add(entity.getVideo_id());
        // With nothing selected, the tap just leaves delete mode without a request.
        if (ids.isEmpty()) {
            setDeleteMode(false);
            return;
        }
        new MyRequest(ServerInterface.DELETEVIDEOMESSAGE_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", DataCache.getUser(this).getSys_account_id())
                .addStringParameter("video_id", StrUtil.listToStringWithFlag(ids))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject json = JSON.parseObject(result);
                        // The server message is shown either way. Only a true result leaves delete
                        // mode and reloads from the first row.
                        showToastShortTime(json.getString("message"));
                        if (json.getBooleanValue("result")) {
                            setDeleteMode(false);
                            getData(false);
                        }
                    }
                });
    }
}
