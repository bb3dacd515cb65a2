/*
 * Lets the user buy more exhibition panels for the history museum named by the "id" extra. Every
 * onResume fetches that museum's panel usage and price tiers. It shows the used and remaining
 * counts and adds one radio button per tier, tagged with the tier's panel_standard_id. The buy
 * button requires a checked tier, then hands an order request with account, museum and tier ids to
 * WeChatPayUtil.order.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.WeChatPayUtil;

import org.xutils.http.HttpMethod;

/**
 * 购买展板：史馆（extra id）可用展板数已满时，选一档展板数量并用微信支付下单；付款后可用数由服务器增加。
 */
public class BuyPanelsActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView info_tv;
    private RadioGroup standard_rg;
    private Button buy_btn;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_museum_order);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        info_tv = findViewById(R.id.info_tv);
        standard_rg = findViewById(R.id.standard_rg);
        buy_btn = findViewById(R.id.buy_btn);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("购买展板");
        topBar.setLeftVisibility(View.VISIBLE);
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
                // NO_ID means no tier radio button is checked.
                if (standard_rg.getCheckedRadioButtonId() == View.NO_ID) {
                    showToastShortTime("请选择展板数量");
                    return;
                }
                // The request is built here but not executed; it is passed as is to
                // WeChatPayUtil.order.
                WeChatPayUtil.order(getMyActivity(), new MyRequest(ServerInterface.HISTORYNUMBER_URL, HttpMethod.POST, getMyActivity())
                        .addStringParameter("sys_account_id", userId())
                        .addStringParameter("official_history_id", getMyIntent().getStringExtra("id"))
                        .addStringParameter("panel_standard_id", (String) findViewById(standard_rg.getCheckedRadioButtonId()).getTag()));
            }
        });
    }

    /** 每次回到本页（含从微信支付返回）都重新读取可用展板数。 */
    @Override
    protected void onResume() {
        super.onResume();
        new MyRequest(ServerInterface.SELECTPANELSTANDARD_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("sys_account_id", userId())
                .addStringParameter("official_history_id", getMyIntent().getStringExtra("id"))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (!obj.getBoolean("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        JSONObject data = obj.getJSONObject("data");
                        // Both counts are shown as the server sends them, and are rewritten on
                        // every resume.
                        info_tv.setText("已用展板" + data.getString("used") + "个，可用展板" + data.getString("allowance") + "个");
                        JSONArray standards = data.getJSONArray("standards");
                        // Starts at the current child count, so a repeated resume adds only tiers
                        // beyond the buttons already present. For example, with 3 buttons and 3
                        // tiers the loop does not run. Existing buttons keep their old text.
                        for (int i = standard_rg.getChildCount(); i < standards.size(); i++) {
                            RadioButton rb = new RadioButton(getMyActivity());
                            rb.setText(standards.getJSONObject(i).getString("panels_number") + "个展板  " + standards.getJSONObject(i).getString("money") + "元");
                            // The tag carries the tier id that the buy click sends.
                            rb.setTag(standards.getJSONObject(i).getString("panel_standard_id"));
                            standard_rg.addView(rb);
                        }
                    }
                });
    }

    /**
     * Gives the cached user's account id, or an empty string when no user is cached, so both
     * requests still carry the parameter.
     */
    private String userId() {
        return DataCache.userIsNull(getMyContext()) ? "" : DataCache.getUser(getMyContext()).getSys_account_id();
    }
}
