/*
 * Lets the user mark a history museum as free, or as charged under one of the server's charge
 * standards. The standards are fetched after setup and added as radio buttons tagged with their
 * start_number. free_rb is checked first, and a standard replaces it only when the entity already
 * has charge type "2" with the same start_number. Saving either returns the choice directly, for a
 * museum without an id, or posts it to the update endpoint first and returns it on success. Both
 * paths end in answer, which writes the choice into the entity, broadcasts it and closes.
 */
package com.example.kstxservice.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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

import org.xutils.http.HttpMethod;

/**
 * 史馆收费情况：免费，或按所选收费标准收费（前 start_number 个展板免费，其余凭门票观看）。
 */
public class HistoryMuseumChargeTypeActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private RadioGroup charge_rg;
    /**
     * Parceled from "data"; may be null, and save then refuses with a toast.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_charge_type);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        charge_rg = findViewById(R.id.charge_rg);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        topBar.setTitleText(StrUtil.getEmptyStr(getIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                save();
            }
        });
        // Default choice; the standards fetch may move the check to a matching standard.
        charge_rg.check(R.id.free_rb);
    }

    @Override
    protected void executeMoreMethod() {
        new MyRequest(ServerInterface.SELECTCHARGESTANDARD_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("加载失败")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On result false the message is shown and no standards are added, so only
                        // the free option remains.
                        if (!obj.getBoolean("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        JSONArray standards = obj.getJSONArray("data");
                        for (int i = 0; i < standards.size(); i++) {
                            String start = standards.getJSONObject(i).getString("start_number");
                            RadioButton rb = new RadioButton(getMyActivity());
                            rb.setText("收费：前" + start + "个展板免费，门票" + standards.getJSONObject(i).getString("money") + "元");
                            // The tag carries start_number, so save can read it back from the
                            // checked button without keeping the standards list.
                            rb.setTag(start);
                            charge_rg.addView(rb);
                            // Example: an entity with charge_type "2" and start_number "3" gets
                            // the standard whose start_number is "3" checked. charge_type "1"
                            // keeps free_rb.
                            if (historyMuseumEntity != null && "2".equals(historyMuseumEntity.getCharge_type()) && start.equals(historyMuseumEntity.getStart_number())) {
                                // RadioGroup gives a child added without an id a generated one,
                                // which is why addView comes before check(rb.getId()).
                                charge_rg.check(rb.getId());
                            }
                        }
                    }
                });
    }

    private void save() {
        if (historyMuseumEntity == null) {
            showToastShortTime("数据有误，保存失败");
            return;
        }
        // Free only if free_rb is checked; any other checked id belongs to a standard button added
        // above.
        final boolean free = charge_rg.getCheckedRadioButtonId() == R.id.free_rb;
        // A free choice carries an empty start; a charged one takes the start_number from the
        // button's tag.
        final String start = free ? "" : (String) findViewById(charge_rg.getCheckedRadioButtonId()).getTag();
        // No official_history_id means the museum is not yet on the server, so nothing is posted
        // and the choice goes straight back to the caller.
        if (StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_id())) {
            answer(free, start); // 新建的史馆随第二步一起保存
            return;
        }
        // Posts the account id (empty when signed out), the museum id, charge_type "1" for free or
        // "2" for charged, and start_number.
        new MyRequest(ServerInterface.UPDATEOFFICIALHISTORYCHARGE_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", DataCache.userIsNull(getMyContext()) ? "" : DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                .addStringParameter("charge_type", free ? "1" : "2")
                .addStringParameter("start_number", start)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // The message is toasted whatever the result; the entity is updated and
                        // the screen closed only when result is true.
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBoolean("result")) {
                            answer(free, start);
                        }
                    }
                });
    }

    /**
     * Shared end of both save paths. It uses the same "1"/"2" mapping as the update request, so
     * the caller's entity matches what was sent.
     */
    private void answer(boolean free, String start) {
        historyMuseumEntity.setCharge_type(free ? "1" : "2");
        historyMuseumEntity.setStart_number(start);
        sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
        myFinish();
    }
}
