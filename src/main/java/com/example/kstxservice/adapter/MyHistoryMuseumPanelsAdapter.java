/*
 * Lays out a history museum's display panels as full-screen pages in a RecyclerView, one per
 * HistoryMuseumPanelsEntity, each with a background image, event name, event time and a page
 * counter. The museum entity supplies the values shared by all pages: the page total and the theme
 * that decides every page's text colour. onBindViewHolder defers to the public bindPanel, which
 * sets content, colour and height in one pass. Clicks go from each ViewHolder to the
 * RecyclerViewItemClickL it held when created, together with the clicked panel entity.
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
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class MyHistoryMuseumPanelsAdapter extends RecyclerView.Adapter<MyHistoryMuseumPanelsAdapter.ViewHolder> {

    public static int STORY = 1;
    public static int PHOTO = 2;
    public static int VIDEO = 3;
    public static int AUDIO = 4;

    private Context context;
    private List<HistoryMuseumPanelsEntity> list;//历史馆下所有展板的列表
    private HistoryMuseumEntity historyMuseumEntity;//历史馆的基本信息
    /**
     * Captured by each ViewHolder in onCreateViewHolder, so a listener set after holders exist
     * reaches only holders created later.
     */
    private RecyclerViewItemClickL nowItemClickL;

    public MyHistoryMuseumPanelsAdapter(Context context, List<HistoryMuseumPanelsEntity> list, HistoryMuseumEntity historyMuseumEntity) {
        this.context = context;
        this.list = list;
        this.historyMuseumEntity = historyMuseumEntity;
    }


    public RecyclerViewItemClickL getNowItemClickL() {
        return nowItemClickL;
    }

    public void setNowItemClickL(RecyclerViewItemClickL nowItemClickL) {
        this.nowItemClickL = nowItemClickL;
    }

    @Override
    public MyHistoryMuseumPanelsAdapter.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_history_museum_panels_recycler_list, parent, false);
        return new MyHistoryMuseumPanelsAdapter.ViewHolder(v, nowItemClickL);
    }

    @Override
    public void onBindViewHolder(final MyHistoryMuseumPanelsAdapter.ViewHolder holder, int position) {
        bindPanel(holder, position);
    }

    /**
     * Binds the whole item: text, background, page counter, theme colour and height.
     */
    public void bindPanel(MyHistoryMuseumPanelsAdapter.ViewHolder holder, int position) {
        final HistoryMuseumPanelsEntity entity = list.get(position);

        holder.panels_name.setText(entity.getEvent_name());
        // The background URL is getQiNiuDamainStr() joined with panels_cover_photo.
        GlideUtil.setImg(holder.panels_bg,context,MyApplication.getInstance().getQiNiuDamainStr()+entity.getPanels_cover_photo(),R.drawable.history_museum_996_747);
        holder.time.setText(entity.getEvent_time());
        // Evaluation runs left to right, so position+1 is added as a number before any string is joined.
        // Position 0 with 12 panels reads "1/12". The total comes from the museum entity, not from
        // list.size(), so the two can differ.
        holder.page_num.setText(position+1+"/"+historyMuseumEntity.getPanels_number());
        // Only theme "4" turns the text black; "1", "2", "3", any other value and null all give
        // white. setColor runs on every bind, so a recycled holder never keeps the colour of the
        // page it showed before.
        if ("1".equals(historyMuseumEntity.getOfficial_history_theme())) {
            setColor(holder,Color.WHITE);
        }else if("2".equals(historyMuseumEntity.getOfficial_history_theme())){
            setColor(holder,Color.WHITE);
        }else if("3".equals(historyMuseumEntity.getOfficial_history_theme())){
            setColor(holder,Color.WHITE);
        }else if("4".equals(historyMuseumEntity.getOfficial_history_theme())){
            setColor(holder,Color.BLACK);
        }else{
            setColor(holder,Color.WHITE);
        }



        // Each panel fills the whole screen height
        RecyclerView.LayoutParams mainParams = (RecyclerView.LayoutParams) holder.main.getLayoutParams();
        // The cast above holds only while main is the item's root view, because inflating against
        // the RecyclerView parent gives that root RecyclerView.LayoutParams. Setting the params
        // again then requests the new height on every bind.
        mainParams.height = MyApplication.screenHeight;
        holder.main.setLayoutParams(mainParams);
    }


    /**
     * Applies one colour to the three text views; the background image is left as loaded.
     */
    public  void setColor(ViewHolder vh,int color){
        vh.panels_name.setTextColor(color);
        vh.time.setTextColor(color);
        vh.page_num.setTextColor(color);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView panels_name;
        private TextView time;
        private TextView page_num;
        private RelativeLayout main;
        private ImageView panels_bg;
        private RecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, RecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            this.panels_name = itemView.findViewById(R.id.panels_name);
            this.time = itemView.findViewById(R.id.time);
            this.page_num = itemView.findViewById(R.id.page_num);
            this.panels_bg = itemView.findViewById(R.id.panels_bg);
            this.main = itemView.findViewById(R.id.main);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The panel handed on is looked up at click time from the adapter's list by
                // getPosition(); with a null list the listener gets null in its place.
                myRecyclerViewItemClickL.onItemClick(v, getPosition(), list == null ? null : list.get(getPosition()));
            }
        }
    }

}
