/*
 * Builds the full type list, copies the select flags of matching types from the "data" extra onto
 * it, and shows it in a RecyclerView. In multiple-choice mode a tap toggles an item and the right
 * button sends. In single-choice mode a tap selects only that item and sends at once. Sending
 * broadcasts the selected entities, with the history_huseum_type_select flag, to the action in the
 * "BroadcastReceiver" extra, then closes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.SelectHistoryMuseumTypeListAdapter;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;

/**
 * Picks the history museum's type(s) from all types, those passed in "data" checked; with one choice a tap
 * sends it back, with several the right button does.
 */
public class HistoryMuseumTypeActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private RecyclerView recycler;
    private ArrayList<HistoryHuseumTypeEntity> list;
    private SelectHistoryMuseumTypeListAdapter adapter;
    /**
     * Taken from "is_multiple_choice" (default false) and fixed for the screen's lifetime.
     */
    private boolean isMultipleChoice;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_type);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        Intent intent = getMyIntent();
        isMultipleChoice = intent.getBooleanExtra("is_multiple_choice", false);
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        // In single-choice mode the right text is empty, and rightBtnClick ignores taps there as
        // well.
        topBar.setRightText(isMultipleChoice ? "确定" : "");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                if (isMultipleChoice) sendSelected();
            }
        });
        // A fresh full list is built each time; passed entities are matched to it by type value,
        // not by identity.
        list = HistoryHuseumTypeEntity.makeAllTypeList(false);
        ArrayList<HistoryHuseumTypeEntity> selected = intent.getParcelableArrayListExtra("data");
        if (selected != null) {
            for (HistoryHuseumTypeEntity s : selected) {
                for (HistoryHuseumTypeEntity e : list) {
                    // Copies the passed flag rather than forcing true, so a passed entity with
                    // select false unchecks its match. Types with no match keep the state the
                    // fresh list gives them.
                    if (e.getType().equals(s.getType())) e.setSelect(s.isSelect());
                }
            }
        }
        adapter = new SelectHistoryMuseumTypeListAdapter(getMyContext(), list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int position, Object object) {
                if (isMultipleChoice) {
                    // Toggles in place, then refreshes the whole list so the check mark redraws.
                    list.get(position).setSelect(!list.get(position).isSelect());
                    adapter.notifyDataSetChanged();
                    return;
                }
                // Compares by identity, so every other entry is cleared and exactly one selected
                // entity is sent.
                for (HistoryHuseumTypeEntity e : list) e.setSelect(e == list.get(position));
                sendSelected();
            }
        });
        recycler.setLayoutManager(new LinearLayoutManager(getMyContext()));
        recycler.setAdapter(adapter);
    }

    private void sendSelected() {
        ArrayList<HistoryHuseumTypeEntity> selected = new ArrayList<>();
        // Keeps list order, not tap order; in multiple-choice mode the result may be empty.
        for (HistoryHuseumTypeEntity e : list) if (e.isSelect()) selected.add(e);
        Intent intent = new Intent(getMyIntent().getStringExtra("BroadcastReceiver"));
        intent.putExtra("history_huseum_type_select", true);
        // The selection goes back under "data", the same key the input is read from.
        intent.putParcelableArrayListExtra("data", selected);
        sendMyBroadCast(intent);
        myFinish();
    }
}
