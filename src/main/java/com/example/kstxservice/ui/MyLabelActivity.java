/*
 * Lists the user's custom labels through the TextListActivity frame and TextRowListAdapter.
 * Adding, renaming and deleting each go through send, and every successful request reloads the
 * whole list with getData.
 */
package com.example.kstxservice.ui;

import android.app.AlertDialog;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.Constants;
import com.example.kstxservice.constans.ServerInterface;

/** 我的标签：用户自定义的标签，添加（最多Constants.CUSTTOM_LABEL_NUM个）、点一行改名或删除。 */
public class MyLabelActivity extends TextListActivity {

    @Override
    protected String title() {
        return "我的标签";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        return row -> new String[]{row.getString("label_name"), "点击修改或删除"};
    }

    @Override
    protected void initData() {
        super.initData();
        topBar.setRightText("添加");
        // The row's JSONObject goes to the dialog as loaded, so an edit uses its label_id and
        // label_name.
        adapter.setMyRecyclerViewItemClickL((view, position, item) -> showLabelDialog((JSONObject) item));
    }

    @Override
    protected void onRightClick() {
        // The limit is checked against the rows loaded now; once it is reached the dialog does not
        // open.
        if (adapter.getList().size() >= Constants.CUSTTOM_LABEL_NUM) {
            showToastShortTime("最多只能添加" + Constants.CUSTTOM_LABEL_NUM + "个标签");
        } else {
            showLabelDialog(null);
        }
    }

    @Override
    protected void getData() {
        adapter.load(this, ServerInterface.SELECTCUSTOMLABEL_URL, recycler, "还没有标签，点右上角添加", "sys_account_id", sysAccountId);
    }

    /** The name of a new label (label null) or of the label, and for a label also its deletion. */
    private void showLabelDialog(final JSONObject label) {
        final EditText name = new EditText(this);
        name.setHint("标签名称");
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(label == null ? "添加标签" : "修改标签")
                .setView(name)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> {
                    // The name is trimmed but not checked for being empty before it is sent.
                    String text = name.getText().toString().trim();
                    if (label == null) {
                        send(ServerInterface.INSERTCUSTOMLABEL_URL, "sys_account_id", sysAccountId, "label_name", text);
                    } else {
                        send(ServerInterface.UPDATECUSTOMLABEL_URL, "sys_account_id", sysAccountId, "label_id", label.getString("label_id"), "label_name", text);
                    }
                });
        if (label != null) {
            name.setText(label.getString("label_name"));
            // Only an existing label gets the delete button, which sends the account id and the
            // label_id.
            builder.setNeutralButton("删除", (dialog, which) ->
                    send(ServerInterface.DELETECUSTOMLABEL_URL, "sys_account_id", sysAccountId, "label_id", label.getString("label_id")));
        }
        builder.show();
    }

    private void send(String url, String... params) {
        // Parameters alternate between keys and values, and any success reloads the list without
        // reading the returned object.
        TextRowListAdapter.send(this, url, object -> getData(), params);
    }
}
