/*
 * Fills the shared text-list screen with the account's orders. It supplies the title and a
 * two-line text for each row, loads through the adapter, and asks before deleting a tapped order.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;

/** 交易记录：用户的全部订单及支付状态，点一条可删除。 */
public class PayRecordActivity extends TextListActivity {

    @Override
    protected String title() {
        return "交易记录";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        // Line one is the order title and price. Line two is the creation time and the status:
        // pay_status "1" shows paid, and any other value, including missing, shows unpaid.
        return row -> new String[]{row.getString("order_title") + "  ￥" + row.getString("total_fee"),
                row.getString("created_at") + "  " + ("1".equals(row.getString("pay_status")) ? "已支付" : "未支付")};
    }

    @Override
    protected void initData() {
        super.initData();
        adapter.setMyRecyclerViewItemClickL((view, position, item) -> new AlertDialog.Builder(this)
                .setMessage("删除这条交易记录？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> TextRowListAdapter.send(this, ServerInterface.DELETEORDER_URL, data -> getData(),
                        "sys_account_id", sysAccountId, "order_id", ((JSONObject) item).getString("order_id")))
                .show());
    }

    @Override
    protected void getData() {
        // Passes the empty-list hint and the account id that TextListActivity keeps in
        // sysAccountId.
        adapter.load(this, ServerInterface.SELECTORDER_URL, recycler, "暂无交易记录", "sys_account_id", sysAccountId);
    }
}
