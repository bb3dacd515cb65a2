/*
 * Lists space packages in the row list from TextListActivity, each row showing the package name
 * and its price with a ￥ sign. Tapping a row posts a space order with the account id and that
 * row's space_id. The pay method is passed as the callback for the order answer, and it hands the
 * data to WeChat.
 */
package com.example.kstxservice.ui;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.utils.WeChatPayUtil;

/** 购买空间：空间套餐，点一个下单并用微信支付；支付完成前空间不变，订单在交易记录里。 */
public class BuySapceActivity extends TextListActivity {

    @Override
    protected String title() {
        return "购买空间";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        return row -> new String[]{row.getString("space_name"), "￥" + row.getString("price")};
    }

    @Override
    protected void initData() {
        super.initData();
        // The clicked item is the row's JSONObject, from which only space_id is sent.
        adapter.setMyRecyclerViewItemClickL((view, position, item) -> TextRowListAdapter.send(this, ServerInterface.SPACE_ORDER_URL, this::pay,
                "sys_account_id", sysAccountId, "space_id", ((JSONObject) item).getString("space_id")));
    }

    @Override
    protected void getData() {
        // The given text is the empty-list message used when no packages come back.
        adapter.load(this, ServerInterface.SELECTBUYSPACE_URL, recycler, "暂无空间套餐");
    }

    /** Hands the order's prepay parameters to WeChat to pay. */
    private void pay(Object data) {
        // A false return from WeChatPayUtil.pay is reported as WeChat not being installed, and the
        // payment is not completed.
        if (!WeChatPayUtil.pay(this, (JSONObject) data)) {
            showToastShortTime("未安装微信，支付未完成");
        }
    }
}
