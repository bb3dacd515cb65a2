/*
 * Shows a server-loaded list of title and content rows on the TextListActivity base. The list is
 * either the help center or, when the "page" extra equals NOTICE_PAGE, the notice list. In help
 * mode an opinion box is shown, and its submit button posts the trimmed text with the signed-in
 * account id; the box is cleared when the send callback runs. The "title" extra sets the heading,
 * and the "is_need_skip" extra decides where Back leads.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.utils.StrUtil;

/**
 * 帮助与反馈：帮助中心和提交意见；page为21时是通知列表。is_need_skip时（首页圆盘已关闭）返回到主页面。
 */
public class HelpAndFeedBackActivity extends TextListActivity {
    /**
     * Value of the "page" extra that switches the screen into notice mode. Any other value, or no
     * extra (read as 0), means help mode.
     */
    public static final int NOTICE_PAGE = 21;
    private EditText opinion;

    /**
     * Reads the intent on every call instead of caching, so initView and getData both decide from
     * the same extra.
     */
    private boolean isNotice() {
        return getIntent().getIntExtra("page", 0) == NOTICE_PAGE;
    }

    @Override
    protected void setView() {
        setContentView(R.layout.activity_help_feedback);
    }

    @Override
    protected String title() {
        String title = getIntent().getStringExtra("title");
        return StrUtil.isEmpty(title) ? "帮助与反馈" : title;
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        // The row's "title" becomes the first line and its "content" the second.
        return row -> new String[]{row.getString("title"), row.getString("content")};
    }

    @Override
    protected void initView() {
        super.initView();
        opinion = findViewById(R.id.opinion);
        // Notice mode hides the whole opinion form, so the submit listener is set but cannot be
        // tapped.
        findViewById(R.id.opinion_layout).setVisibility(isNotice() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void addLisener() {
        findViewById(R.id.submit).setOnClickListener(v -> {
            String text = opinion.getText().toString().trim();
            // Empty text is rejected before the login check, so a signed-out user with an empty
            // box sees the "enter your opinion" toast, not the login prompt.
            if (StrUtil.isEmpty(text)) {
                showToastShortTime("请输入您的意见");
            } else if (DataCache.userIsNull(this)) {
                showToastShortTime("请先登录");
                myStartActivity(LoginActivity.class);
            } else {
                TextRowListAdapter.send(this, ServerInterface.USEROPINION_URL, data -> opinion.setText(""),
                        "sys_account_id", DataCache.getUser(this).getSys_account_id(), "opinion_content", text);
            }
        });
    }

    @Override
    protected void getData() {
        // Both the endpoint and the empty-list text follow the mode. For example, page=21 loads
        // NOTICE_URL and shows "暂无通知" when nothing comes back.
        adapter.load(this, isNotice() ? ServerInterface.NOTICE_URL : ServerInterface.HELPCENTER_URL, recycler, isNotice() ? "暂无通知" : "暂无帮助");
    }

    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra("is_need_skip", false)) {
            // When is_need_skip is true, the main screen is started first, and the normal back
            // handling below then closes this one.
            myStartActivity(new Intent(getMyActivity(), Main20190510Activity.class));
        }
        super.onBackPressed();
    }
}
