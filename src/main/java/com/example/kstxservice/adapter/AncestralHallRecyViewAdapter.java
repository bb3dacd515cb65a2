/*
 * Shows AncestralHallEntity items in a RecyclerView, each labelled with its name followed by 之位.
 * onCreateViewHolder sizes the four stacked parts of each item in proportion to the screen, and
 * onBindViewHolder sets the label. Each ViewHolder sends taps on its whole row to the listener the
 * adapter held when that holder was created, along with the position and the entity at that
 * position.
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

import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.List;

public class AncestralHallRecyViewAdapter extends RecyclerView.Adapter<AncestralHallRecyViewAdapter.ViewHolder> {

    /**
     * Copied into each ViewHolder when the holder is created, so it must be set before the
     * RecyclerView first lays out items; holders created earlier keep the old value.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<AncestralHallEntity> list;

    public AncestralHallRecyViewAdapter(Context context, List<AncestralHallEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ancestral_recycler_list, parent, false);
        double itemHeight = MyApplication.screenHeight * 300 / 1920;
        // This uses int arithmetic, so the result is truncated: a 720-pixel-wide screen gives
        // 72000 / 1080 = 66, and a 1080-wide screen gives exactly 100.
        int itemWidth = MyApplication.screenWidth * 100 / 1080;
        View blank = v.findViewById(R.id.blank);
        ViewGroup.LayoutParams paraBlank = blank.getLayoutParams();
        paraBlank.width = itemWidth;
        // The four parts take 20, 50, 180 and 50 three-hundredths of itemHeight, which together
        // make the whole. With itemHeight 300 they are 20, 50, 180 and 50 pixels, and each cast
        // drops any fraction.
        paraBlank.height = (int) (itemHeight * 20 / 300);
        blank.setLayoutParams(paraBlank);
        ImageView top = v.findViewById(R.id.top);
        ViewGroup.LayoutParams para = top.getLayoutParams();
        para.width = itemWidth;
        para.height = (int) (itemHeight * 50 / 300);
        top.setLayoutParams(para);
        RelativeLayout middle = v.findViewById(R.id.middle);
        ViewGroup.LayoutParams paraMiddle = middle.getLayoutParams();
        paraMiddle.width = itemWidth;
        paraMiddle.height = (int) (itemHeight * 180 / 300);
        middle.setLayoutParams(paraMiddle);
        ImageView bottom = v.findViewById(R.id.bottom);
        ViewGroup.LayoutParams paraBottom = bottom.getLayoutParams();
        paraBottom.width = itemWidth;
        paraBottom.height = (int) (itemHeight * 50 / 300);
        bottom.setLayoutParams(paraBottom);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        AncestralHallEntity entity = list.get(position);
        // The entity name goes through StrUtil.getEmptyStr before the suffix is added.
        holder.die_name.setText(StrUtil.getEmptyStr(entity.getDie_name()) + "之位");
    }

    @Override
    public int getItemCount() {
        // list must be non-null. The constructor keeps the caller's reference, so later changes to
        // that list show up once the adapter is notified.
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView die_name;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            die_name = itemView.findViewById(R.id.die_name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The item is read from the outer adapter's list at the holder's current position;
                // if the list is null, the listener gets null as the item.
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition(), list == null ? null : list.get(this.getPosition()));
            }
        }
    }
}
