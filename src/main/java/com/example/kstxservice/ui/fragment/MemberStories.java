/*
 * Fetches one family member's stories for the current user and, if any come back, lists them in a
 * dialog titled with the member's name; choosing a row opens StoryDetailActivity with that story's
 * id and title. When the request reports failure or returns no stories, only a toast is shown.
 */
package com.example.kstxservice.ui.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.memberrelationinfo.StoryListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.StoryEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.StoryDetailActivity;
import com.example.kstxservice.utils.MyToast;

import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 家谱成员的故事：点家谱成员时列出该成员的故事，点一个故事打开记事页面
 */
final class MemberStories {
    /**
     * Used only through its static method; never instantiated.
     */
    private MemberStories() {
    }

    /** member：家谱成员（getFamilyMember 的一项），其 sys_account_id 是成员的账号 */
    static void show(final Activity activity, final JSONObject member) {
        // The logged-in user may be absent, in which case an empty sys_account_id is sent.
        final UserEntity user = DataCache.getUser(activity);
        // The member's account goes out as info_account_id, naming whose stories are wanted, and
        // is also passed to the list adapter.
        final String account = member.getString("sys_account_id");
        new MyRequest(ServerInterface.FINDSTORY_URL, HttpMethod.POST, activity)
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中..")
                .setOtherErrorShowMsg("故事获取失败")
                .addStringParameter("sys_account_id", user == null ? "" : user.getSys_account_id())
                .addStringParameter("info_account_id", account)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        final List<StoryEntity> stories = JSON.parseArray(obj.getString("data"), StoryEntity.class);
                        // One toast covers both cases: "当前没有故事" when result is true but the list
                        // is null or empty, otherwise the server's message.
                        if (!obj.getBooleanValue("result") || stories == null || stories.isEmpty()) {
                            MyToast.makeText(activity, obj.getBooleanValue("result") ? "当前没有故事" : obj.getString("message"), Toast.LENGTH_SHORT);
                            return;
                        }
                        new AlertDialog.Builder(activity)
                                .setTitle(member.getString("name"))
                                .setAdapter(new StoryListAdapter(activity, stories, user, "true", account), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // which is the index of the clicked row in stories, the
                                        // same list handed to the adapter.
                                        activity.startActivity(new Intent(activity, StoryDetailActivity.class)
                                                .putExtra("story_id", stories.get(which).getTimeline_event_id())
                                                .putExtra("title", stories.get(which).getTimeline_event_title()));
                                    }
                                })
                                .show();
                    }
                });
    }
}
