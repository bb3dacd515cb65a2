/*
 * Lists the user's photo albums in a RecyclerView, one row per PhotosHistorieseEntity, with a
 * cover image, album title, photo count and a public or private label. The cover is loaded from
 * getQiNiuDamainStr() joined with upload_file_path. Row clicks go to the MyRecyclerViewItemClickL
 * held by each ViewHolder, which receives the view and the position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPhotoRecyClerListAdater extends RecyclerView.Adapter<MyPhotoRecyClerListAdater.ViewHolder> {
    private Context context;
    /**
     * Captured by each ViewHolder at creation, so set it before the first layout; holders built
     * earlier keep a null listener and drop clicks.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<PhotosHistorieseEntity> list;

    public MyPhotoRecyClerListAdater(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myphoto_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PhotosHistorieseEntity entity = list.get(position);
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        GlideUtil.setImg(holder.title_icon, context, path, R.drawable.photo_square_default);
        holder.title.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        // The count is followed by a space and the unit for photos, so a count of 12 reads "12 张";
        // how an empty count is shown is left to StrUtil.getZeroStr.
        holder.count_page.setText(StrUtil.getZeroStr(entity.getCount()) + " 张");
        // Only a shared_flg of exactly "0" gives the public label; other values and null give the
        // private one.
        holder.share.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView title_icon;
        private TextView title;
        private TextView count_page;
        private TextView share;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.title_icon = itemView.findViewById(R.id.title_icon);
            this.title = itemView.findViewById(R.id.title);
            this.count_page = itemView.findViewById(R.id.count_page);
            this.share = itemView.findViewById(R.id.share);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The listener gets only the position and must map it to an album itself.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
