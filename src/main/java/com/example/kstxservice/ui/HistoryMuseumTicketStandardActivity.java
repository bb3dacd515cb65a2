/*
 * Ticket screen for the charged history museum in the "data" extra. After setup it fetches that
 * museum's charge standards and shows the name, the number of free boards and the price from the
 * first standard. For a signed-in user, the buy button builds a request to the ticket endpoint
 * with the account id and museum id and hands it to WeChatPayUtil.order. Signed-out users are sent
 * to login instead.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.WeChatPayUtil;

import org.xutils.http.HttpMethod;

/**
 * 史馆门票：收费史馆（extra data）的收费标准，用微信支付购买门票；付款后服务器放开其余展板。
 */
public class HistoryMuseumTicketStandardActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView info_tv;
    private Button buy_btn;
    /**
     * Parceled from "data"; its id is used by both the standards fetch and the order request, and
     * its name by the info text.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_museum_order);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        info_tv = findViewById(R.id.info_tv);
        buy_btn = findViewById(R.id.buy_btn);
        // The layout's standard radio group is hidden, since this screen only shows text and a buy
        // button.
        findViewById(R.id.standard_rg).setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        topBar.setTitleText("购买门票");
        topBar.setLeftVisibility(View.VISIBLE);
        // Only the left button is handled; the right one is hidden.
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    @Override
    protected void addLisener() {
        buy_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sign-in is checked at tap time, so a user who logs in and comes back can buy
                // without reopening this screen.
                if (DataCache.userIsNull(getMyContext())) {
                    showToastShortTime("请先登录");
                    myStartActivity(LoginActivity.class);
                    return;
                }
                // The request is built but not executed here; it is passed with the activity to
                // the pay helper.
                WeChatPayUtil.order(getMyActivity(), new MyRequest(ServerInterface.HISTORYTICKETSNUMBER_URL, HttpMethod.POST, getMyActivity())
                        .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                        .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id()));
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest(ServerInterface.SELECTCHARGESTANDARD_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A false result and a missing array both leave standards null, and so do
                        // an empty array's checks below.
                        JSONArray standards = obj.getBoolean("result") ? obj.getJSONArray("data") : null;
                        if (standards == null || standards.isEmpty()) {
                            // A true result with no standards gets a fixed message; a false result
                            // shows the server's message.
                            showToastShortTime(obj.getBoolean("result") ? "该史馆没有收费标准" : obj.getString("message"));
                            return;
                        }
                        // Only the first standard is shown. For example, name "南湖", start_number
                        // "3" and money "10" give three lines: the name, "前3个展板免费，其余凭门票观看" and
                        // "门票：10元".
                        info_tv.setText(StrUtil.getEmptyStrByNoChar(historyMuseumEntity.getOfficial_history_name()) + "\n前"
                                + standards.getJSONObject(0).getString("start_number") + "个展板免费，其余凭门票观看\n门票："
                                + standards.getJSONObject(0).getString("money") + "元");
                    }
                });
    }
}
