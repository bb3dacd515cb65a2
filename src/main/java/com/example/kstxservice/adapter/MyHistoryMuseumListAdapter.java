/*
 * Shows the user's history museums in a RecyclerView, one row per HistoryMuseumEntity: cover
 * image, name, a public or private flag, view count, and a corner label when the signed-in user
 * built the museum for another account. The adapter reads the caller's list by reference, so
 * callers change that list and then notify the adapter. Row clicks go from each ViewHolder to the
 * MyRecyclerViewItemClickL set on the adapter, which receives the clicked view and its position.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.cornermark.LabelImageView;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumListAdapter extends RecyclerView.Adapter<MyHistoryMuseumListAdapter.ViewHolder> {

    private Context context;
    /**
     * Handed to each ViewHolder in onCreateViewHolder, so set it before the list is first laid
     * out; holders built earlier keep whatever listener they were given.
     */
    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private List<HistoryMuseumEntity> list;

    public MyHistoryMuseumListAdapter(Context context, List<HistoryMuseumEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public MyHistoryMuseumListAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_history_museum_list_item, parent, false);
        return new MyHistoryMuseumListAdapter.ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(final MyHistoryMuseumListAdapter.ViewHolder holder, int position) {
        HistoryMuseumEntity entity = list.get(position);
        holder.img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The cover URL is getQiNiuDamainStr() followed by cover_photo, and it loads into
        // img_mark, the LabelImageView that also carries the corner label set below; the scale
        // type on the line above applies to img.
        GlideUtil.setUrlWithGlideRound(holder.img_mark, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getCover_photo(), R.drawable.story_312_234, true, true,false,false,4);

        holder.title.setText(StrUtil.getEmptyStr(entity.getOfficial_history_name()));
        // Only a shared_flg of exactly "0" reads as public; any other value, null included, reads
        // as private.
        holder.share.setText("0".equals(entity.getShared_flg()) ? "公开" : "私密");
        holder.skim_num.setText("浏览（" + StrUtil.getZeroStr(entity.getSkim_num()) + "）");

        // Label museums the current user built on behalf of another account
        if (!StrUtil.isEmpty(entity.getConstruction_agent_phone())&&entity.getConstruction_agent_phone().equals(DataCache.getUser(context).getPhone())&&!entity.getSys_account_id().equals(DataCache.getUser(context).getSys_account_id())) {
            // Reached only when all three tests hold: the agent phone is non-empty, it equals the
            // cached user's phone, and the museum's sys_account_id differs from the user's. The
            // short-circuit && stops at the first test that fails.
            holder.img_mark.setLabelVisable(true);
            holder.img_mark.setTextContent("代建");
        }else{
            // Cleared explicitly because holders are recycled; without this a row could keep the
            // label from the museum it showed before.
            holder.img_mark.setLabelVisable(false);
        }

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView img;
        private TextView title;
        private TextView share;
        private TextView skim_num;
        private LabelImageView img_mark;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.img = itemView.findViewById(R.id.img);
            this.title = itemView.findViewById(R.id.title);
            this.share = itemView.findViewById(R.id.share);
            this.skim_num = itemView.findViewById(R.id.skim_num);
            this.img_mark = itemView.findViewById(R.id.img_mark);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // getPosition() is read at click time, and no entity is passed, so the listener
                // maps the position to an item itself.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }
        }
    }

}
