/*
 * Shows the title and member names of the family tree whose id is in MyApplication.familyTreeId.
 * Loading runs only when the fragment has a view and MyApplication.FamilyTreeNeedRefresh is set:
 * the flag is cleared, the list emptied, the tree request fetches the title, and only after it
 * succeeds does getMembers fetch the members. Member rows are kept as raw JSON so a tapped name
 * can pass its row to MemberStories.show.
 */
package com.example.kstxservice.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.FamilyTreeEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.ui.custviews.MyBaseFragment;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 底部“家谱”页：显示 MyApplication.familyTreeId 所指家谱的成员
 */
public class FamilyTreeFragment extends MyBaseFragment {
    private TextView title;
    /**
     * Names shown by the adapter; entry i corresponds to row i of memberRows.
     */
    private List<String> members = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private JSONArray memberRows = new JSONArray();//成员，点一个看他的故事

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.family_tree_tab_fragment, container, false);
        title = view.findViewById(R.id.title);
        adapter = new ArrayAdapter<>(getContext(), R.layout.family_member_item, R.id.name, members);
        ((ListView) view.findViewById(R.id.members)).setAdapter(adapter);
        ((ListView) view.findViewById(R.id.members)).setOnItemClickListener((parent, item, position, id) -> MemberStories.show(getActivity(), memberRows.getJSONObject(position)));
        return view;
    }

    @Override
    protected void onVisibleLoad() {
        onMyResume();
    }

    /** 家谱换过（MyApplication.FamilyTreeNeedRefresh）时重新获取 */
    public void onMyResume() {
        // getView() is null before onCreateView, which creates the adapter and title, so returning
        // here keeps them from being used too early.
        if (getView() == null || !MyApplication.FamilyTreeNeedRefresh) {
            return;
        }
        // Cleared before the request goes out, so a repeated call while it runs does not start a
        // second load.
        MyApplication.FamilyTreeNeedRefresh = false;
        members.clear();
        adapter.notifyDataSetChanged();
        // With no tree id the page shows a placeholder title and sends no request.
        if (StrUtil.isEmpty(MyApplication.familyTreeId)) {
            title.setText("暂无家谱");
            return;
        }
        new MyRequest(ServerInterface.APPFAMILYTREE_URL, HttpMethod.POST, getActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("获取数据中．．")
                .setOtherErrorShowMsg("家谱信息获取失败")
                .addStringParameter("family_tree_id", MyApplication.familyTreeId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // On a false result the server's message replaces the title and the
                        // members are not requested.
                        if (!obj.getBooleanValue("result")) {
                            title.setText(obj.getString("message"));
                            return;
                        }
                        title.setText(JSON.parseObject(obj.getString("data"), FamilyTreeEntity.class).getTitle());
                        getMembers();
                    }
                });
    }

    private void getMembers() {
        new MyRequest(ServerInterface.APPFAMILYMEMBER_URL, HttpMethod.POST, getActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("家谱成员获取失败")
                .addStringParameter("family_tree_id", MyApplication.familyTreeId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // A false result counts as an empty list, so memberRows is replaced and no
                        // names are added.
                        JSONArray list = obj.getBooleanValue("result") ? obj.getJSONArray("data") : new JSONArray();
                        memberRows = list;
                        // Names are appended to the list cleared in onMyResume, keeping their
                        // order aligned with memberRows.
                        for (int i = 0; i < list.size(); i++) {
                            members.add(list.getJSONObject(i).getString("name"));
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
