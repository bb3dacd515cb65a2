/*
 * Drives a GridView of image paths in which the last list entry is a special slot. That slot is
 * drawn as an add button calling GridviewAddViewImgI.add, unless the list holds exactly 12 entries
 * and the last one is non-empty. Every other entry is loaded from the app's domain string plus its
 * path and gets a delete badge that passes the path to GridviewAddViewImgI.delete. Tapping an
 * image opens ImgViewPagerActivity with the paths from that entry onward. Views are recycled
 * through a tagged ViewHolder, so each branch resets visibility and listeners for the position it
 * binds.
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

public class ImgAddGridViewAdapter extends BaseAdapter {

    private Context context;
    private List<String> list;

    /**
     * The add and delete clicks call this without a null check, so it must be set before the grid
     * can be tapped.
     */
    private GridviewAddViewImgI gridviewAddViewImgI;

    public void setGridviewAddViewImgI(GridviewAddViewImgI gridviewAddViewImgI) {
        this.gridviewAddViewImgI = gridviewAddViewImgI;
    }

    public ImgAddGridViewAdapter() {
    }

    public ImgAddGridViewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        ViewHolder vh = null;
        // Only a new view looks up its children; a recycled view reuses the ViewHolder stored in
        // its tag.
        if (view == null) {
            view = View.inflate(context, R.layout.img_in_grid_item, null);
            vh = new ViewHolder();
            vh.icon = view.findViewById(R.id.title_icon);
            vh.delelte = view.findViewById(R.id.delelte);
            view.setTag(vh);
        } else {
            vh = (ViewHolder) view.getTag();
        }
        vh.icon.setScaleType(ImageView.ScaleType.FIT_XY);
        // The last position never reaches the plain image branch below.
        if (position == list.size() - 1) {
            // Any size other than 12 makes the last entry an add button, whatever it holds. With 5
            // entries, the first four are images and the fifth is the add tile.
            if (list.size() < 12 || list.size() > 12) {
                vh.delelte.setVisibility(View.GONE);
                GlideUtil.setResourceWithGlide(vh.icon, context, R.drawable.add_middle);
                vh.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gridviewAddViewImgI.add();
                    }
                });

            }

            // With exactly 12 entries, the last one is an add tile only when it is empty; a
            // non-empty twelfth path is shown as an image with its own delete badge.
            if (list.size() == 12) {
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
                    String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
                    GlideUtil.setImg(vh.icon, context, path, R.drawable.logo);
                    vh.icon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, ImgViewPagerActivity.class);
                            ArrayList<CharSequence> imgUrls = new ArrayList<CharSequence>();
                            int size;
                            // A trailing empty entry is the add slot, not an image, so it is left
                            // out of the paths sent to the viewer.
                            if (StrUtil.isEmpty(list.get(list.size()-1))){
                                size = list.size() - 1;
                            }else {
                                size = list.size();
                            }
                            // For example, with [a, b, c, ""] and a tap on position 1, size is 3
                            // and the viewer receives [b, c].
                            for (int i = position; i < size; i++) {
                                imgUrls.add(list.get(i));
                            }
                            // Paths go under the key imgUrl without the domain prefix used for the
                            // thumbnails.
                            intent.putCharSequenceArrayListExtra("imgUrl", imgUrls);
                            context.startActivity(intent);
                        }
                    });
                    vh.delelte.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The entry to delete is identified by its path string, not its index.
                            gridviewAddViewImgI.delete(list.get(position));
                        }
                    });
                }
            }


        } else {
            // Visibility and listeners are set again here because a recycled view may last have
            // served as the add tile.
            vh.delelte.setVisibility(View.VISIBLE);
            String path = MyApplication.getInstance().getQiNiuDamainStr() + list.get(position);
            GlideUtil.setImg(vh.icon, context, path, 0);
            vh.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, ImgViewPagerActivity.class);
                    ArrayList<CharSequence> imgUrls = new ArrayList<CharSequence>();
                    int size;
                    if (StrUtil.isEmpty(list.get(list.size()-1))){
                        size = list.size() - 1;
                    }else {
                        size = list.size();
                    }
                    // This is the same collection as the last-slot branch: entries from the tapped
                    // position up to the end, skipping a trailing empty slot.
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
        return view;
    }

    class ViewHolder {
        ImageView icon;
        ImageView delelte;
    }

}
