/*
 * Sets up a top bar whose back and 完成 buttons, like the back key, all run done(). A
 * TextRowListAdapter loads the user's labels from SELECTCUSTOMLABEL_URL with sys_account_id and
 * shows each label_name. The same load runnable is both handed to attachTo and run once at start.
 * done() opens the stored follow-up screen, optionally broadcasts a refresh, then finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.broadcast.LabelBroadcastReceiver;
import com.example.kstxservice.constans.IntermediateBond;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;

/**
 * Labels step after an album (OPERATION_TARGET 3) or a video/audio (1) was saved. Leaving it opens
 * the screen the saving one left in IntermediateBond ("photo" / "video") and, with need_refresh,
 * tells the page on channel OPERATION_SECOND_TARGET to reload. It lists the user's own labels.
 */
public class AddLabelActivity extends BaseAppCompatActivity {
    public static final String OPERATION_TARGET = "OPERATION_TARGET";
    public static final String OPERATION_SECOND_TARGET = "OPERATION_SECOND_TARGET";

    @Override
    protected void setView() {
        setContentView(R.layout.activity_add_label);
    }

    @Override
    protected void initData() {
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitleText("添加标签");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("完成");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                done();
            }

            @Override
            public void rightBtnClick() {
                done();
            }
        });
        PullLoadMoreRecyclerView recycler = findViewById(R.id.recycler);
        // Each server row maps to two strings: its label_name and an empty second column.
        TextRowListAdapter labels = new TextRowListAdapter(row -> new String[]{row.getString("label_name"), ""});
        // With nobody signed in, an empty sys_account_id is sent.
        String id = DataCache.userIsNull(this) ? "" : DataCache.getUser(this).getSys_account_id();
        Runnable load = () -> labels.load(this, ServerInterface.SELECTCUSTOMLABEL_URL, recycler, "还没有标签，可在我的标签中添加", "sys_account_id", id);
        labels.attachTo(recycler, load);
        load.run();
    }

    @Override
    public void onBackPressed() {
        // Back goes through done() instead of a plain finish, so back and both bar buttons leave
        // the same way.
        done();
    }

    private void done() {
        // Any target other than 3, including a missing extra (default 0), uses the "video" key.
        String key = getIntent().getIntExtra(OPERATION_TARGET, 0) == 3 ? "photo" : "video";
        Intent next = IntermediateBond.getInstance().getData(key);
        if (next != null) {
            // Removed before starting, so the stored Intent is used only once. A later done() for
            // the same key finds null and only broadcasts and finishes.
            IntermediateBond.getInstance().remove(key);
            startActivity(next);
        }
        int channel = getIntent().getIntExtra(OPERATION_SECOND_TARGET, 0);
        // Channel 0, the default when the extra is missing, means there is no page to notify.
        if (channel != 0 && getIntent().getBooleanExtra("need_refresh", false)) {
            LabelBroadcastReceiver.sendBroadcast(channel, this, true);
        }
        finish();
    }
}
