/*
 * Shows the family ancestral hall for the family tree named by the family_tree_id extra. It has a
 * horizontal row of tablets for members already placed and a three-column grid of offerings, both
 * loaded through request. Tapping a tablet asks whether to remove that member, and the add view
 * lists members not yet placed and adds the chosen one. Both actions go through changeHall, which
 * reloads the tablets on success. Without a tree id only a hint is shown, the add view is hidden,
 * and no adapters or requests are created.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.DialogCallBackAbstract;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.AncestralHallRecyViewAdapter;
import com.example.kstxservice.adapter.AncestralTributeRecyViewAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.AncestralHallEntity;
import com.example.kstxservice.entity.TributeSysEntity;
import com.example.kstxservice.interfaces.CallBackObjectI;
import com.example.kstxservice.internets.ConnectSetDialog;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/** 家族祠堂：family_tree_id 所指家谱的牌位（请入、请出家谱成员）和供品。 */
public class AncestralHallActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private TextView hint;
    private View add;
    private RecyclerView tablets, tributes;
    /**
     * Shared with hallAdapter. It is cleared and refilled in place so the adapter keeps the same
     * list reference across reloads.
     */
    private final List<AncestralHallEntity> hall = new ArrayList<>();
    /**
     * Shared with tributeAdapter in the same way as hall.
     */
    private final List<TributeSysEntity> props = new ArrayList<>();
    private AncestralHallRecyViewAdapter hallAdapter;
    private AncestralTributeRecyViewAdapter tributeAdapter;
    /**
     * Read from the intent in initData; executeMoreMethod depends on it being set first, and every
     * request sends it.
     */
    private String familyTreeId;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_ancestral_hall);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        hint = findViewById(R.id.hint);
        add = findViewById(R.id.add);
        tablets = findViewById(R.id.tablets);
        tributes = findViewById(R.id.tributes);
    }

    @Override
    protected void initData() {
        familyTreeId = getIntent().getStringExtra("family_tree_id");
        topBar.setTitleText("家族祠堂");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPressed();
            }
        });
    }

    @Override
    protected void addLisener() {
        // The add view is hidden when there is no tree id, so this path only runs once a tree is
        // known.
        add.setOnClickListener(v -> selectMember());
    }

    @Override
    protected void executeMoreMethod() {
        // Returns before the adapters are created, so getHall and getProps, which call
        // notifyDataSetChanged on them, must not run in this case.
        if (StrUtil.isEmpty(familyTreeId)) {
            hint.setText("您还没有默认家谱，请先在“我的家谱”中新建并设为默认");
            hint.setVisibility(View.VISIBLE);
            add.setVisibility(View.GONE);
            return;
        }
        tablets.setLayoutManager(new LinearLayoutManager(getMyContext(), LinearLayoutManager.HORIZONTAL, false));
        hallAdapter = new AncestralHallRecyViewAdapter(getMyContext(), hall);
        // The item is the AncestralHallEntity behind the tapped tablet, and its member id is what
        // gets removed.
        hallAdapter.setMyRecyclerViewItemClickL((view, position, item) -> {
            AncestralHallEntity entity = (AncestralHallEntity) item;
            ConnectSetDialog.showCustom(getMyActivity(), "温馨提示", "是否将" + entity.getDie_name() + "请出祠堂？", "请出", new DialogCallBackAbstract() {
                @Override
                public void onClick(AlertDialog dialog) {
                    // Starts the removal, then closes the dialog through the base callback's
                    // cancel handling.
                    changeHall(ServerInterface.DELETETEMPLEMEMBER_URL, entity.getMember_id());
                    super.setCancelCallBack(dialog);
                }
            }, "取消", null);
        });
        tablets.setAdapter(hallAdapter);
        tributes.setLayoutManager(new GridLayoutManager(getMyContext(), 3));
        tributeAdapter = new AncestralTributeRecyViewAdapter(getMyContext(), props);
        tributes.setAdapter(tributeAdapter);
        // Tablets and offerings load as two independent requests with no ordering between them.
        getHall();
        getProps();
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_need_skip", false)) {
            //从圈子选择页来时没有首页在下面
            myStartActivity(Main20190510Activity.class);
        }
        super.onBackPressed();
    }

    /** 牌位 */
    private void getHall() {
        request(ServerInterface.APPFAMILYTEMPLE_URL, data -> {
            // Clearing before adding makes each reload after changeHall replace the tablets
            // instead of appending duplicates.
            hall.clear();
            hall.addAll(JSON.parseArray((String) data, AncestralHallEntity.class));
            hallAdapter.notifyDataSetChanged();
        });
    }

    /** 供品 */
    private void getProps() {
        request(ServerInterface.GETTEMPLEPROP_URL, data -> {
            props.clear();
            props.addAll(JSON.parseArray((String) data, TributeSysEntity.class));
            tributeAdapter.notifyDataSetChanged();
        });
    }

    /** 从尚未请入的家谱成员中选一位请入祠堂 */
    private void selectMember() {
        request(ServerInterface.SELECTTEMPLEMEMBER_URL, data -> {
            // Parsed as plain JSON objects because only name and member_id are read from each.
            JSONArray members = JSON.parseArray((String) data);
            if (members.isEmpty()) {
                showToastShortTime("家谱中没有可请入的成员");
                return;
            }
            // names[i] comes from members[i], so the dialog's which index maps straight back to
            // the same member's id.
            String[] names = new String[members.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = members.getJSONObject(i).getString("name");
            }
            new AlertDialog.Builder(getMyActivity()).setTitle("请入牌位").setItems(names,
                    (d, which) -> changeHall(ServerInterface.INSERTTEMPLEMEMBER_URL, members.getJSONObject(which).getString("member_id"))).show();
        });
    }

    /**
     * Serves both adding and removing a member, since both endpoints take the same three
     * parameters. The server message is toasted either way, and only the tablets are reloaded on
     * success.
     */
    private void changeHall(String url, String memberId) {
        new MyRequest(url, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("sys_account_id", DataCache.getUser(getMyContext()).getSys_account_id())
                .addStringParameter("family_tree_id", familyTreeId)
                .addStringParameter("member_id", memberId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            getHall();
                        }
                    }
                });
    }

    /** 以 family_tree_id 查询，成功时把 data 交给 onData */
    private void request(String url, final CallBackObjectI onData) {
        // Loads run without a progress dialog. On a failed result the server message is toasted
        // and onData is not called.
        new MyRequest(url, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("加载失败")
                .addStringParameter("family_tree_id", familyTreeId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            // The data is passed on as a JSON string, which is why each caller
                            // parses it with JSON.parseArray.
                            onData.onCallBack(obj.getString("data"));
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }
                });
    }
}
