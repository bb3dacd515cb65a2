/*
 * Binds home-page family-tree entries to the shared home list layout, filling the title and the
 * creation time. Taps pass the adapter position to an optional listener, and getItem maps it back
 * to the entity.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 描述：首页家谱列表适配器
 */
public class PublicFamilyTreeRecyListAdapter extends RecyclerView.Adapter<PublicFamilyTreeRecyListAdapter.ViewHolder> {
    private List<FamilyTreeEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;

    public PublicFamilyTreeRecyListAdapter(Context context, List<FamilyTreeEntity> list) {
        this.context = context;
        // Holds the caller's list by reference; changes need a notify call to appear.
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    /**
     * Gives the caller a way to turn a clicked position back into its entity.
     */
    public FamilyTreeEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The same layout is used by the style-character adapter, so view ids here have to match
        // both.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.public_familytree_2019_05_15_recylist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FamilyTreeEntity entity = list.get(position);
        holder.title.setText(StrUtil.getEmptyStr(entity.getTitle()));
        // The creation time is written into the view with id comments_num, and only the title and
        // that view are filled.
        holder.comments_num.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, nick_name, skim_num, comments_num;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            // The listener is set once when the holder is created; the position is looked up when
            // the tap happens.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Skipped when no listener is set, so taps before setup are ignored.
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition());
            }
        }
    }
}
