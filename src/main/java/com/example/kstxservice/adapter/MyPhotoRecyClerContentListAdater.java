/*
 * Shows the photos of one album in a RecyclerView, one ImageView per AlbumEntity, loading
 * getQiNiuDamainStr() joined with the entity's galary_item_content. Clicks pass only the view and
 * position to the MyRecyclerViewItemClickL set on the adapter, so the listener maps the position
 * to a photo itself.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyPhotoRecyClerContentListAdater extends RecyclerView.Adapter<MyPhotoRecyClerContentListAdater.ViewHolder> {
    private Context context;
    /**
     * Read when each ViewHolder is created, so holders built before it is set keep a null listener
     * and ignore clicks.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<AlbumEntity> list;

    public MyPhotoRecyClerContentListAdater(Context context, List<AlbumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_myphoto_content_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        AlbumEntity entity = list.get(position);
        // FIT_XY stretches the image to fill the view in both directions, so photos are not
        // cropped but can be distorted.
        holder.title_icon.setScaleType(ImageView.ScaleType.FIT_XY);
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getGalary_item_content();
        GlideUtil.setImg(holder.title_icon, context, path, R.drawable.photo_square_default);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView title_icon;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.title_icon = itemView.findViewById(R.id.title_icon);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Read at click time rather than at bind time, so the position matches the row the
                // holder shows now.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
