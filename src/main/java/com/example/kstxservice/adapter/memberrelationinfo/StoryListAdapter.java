/*
 * Fills a list widget with one row per StoryEntity, showing its title, creation time, view count,
 * comment count and a cover image. The image is loaded through GlideUtil from the application's
 * storage domain joined to the entity's upload path. Each row's views are looked up once on first
 * inflation and kept in a ViewHolder stored in the row's tag. getView reuses that holder when the
 * widget recycles a row. Count, item and position all come straight from the list passed to the
 * constructor.
 */
package com.example.kstxservice.adapter.memberrelationinfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.StoryTreeItemInterface;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.List;

/**
 * 我的故事列表
 */
public class StoryListAdapter extends BaseAdapter {
    private Context context;
    /**
     * The caller's list is stored as given, not copied, so changes to it show up after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    private List<StoryEntity> list;
    private UserEntity user;
    private String isInFamily = "false";
    private String info_account_id;

    private StoryTreeItemInterface storyTreeItemInterface;

    public void setStoryTreeItemInterface(StoryTreeItemInterface storyTreeItemInterface) {
        this.storyTreeItemInterface = storyTreeItemInterface;
    }

    public StoryListAdapter(Context context, List<StoryEntity> list, UserEntity user, String isInFamily, String info_account_id ) {
        this.context = context;
        this.list = list;
        this.user = user;
        this.isInFamily = isInFamily;
        this.info_account_id = info_account_id;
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
        // The position doubles as the id, so an id follows the slot and not the story when the
        // list is reordered.
        return position;
    }

    /**
     * A single field is reassigned on every getView call, so it only points at the row being bound
     * right now; each row's own holder lives in its tag.
     */
    ViewHolder vh = null;

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            vh = new ViewHolder();
            // Inflation and the findViewById lookups below run only for a brand-new row; a
            // recycled convertView skips straight to rebinding.
            convertView = View.inflate(context, R.layout.story_list_item, null);
            vh.story_title = convertView.findViewById(R.id.story_title);
            vh.time = convertView.findViewById(R.id.time);
            vh.skim_num = convertView.findViewById(R.id.skim_num);
            vh.num = convertView.findViewById(R.id.num);
            vh.story_itme_img = convertView.findViewById(R.id.story_itme_img);
            // Storing the holder in the tag is what lets the else branch recover these views
            // without searching the layout again.
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StoryEntity entity = list.get(position);
        vh.story_title.setText(StrUtil.getEmptyStr(entity.getTimeline_event_title()));
        vh.time.setText(StrUtil.getEmptyStr(entity.getCreated_at()));
        // The counts are wrapped in label text with a trailing space, and the label text is part
        // of the string set here.
        vh.skim_num.setText("浏览 "+StrUtil.getZeroStr(entity.getSkim_num())+" ");
        vh.num.setText("评论 "+StrUtil.getZeroStr(entity.getNum())+" ");

        // Plain concatenation with no separator, so the upload path must carry whatever joins it
        // to the domain; a null path becomes the text "null".
        String path = MyApplication.getInstance().getQiNiuDamainStr() + entity.getUpload_file_path();
        // The scale type is set on every bind because a recycled row keeps whatever its image view
        // had before.
        vh.story_itme_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
        GlideUtil.setImg(vh.story_itme_img, context, path , R.drawable.list_story);

        return convertView;
    }

    /**
     * The holder is an inner, non-static class, so each holder keeps a reference to its adapter.
     */
    class ViewHolder {
        private TextView story_title, time , num, skim_num;
        private ImageView story_itme_img;
    }
}
