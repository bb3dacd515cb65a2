/*
 * Shows TributeSysEntity offerings in a RecyclerView, each as an image picked by the entity's type
 * plus its name. Item size comes from screen proportions, with a blank spacer whose width is a
 * quarter of the width left after three items. Taps on the image or the name go to the listener
 * captured when the holder was built, along with the position and the entity.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.TributeSysEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.AncestralTributeUtil;

import java.util.List;

/**
 * 描述：祖先贡品，recyclerview适配器
 */
public class AncestralTributeRecyViewAdapter extends RecyclerView.Adapter<AncestralTributeRecyViewAdapter.ViewHolder> {

    /**
     * Captured by each ViewHolder at creation, so set it before items are first laid out; holders
     * created earlier keep the old value.
     */
    private RecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;
    private List<TributeSysEntity> list;

    public AncestralTributeRecyViewAdapter(Context context, List<TributeSysEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(RecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tribute_recycler_list, parent, false);
        double itemHeight = MyApplication.screenHeight * 335 / 1920;
        int itemWidth = MyApplication.screenWidth * 156 / 1080;
        // With a 1080-pixel-wide screen, itemWidth is 156 and the spacer is (1080 - 468) / 4 =
        // 153; integer division drops any remainder.
        int itemMarginLeft = (MyApplication.screenWidth - itemWidth * 3) / 4;
        View blank = v.findViewById(R.id.blank);
        ViewGroup.LayoutParams paraBlank = blank.getLayoutParams();
        paraBlank.width = itemMarginLeft;
        paraBlank.height = (int) itemHeight;
        blank.setLayoutParams(paraBlank);
        ImageView photo = v.findViewById(R.id.photo);
        ViewGroup.LayoutParams paraPhoto = photo.getLayoutParams();
        paraPhoto.width = itemWidth;
        // The spacer takes the full itemHeight and the photo takes 148/335 of it, so at itemHeight
        // 335 the photo is 148 pixels high.
        paraPhoto.height = (int) (itemHeight * 148 / 335);
        photo.setLayoutParams(paraPhoto);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        TributeSysEntity entity = list.get(position);
        holder.name.setText(StrUtil.getEmptyStr(entity.getName()));
        // AncestralTributeUtil maps the type to a drawable resource id, which GlideUtil loads into
        // the photo.
        int resourceId=AncestralTributeUtil.getResTriButeByType(entity.getType());
        GlideUtil.setResourceWithGlide(holder.photo,context,resourceId);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView photo;
        private TextView name;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo);
            name = itemView.findViewById(R.id.name);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            // Only the photo and the name take clicks, so taps elsewhere on the item reach no
            // listener.
            photo.setOnClickListener(this);
            name.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // Passes the entity at the holder's current position, or null if the adapter's
                // list is null.
                myRecyclerViewItemClickL.onItemClick(v, this.getPosition(), list == null ? null : list.get(this.getPosition()));
            }
        }
    }
}
