/*
 * Feeds a ListView of comments. Each row shows the commenter's avatar, nickname, time and text,
 * with a nested MyListView of replies below it, built by CommentsReplayAdapter. The single
 * OnItemClickCallBackI set here is also handed to every reply adapter. Its callFirstBack receives
 * either a CommentsEntity when the comment row is tapped or a CommentsReply when a reply is
 * tapped, so the receiver must tell them apart by type.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.CommentsReply;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.MyListView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 描述：评论整体适配器
 */
public class CommentsAdapter extends BaseAdapter {

    private Context context;
    private List<CommentsEntity> list;
    /**
     * Both click listeners in getView call this without a null check, so it must be set before any
     * row or reply can be tapped.
     */
    private OnItemClickCallBackI onItemClickCallBackI;

    public CommentsAdapter(Context context, List<CommentsEntity> list) {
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Every call inflates a new row without consulting the view argument, so nothing from
        // another position carries over.
        View row = View.inflate(context, R.layout.comments_list_item, null);
        ImageView img = row.findViewById(R.id.img);
        TextView name = row.findViewById(R.id.name);
        TextView time = row.findViewById(R.id.time);
        TextView contents = row.findViewById(R.id.contents);
        RelativeLayout family_list_rl = row.findViewById(R.id.family_list_rl);
        final MyListView reply_gv = row.findViewById(R.id.replay_gv);
        final CommentsEntity ce = list.get(i);
        // The avatar address is MyApplication's domain string with the comment's user_img
        // appended.
        String path = MyApplication.getInstance().getQiNiuDamainStr() + ce.getUser_img();
        GlideUtil.setImgCircle(img, context, path, R.drawable.user_img);
        name.setText(StrUtil.getEmptyStr(ce.getNickname()));
        time.setText(StrUtil.getEmptyStr(ce.getCreate_at()));
        contents.setText(StrUtil.getEmptyStr(ce.getContent()));
        final List<CommentsReply> listReply = ce.getReply();
        // A null or empty reply list hides the nested list with GONE so it takes no space;
        // otherwise the nested list gets a new adapter over the same reply list.
        if (listReply != null && listReply.size() > 0) {
            reply_gv.setVisibility(View.VISIBLE);
            CommentsReplayAdapter adapter = new CommentsReplayAdapter(context, ce.getReply());
            adapter.setOnItemClickCallBackI(onItemClickCallBackI);
            reply_gv.setAdapter(adapter);
            reply_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position indexes the same listReply given to the nested adapter, so the
                    // reply passed is the one tapped.
                    onItemClickCallBackI.callFirstBack(listReply.get(position));
                }
            });
        } else {
            reply_gv.setVisibility(View.GONE);
        }
        family_list_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // ce is the final local captured for this row, so each row reports its own
                // comment.
                onItemClickCallBackI.callFirstBack(ce);
            }
        });
        return row;
    }

    class ViewHolder {
        private ImageView img;
        private TextView name;
        private TextView contents;
        private TextView time;
    }

}
