/*
 * Lets the signed-in user bind a phone number or an email address, chosen by the intent extra
 * type: 1 selects phone, anything else selects email. The user is read from the local User.db at
 * creation, and the password fields are hidden when the stored hadPwd is 1. onClick validates the
 * form for the commits id, or requests an SMS code for the verification button, and commit posts
 * the bind request. A successful response replaces the cached user, clears the family table, sets
 * shared app flags and closes the screen. Both database helpers are closed in onDestroy.
 */
package com.example.kstxservice.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.familyatlasutils.FamilyLiteOrm;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TimeButton;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

public class BindPhoneOrEmaiActivity extends AppCompatActivity implements View.OnClickListener {
    private TopBar topBar;
    private EditText phoneOrEmail;
    private EditText password;
    private EditText password2;
    private EditText code_et;
    private RelativeLayout code_rl;
    private TimeButton verification_code;


    /**
     * mDatabase reads the current user from User.db; mDatabaseFamily uses the default database and
     * has its table cleared after a successful bind.
     */
    private FamilyLiteOrm mDatabase;
    private FamilyLiteOrm mDatabaseFamily;
    /**
     * Replaced in initView by the type extra; a missing extra gives null, which takes the email
     * branch in the UI and skips both format checks on submit.
     */
    private String bind_type = "1";

    private UserEntity user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        mDatabaseFamily = new FamilyLiteOrm(this);
        mDatabase = new FamilyLiteOrm(this, "User.db");
        // Must run before initView, which reads user.getHadPwd().
        user = mDatabase.getUser(UserEntity.class);
        initView();

        initData();

        ScreenUtil.setStatusBarBackground(-703677, false, this);
    }

    private void initView() {
        bind_type = this.getIntent().getStringExtra("type");
        topBar = findViewById(R.id.topBar);
        phoneOrEmail = findViewById(R.id.phoneOrEmail);
        password = findViewById(R.id.password);
        password2 = findViewById(R.id.password2);
        code_et = findViewById(R.id.code_et);
        code_rl = findViewById(R.id.code_rl);

        //获取验证码
        verification_code = findViewById(R.id.verification_code);
        verification_code.setOnClickListener(this);
        // Phone mode shows the code row and both password fields; email mode hides the code row,
        // since only phone binding is checked against a code.
        if ("1".equals(bind_type)) {
            phoneOrEmail.setHint("请输入电话号码");
            password.setVisibility(View.VISIBLE);
            password2.setVisibility(View.VISIBLE);
            code_rl.setVisibility(View.VISIBLE);
        } else {
            phoneOrEmail.setHint("请输入邮箱号码");
            code_rl.setVisibility(View.GONE);
        }
        // Runs after the mode branch, so a hadPwd of 1 hides the password fields in either mode.
        if ("1".equals(user.getHadPwd())) {
            password.setVisibility(View.GONE);
            password2.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and stop at the first failure with a toast. Phone mode needs a
            // number that StrUtil.isPhoneNumber accepts and a code exactly 4 characters long;
            // email mode needs an address that StrUtil.isEmail accepts.
            case R.id.commits:
                //提交验证
                if ("1".equals(bind_type)) {                  //电话格式检查
                    if (!StrUtil.isPhoneNumber(phoneOrEmail.getText().toString())) {
                        MyToast.makeText(this, "请输入11位手机号码", Toast.LENGTH_SHORT);
                        break;
                    }
                }
                if ("2".equals(bind_type)) {                  //邮箱
                    if (!StrUtil.isEmail(phoneOrEmail.getText().toString())) {
                        MyToast.makeText(this, "请输入正确的邮箱号码", Toast.LENGTH_SHORT);
                        break;
                    }
                }
                if ("1".equals(bind_type) && TextUtils.isEmpty(code_et.getText().toString())) {
                    MyToast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT);
                    break;
                }
                if ("1".equals(bind_type) && code_et.getText().toString().length() != 4) {
                    MyToast.makeText(this, "请输入4位验证码", Toast.LENGTH_SHORT);
                    break;
                }
                // Password checks apply only when hadPwd is 2: both fields non-blank after
                // trimming, each at least 6 characters untrimmed, and both equal. For example,
                // 12345 typed twice fails the length rule.
                if ("2".equals(user.getHadPwd()) && TextUtils.isEmpty(password.getText().toString().trim())) {
                    MyToast.makeText(this, "登录密码不能为空！", Toast.LENGTH_SHORT);
                    break;
                }
                if ("2".equals(user.getHadPwd()) && password.getText().toString().length() < 6) {
                    MyToast.makeText(this, "登录密码不能少于6位", Toast.LENGTH_SHORT);
                    break;
                }
                if ("2".equals(user.getHadPwd()) && TextUtils.isEmpty(password2.getText().toString().trim())) {
                    MyToast.makeText(this, "二次输入密码不能为空！", Toast.LENGTH_SHORT);
                    break;
                }
                if ("2".equals(user.getHadPwd()) && password2.getText().toString().length() < 6) {
                    MyToast.makeText(this, "二次输入密码不能少于6位", Toast.LENGTH_SHORT);
                    break;
                }
                if ("2".equals(user.getHadPwd()) && !password.getText().toString().equals(password2.getText().toString())) {
                    MyToast.makeText(this, "两次输入密码不一致", Toast.LENGTH_SHORT);
                    break;
                }


                commit();
                break;
            case R.id.verification_code:
                // A code is requested only when the field holds a valid phone number, whatever the
                // bind mode.
                if (StrUtil.isPhoneNumber(phoneOrEmail.getText().toString())) {
                    getVerificationCode();
                } else {
                    MyToast.makeText(this, "请输入正确的11位手机号码", Toast.LENGTH_SHORT);
                }
                break;
        }
    }

    public void getVerificationCode() {
        new MyRequest("https://www.service.example/appregister/getVerification", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setProgressMsg("正在获取验证码..")
                .setOtherErrorShowMsg("获取验证码失败")
                .addStringParameter("phone", phoneOrEmail.getText().toString())  //手机号
                .addStringParameter("codeType", "3")                            //验证码类型
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        // The server's message is shown without checking any result flag in the
                        // response.
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(BindPhoneOrEmaiActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                    }
                });
    }

    public void commit() {
        // When hadPwd is 1 an empty password is sent, so the hidden fields are not read; hadPwd
        // and bind_type are passed through as they are.
        new MyRequest("https://www.service.example/appuseredit/WXBoundPhone", HttpMethod.POST, this)
                .setNeedProgressDialog(true)
                .setOtherErrorShowMsg("绑定手机失败")
                .setProgressMsg("绑定手机中..")
                .addStringParameter("phoneOrEmail", phoneOrEmail.getText().toString())
                .addStringParameter("code", code_et.getText().toString())
                .addStringParameter("password", "1".equals(user.getHadPwd()) == true ? "" : password.getText().toString())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("hadPwd", user.getHadPwd())
                .addStringParameter("bind_type", bind_type)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        MyToast.makeText(BindPhoneOrEmaiActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        // State changes only when result is true and data parses to a user;
                        // otherwise the message toast is the only effect.
                        if (obj.getBoolean("result")) {
                            final UserEntity userResult = JSON.parseObject(obj.getString("data"),
                                    UserEntity.class);
                            if (userResult != null) {
                                // The family table is cleared before the new user is cached and
                                // the refresh flags are raised, so no family rows from before the
                                // bind remain.
                                mDatabaseFamily.deleteTable();
                                DataCache.setAndSaveUser(userResult, BindPhoneOrEmaiActivity.this);
                                MyApplication.FamilyTreeRefresh = true;
                                MyApplication.FamilyTreeNeedRefresh = true;
                                MyApplication.familyTreeId = userResult.getFamily_tree_id();
                                MyApplication.star = userResult.getStar();
                                ScreenUtil.finishActivity(BindPhoneOrEmaiActivity.this, true);
                            }
                        }
                    }
                });
    }

    public void initData() {
        topBar.setTitleText("1".equals(bind_type) ? "绑定手机" : "绑定邮箱");

        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {

            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(BindPhoneOrEmaiActivity.this, true);
            }

        });
        // Closes the User.db helper used for the first read and opens a fresh one, which onDestroy
        // later closes.
        mDatabase.closeDB();
        mDatabase = new FamilyLiteOrm(this, "User.db");
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.register, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // Consumes the settings item without taking any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Each helper is null-checked before closing, since onCreate may not have reached its
        // construction.
        if (mDatabase != null) {
            mDatabase.closeDB();
        }
        if (mDatabaseFamily != null) {
            mDatabaseFamily.closeDB();
        }
    }

}
