/*
 * Lists historiographer grades from the server with their required points and description. Tapping
 * a grade opens a confirmation dialog; accepting posts an application with the account id and that
 * grade's "grade" value. The screen closes when the send callback runs.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.utils.ScreenUtil;

/** 史官权益：史官等级和所需积分，点一个等级申请；申请后个人中心的史官标记显示审核中。 */
public class HistoriographerRightsActivity extends TextListActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.activity_head_list);
    }

    @Override
    protected String title() {
        return "史官权益";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        return row -> new String[]{row.getString("grade_name") + "（需" + row.getString("need_integral") + "积分）", row.getString("grade_desc")};
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setMyRecyclerViewItemClickL((view, position, item) -> {
            // The cast assumes the adapter hands each row over as its JSONObject; any other item
            // type would throw here.
            JSONObject grade = (JSONObject) item;
            new AlertDialog.Builder(this).setMessage("申请成为" + grade.getString("grade_name") + "？")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("申请", (dialog, which) -> TextRowListAdapter.send(this, ServerInterface.APPLYHISTORIOGRAPHER_URL,
                            data -> ScreenUtil.finishActivity(getMyActivity(), true), "sys_account_id", sysAccountId, "grade", grade.getString("grade")))
                    .show();
        });
    }

    @Override
    protected void getData() {
        // showIntegral runs before the grade list loads, on every getData call.
        showIntegral();
        adapter.load(this, ServerInterface.SELECTHISTORYGRADE_URL, recycler, "暂无史官等级");
    }
}
