/*
 * Shows the cached user's profile and lets them change the nickname and picture. imgUrl starts as
 * the stored picture key and is replaced once a new picture's upload succeeds. It is sent with the
 * nickname when Save is pressed. A successful save replaces the cached user with the server's copy
 * and closes the screen. With no cached user, the screen closes at once.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.xutils.http.HttpMethod;

import java.util.List;

/** The signed-in user's profile: shows it, and saves a new nickname or picture (uploaded to Qiniu) to the server. */
public class UserInfoActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    private ImageView user_img;
    private EditText nickname;
    private UserEntity user;
    /**
     * Picture key relative to the Qiniu domain; the full URL is built only for display.
     */
    private String imgUrl;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_user_info);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        user_img = findViewById(R.id.user_img);
        nickname = findViewById(R.id.nickname);
    }

    @Override
    protected void initData() {
        topBar.setTitleText("个人资料");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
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
        user = DataCache.getUser(getMyContext());
        if (user == null) {
            // Without a cached user the screen closes before any field is filled.
            ScreenUtil.finishActivity(getMyActivity(), false);
            return;
        }
        imgUrl = user.getUser_img();
        nickname.setText(user.getNickname());
        ((TextView) findViewById(R.id.phone_tv)).setText(StrUtil.getEmptyStr(user.getPhone()));
        ((TextView) findViewById(R.id.email_tv)).setText(StrUtil.getEmptyStr(user.getEmail()));
        if (StrUtil.isEmpty(imgUrl)) {
            user_img.setImageResource(R.drawable.user_img);
        } else {
            // Stored keys are relative, so the app's Qiniu domain is prefixed. The same default
            // drawable used for an empty key is passed as the fallback.
            GlideUtil.setImgCircle(user_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + imgUrl, R.drawable.user_img);
        }
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.user_img_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one picture may be chosen.
                goToSelectPhoto(1);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 188 is handled, and only the first selected item is
        // used.
        if (resultCode == RESULT_OK && requestCode == 188) {
            List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
            if (listResultPhoto != null && listResultPhoto.size() > 0) {
                // Shows the picked picture and starts its upload; the outcome arrives through
                // onFileUpdateSuccess or onFileUpdateFalse.
                setViewImgAndUpdateImgToQiNiu(null, listResultPhoto.get(0).getCompressPath(), user_img, "头像上传中..", R.drawable.user_img);
            }
        }
    }

    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        // Only the key changes here. Nothing is sent until Save, so leaving without saving keeps
        // the old picture on the server.
        imgUrl = qiNiuUrl;
    }

    @Override
    public void onFileUpdateFalse() {
        // On failure imgUrl keeps its previous value, so Save sends the old picture.
        showToastShortTime("上传头像失败");
    }

    private void save() {
        if (StrUtil.isEmpty(nickname.getText().toString().trim())) {
            showToastShortTime("请输入昵称");
            return;
        }
        new MyRequest(ServerInterface.USEREDIT_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("保存中..")
                .setOtherErrorShowMsg("保存失败")
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .addStringParameter("nickname", nickname.getText().toString().trim())
                .addStringParameter("user_img", StrUtil.getEmptyStrByNoChar(imgUrl))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(getMyContext(), obj.getString("message"), Toast.LENGTH_SHORT);
                        // The server's user replaces the cache, so screens that read DataCache,
                        // such as settings on resume, show the new values.
                        if (obj.getBooleanValue("result")) {
                            DataCache.setAndSaveUser(JSON.parseObject(obj.getString("data"), UserEntity.class), getMyContext());
                            ScreenUtil.finishActivity(getMyActivity(), true);
                        }
                    }
                });
    }
}
