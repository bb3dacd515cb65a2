/*
 * Lays out PhotosHistorieseEntity rows whose image height is first set to a square size taken from
 * the screen width. Once a bitmap arrives, the height follows the bitmap's aspect ratio. The
 * upload path is prefixed with the domain string from MyApplication and passed to GlideUtil with
 * two callbacks: the first puts back the square layout params and the second resizes from the
 * bitmap. Item clicks go through the holder to the listener it copied at creation.
 */
package com.example.kstxservice.adapter.main20190515Adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.interfaces.MyRecyclerViewItemClickL;
import com.example.kstxservice.internets.OnCallBackLisenter;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

public class PublicPhotoRecyListAdapter extends RecyclerView.Adapter<PublicPhotoRecyListAdapter.ViewHolder> {

    private List<PhotosHistorieseEntity> list;

    private MyRecyclerViewItemClickL myRecyclerViewItemClickL;
    private Context context;

    public PublicPhotoRecyListAdapter(Context context, List<PhotosHistorieseEntity> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyRecyclerViewItemClickL(MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
        this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.public_photo_2019_05_15_recylist_item, parent, false);
        return new ViewHolder(v, myRecyclerViewItemClickL);
    }

    public PhotosHistorieseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        PhotosHistorieseEntity entity = list.get(position);
        // Square side for two columns that share the screen width minus three 14dp gaps. With a
        // 1080px screen and 14dp = 42px, this is (1080 - 126) / 2 = 477.
        int imgWidth = (MyApplication.screenWidth-ScreenUtil.dp2px(14, context)*3)/2;
        // para is the ImageView's own layout params object, so setting its height here undoes any
        // height the bitmap callback set while the holder showed another row.
        ViewGroup.LayoutParams para = holder.iv.getLayoutParams();
        para.height = imgWidth;
        holder.iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // With an empty upload path no image is requested and neither callback runs: an earlier
        // row's image, or its load, is cleared, and the text below is still bound.
        if (!StrUtil.isEmpty(entity.getUpload_file_path())){
            GlideUtil.setImgForWidthAndHeight(holder.iv, context, MyApplication.getInstance().getQiNiuDamainStr()+entity.getUpload_file_path(), R.drawable.photo_477_477, new OnCallBackLisenter() {
                @Override
                public void callBack(Object object) {
                    // Puts back the para from this bind, which returns the view to the square
                    // height.
                    holder.iv.setLayoutParams(para);
                }
            }, new OnCallBackLisenter() {
                @Override
                public void callBack(Object object) {
                    // Fit the item height to the bitmap's aspect ratio, capped at half the screen height
                    if (object instanceof Bitmap){
                        Bitmap bitmap = (Bitmap) object;
                        int w = bitmap.getWidth();
                        int h =  bitmap.getHeight();
                        // Width here subtracts two gaps, not three. With 1080 and 42px, itemWidth =
                        // (1080 - 84) / 2 = 498. A 1000x1500 bitmap then gives 498 * 1500 / 1000 =
                        // 747. Multiplying before dividing keeps integer precision.
                        int itemWidth = (MyApplication.screenWidth - ScreenUtil.dp2px(14, context)*2)/2;
                        int itemHeight = itemWidth*h/w;
                        // The cap keeps tall bitmaps from filling the screen. With a 1920px screen
                        // the limit is 960, so a 500x2000 bitmap's 498 * 2000 / 500 = 1992 becomes
                        // 960.
                        if (itemHeight> MyApplication.screenHeight/2){
                            itemHeight = MyApplication.screenHeight/2;
                        }
                        ViewGroup.LayoutParams lp = holder.iv.getLayoutParams();
                        lp.height = itemHeight;
                        holder.iv.setLayoutParams(lp);
                    }

                }
            });
        } else {
            // The view keeps the square height set above, because only the callbacks change it.
            Glide.with(context).clear(holder.iv);
            holder.iv.setImageDrawable(null);
        }

        // The title comes from the entity's galary title field.
        holder.tvTitle.setText(StrUtil.getEmptyStr(entity.getGalary_title()));
        holder.nick_name.setText(StrUtil.getEmptyStr(entity.getNickname()));
        holder.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num()));
        holder.comments_num.setText("评论 "+StrUtil.getZeroStr(entity.getNum()));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ImageView iv;
        private TextView tvTitle, nick_name, skim_num, comments_num;
        private MyRecyclerViewItemClickL myRecyclerViewItemClickL;

        public ViewHolder(View itemView, MyRecyclerViewItemClickL myRecyclerViewItemClickL) {
            super(itemView);
            iv = itemView.findViewById(R.id.img);
            tvTitle = itemView.findViewById(R.id.title);
            nick_name = itemView.findViewById(R.id.nick_name);
            skim_num = itemView.findViewById(R.id.skim_num);
            comments_num = itemView.findViewById(R.id.comments_num);
            this.myRecyclerViewItemClickL = myRecyclerViewItemClickL;

            // The whole row is the click target.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (myRecyclerViewItemClickL != null) {
                // The position is taken at click time, from the holder's current place in the
                // list.
                myRecyclerViewItemClickL.onItemClick(v, getPosition());
            }

        }


    }
}
