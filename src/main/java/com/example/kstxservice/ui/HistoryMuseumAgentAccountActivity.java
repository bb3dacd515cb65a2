/*
 * Form for the agent's phone number and an SMS code, editing the HistoryMuseumEntity passed in the
 * "data" extra. The code button posts the typed phone to the verification endpoint and toasts the
 * server's message. The confirm button writes both fields into the entity, broadcasts it to the
 * action named by the "BroadcastReceiver" extra, then closes. The code is not checked here; it
 * travels back inside the entity.
 */
package com.example.kstxservice.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * 代建账号：代建人的手机号，以及发到该手机的验证码（史馆保存时由服务器核对）。
 */
public class HistoryMuseumAgentAccountActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText agent_et;
    private EditText code_et;
    private TimeButton verification_code;
    /**
     * Parceled from the "data" extra; it is null when that extra is missing.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_history_museum_agent_account);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        agent_et = findViewById(R.id.agent_et);
        code_et = findViewById(R.id.code_et);
        verification_code = findViewById(R.id.verification_code);
    }

    @Override
    protected void initData() {
        historyMuseumEntity = getIntent().getParcelableExtra("data");
        topBar.setTitleText(StrUtil.getEmptyStr(getIntent().getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("确定");
        topBar.setRightTextColor(Color.WHITE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                String agent = agent_et.getText().toString().trim();
                // Only the agent phone is required; an empty code is still stored.
                if (StrUtil.isEmpty(agent)) {
                    showToastShortTime("请填写代建账号");
                } else if (historyMuseumEntity != null) {
                    historyMuseumEntity.setConstruction_agent_phone(agent);
                    historyMuseumEntity.setVerification_agent_code(code_et.getText().toString().trim());
                    // The receiver action comes from the caller's intent, so the caller must
                    // supply it for the result to reach anyone.
                    sendMyBroadCastWithDateByRefresh(historyMuseumEntity, getMyIntent().getStringExtra("BroadcastReceiver"));
                    myFinish();
                }
            }
        });
        // Pre-fills the phone from the entity, while the code field always starts empty.
        if (historyMuseumEntity != null) {
            agent_et.setText(StrUtil.getEmptyStrByNoChar(historyMuseumEntity.getConstruction_agent_phone()));
        }
    }

    @Override
    protected void addLisener() {
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the phone field as it stands at tap time. The reply's result flag is not
                // read, so the server's message is toasted either way.
                new MyRequest(ServerInterface.GETVERIFICATION_URL, HttpMethod.POST, getMyActivity())
                        .setNeedProgressDialog(true)
                        .setProgressMsg("正在获取验证码..")
                        .setOtherErrorShowMsg("获取验证码失败")
                        .addStringParameter("phone", agent_et.getText().toString().trim())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String response) {
                                showToastShortTime(JSON.parseObject(response).getString("message"));
                            }
                        });
            }
        });
    }
}
