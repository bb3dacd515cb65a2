/*
 * Base for simple list screens. A subclass supplies the title, the row text and getData, and this
 * class wires them into a TextRowListAdapter on the recycler. getData runs once on start through
 * executeMoreMethod and is also handed to the adapter together with the recycler. sysAccountId is
 * read once in initData and is empty when no user is signed in.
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

/**
 * 个人中心的列表页面：TopBar（返回关闭）下一个服务器列表，activity_head_list 布局时上面还有一行 head。
 */
public abstract class TextListActivity extends BaseAppCompatActivity {
    protected TopBar topBar;
    protected TextView head;
    protected PullLoadMoreRecyclerView recycler;
    protected TextRowListAdapter adapter;
    protected String sysAccountId;

    protected abstract String title();

    protected abstract TextRowListAdapter.RowText rowText();

    protected abstract void getData();

    @Override
    protected void setView() {
        setContentView(R.layout.activity_my_story_list);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        head = findViewById(R.id.head);
        recycler = findViewById(R.id.recycler);
    }

    @Override
    protected void initData() {
        // Read once here, so a sign-in made after the screen opened is not picked up.
        sysAccountId = DataCache.userIsNull(this) ? "" : DataCache.getUser(this).getSys_account_id();
        topBar.setTitleText(title());
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPressed();
            }

            @Override
            public void rightBtnClick() {
                // The right button does nothing unless a subclass overrides onRightClick.
                onRightClick();
            }
        });
        adapter = new TextRowListAdapter(rowText());
        // attachTo receives getData as a method reference, so the adapter can call the subclass's
        // loader again.
        adapter.attachTo(recycler, this::getData);
    }

    protected void onRightClick() {
    }

    @Override
    protected void executeMoreMethod() {
        getData();
    }

    /**
     * Both the system back key and the top bar's back button come through here and finish via
     * ScreenUtil.
     */
    @Override
    public void onBackPressed() {
        ScreenUtil.finishActivity(getMyActivity(), true);
    }

    /** Shows the user's points in the head. */
    protected void showIntegral() {
        // The response data is cast to JSONObject and its integral field is shown, so head must
        // exist in whichever layout the subclass uses.
        TextRowListAdapter.send(this, ServerInterface.USERINTEGRAL_URL,
                data -> head.setText("我的积分：" + ((JSONObject) data).getString("integral")), "sys_account_id", sysAccountId);
    }
}
