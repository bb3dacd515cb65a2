/*
 * Shows a museum's panels as RecyclerView pages, each exactly one screen tall, with the panel's
 * name, time, a page counter and a background image. The parent museum entity is shared by every
 * row. It supplies the fallback cover, the total page count and the theme code that sets the text
 * color. Remote image paths get the application's domain string prepended before they go to
 * GlideUtil.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.entity.HistoryMuseumPanelsEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<PublicHistoryMuseumPanelsAdapter.ViewHolder> {
    public static int STORY =1;//记事
    public static int PHOTO =2;//相册
    public static int VIDEO =3;//视频
    public static int AUDIO =4;//音频

    private Context context;
    private List<HistoryMuseumPanelsEntity> list;
    /**
     * The parent museum. Each row reads its cover, its panel count and its theme code.
     */
    private HistoryMuseumEntity historyMuseumEntity;
    /**
     * The list is stored as given, so the adapter reads whatever the caller later puts into it.
     */
    public PublicHistoryMuseumPanelsAdapter(Context context, List<HistoryMuseumPanelsEntity> list,
                                            HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity=historyMuseumEntity;
    }

    public RecyclerViewItemClickL getNowItemClickL() {
        return nowItemClickL;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }
    private RecyclerViewItemClickL nowItemClickL;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_public_history_museum_panels_recycler_list, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        // All binding, including the item height, is done in bindPanel.
        bindPanel(holder,position);
    }

    /**
     * Public, so a caller can rebind a holder without going through onBindViewHolder. It sets the
     * text and image, then forces the row height.
     */
    public void bindPanel(ViewHolder holder, int position) {
        HistoryMuseumPanelsEntity entity=list.get(position);
        holder.panels_name.setText(entity.getEvent_name());
        // The background falls back in order: the panel's own cover, then the museum's cover, then
        // the bundled drawable. That drawable also serves as the placeholder for both remote
        // loads.
        if (StrUtil.isEmpty(entity.getPanels_cover_photo())) {
            if (StrUtil.isEmpty(historyMuseumEntity.getCover_photo())) {
                GlideUtil.setResourceWithGlide(holder.panels_bg, context, R.drawable.history_museum_996_747);
            } else {
                GlideUtil.setImg(holder.panels_bg, context, MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(),R.drawable.history_museum_996_747);
            }
        } else {
            GlideUtil.setImg(holder.panels_bg, context, MyApplication.getInstance().getQiNiuDamainStr() + entity.getPanels_cover_photo(),R.drawable.history_museum_996_747);
        }
        holder.time.setText(entity.getEvent_time());
        // For example, position 0 with a museum panel count of 5 shows "1/5". The total comes from
        // the museum entity, not from list.size(), so the two can differ.
        holder.page_num.setText((position + 1) + "/" + historyMuseumEntity.getPanels_number());

        // Only theme "4" gives black text. Themes "1" to "3", any other value and null all give
        // white.
        if ("1".equals(historyMuseumEntity.getOfficial_history_theme())) {
            setColor(holder, Color.WHITE);
        } else if ("2".equals(historyMuseumEntity.getOfficial_history_theme())) {
            setColor(holder, Color.WHITE);
        } else if ("3".equals(historyMuseumEntity.getOfficial_history_theme())) {
            setColor(holder, Color.WHITE);
        } else if ("4".equals(historyMuseumEntity.getOfficial_history_theme())) {
            setColor(holder,Color.BLACK);
        } else {
            setColor(holder,Color.WHITE);
        }


        // Setting the height to the screen height makes one panel fill the screen. The cast only
        // succeeds when main's layout params were supplied by the RecyclerView, that is, when main
        // is the row's root view.
        RecyclerView.LayoutParams mainParams= (RecyclerView.LayoutParams) holder.main.getLayoutParams();
        mainParams.height= MyApplication.screenHeight;
        holder.main.setLayoutParams(mainParams);
    }

    /**
     * Applies one color to the three text views. The background image is not touched.
     */
    public void setColor(ViewHolder vh,int color) {
        vh.panels_name.setTextColor(color);
        vh.time.setTextColor(color);
        vh.page_num.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }


    /**
     * Caches the view lookups from the inflated row, so binding does no findViewById calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{


        private TextView panels_name;
        private TextView time;
        private TextView page_num;
        private ImageView panels_bg;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;
        private RelativeLayout main;
        public ViewHolder(View itemView) {
            super(itemView);

            panels_name=itemView.findViewById(R.id.panels_name);
            time=itemView.findViewById(R.id.time);
            page_num=itemView.findViewById(R.id.page_num);
            panels_bg =itemView.findViewById(R.id.panels_bg);
            main =itemView.findViewById(R.id.main);
        }

        @Override
        public void onClick(View v) {
        }
    }


}
