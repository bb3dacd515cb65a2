/*
 * Shows a web page whose top bar title and address come from the title and url extras; the back
 * button finishes the activity.
 */
package com.example.kstxservice.ui;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;

/** 买断协议等网页：extras title 和 url。 */
public class BuyoutAgreementActivity extends BaseAppCompatActivity {

    @Override
    protected void setView() {
        setContentView(R.layout.activity_buyout_agreement);
    }

    @Override
    protected void initData() {
        // The top bar is a local variable because only this method touches it.
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitleText(getIntent().getStringExtra("title"));
        // Only the left button is handled; the top bar's right-side visibility is not changed
        // here.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
        ((MyWebView) findViewById(R.id.webView)).loadUrl(getIntent().getStringExtra("url"));
    }
}
