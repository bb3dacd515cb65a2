/*
 * Builds the personal-center page from groups through the grouped adapter base. The first group
 * carries a UserEntity and the others carry PersonalListTitle rows. A child's class picks both its
 * view type and its layout; a UserEntity row binds the login state and avatar and sends taps on
 * its historiographer view to an optional callback, and group headers bind nothing.
 */
package com.example.kstxservice.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.example.kstxservice.entity.GroupBean;
import com.example.kstxservice.entity.PersonalListTitle;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.zhouyou.recyclerview.adapter.HelperRecyclerViewHolder;
import com.zhouyou.recyclerview.group.GroupedRecyclerViewAdapter;

import java.util.List;

/**
 * 描述：个人中心分组列表：第一组是用户头部，其余是功能项，组头（非空）是分隔条
 */
public class PersonalCenterRecyclerAdapter extends GroupedRecyclerViewAdapter<GroupBean> {
    /**
     * The view type returned for UserEntity children; getChildLayout maps it to the user layout
     * and every other type to the title layout.
     */
    private static final int TYPE_USER = 3;
    private CallBackObjectI callBackObjectI;

    /**
     * The base class keeps the groups as mData, and all counts and lookups below read from them.
     */
    public PersonalCenterRecyclerAdapter(Activity activity, List<GroupBean> groups, int type) {
        super(activity, groups);
    }

    public void setCallBackObjectI(CallBackObjectI callBackObjectI) {
        this.callBackObjectI = callBackObjectI;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return mData.get(groupPosition).getChildren().size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return mData.get(groupPosition).getChildren().get(childPosition);
    }

    @Override
    public boolean hasHeader(int groupPosition) {
        // A group gets a header only when its header string is not empty; the string must not be
        // null, or length() throws.
        return mData.get(groupPosition).getHeader().length() > 0;
    }

    @Override
    public int getChildViewType(int groupPosition, int childPosition) {
        // Children are told apart by class, not by position, so the user row can sit in any group.
        return getChild(groupPosition, childPosition) instanceof UserEntity ? TYPE_USER : super.getChildViewType(groupPosition, childPosition);
    }

    @Override
    public int getHeaderLayout(int viewType) {
        return R.layout.personal_center_group_header;
    }

    @Override
    public int getChildLayout(int viewType) {
        return viewType == TYPE_USER ? R.layout.personal_center_user_item : R.layout.personal_center_title_item;
    }

    /**
     * Headers act only as separators, so there is nothing to bind.
     */
    @Override
    public void onBindHeaderViewHolder(HelperRecyclerViewHolder holder, int groupPosition) {
    }

    @Override
    public void onBindChildViewHolder(HelperRecyclerViewHolder holder, int groupPosition, int childPosition) {
        Object child = getChild(groupPosition, childPosition);
        // Title rows bind their icon, text and arrow, then return before the user branch.
        if (child instanceof PersonalListTitle) {
            PersonalListTitle title = (PersonalListTitle) child;
            holder.setImageResource(R.id.icon, title.getIcon()).setText(R.id.title, title.getTitle()).setImageResource(R.id.arrow, title.getArrow());
            return;
        }
        // Any child that is not a title is cast to UserEntity, so groups may hold only these two
        // types or binding throws ClassCastException.
        final UserEntity user = (UserEntity) child;
        // A non-empty account id counts as logged in; otherwise the row shows a login prompt and
        // an empty second line.
        boolean logined = !StrUtil.isEmpty(user.getSys_account_id());
        holder.setText(R.id.user_name, logined ? StrUtil.getEmptyStr(user.getNickname()) : "点击登录/注册")
                .setText(R.id.user_desc, logined ? StrUtil.getEmptyStr(user.getPhone()) : "");
        ImageView userImg = holder.getView(R.id.user_img);
        // An empty image path uses the local default at once; otherwise the path is appended to
        // the domain prefix and loaded as a circle.
        if (StrUtil.isEmpty(user.getUser_img())) {
            userImg.setImageResource(R.drawable.user_img);
        } else {
            GlideUtil.setImgCircle(userImg, mContext, MyApplication.getInstance().getQiNiuDamainStr() + user.getUser_img(), R.drawable.user_img);
        }
        // The current user object goes to the callback, which is checked for null only when the
        // view is tapped.
        holder.getView(R.id.historiographer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBackObjectI != null) {
                    callBackObjectI.onCallBack(user);
                }
            }
        });
    }
}
