/*
 * Public list of people from PublicPagedFragment, two per row and searched by name. Tapping one
 * opens a dialog at once with the person's title, then sends three independent requests for
 * parents, children and spouse. Each reply fills in its own line and rewrites the whole message,
 * so the lines are completed in whatever order the replies arrive.
 */
package com.example.kstxservice.ui.fragment.main20190510fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.adapter.main20190515Adapters.PublicStyleCharacterRecyListAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.StyleCharacterEntity;
import com.example.kstxservice.interfaces.RecyclerViewItemClickL;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.PullLoadMoreRecyclerView;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.StrUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 公共-首页-风采人物界面：公开家谱里的已逝成员，点开看其父母、子女、配偶
 */
public class StyleCharacterFragment extends PublicPagedFragment<StyleCharacterEntity> {

    public StyleCharacterFragment() {
        // Search terms go out in the name parameter.
        super(ServerInterface.GETDIEMEMBER_URL, "name", StyleCharacterEntity.class, "风采人物获取失败");
    }

    public static StyleCharacterFragment newInstance(int index) {
        return withIndex(new StyleCharacterFragment(), index);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main20190510_home_ebook, null);
        PullLoadMoreRecyclerView recycler = view.findViewById(R.id.recycler);
        recycler.setGridLayout(2);
        PublicStyleCharacterRecyListAdapter adapter = new PublicStyleCharacterRecyListAdapter(list);
        adapter.setMyRecyclerViewItemClickL(new RecyclerViewItemClickL() {
            @Override
            public void onItemClick(View view, int postion, Object o) {
                showRelatives((StyleCharacterEntity) o);
            }
        });
        setUp(recycler, adapter);
        return view;
    }

    /**
     * 点开一位人物：所在家谱，以及按成员ID查到的父母、子女、配偶
     */
    private void showRelatives(final StyleCharacterEntity entity) {
        // urls and lines are parallel: index 0 parents, 1 children, 2 spouse, so each reply knows
        // which label to complete.
        final String[] urls = {ServerInterface.GETPARENTS_URL, ServerInterface.GETCHILDREN_URL, ServerInterface.GETSPOUSE_URL};
        final String[] lines = {"父母：", "子女：", "配偶："};
        final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setTitle(entity.getName())
                .setMessage(StrUtil.getEmptyStr(entity.getTitle())).setPositiveButton("确定", null).show();
        for (int i = 0; i < urls.length; i++) {
            // Copies the loop index into a final local so the callback can use it.
            final int relation = i;
            new MyRequest(urls[i], HttpMethod.POST, getActivity())
                    .setNeedProgressDialog(false)
                    .setOtherErrorShowMsg("人物信息获取失败")
                    .addStringParameter("member_id", entity.getMember_id())
                    .execute(new InternetCallBack<String>() {
                        @Override
                        public void onSuccess(String content) {
                            JSONObject obj = JSONObject.parseObject(content);
                            List<StyleCharacterEntity> people = obj.getBooleanValue("result")
                                    ? JSON.parseArray(obj.getString("data"), StyleCharacterEntity.class) : new ArrayList<StyleCharacterEntity>();
                            StringBuilder names = new StringBuilder();
                            for (StyleCharacterEntity p : people) {
                                // Names are joined with "、"; two parents A and B give "父母：A、B".
                                names.append(names.length() == 0 ? "" : "、").append(p.getName());
                            }
                            // Each request completes only its own label, so a reply for children
                            // leaves the parents line as it was; unanswered lines show just their
                            // label.
                            lines[relation] += names.length() == 0 ? "无" : names;
                            StringBuilder msg = new StringBuilder(StrUtil.getEmptyStr(entity.getTitle()));
                            for (String line : lines) {
                                msg.append("\n").append(line);
                            }
                            // Rebuilt from the title plus all three lines on every reply, so a
                            // later reply never erases earlier ones.
                            dialog.setMessage(msg);
                        }
                    });
        }
    }
}
