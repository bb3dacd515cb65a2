/*
 * Shows a panel's content items as small tiles of equal size, each labelled with its content kind
 * and showing a cover that matches it. The tile size comes from the screen height on every bind. A
 * switch on the entity's type enum picks the label and the image source. The click listener given
 * through the setter is copied into each holder when the holder is created. A tap reports the
 * adapter position and the list item.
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

public class PublicHistoryMuseumPanelsChildsRecyViewAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsChildsRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<HistoryMuseumPanelsContentEntity> list;

    public PublicHistoryMuseumPanelsChildsRecyViewAdapter(Context context, List<HistoryMuseumPanelsContentEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Call this before the RecyclerView creates holders. onCreateViewHolder copies the current
     * listener into each new holder, so holders created earlier keep the old or null listener.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_museum_child_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumPanelsContentEntity entity = list.get(position);

        // Example: with screenHeight 1920, 1920*0.242*0.548 is about 254.6, which truncates to
        // 254. The width is then 254*65/85 = 194 by integer division. Multiplying before dividing
        // keeps that integer result from losing more precision.
        int itemHeight = (int) (MyApplication.screenHeight*0.242*0.548);
        // The cast takes its type from content_rl's parent, so that parent must be a
        // RelativeLayout even though content_rl is itself a ConstraintLayout.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) holder.content_rl.getLayoutParams();
        params.width = itemHeight*65/85;
        params.height = itemHeight;
        holder.content_rl.setLayoutParams(params);

        // getTypeEnum must not return null here, because a switch on a null enum throws a
        // NullPointerException.
        switch (entity.getTypeEnum()) {
            case STORY:
                //记事
                holder.title.setText("记事");
                // STORY and VIDEO covers are passed to Glide as they are. PHOTO covers get the
                // domain prefix.
                GlideUtil.setImg(holder.img, context,entity.getCover_photo(),R.drawable.me_183_183);
                break;
            case PHOTO:
                //相册
                holder.title.setText("相册");
                GlideUtil.setImg(holder.img,context,MyApplication.getInstance().getQiNiuDamainStr()+ entity.getCover_photo(),R.drawable.me_183_183);
                break;
            case VIDEO:
                //视频
                holder.title.setText("视频");
                GlideUtil.setImg(holder.img,context,entity.getCover_photo(),R.drawable.me_183_183);
                break;
            case AUDIO:
                //音频
                holder.title.setText("音频");
                // AUDIO tiles always show the bundled audio drawable and ignore the entity's
                // cover.
                GlideUtil.setResourceWithGlide(holder.img, context, R.drawable.history_panels_child_audio_183);
                break;
            // Clearing the Glide request and the drawable stops a recycled holder from showing the
            // previous tile's image, or from receiving it when a load finishes late.
            case NONE:
                holder.title.setText("无内容");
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
        private ImageView img;
        private TextView title;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            content_rl = itemView.findViewById(R.id.content_rl);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION means the holder is no longer bound to an adapter position, for example
            // while its item is being removed. Skipping the call then avoids an out-of-range list
            // lookup.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }


}
