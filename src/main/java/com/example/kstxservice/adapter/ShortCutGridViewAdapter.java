/*
 * Fills a grid of shortcut entries, each cell taking its icon resource and title from the matching
 * list entry. Cells are recycled through convertView.
 */
package com.example.kstxservice.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.ShortcutInEntity;
import com.example.kstxservice.ui.R;

import java.util.List;

/**
 * 描述：个人中心，快捷入口适配器
 */
public class ShortCutGridViewAdapter extends BaseAdapter {
    private Context context;
    private List<ShortcutInEntity> list;

    public ShortCutGridViewAdapter(Context context, List<ShortcutInEntity> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled view is offered; reused cells are simply rebound below.
        if (convertView == null) {
            // Passing parent with attach set to false keeps the layout parameters of the cell's
            // root without adding it twice.
            convertView = LayoutInflater.from(context).inflate(R.layout.shortcut_grid_item, parent, false);
        }
        ((ImageView) convertView.findViewById(R.id.img)).setImageResource(list.get(position).getIcon());
        ((TextView) convertView.findViewById(R.id.title)).setText(list.get(position).getTitle());
        // No view holder is kept, so both children are looked up again on each call.
        return convertView;
    }
}
