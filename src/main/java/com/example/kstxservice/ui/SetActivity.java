/*
 * Settings screen whose phone, e-mail and sign-out rows come from the user cached in DataCache.
 * Signing out clears that user and several MyApplication fields, then broadcasts to the main
 * screen before closing. The binding rows open the binding screen with a type code, or send a
 * signed-out user to LoginActivity.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/** Settings: binding a phone or an e-mail to the account, and signing out. */
public class SetActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private TextView phone_tv;
    private TextView email_tv;
    private View logout;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_set);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        phone_tv = findViewById(R.id.phone_tv);
        email_tv = findViewById(R.id.email_tv);
        logout = findViewById(R.id.logout);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("设置");
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        UserEntity user = DataCache.getUser(getMyContext());
        // This runs in onResume rather than initData, so a phone or e-mail bound on another screen
        // shows up on return. With no user, both fields are empty and the sign-out row is hidden.
        phone_tv.setText(user == null ? "" : StrUtil.getEmptyStr(user.getPhone()));
        email_tv.setText(user == null ? "" : StrUtil.getEmptyStr(user.getEmail()));
        logout.setVisibility(user == null ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.bind_phone_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind("1");
            }
        });
        findViewById(R.id.bind_email_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bind("2");
            }
        });
        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving null as the user is what marks the account as signed out for later
                // DataCache reads.
                DataCache.setAndSaveUser(null, getMyContext());
                MyApplication.familyTreeId = "";
                MyApplication.star = null;
                MyApplication.FamilyTreeNeedRefresh = true;
                MyApplication.FamilyTreeRefresh = true;
                // The action string is the main activity's simple class name, so only a receiver
                // registered under that name gets these refresh extras.
                Intent intent = new Intent(Main20190510Activity.class.getSimpleName());
                intent.putExtra("need_refresh", true);
                intent.putExtra("is_personnaldata_and_checked", true);
                sendMyBroadCast(intent);
                MyToast.makeText(getMyContext(), "已退出登录", Toast.LENGTH_SHORT);
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
    }

    /** Opens the binding screen for a phone ("1") or an e-mail ("2"); a signed-out user is sent to sign in. */
    private void bind(String type) {
        if (DataCache.userIsNull(getMyContext())) {
            MyToast.makeText(getMyContext(), "请先登录", Toast.LENGTH_SHORT);
            myStartActivity(LoginActivity.class);
            return;
        }
        Intent intent = new Intent(getMyActivity(), BindPhoneOrEmaiActivity.class);
        // The type code passes through unchanged, so BindPhoneOrEmaiActivity must read "1" and "2"
        // the same way.
        intent.putExtra("type", type);
        myStartActivity(intent);
    }
}
