/*
 * Lists theme codes as tappable thumbnail images. The codes "1" to "4" each map to a bundled
 * thumbnail drawable. A tap sends the position and the code string to the listener, which holders
 * copy from the adapter when they are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 选择历史馆主题
 */
public class SelectHistoryMuseumPanelsThemeRecyViewAdapter extends RecyclerView.Adapter<SelectHistoryMuseumPanelsThemeRecyViewAdapter.ViewHolder> {

    private Context context;
    private List<String> list;

    public SelectHistoryMuseumPanelsThemeRecyViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * The listener is captured by each holder in onCreateViewHolder, so set it before the list is
     * first laid out.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_history_museum_theme_recycler_list, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
            // A code outside "1" to "4" sets no image, so a recycled holder keeps whatever
            // thumbnail it showed before.
            String theme=list.get(position);
            if ("1".equals(theme)) {
                holder.img.setImageResource(R.drawable.history_museum_thumb_theme1);
            } else if ("2".equals(theme)) {
                holder.img.setImageResource(R.drawable.history_museum_thumb_theme2);
            } else if ("3".equals(theme)) {
                holder.img.setImageResource(R.drawable.history_museum_thumb_theme3);
            } else if ("4".equals(theme)) {
                holder.img.setImageResource(R.drawable.history_museum_thumb_theme4);
            }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView img;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The item passed to the listener is the raw theme code string, for example "3" for
            // the third thumbnail.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }


}
