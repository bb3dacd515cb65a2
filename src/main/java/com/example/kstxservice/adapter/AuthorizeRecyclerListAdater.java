/*
 * Shows cooperation cards, each with an image, text and a phone-query button. A tap on the card
 * and a tap on the button go to two separate optional listeners, and each receives the row's
 * current adapter position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.DiscoverEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 描述：发现页，授权合作卡片适配器
 */
public class AuthorizeRecyclerListAdater extends RecyclerView.Adapter<AuthorizeRecyclerListAdater.ViewHolder> {
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private MyRecyclerViewItemClickL queryPhoneClickL;
    private Context context;
    private List<DiscoverEntity> list;

    /**
     * The list is held by reference; call a notify method after changing it.
     */
    public AuthorizeRecyclerListAdater(Context context, List<DiscoverEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    public void setQueryPhoneClickL(MyRecyclerViewItemClickL queryPhoneClickL) {
        this.queryPhoneClickL = queryPhoneClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.authorize_recycler_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        DiscoverEntity entity = list.get(position);
        // getImg is used as a drawable resource id, so each entity must carry a packaged image
        // rather than a URL.
        holder.img.setImageResource(entity.getImg());
        holder.content.setText(entity.getContent());
        // Re-set on every bind so that recycled views report the row they now show.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myRecyclerViewItemClickL != null) {
                    myRecyclerViewItemClickL.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
        // The button has its own click listener, so under Android's touch dispatch a tap on it is
        // handled by the button alone and not by the card listener.
        holder.queryPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (queryPhoneClickL != null) {
                    // Null-checked at tap time, so the query listener can be set before or after
                    // binding.
                    queryPhoneClickL.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        TextView content;
        TextView queryPhone;

        ViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            content = itemView.findViewById(R.id.content);
            queryPhone = itemView.findViewById(R.id.query_phone);
        }
    }
}
