/*
 * Shows upload tasks from cached video info: a local cover image, the description, a progress bar
 * and a status label derived from the upload state enum. Taps go to an optional listener with the
 * row's position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.sdk.android.vod.upload.common.UploadStateType;
import com.example.kstxservice.entity.VideoUploadCacheInfo;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * Description:上传列表布局，封面、描述、进度和状态
 */
public class UploadFileRecyClerListAdater extends RecyclerView.Adapter<UploadFileRecyClerListAdater.ViewHolder> {
    private Context context;
    private List<VideoUploadCacheInfo> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * Holds the caller's list by reference; upload progress shows only after the owner changes an
     * item and notifies the adapter.
     */
    public UploadFileRecyClerListAdater(Context context, List<VideoUploadCacheInfo> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_upload_file_recycler_list, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        VideoUploadCacheInfo item = list.get(i);
        // The cover path is passed to the loader as it is, with no domain prefix, which suits a
        // local file.
        GlideUtil.setImg(viewHolder.img, context, item.getCoverImagePath(), R.drawable.my_video_default_1_1);
        viewHolder.title.setText(StrUtil.getEmptyStr(item.getVideoDesc()));
        // Progress is stored as a string fraction: "0.35" becomes 35 on a bar with the default
        // range of 0 to 100. An empty value counts as 0, and a non-numeric one throws
        // NumberFormatException.
        double progress = StrUtil.isEmpty(item.getProgress()) ? 0 : Double.parseDouble(item.getProgress());
        viewHolder.progress.setProgress((int) (progress * 100));
        UploadStateType status = item.getStatusForEnum();
        // SUCCESS, UPLOADING and PAUSED get their own labels; every other state, null included,
        // shows 等待上传. An uploading item at 0.35 reads "上传中 35%".
        viewHolder.status.setText(status == UploadStateType.SUCCESS ? "已完成" : status == UploadStateType.UPLOADING
                ? "上传中 " + (int) (progress * 100) + "%" : status == UploadStateType.PAUSED ? "已暂停" : "等待上传");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title, status;
        private ProgressBar progress;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            status = itemView.findViewById(R.id.status);
            progress = itemView.findViewById(R.id.progress);
            // Attached once per holder, so binding does not add more listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition gives the holder's current position, which the listener receives
                // only if one is set.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }
}
