/*
 * Binds notable people to the family-tree row layout: their name in the title view and their
 * family tree's title in the nickname view. Taps pass both the position and the entity to an
 * optional listener.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kstxservice.entity.StyleCharacterEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

/**
 * 描述：首页风采人物列表适配器（姓名、所在家谱）
 */
public class PublicStyleCharacterRecyListAdapter extends RecyclerView.Adapter<PublicStyleCharacterRecyListAdapter.ViewHolder> {
    private List<StyleCharacterEntity> list;
    private RecyclerViewItemClickL myRecyclerViewItemClickL;

    /**
     * No Context is needed, since views are inflated from the parent's context.
     */
    public PublicStyleCharacterRecyListAdapter(List<StyleCharacterEntity> list) {
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reuses the family-tree row layout and fills only its title and nick_name views.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.public_familytree_2019_05_15_recylist_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.title.setText(StrUtil.getEmptyStr(list.get(position).getName()));
        // getTitle fills the nickname view, so that view carries the family-tree name here.
        holder.nick_name.setText(StrUtil.getEmptyStr(list.get(position).getTitle()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView title, nick_name;

        public ViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            // Set once when the holder is created, so rebinding adds no listeners.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // NO_POSITION is returned while the row is being removed or laid out; skipping it
            // keeps list.get from being called with -1.
            if (myRecyclerViewItemClickL != null && getAdapterPosition() != RecyclerView.NO_POSITION) {
                myRecyclerViewItemClickL.onItemClick(v, getAdapterPosition(), list.get(getAdapterPosition()));
            }
        }
    }
}
