/*
 * Shows the signed-in account's used and total storage, with a button to the buy-space screen. The
 * figures are fetched in onResume, not initData, so they are current each time the screen shows,
 * including after coming back from buying space.
 */
package com.example.kstxservice.ui;

import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/** 我的空间：已用空间和总空间，可去购买空间。 */
public class MySapceActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView space;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_space);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        space = findViewById(R.id.space);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("我的空间");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    @Override
    protected void addLisener() {
        // The buy button only opens BuySapceActivity; the figures it changes are re-read by
        // onResume when this screen shows again.
        findViewById(R.id.buy).setOnClickListener(v -> myStartActivity(BuySapceActivity.class));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The callback casts data to a JSONObject and formats used_space and total_space through
        // StrUtil.getFianlSizeFromMB2 into "已用 x / 共 y". The account id comes from DataCache, so
        // the call assumes a signed-in user.
        TextRowListAdapter.send(this, ServerInterface.SPACEUSERDETAILS_URL, data -> space.setText("已用 "
                        + StrUtil.getFianlSizeFromMB2(((JSONObject) data).getString("used_space")) + " / 共 "
                        + StrUtil.getFianlSizeFromMB2(((JSONObject) data).getString("total_space"))),
                "sys_account_id", DataCache.getUser(this).getSys_account_id());
    }
}
