/*
 * Backs a GridView of picked images in which the last cell doubles as an "add" tile. Entries are
 * stored as relative paths and are prefixed with getQiNiuDamainStr only when loaded into a cell.
 * While the list size is anything other than totalPhotoCanPick, the last entry is always drawn as
 * the add tile, whatever it holds. At exactly that size, the last entry is drawn as the add tile
 * if it is empty and as a photo if it is not. Tapping a photo opens ImgViewPagerActivity with the
 * raw paths from that photo to the end, leaving out an empty trailing entry. The add and delete
 * taps go to the GridviewAddViewImgI, which must be set before any cell is tapped.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.example.kstxservice.interfaces.GridviewAddViewImgI;
import com.example.kstxservice.ui.ImgViewPagerActivity;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:添加图片布局
 */
public class PhotoImgAddGridViewAdapter extends BaseAdapter {
    /**
     * The photo limit is compared only with == and != against list.size().
     */
    private int totalPhotoCanPick = 24;

    private GridviewAddViewImgI gridviewAddViewImgI;

    public void setGridviewAddViewImgI(GridviewAddViewImgI gridviewAddViewImgI) {
        this.gridviewAddViewImgI = gridviewAddViewImgI;
    }

    private Context context;
    private List<String> list;

    /**
     * Leaves context and list null, and the other methods here read list without checks.
     */
    public PhotoImgAddGridViewAdapter() {
    }

    public PhotoImgAddGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {

        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change whenever items are removed.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Reuses the holder stored in the recycled view's tag. Because of that, every listener and
        // visibility below is set again on each call.
        if (convertView == null) {

            convertView = View.inflate(context, R.layout.img_in_grid_item, null);
            vh = new ViewHolder();
            vh.icon = convertView.findViewById(R.id.title_icon);
            vh.delelte = convertView.findViewById(R.id.delelte);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // The list is read without a null check, so it must be non-null.
        vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        if (position == list.size() - 1) {
            // True for any size other than 24. For example, with 5 entries, position 4 is drawn as
            // the add tile and its content is not shown.
            if (list.size() < totalPhotoCanPick || list.size() > totalPhotoCanPick) {//添加
                vh.delelte.setVisibility(View.GONE);
                GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gridviewAddViewImgI.add();
                    }
                });
            }

            // With exactly 24 entries there is no room for a separate add tile, so the last entry
            // itself decides which form it takes.
            if (list.size() == totalPhotoCanPick) {//添加
                // An empty last entry means there is still a free slot, for example 23 photos plus
                // an empty entry.
                if (StrUtil.isEmpty(list.get(position))) {
                    vh.delelte.setVisibility(View.GONE);
                    GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);

                    vh.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            gridviewAddViewImgI.add();
                        }
                    });
                } else {
                    vh.delelte.setVisibility(View.VISIBLE);
                    // The stored entry is a relative path, so the domain string is prepended here
                    // only for loading. The viewer receives the entry without it.
                    String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
                    GlideUtil.setImg(vh.icon, context, path, R.drawable.logo);
                    vh.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, ImgViewPagerActivity.class);
                            ArrayList<CharSequence> imgUrls = new ArrayList<>();
                            int size = 0;
                            // Leaves out an empty trailing slot. For example, with [a, b, c, ""]
                            // and position 1 the size is 3 and the viewer gets [b, c], starting at
                            // the tapped image.
                            if ((StrUtil.isEmpty(list.get(list.size() - 1)))) {
                                size = list.size() - 1;
                            } else {
                                size = list.size();
                            }

                            // Entries before the tapped one are not passed to the viewer, so it
                            // opens on the tapped image.
                            for (int i = position; i < size; i++) {
                                imgUrls.add(list.get(i));
                            }
                            intent.putCharSequenceArrayListExtra("imgUrl", imgUrls);
                            context.startActivity(intent);
                        }
                    });
                    vh.delelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The path is passed rather than the position, so if the same path
                            // appears twice the callback cannot tell which one was tapped.
                            gridviewAddViewImgI.delete(list.get(position));
                        }
                    });
                }

            }

        } else {
            vh.delelte.setVisibility(View.VISIBLE);
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
            // Unlike the last cell, which uses the logo placeholder, other cells pass 0 as the
            // placeholder.
            GlideUtil.setImg(vh.icon, context, path, 0);
            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    ArrayList<CharSequence> imgUrls = new ArrayList<>();
                    int size = 0;
                    if ((StrUtil.isEmpty(list.get(list.size() - 1)))) {
                        size = list.size() - 1;
                    } else {
                        size = list.size();
                    }

                    for (int i = position; i < size; i++) {
                        imgUrls.add(list.get(i));
                    }
                    intent.putCharSequenceArrayListExtra("imgUrl", imgUrls);
                    context.startActivity(intent);
                }
            });
            vh.delelte.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gridviewAddViewImgI.delete(list.get(position));
                }
            });
        }


        return convertView;
    }

    /**
     * Caches the two views in the row's tag so findViewById runs only when a row is first
     * inflated.
     */
    class ViewHolder {
        ImageView icon, delelte;
    }


}
