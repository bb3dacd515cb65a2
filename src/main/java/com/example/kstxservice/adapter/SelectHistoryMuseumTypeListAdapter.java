/*
 * Lists museum type entries by title and shows a red check mark on each selected entry. Selection
 * state lives in each entity's isSelect flag, so a caller changes the flags and then refreshes the
 * list to move the mark. A tap hands the position and the entity to the listener that holders copy
 * when they are created.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

public class SelectHistoryMuseumTypeListAdapter extends RecyclerView.Adapter<SelectHistoryMuseumTypeListAdapter.ViewHolder> {

    private Context context;
    private List<HistoryHuseumTypeEntity> list;

    public SelectHistoryMuseumTypeListAdapter(Context context, List<HistoryHuseumTypeEntity> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Holders copy this listener when they are created, so set it before the RecyclerView builds
     * its rows.
     */
    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_huseum_type_list, parent, false);
        return new ViewHolder(v,myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HistoryHuseumTypeEntity entity=list.get(position);
        holder.title.setText(entity.getTitle());
        // Both branches set the visibility. Without the else, a recycled holder that showed a
        // check would keep showing it on an unselected entry.
        if(entity.isSelect()){
            holder.check.setVisibility(View.VISIBLE);
            holder.check.setImageResource(R.drawable.check_red_60_60);
        }else{
            holder.check.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private ImageView check;
        private RelativeLayout check_rl;
        private TextView title;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        /**
         * Registers the whole row as the click target, so a tap anywhere on the entry counts, not
         * only on the check.
         */
        public ViewHolder(View itemView,RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            check=itemView.findViewById(R.id.check);
            check_rl=itemView.findViewById(R.id.check_rl);
            title=itemView.findViewById(R.id.title);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The NO_POSITION guard avoids an invalid list index when a tap arrives while the row
            // is being removed or rebound.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list == null ? null : list.get(getAdapterPosition()));
            }
        }
    }


}
