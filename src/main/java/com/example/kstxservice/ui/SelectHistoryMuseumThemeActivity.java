/*
 * Lets the user pick one of four history museum themes, "1" to "4", for the HistoryMuseumEntity
 * passed in the "data" extra, previewing each one in bg_img. initData copies the entity's current
 * theme into the theme field, and a click in the horizontal list changes theme and the preview.
 * The Save button writes theme back into the entity, broadcasts it to the receiver named by the
 * "BroadcastReceiver" extra, and finishes. The theme field is the only state that load, click and
 * save share.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumPanelsThemeRecyViewAdapter;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectHistoryMuseumThemeActivity extends BaseAppCompatActivity {

    private PullLoadMoreRecyclerView recyclerView;
    private List<String> list;
    private SelectHistoryMuseumPanelsThemeRecyViewAdapter adapter;
    private TopBar topBar;
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * This is the value Save writes. It starts at "1" and only ever holds "1" to "4".
     */
    private String theme = "1";
    private ImageView bg_img;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_select_history_museum_theme);
    }

    @Override
    protected void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.topBar);
        bg_img = findViewById(R.id.bg_img);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Uses topBar and bg_img, so initView must have run first.
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightTextColor(0xFFFFFFFF);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                // Without an entity nothing is saved or broadcast, and the screen stays open.
                if (historyMuseumEntity != null) {
                    historyMuseumEntity.setOfficial_history_theme(theme);
                    sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                    myFinish();
                } else {
                    showToastShortTime("数据有误，保存失败");
                }
            }
        });

        // This is read after the Save listener is set, but Save only runs later on a click, so it
        // sees this value.
        historyMuseumEntity = intent.getParcelableExtra("data");
        // With no entity, bg_img gets no theme image and theme stays "1".
        if (historyMuseumEntity != null) {
            if (!StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_theme())) {
                theme = historyMuseumEntity.getOfficial_history_theme();
                if ("1".equals(historyMuseumEntity.getOfficial_history_theme())) {
                    bg_img.setImageResource(R.drawable.history_museum_theme1);
                } else if ("2".equals(historyMuseumEntity.getOfficial_history_theme())) {
                    bg_img.setImageResource(R.drawable.history_museum_theme2);
                } else if ("3".equals(historyMuseumEntity.getOfficial_history_theme())) {
                    bg_img.setImageResource(R.drawable.history_museum_theme3);
                } else if ("4".equals(historyMuseumEntity.getOfficial_history_theme())) {
                    bg_img.setImageResource(R.drawable.history_museum_theme4);
                } else {
                    // Any value outside "1" to "4" is normalized to theme 1, so a save without a
                    // pick writes "1" back.
                    theme = "1";
                    bg_img.setImageResource(R.drawable.history_museum_theme1);
                }
            } else {
                // An empty theme keeps the default "1".
                bg_img.setImageResource(R.drawable.history_museum_theme1);
            }
        }

        list = new ArrayList<>();
        list.add("1");
        list.add("2");
        list.add("3");
        list.add("4");
        initAdapter();
    }

    private void initAdapter() {
        recyclerView.setLinearLayoutHorizontal();
        // Both pull gestures are disabled and the listener completes at once, so the list stays a
        // fixed strip of four entries.
        recyclerView.setPushRefreshEnable(false);
        recyclerView.setPullRefreshEnable(false);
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
        adapter = new SelectHistoryMuseumPanelsThemeRecyViewAdapter(this, list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                // Each list entry matches one branch below, so theme and the preview image stay in
                // step.
                theme = list.get(postion);
                if("1".equals(theme)){
                    bg_img.setImageResource(R.drawable.history_museum_theme1);
                }else if("2".equals(theme)){
                    bg_img.setImageResource(R.drawable.history_museum_theme2);
                }else if("3".equals(theme)){
                    bg_img.setImageResource(R.drawable.history_museum_theme3);
                }else if("4".equals(theme)){
                    bg_img.setImageResource(R.drawable.history_museum_theme4);
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

}
