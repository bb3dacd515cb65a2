/*
 * Binds HistoryMuseumEntity records into rows showing a rounded cover image, title, nickname, view
 * and comment counts and a history-type label. The cover URL is the domain string from
 * MyApplication followed by the entity's cover photo path. The numeric type code is mapped to one
 * of five fixed labels. Clicks go from the row view through the holder to the listener it copied
 * when it was made, so setMyRecyclerViewItemClickL must run before the RecyclerView creates
 * holders.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumRecyListAdapter extends RecyclerView.Adapter<PublicHistoryMuseumRecyListAdapter.ViewHolder> {

    private List<HistoryMuseumEntity> list;
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;

    public PublicHistoryMuseumRecyListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        // Kept by reference; getItem and onBindViewHolder both index into this same list, so an
        // out-of-range position throws from list.get.
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_historymuseum_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public HistoryMuseumEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        HistoryMuseumEntity entity = list.get(position);
        // Scale type and visibility are set on every bind, so a recycled holder starts from the
        // same image state as a new one.
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.iv.setVisibility(View.VISIBLE);
        // The path is appended directly to the domain string with no separator added. The
        // placeholder drawable, the four flags and the radius 4 go to GlideUtil as given.
        GlideUtil.setUrlWithGlideRound(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getCover_photo(), R.drawable.history_museum_996_747, true, true, true, true, 4);

        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
        holder.comments_num.setText("评论 "+StrUtil.getZeroStr(entity.getNum()));
        // Comparing from the literal side lets a null type code fall through to the last branch
        // instead of throwing. Codes "1" to "4" give personal, enterprise, institution and growth
        // history. Any other value, such as "5" or null, shows the label for "other".
        if ("1".equals(entity.getOfficial_history_type())){
            holder.type.setText("个人史");
        }else if ("2".equals(entity.getOfficial_history_type())){
            holder.type.setText("企业史");
        }else if ("3".equals(entity.getOfficial_history_type())){
            holder.type.setText("机构史");
        }else if ("4".equals(entity.getOfficial_history_type())){
            holder.type.setText("成长史");
        }else{
            holder.type.setText("其他");
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num, type;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            type = itemView.findViewById(R.id.type);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is read when the click happens, so a row that has moved reports its
                // current index.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }


    }
}
