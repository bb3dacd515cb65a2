/*
 * Invite screen on the TextListActivity base. The header shows an invite link whose sys_account_id
 * parameter is the account id passed through RSAUtils.createRSAContent and URL-encoded. The right
 * button copies that link, and the list shows each invited user's nickname and registration time.
 */
package com.example.kstxservice.ui;

import android.net.Uri;

import com.example.kstxservice.adapter.TextRowListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;

/** 邀请好友：用户的邀请链接（帐号id经RSA加密）可复制，下面是已邀请注册的人。 */
public class InviteFriendsActivity extends TextListActivity {
    private String link;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_head_list);
    }

    @Override
    protected String title() {
        return "邀请好友";
    }

    @Override
    protected TextRowListAdapter.RowText rowText() {
        return row -> new String[]{row.getString("nickname"), "注册于 " + row.getString("created_at")};
    }

    @Override
    protected void initData() {
        super.initData();
        // Uri.encode keeps any reserved characters in the RSA text together as one query value.
        link = ServerInterface.INVITE_LINK + "?sys_account_id=" + Uri.encode(RSAUtils.createRSAContent(sysAccountId));
        head.setText(link);
        topBar.setRightText("复制链接");
    }

    @Override
    protected void onRightClick() {
        // Copies the stored link, the same string shown in the header.
        StrUtil.copyToClipboard(this, "邀请链接", link);
        showToastShortTime("邀请链接已复制，发给好友注册吧");
    }

    @Override
    protected void getData() {
        adapter.load(this, ServerInterface.SELECTRANKINVITEMESSAGE_URL, recycler, "还没有邀请到好友", "sys_account_id", sysAccountId);
    }
}
