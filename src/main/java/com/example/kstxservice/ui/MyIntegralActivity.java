/*
 * Fills the TextListActivity frame with sysAccountId's integral detail rows, each a description
 * with a plus-signed amount above its creation time.
 */
package com.example.kstxservice.ui;

import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;

/** 我的积分：用户的积分和积分明细。 */
public class MyIntegralActivity extends TextListActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.activity_head_list);
    }

    @Override
    protected String title() {
        return "我的积分";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        // For example, integral_desc "签到" with integral_num "5" gives "签到  +5"; a missing field
        // prints as null.
        return row -> new String[]{row.getString("integral_desc") + "  +" + row.getString("integral_num"), row.getString("created_at")};
    }

    @Override
    protected void getData() {
        // showIntegral runs on every load, before the detail list is requested.
        showIntegral();
        adapter.load(this, ServerInterface.USERINTEGRALDETAILS_URL, recycler, "暂无积分记录", "sys_account_id", sysAccountId);
    }
}
