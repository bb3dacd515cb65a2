/*
 * Shows a panel's content items in a RecyclerView as small tiles, each with a type title and an
 * image chosen by the entity's type and by whether it is an add slot. Tile size is worked out from
 * the screen height on every bind. The type switch then picks a loaded cover, a constant drawable,
 * the add drawable, or an emptied image. Clicks reach the RecyclerViewItemClickL set on the
 * adapter with the position and the clicked HistoryMuseumPanelsContentEntity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.kstxservice.entity.HistoryMuseumPanelsContentEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumPanelsChildsRecyViewAdapter extends RecyclerView.Adapter<MyHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder> {

    private Context context;
    /**
     * Captured by each ViewHolder at creation, so set it before the first tiles are created.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<HistoryMuseumPanelsContentEntity> list;

    public MyHistoryMuseumPanelsChildsRecyViewAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public MyHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_history_museum_child_recycler_list, parent, false);
        return new MyHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final MyHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder holder, int position) {
        HistoryMuseumPanelsContentEntity entity = list.get(position);
        // Item height follows the screen height, width keeps a 65:85 ratio
        int itemHeight = (int) (MyApplication.screenHeight * 0.242 * 0.548);
        // The cast requires content_rl's parent in the item layout to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.content_rl.getLayoutParams();
        layoutParams.width = itemHeight * 65 / 85;
        layoutParams.height = itemHeight;
        holder.content_rl.setLayoutParams(layoutParams);

        // Add slots, where isAdd() is true, show add_180 for every content type. Otherwise STORY
        // and VIDEO pass cover_photo as stored, PHOTO prefixes getQiNiuDamainStr(), and AUDIO
        // shows one audio drawable without reading the cover.
        switch (entity.getTypeEnum()) {
            case STORY:
                holder.title.setText("记事");
                if (!entity.isAdd()) {
                    GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                } else {
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.add_180);
                }
                break;
            case PHOTO:
                holder.title.setText("相册");
                if (!entity.isAdd()) {
                    GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.me_183_183);
                } else {
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.add_180);
                }
                break;
            case VIDEO:
                holder.title.setText("视频");
                if (!entity.isAdd()) {
                    GlideUtil.setImg(holder.img, context, entity.getCover_photo(), R.drawable.me_183_183);
                } else {
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.add_180);
                }
                break;
            case AUDIO:
                holder.title.setText("音频");
                if (!entity.isAdd()) {
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.history_panels_child_audio_183);
                } else {
                    GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.add_180);
                }
                break;
            case NONE:
                holder.title.setText("无内容");
                // Clearing the Glide request first stops a load that was started for this recycled
                // holder's earlier item from landing after the image is emptied.
                Glide.with(context).clear(holder.img);
                holder.img.setImageDrawable(null);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ConstraintLayout content_rl;
        private RelativeLayout main;
        private ConstraintLayout img_rl;
        private ImageView img;
        private TextView title;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.content_rl = itemView.findViewById(R.id.content_rl);
            this.main = itemView.findViewById(R.id.main);
            this.img_rl = itemView.findViewById(R.id.img_rl);
            this.img = itemView.findViewById(R.id.img);
            this.title = itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition() returns NO_POSITION when the holder has no current adapter
            // position, for example after its item is removed and before the next layout; the
            // check keeps list.get from receiving -1.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }

}
