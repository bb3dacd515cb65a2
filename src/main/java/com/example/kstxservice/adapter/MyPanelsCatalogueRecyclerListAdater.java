/*
 * Binds history-museum panel entities to catalogue rows that show a cover image, title, event time
 * and a public or private label. Each row's view holder listens for taps and passes the current
 * adapter position to an optional listener, which is read only when the tap happens.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * The panels of a history museum as a catalogue: cover, title, date and public or private flag of each.
 */
public class MyPanelsCatalogueRecyclerListAdater extends RecyclerView.Adapter<MyPanelsCatalogueRecyclerListAdater.ViewHolder> {
    /**
     * Used only for image loading; inflation takes its context from the parent view.
     */
    private Context context;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<HistoryMuseumPanelsEntity> list;

    public MyPanelsCatalogueRecyclerListAdater(Context context, List<HistoryMuseumPanelsEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_panels_catalogue_recycler_list, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        HistoryMuseumPanelsEntity entity = list.get(position);
        // The stored cover value is a path that is appended to the domain prefix from
        // MyApplication; the placeholder drawable shows while loading or on failure.
        GlideUtil.setImg(holder.img, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getPanels_cover_photo(), R.drawable.history_museum_996_747);
        holder.title.setText(StrUtil.getEmptyStr(entity.getEvent_name()));
        holder.time.setText(StrUtil.getEmptyStr(entity.getEvent_time()));
        // Only the exact string "0" counts as public; any other value, including null, shows 私密.
        // The constant goes first so a null flag does not throw.
        holder.share.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Declared as an inner class, not a static one, so onClick can read the adapter's listener
     * field.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView time;
        private TextView share;

        public ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            title = itemView.findViewById(R.id.title);
            time = itemView.findViewById(R.id.time);
            share = itemView.findViewById(R.id.share);
            // The click listener is attached once, when the holder is created, rather than on
            // every bind.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getAdapterPosition gives the row's place in the data at tap time, so it stays
                // correct after changes to the list.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
