/*
 * Public story list on the home page: it gives PublicPagedFragment the public-story URL, the title
 * search field and StoryEntity, puts a linear MyStoryListAdapter over the shared list, and opens
 * StoryDetailActivity with the tapped story's id and title. addItemObject lets a newly added story
 * join the list without a reload.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kstxservice.adapter.MyStoryListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.StoryDetailActivity;

import java.util.Collections;

/**
 * 公共-首页-记事界面：公开的故事，点开进故事详情
 */
public class StoryFragment extends PublicPagedFragment<StoryEntity> {

    public StoryFragment() {
        // Search terms go out in the timeline_event_title parameter.
        super(ServerInterface.SELECTPUBLICSTORY_URL, "timeline_event_title", StoryEntity.class, "记事获取失败");
    }

    public static StoryFragment newInstance(int index) {
        return withIndex(new StoryFragment(), index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the view is attached by the fragment once returned.
        View view = inflater.inflate(R.layout.fragment_main20190510_home_ebook, null);
        PullLoadMoreRecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setLinearLayout();
        // 公开列表里没有作者本人：info_account_id 为空，行上不出编辑、删除
        MyStoryListAdapter adapter = new MyStoryListAdapter(getActivity(), list, DataCache.getUser(getActivity()), "false", null);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                StoryEntity entity = (StoryEntity) o;
                Intent intent = new Intent(getActivity(), StoryDetailActivity.class);
                intent.putExtra("story_id", entity.getTimeline_event_id());
                intent.putExtra("title", entity.getTimeline_event_title());
                getActivity().startActivity(intent);
            }
        });
        setUp(recycler, adapter);
        return view;
    }

    @Override
    public void addItemObject(Object object) {
        // Only a StoryEntity whose shared flag is "0" joins the list; anything else is ignored,
        // though the list is still sorted and redrawn.
        if (object instanceof StoryEntity && "0".equals(((StoryEntity) object).getShared_flg())) {
            //公开的记事才添加
            list.add((StoryEntity) object);
        }
        // Sorting uses StoryEntity's natural order, so the new item lands where that order puts it
        // rather than at the end.
        Collections.sort(list);
        adapter.notifyDataSetChanged();
    }
}
