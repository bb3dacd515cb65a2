/*
 * Second settings page for creating or editing a history museum entry. It takes an entity and an
 * isEdit flag from the launching intent, shows the entry's type, visibility, charge type, agent
 * phone and panel theme, and sends them to a create or update request when the top bar's save
 * button is tapped. Each row opens a chooser activity and passes this class's name as
 * "BroadcastReceiver". The chooser answers with a broadcast that updates the entity, and setData
 * then redraws the page. The string fields that setData normalizes, not the entity, supply the
 * shared flag, type, theme, phone and charge type in both requests.
 */
package com.example.kstxservice.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryHuseumTypeEntity;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.interfaces.BroadcastCallBackInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 创建史馆、编辑史馆 下一页
 */
public class CreateAndEditHitoryMusemNextPageActivity extends BaseAppCompatActivity {
    private TopBar topBar;
    /**
     * Read from the "isEdit" intent extra, defaulting to false. On save it chooses the update
     * request (goEdit) or the create request (goAdd).
     */
    private boolean isEdit;

    private RelativeLayout history_museum_type_rl;
    private RelativeLayout is_share_rl;
    private RelativeLayout is_charge_rl;
    private RelativeLayout panels_mode_rl;
    private RelativeLayout agent_account_rl;

    private TextView history_museum_type_tv;
    private TextView is_share_tv;
    private TextView is_charge_tv;
    private TextView agent_account_tv;

    private ImageView panels_mode_iv;

    /**
     * Mirrors the entity's official_history_type after setData. Any value outside "1" to "5",
     * including null, falls back to "1".
     */
    private String historyMuseumType = "1";         //"官方史类型  1个人史 2企业史 3机构史 4成长史 5其他"
    /**
     * After setData this holds only "1" or "0". Anything other than "1" is treated as public.
     */
    private String isShare = "0";                    //"是否公开 1 不公开 0 公开"

    /**
     * After setData this holds only "2" or "1". Anything other than "2" is treated as free.
     */
    private String isCharge = "1";                   //"收费类型 2 是 1否"
    /**
     * Set from the entity's theme. setData resets it to "1" when the theme is not one of "1" to
     * "4".
     */
    private String panelsMode = "1";                 //"展板模板，1，2，3，4"
    /**
     * In the edit path setData copies the entity's agent phone as it is, with no default. Only the
     * new-entity path sets it to the empty string.
     */
    private String agentAccount = "";      //"代建代理账号 手机号"

    /**
     * Working copy of the museum being configured. It comes from the intent, is created with
     * defaults when absent, and is replaced by refresh broadcasts. It supplies the id, cover
     * photo, name, description, code and start number sent in the requests.
     */
    private HistoryMuseumEntity historyMuseumEntity;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_and_edit_hitory_musem_next_page);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        history_museum_type_rl = findViewById(R.id.history_museum_type_rl);
        is_share_rl = findViewById(R.id.is_share_rl);
        is_charge_rl = findViewById(R.id.is_charge_rl);
        panels_mode_rl = findViewById(R.id.panels_mode_rl);
        agent_account_rl = findViewById(R.id.agent_account_rl);
        history_museum_type_tv = findViewById(R.id.history_museum_type_tv);
        is_share_tv = findViewById(R.id.is_share_tv);
        is_charge_tv = findViewById(R.id.is_charge_tv);
        agent_account_tv = findViewById(R.id.agent_account_tv);
        panels_mode_iv = findViewById(R.id.panels_mode_iv);
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitleText("设置");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("保存");
        topBar.setTitleSize(20);
        topBar.setRightTextColor(Color.WHITE);
        topBar.setRightTextSize(18);
        // The right-button callback reads isEdit at tap time, so the value assigned further down
        // in initData is the one used.
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                if (isEdit) {
                    goEdit();
                } else {
                    goAdd();
                }
            }
        });

        isEdit = intent.getBooleanExtra("isEdit", false);
        // May be absent, for example when a new museum is started without data. setData then
        // builds a default entity, so the click handlers' null checks pass.
        historyMuseumEntity = intent.getParcelableExtra("data");
        setData();
    }

    /**
     * Syncs three things in both directions: the label text, the string fields used for the
     * request, and the entity itself. Unknown values are rewritten to defaults in all three.
     * Example: an entity type of "7" takes the last branch, which sets historyMuseumType to "1",
     * shows 个人史 and writes "1" back into the entity. This method runs once at start and again
     * after every broadcast.
     */
    private void setData() {
        if (historyMuseumEntity != null) {
            if ("1".equals(historyMuseumEntity.getOfficial_history_type())) {
                historyMuseumType = "1";         //"官方史类型  1个人史 2企业史 3机构史 4成长史 5其他"
                history_museum_type_tv.setText("个人史");
            } else if ("2".equals(historyMuseumEntity.getOfficial_history_type())) {
                historyMuseumType = "2";
                history_museum_type_tv.setText("企业史");
            } else if ("3".equals(historyMuseumEntity.getOfficial_history_type())) {
                historyMuseumType = "3";
                history_museum_type_tv.setText("机构史");
            } else if ("4".equals(historyMuseumEntity.getOfficial_history_type())) {
                historyMuseumType = "4";
                history_museum_type_tv.setText("成长史");
            } else if ("5".equals(historyMuseumEntity.getOfficial_history_type())) {
                historyMuseumType = "5";
                history_museum_type_tv.setText("其他");
            } else {
                historyMuseumType = "1";
                history_museum_type_tv.setText("个人史");
                historyMuseumEntity.setOfficial_history_type(historyMuseumType);
            }

            is_share_tv.setText("1".equals(historyMuseumEntity.getShared_flg()) ? "私密" : "公开");       //"是否公开 1 不公开 0 公开"
            isShare = "1".equals(historyMuseumEntity.getShared_flg()) ? "1" : "0";
            historyMuseumEntity.setShared_flg(isShare);
            // A charge type of "2" shows 收费. Anything else, null included, becomes "1" (免费) in the
            // label, the field and the entity.
            is_charge_tv.setText("2".equals(historyMuseumEntity.getCharge_type()) ? "收费" : "免费");    //"收费类型 2 是 1否"
            isCharge = "2".equals(historyMuseumEntity.getCharge_type()) ? "2" : "1";    //"收费类型 2 是 1否"
            historyMuseumEntity.setCharge_type(isCharge);
            agent_account_tv.setText(historyMuseumEntity.getConstruction_agent_phone());    //"代建代理账号 手机号"
            agentAccount = historyMuseumEntity.getConstruction_agent_phone();
            // Assigned before the checks below. Only the last branch overwrites it with "1", so a
            // valid theme such as "3" passes through unchanged.
            panelsMode = historyMuseumEntity.getOfficial_history_theme();
            if ("1".equals(historyMuseumEntity.getOfficial_history_theme())) {      //"展板模板，1，2，3，4"
                panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme1);
            } else if ("2".equals(historyMuseumEntity.getOfficial_history_theme())) {
                panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme2);
            } else if ("3".equals(historyMuseumEntity.getOfficial_history_theme())) {
                panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme3);
            } else if ("4".equals(historyMuseumEntity.getOfficial_history_theme())) {
                panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme4);
            } else {
                panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme1);
                panelsMode = "1";
                historyMuseumEntity.setOfficial_history_theme(panelsMode);
            }

        } else {
            // No entity arrived, so a fresh one is filled with the defaults: personal type,
            // public, free, theme 1 and an empty agent phone. The fields and labels are set to
            // match.
            historyMuseumEntity = new HistoryMuseumEntity();
            historyMuseumType = "1";         //"官方史类型  1个人史 2企业史 3机构史 4成长史 5其他"
            history_museum_type_tv.setText("个人史");
            historyMuseumEntity.setOfficial_history_type(historyMuseumType);

            isShare = "0";
            is_share_tv.setText("公开");
            historyMuseumEntity.setShared_flg(isShare);

            isCharge = "1";
            is_charge_tv.setText("免费");
            historyMuseumEntity.setCharge_type(isCharge);

            panelsMode = "1";
            panels_mode_iv.setBackgroundResource(R.drawable.history_museum_theme1);
            historyMuseumEntity.setOfficial_history_theme(panelsMode);

            agentAccount = "";
            agent_account_tv.setText(agentAccount);
            historyMuseumEntity.setConstruction_agent_phone(agentAccount);
        }
    }

    @Override
    protected void addLisener() {
        history_museum_type_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chooser gets a one-element list holding the current type, marked selected,
                // so it can show the present choice. An empty type falls back to the personal
                // type.
                if (historyMuseumEntity != null) {
                    ArrayList<HistoryHuseumTypeEntity> arrayList = new ArrayList<>();
                    HistoryHuseumTypeEntity historyHuseumTypeEntity = new HistoryHuseumTypeEntity();
                    if (StrUtil.isEmpty(historyMuseumEntity.getOfficial_history_type())) {
                        historyHuseumTypeEntity.setTypeEnum(HistoryHuseumTypeEntity.HistoryHuseumTypeEnum.PERSONAL_HT);
                        historyHuseumTypeEntity.setTitle(HistoryHuseumTypeEntity.getTypeNameEnum(HistoryHuseumTypeEntity.HistoryHuseumTypeEnum.PERSONAL_HT));
                        historyHuseumTypeEntity.setSelect(true);
                    } else {
                        historyHuseumTypeEntity.setTypeEnum(HistoryHuseumTypeEntity.getTypeEnum(historyMuseumEntity.getOfficial_history_type()));
                        historyHuseumTypeEntity.setTitle(HistoryHuseumTypeEntity.getTypeName(historyMuseumEntity.getOfficial_history_type()));
                        historyHuseumTypeEntity.setSelect(true);
                    }
                    arrayList.add(historyHuseumTypeEntity);
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumTypeActivity.class);
                    // Passes this screen's class name to the chooser. goEdit follows the same
                    // convention, using the received name as the action of the broadcast it sends
                    // back.
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    intent.putParcelableArrayListExtra("data", arrayList);        //存着一个 HistoryHuseumTypeEntity类型的集合
                    intent.putExtra("is_multiple_choice", false); // 展板、类型，可以多选TRUE，只能1选FALSE
                    intent.putExtra("title", "选择史馆类型");
                    myStartActivity(intent);
                }
            }
        });
        is_share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), IsShareActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // Only the shared flag string is passed. The reply is expected to carry
                    // "ShareSELECT" and a string "data", which the receiver below copies into the
                    // entity.
                    intent.putExtra("data", historyMuseumEntity.getShared_flg());
                    intent.putExtra("ShareSELECT", true);
                    intent.putExtra("title", "是否公开");
                    myStartActivity(intent);
                }
            }
        });
        is_charge_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumChargeTypeActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // The whole entity is passed. A reply that sets "need_refresh" with an entity
                    // replaces the working copy, and setData then re-reads charge type and the
                    // other fields.
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "选择收费情况");
                    myStartActivity(intent);
                }
            }
        });
        panels_mode_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), SelectHistoryMuseumThemeActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // The theme chooser also receives the full entity. The chosen theme returns
                    // through the same "need_refresh" path and is checked against "1" to "4" in
                    // setData.
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "选择展板模板");
                    myStartActivity(intent);
                }
            }
        });
        agent_account_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (historyMuseumEntity != null) {
                    Intent intent = new Intent(getMyActivity(), HistoryMuseumAgentAccountActivity.class);
                    intent.putExtra("BroadcastReceiver", getMyClassName());
                    // The agent account page receives the full entity. A returned entity carrying
                    // the phone and code comes back through "need_refresh", and setData copies its
                    // phone into agentAccount.
                    intent.putExtra("data", historyMuseumEntity);
                    intent.putExtra("title", "填写代建账号");
                    myStartActivity(intent);
                }
            }
        });
    }

    @Override
    protected void executeMoreMethod() {

    }

    private void goAdd() {
        // Without a logged-in user no request is sent. The user is pointed to the login screen,
        // and this page stays open.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            // Combines entity fields (cover, name, description, code, start number) with the
            // normalized string fields. Any change made in a chooser must therefore reach the
            // entity and pass through setData before it is sent.
            new MyRequest("http://www.app-host.example/appUserOfficialHistory/createUserOfficialHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumType)
                    .addStringParameter("official_history_theme", panelsMode)
                    .addStringParameter("phone", agentAccount)
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("charge_type", isCharge)
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            // The response is parsed as JSON with "result", "message" and "data"
                            // keys. When "result" is false, the server message is shown and
                            // nothing else happens.
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                showToastShortTime(obj.getString("message"));
                                HistoryMuseumEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                                // Success also requires a parsed "data" entity with a non-empty
                                // id. A true result without one still shows the server message and
                                // then 新建史馆失败.
                                if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id())) {
                                    // Sends the created entity to whichever receiver launched this
                                    // page, as named by this page's own "BroadcastReceiver" extra.
                                    sendMyBroadCastWithDateByRefresh(result, getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                    try {
                                        // Closes the activities recorded by MyApplication and
                                        // empties its map. Errors are only printed, so navigation
                                        // to the catalogue still happens.
                                        MyApplication.finishHashActivity();
                                        MyApplication.mapHashCodeNeedDestory.clear();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Opens the new museum's catalogue as one of the user's own
                                    // (ispublic false), forwarding the caller's receiver name, and
                                    // then finishes this page.
                                    Intent intent = new Intent(getMyActivity(), MyPanelsCatalogueActivity.class);
                                    intent.putExtra("position", 0);
                                    intent.putExtra("data", result);
                                    intent.putExtra("BroadcastReceiver", getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                    intent.putExtra("id", result.getOfficial_history_id());          //官方史id(或是私有史)
                                    intent.putExtra("title", result.getOfficial_history_name());  //史馆名字
                                    intent.putExtra("ispublic", false);      // ispublic true 表示 是“公共/热门” / FALSE  是 “我的”
                                    myStartActivity(intent);
                                    myFinish();
                                } else {
                                    showToastShortTime("新建史馆失败");
                                }
                            } else {
                                showToastShortTime(obj.getString("message"));
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    private void goEdit() {
        // Applies the same login check as goAdd before the update request is sent.
        if (DataCache.userIsNull(getMyContext())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
        } else {
            //史馆编辑
            new MyRequest("http://www.app-host.example/appUserOfficialHistory/updateUserOfficialHistory", HttpMethod.POST, getMyActivity())
                    .setNeedProgressDialog(true)
                    .setProgressMsg("提交中..")
                    .setOtherErrorShowMsg("提交失败")
                    .addStringParameter("official_history_id", historyMuseumEntity.getOfficial_history_id())
                    .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                    .addStringParameter("cover_photo", historyMuseumEntity.getCover_photo())
                    .addStringParameter("official_history_name", historyMuseumEntity.getOfficial_history_name())
                    .addStringParameter("start_number", historyMuseumEntity.getStart_number())
                    .addStringParameter("official_history_desc", historyMuseumEntity.getOfficial_history_desc())
                    .addStringParameter("shared_flg", isShare)
                    .addStringParameter("official_history_type", historyMuseumType)
                    .addStringParameter("official_history_theme", panelsMode)
                    .addStringParameter("phone", agentAccount)        //填代理商手机号
                    .addStringParameter("code", historyMuseumEntity.getVerification_agent_code())       //代建酬金验证码
                    .addStringParameter("charge_type", isCharge)     //收费类型 2 是 1否
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String response) {
                            JSONObject obj = JSON.parseObject(response);
                            if (obj.getBoolean("result")) {
                                showToastShortTime(obj.getString("message"));
                                HistoryMuseumEntity result = JSON.parseObject(obj.getString("data"), HistoryMuseumEntity.class);
                                if (result != null && !StrUtil.isEmpty(result.getOfficial_history_id())) {
                                    // Built by hand rather than through the refresh helper so it
                                    // can add isEdit and is_history_museum_entity. It also
                                    // forwards is_list_page_need_refresh from this page's
                                    // launching intent, defaulting to false.
                                    Intent intent = new Intent();
                                    //广播的标识（唯一的）【与广播的接收者对应】
                                    intent.setAction(getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                                    intent.putExtra("need_refresh", true);
                                    intent.putExtra("data", result);
                                    intent.putExtra("isEdit", true);
                                    intent.putExtra("is_list_page_need_refresh", getMyIntent().getBooleanExtra("is_list_page_need_refresh", false));
                                    intent.putExtra("is_history_museum_entity", true);
                                    getMyActivity().sendBroadcast(intent);
                                    // As in goAdd, a failure while closing the recorded activities
                                    // is printed and does not stop this page from finishing.
                                    try {
                                        MyApplication.finishHashActivity();
                                        MyApplication.mapHashCodeNeedDestory.clear();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    myFinish();
                                    // Returns here and at 373 so that the toast at 376 runs only
                                    // when "result" is false.
                                    return;
                                } else {
                                    showToastShortTime("编辑失败");
                                    return;
                                }
                            }
                            showToastShortTime(obj.getString("message"));
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                        }
                    });
        }
    }

    @Override
    protected void registerBroadCast() {
        // The three checks are independent, and setData always runs afterwards to re-normalize
        // fields and labels. Example: a type reply whose first item has type "3" sets the entity
        // type to "3", and setData then shows 机构史 and sets historyMuseumType to "3".
        registerMyBroadCast(new BroadcastCallBackInterface() {
            @Override
            public void labelOnReceive(Context context, Intent intent) {
                if (intent.getBooleanExtra("need_refresh", false)) {
                    HistoryMuseumEntity result = intent.getParcelableExtra("data");
                    if (result != null) {
                        // Replaces the whole working copy. Any share or type values in the same
                        // intent are then applied to this new entity.
                        historyMuseumEntity = result;
                    }
                }
                if (intent.getBooleanExtra("ShareSELECT", false)) {
                    if (historyMuseumEntity != null && !StrUtil.isEmpty(intent.getStringExtra("data"))) {
                        // An empty or missing string is ignored, keeping the previous flag. For
                        // example, a reply of "1" makes setData show 私密 and set isShare to "1".
                        historyMuseumEntity.setShared_flg(intent.getStringExtra("data"));
                    }
                }
                if (intent.getBooleanExtra("history_huseum_type_select", false)) {
                    List<HistoryHuseumTypeEntity> typeList = intent.getParcelableArrayListExtra("data");
                    if (typeList != null && typeList.size() > 0) {
                        // Only the first item of the list is used, which fits the single-choice
                        // mode requested at 202.
                        historyMuseumEntity.setOfficial_history_type(typeList.get(0).getType());
                    }
                }
                setData();
            }
        });
    }
}
