package com.example.kstxservice.ui;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/** Signs in with phone and password; the user the server answers becomes the signed-in one. */
public class LoginActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText phone;
    private EditText password;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        topBar = (TopBar) findViewById(R.id.topBar);
        phone = (EditText) findViewById(R.id.phone);
        password = (EditText) findViewById(R.id.password);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("登录");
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
        findViewById(R.id.login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        if (StrUtil.isEmpty(phone.getText().toString().trim())) {
            MyToast.makeText(this, "请输入手机号", 0);
            return;
        }
        if (StrUtil.isEmpty(password.getText().toString())) {
            MyToast.makeText(this, "请输入密码", 0);
            return;
        }
        new MyRequest(ServerInterface.LOGIN_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("登录中..")
                .setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("password", password.getText().toString())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(LoginActivity.this, obj.getString("message"), 0);
                        if (!obj.getBooleanValue("result")) return;
                        UserEntity user = JSON.parseObject(obj.getString("data"), UserEntity.class);
                        DataCache.setAndSaveUser(user, getMyContext());
                        MyApplication.familyTreeId = StrUtil.isEmpty(user.getFamily_tree_id()) ? "" : user.getFamily_tree_id();
                        MyApplication.star = user.getStar();
                        MyApplication.FamilyTreeNeedRefresh = true;
                        MyApplication.FamilyTreeRefresh = true;
                        ScreenUtil.finishActivity(getMyActivity(), true);
                    }
                });
    }
}
