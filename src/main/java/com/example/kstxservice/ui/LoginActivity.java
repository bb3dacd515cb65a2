/*
 * One screen switches between sign-in and sign-up through the registering flag. switch_mode flips
 * the title, the button text and the visibility of the code row. The code button checks for an
 * 11-digit phone and requests an SMS code. Sign-up posts phone, code and password; sign-in posts
 * phone and password. Both share the signedIn callback, which on success stores the user, updates
 * MyApplication's family tree fields and closes the screen.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/**
 * Signs in with phone and password, or signs up with phone, verification code and password;
 * the user the server answers becomes the signed-in one.
 */
public class LoginActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private EditText phone;
    private EditText password;
    private EditText code_et;
    private View code_rl;
    private TimeButton verification_code;
    private Button login;
    private TextView switch_mode;
    /**
     * Starts false, so the screen opens in sign-in mode; only the switch_mode click changes it.
     */
    private boolean registering;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_login);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        phone = findViewById(R.id.phone);
        password = findViewById(R.id.password);
        code_et = findViewById(R.id.code_et);
        code_rl = findViewById(R.id.code_rl);
        verification_code = findViewById(R.id.verification_code);
        login = findViewById(R.id.login);
        switch_mode = findViewById(R.id.switch_mode);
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
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One button serves both modes; the flag is read at the moment of the click.
                if (registering) {
                    register();
                } else {
                    login();
                }
            }
        });
        switch_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                registering = !registering;
                topBar.setTitleText(registering ? "注册" : "登录");
                login.setText(registering ? "注册" : "登录");
                switch_mode.setText(registering ? "已有账号？去登录" : "没有账号？去注册");
                // The code row is hidden in sign-in mode because login sends no code.
                code_rl.setVisibility(registering ? View.VISIBLE : View.GONE);
            }
        });
        verification_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only this button checks the phone format; register and login only check for
                // empty fields.
                if (!StrUtil.isPhoneNumber(phone.getText().toString().trim())) {
                    MyToast.makeText(getMyContext(), "请输入正确的11位手机号码", Toast.LENGTH_SHORT);
                    return;
                }
                new MyRequest(ServerInterface.GETVERIFICATION_URL, HttpMethod.POST, getMyActivity()).setNeedProgressDialog(true)
                        .setProgressMsg("正在获取验证码..").setOtherErrorShowMsg("获取验证码失败")
                        .addStringParameter("phone", phone.getText().toString().trim())
                        .execute(new InternetCallBack<String>() {
                            @Override
                            public void onSuccess(String result) {
                                // The server's message is toasted whatever the result flag says.
                                MyToast.makeText(getMyContext(), JSON.parseObject(result).getString("message"), Toast.LENGTH_SHORT);
                            }
                        });
            }
        });
    }

    private void register() {
        // Checks phone, then code, then password; the first empty field gets a toast and stops the
        // request.
        if (StrUtil.isEmpty(phone.getText().toString().trim())) {
            MyToast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtil.isEmpty(code_et.getText().toString().trim())) {
            MyToast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT);
            return;
        }
        // The password is not trimmed, so spaces count: " a " is sent with its spaces, while "   "
        // alone passes this check.
        if (StrUtil.isEmpty(password.getText().toString())) {
            MyToast.makeText(this, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        // Success goes through signedIn, so a new account is signed in right away when the reply
        // carries user data.
        new MyRequest(ServerInterface.APPREGISTER_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("注册中..")
                .setOtherErrorShowMsg("注册失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("code", code_et.getText().toString().trim())
                .addStringParameter("password", password.getText().toString())
                .execute(signedIn());
    }

    private void login() {
        if (StrUtil.isEmpty(phone.getText().toString().trim())) {
            MyToast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT);
            return;
        }
        if (StrUtil.isEmpty(password.getText().toString())) {
            MyToast.makeText(this, "请输入密码", Toast.LENGTH_SHORT);
            return;
        }
        // The same callback as registration; no code parameter is sent.
        new MyRequest(ServerInterface.LOGIN_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("登录中..")
                .setOtherErrorShowMsg("登录失败")
                .addStringParameter("phone", phone.getText().toString().trim())
                .addStringParameter("password", password.getText().toString())
                .execute(signedIn());
    }

    /** Signs in the user the server answers with, and closes the screen; shows the server's message either way. */
    private InternetCallBack<String> signedIn() {
        // A new callback is created on each call and holds no state of its own.
        return new InternetCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                JSONObject obj = JSON.parseObject(result);
                MyToast.makeText(LoginActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                // getBooleanValue treats a missing "result" as false, so such a reply stops here
                // after the toast.
                if (!obj.getBooleanValue("result")) return;
                // "data" is read as a string and then parsed into a UserEntity.
                UserEntity user = JSON.parseObject(obj.getString("data"), UserEntity.class);
                DataCache.setAndSaveUser(user, getMyContext());
                // A null or empty family tree id is stored as "", so readers of familyTreeId never
                // get null from this path.
                MyApplication.familyTreeId = StrUtil.isEmpty(user.getFamily_tree_id()) ? "" : user.getFamily_tree_id();
                MyApplication.star = user.getStar();
                // Both refresh flags are raised only after the new user and family tree id are
                // stored, so a reader of the flags finds the new values already in place.
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.FamilyTreeRefresh = true;
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        };
    }
}
