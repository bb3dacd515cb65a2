/*
 * Shows a list of stories, one card per StoryEntity, with a cover image, title, category, view and
 * comment counts and a time. Each card can also show edit and delete buttons. Those buttons appear
 * only when info_account_id matches the logged-in user's sys_account_id, and that test is the same
 * for every row because both values belong to the adapter. Taps on a row or its edit button go to
 * the RecyclerViewItemClickL, along with the position and the StoryEntity.
 * setMyRecyclerViewItemClickL must be called before the holders are created, because each holder
 * copies the listener when it is built.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Description:成长历程布局
 */

public class MyStoryListAdapter extends RecyclerView.Adapter<MyStoryListAdapter.ViewHolder> {
    private Context context;
    private List<StoryEntity> list;
    private UserEntity user;
    private String info_account_id;
    private String isInFamily = "false";

    public MyStoryListAdapter(Context context, List<StoryEntity> list, UserEntity user, String isInFamily, String info_account_id) {
        this.context = context;
        this.list = list;
        this.user = user;
        this.isInFamily = isInFamily;
        this.info_account_id = info_account_id;
    }

    /**
     * Read only in onCreateViewHolder, where each new holder takes its own copy of the listener.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * Only holders created after this call get the new listener; rows already built keep the old
     * one, which may be null.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.my_story_list_item, viewGroup, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        // list must be non-null. RecyclerView only passes positions below getItemCount, which is
        // list.size().
        StoryEntity entity = list.get(i);
        String path = entity.getUpload_file_path();
        // Set on every bind, so a recycled view never keeps a scale type that was changed
        // elsewhere.
        viewHolder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // list_story is the placeholder shown while path loads or when it gives no image.
        GlideUtil.setImg(viewHolder.iv, context, path, R.drawable.list_story);
        viewHolder.tvTitle.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        viewHolder.desc.setText(StrUtil.getEmptyStr(entity.getTimeline_event_cat_title()));
        // Both counts get a trailing space after the number. For example, skim_num "12" shows as
        // "浏览 12 ".
        viewHolder.skim_num.setText("浏览 " + StrUtil.getEmptyStr(entity.getSkim_num()) + " ");
        viewHolder.num.setText("评论 " + StrUtil.getEmptyStr(entity.getNum()) + " ");
        viewHolder.time.setText(StrUtil.getEmptyStr(entity.getTimeline_event_time()));
        // 编辑、删除只给作者本人：列出的是登录用户自己（info_account_id）的故事时
        int own = user != null && !StrUtil.isEmpty(info_account_id) && info_account_id.equals(user.getSys_account_id()) ? View.VISIBLE : View.GONE;
        // Both buttons are set on every bind because holders are recycled. For example,
        // info_account_id "A" with a user whose sys_account_id is "A" gives VISIBLE, while a null
        // user or an empty id gives GONE.
        viewHolder.edit_bt.setVisibility(own);
        viewHolder.delete_bt.setVisibility(own);
    }


    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Declared as an inner class rather than a static one, so onClick can read the adapter's
     * current list.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle, desc, skim_num, num, time;
        private Button share_bt, delete_bt, edit_bt;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;


        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.story_itme_img);
            tvTitle = itemView.findViewById(R.id.story_title);
            desc = itemView.findViewById(R.id.desc_txt);
            skim_num = itemView.findViewById(R.id.skim_num);
            num = itemView.findViewById(R.id.num);
            time = itemView.findViewById(R.id.time);
            share_bt = itemView.findViewById(R.id.share_bt);
            delete_bt = itemView.findViewById(R.id.delete_bt);
            edit_bt = itemView.findViewById(R.id.edit_bt);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // The whole row is the click target, and so is its edit button: the listener tells them apart by the view.
            itemView.setOnClickListener(this);
            edit_bt.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the tap is ignored.
            if (null != myRecyclerViewItemClickL && getAdapterPosition() != RecyclerView.NO_POSITION) {
                // The position is read when the click happens, not at bind time, so the item
                // passed matches the row even after insertions or removals above it. A row whose
                // position is pending (a data change not yet laid out) takes no tap.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }

        }
    }
}
