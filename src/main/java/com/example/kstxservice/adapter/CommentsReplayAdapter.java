/*
 * Turns each reply under a comment into one line of text for a ListView. The text holds the
 * sender, the target (when there is one) and the content.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/** The replies under one comment, one line each: "A 回复 B：text". */
public class CommentsReplayAdapter extends BaseAdapter {
    private Context context;
    private List<CommentsReply> list;
    /**
     * Stored by its setter, but getView never reads it, so rows get no click handling from this
     * adapter.
     */
    private OnItemClickCallBackI onItemClickCallBackI;

    public CommentsReplayAdapter(Context context, List<CommentsReply> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnItemClickCallBackI(OnItemClickCallBackI onItemClickCallBackI) {
        this.onItemClickCallBackI = onItemClickCallBackI;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflated without a parent and later cast straight to TextView, so the root of the row
        // layout must itself be a TextView.
        if (view == null) view = View.inflate(context, R.layout.comments_replay_list_item, null);
        CommentsReply reply = list.get(i);
        // With no target nickname the middle part is dropped, so sender "A" and content "hi" give
        // "A：hi" instead of "A 回复 B：hi".
        String to = StrUtil.isEmpty(reply.getTo_nickname()) ? "" : " 回复 " + reply.getTo_nickname();
        ((TextView) view).setText(StrUtil.getEmptyStr(reply.getReply_nickname()) + to + "：" + StrUtil.getEmptyStr(reply.getContent()));
        return view;
    }
}
