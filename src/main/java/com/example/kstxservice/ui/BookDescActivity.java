/*
 * Shows an ebook passed as the "data" extra, with cover, title and description taken straight from
 * the entity. Its chapter list, chapter text and comments are fetched from the server.
 * executeMoreMethod starts the catalogue and comment loads. The catalogue answer fills two
 * parallel lists and loads the first chapter. Tapping a chapter loads its text into the same view.
 * Posting a comment needs non-empty text and a logged-in user, and on success clears the input and
 * reloads the comments.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.adapter.CommentsAdapter;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.CommentsEntity;
import com.example.kstxservice.entity.EbookcasesEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.interfaces.OnItemClickCallBackI;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.http.HttpMethod;

/**
 * 书籍页：封面、书名、简介（来自 data），目录和正文，评论与发表评论
 */
public class BookDescActivity extends BaseAppCompatActivity {
    /** 书籍评论在评论表里的类别（相册 1、故事 2、史馆 6） */
    public static final String BOOK_COMMENT_TYPE = "3";

    private TopBar topBar;
    private TextView content;
    private EditText comments_et;
    private ListView catalogue, comments_list;
    private EbookcasesEntity book;
    /**
     * Parallel to catalogueTitles: index i of both lists belongs to the same chapter.
     */
    private List<String> catalogueIds = new ArrayList<>();
    /**
     * Backs catalogueAdapter directly, so appends show only after notifyDataSetChanged.
     */
    private List<String> catalogueTitles = new ArrayList<>();
    /**
     * Backs commentsAdapter and is replaced wholesale on each reload.
     */
    private List<CommentsEntity> comments = new ArrayList<>();
    private ArrayAdapter<String> catalogueAdapter;
    private CommentsAdapter commentsAdapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_book_desc);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        content = findViewById(R.id.content);
        comments_et = findViewById(R.id.comments_et);
        catalogue = findViewById(R.id.catalogue);
        comments_list = findViewById(R.id.comments_list);
    }

    @Override
    protected void initData() {
        book = getIntent().getParcelableExtra("data");
        topBar.setTitleText(book.getEbook_title());
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
        ((TextView) findViewById(R.id.title)).setText(StrUtil.getEmptyStr(book.getEbook_title()));
        ((TextView) findViewById(R.id.desc)).setText(StrUtil.getEmptyStr(book.getEbook_desc()));
        GlideUtil.setImg((ImageView) findViewById(R.id.cover), this, MyApplication.getInstance().getQiNiuDamainStr() + book.getEbook_cover(), R.drawable.ebook);
        // Reuses the family_member_item row layout and puts each chapter title into its name
        // TextView.
        catalogueAdapter = new ArrayAdapter<>(this, R.layout.family_member_item, R.id.name, catalogueTitles);
        catalogue.setAdapter(catalogueAdapter);
        commentsAdapter = new CommentsAdapter(this, comments);
        // Tapping a comment only moves focus to the input box, so a reply is typed there.
        commentsAdapter.setOnItemClickCallBackI(new OnItemClickCallBackI<Object>() {
            @Override
            public void callFirstBack(Object o) {
                comments_et.requestFocus();
            }
        });
        comments_list.setAdapter(commentsAdapter);
    }

    @Override
    protected void addLisener() {
        catalogue.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The list position indexes the shown titles, and the parallel catalogueIds list
                // supplies the matching chapter id.
                getContent(catalogueIds.get(position));
            }
        });
        findViewById(R.id.send_comments_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitComments();
            }
        });
    }

    @Override
    protected void executeMoreMethod() {
        // Catalogue and comments are requested independently; neither waits for the other.
        getCatalogue();
        getComments();
    }

    private void getCatalogue() {
        new MyRequest(ServerInterface.SELECTBOOKCATALOGUE__URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("加载中..")
                .setOtherErrorShowMsg("目录获取失败")
                .addStringParameter("ebook_id", book.getEbook_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (!obj.getBooleanValue("result")) {
                            showToastShortTime(obj.getString("message"));
                            return;
                        }
                        JSONArray list = obj.getJSONArray("data");
                        // Each array element adds one id and one title, keeping the two lists the
                        // same length.
                        for (int i = 0; i < list.size(); i++) {
                            catalogueIds.add(list.getJSONObject(i).getString("catalogue_id"));
                            catalogueTitles.add(list.getJSONObject(i).getString("catalogue_title"));
                        }
                        catalogueAdapter.notifyDataSetChanged();
                        //默认显示第一章
                        if (catalogueIds.size() > 0) {
                            // The first chapter is shown automatically. An empty catalogue leaves
                            // the content view as it was.
                            getContent(catalogueIds.get(0));
                        }
                    }
                });
    }

    private void getContent(String catalogueId) {
        // Loads quietly, and each successful answer replaces the whole content text.
        new MyRequest(ServerInterface.SELECTBOOKCONTENT_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("内容获取失败")
                .addStringParameter("ebook_id", book.getEbook_id())
                .addStringParameter("catalogue_id", catalogueId)
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            content.setText(obj.getJSONObject("data").getString("content"));
                        } else {
                            showToastShortTime(obj.getString("message"));
                        }
                    }
                });
    }

    private void getComments() {
        // Comments are looked up by event_id set to the ebook id together with the book comment
        // type "3".
        new MyRequest(ServerInterface.SELECTBOOKCOMMENT_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(false)
                .setOtherErrorShowMsg("评论信息获取失败")
                .addStringParameter("event_id", book.getEbook_id())
                .addStringParameter("type", BOOK_COMMENT_TYPE)
                .addStringParameter("limit", "")
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        if (obj.getBooleanValue("result")) {
                            // Clear then add, so the reload after posting a comment does not
                            // duplicate older ones.
                            comments.clear();
                            comments.addAll(JSON.parseArray(obj.getString("data"), CommentsEntity.class));
                            commentsAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    private void commitComments() {
        // The text is checked before login, so an empty comment never redirects to the login
        // screen.
        if (StrUtil.isEmpty(comments_et.getText())) {
            showToastShortTime("请输入评论内容");
            return;
        }
        UserEntity user = DataCache.getUser(getMyActivity());
        // With no cached user or no account id, the user is sent to log in and nothing is posted.
        if (user == null || StrUtil.isEmpty(user.getSys_account_id())) {
            showToastShortTime("请先登录");
            myStartActivity(LoginActivity.class);
            return;
        }
        new MyRequest(ServerInterface.INSERTBOOKCOMMENT_URL, HttpMethod.POST, getMyActivity())
                .setNeedProgressDialog(true)
                .setProgressMsg("提交中..")
                .setOtherErrorShowMsg("提交失败")
                .addStringParameter("ebook_id", book.getEbook_id())
                .addStringParameter("content", comments_et.getText().toString())
                .addStringParameter("sys_account_id", user.getSys_account_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String response) {
                        JSONObject obj = JSON.parseObject(response);
                        // The server message is shown whether or not the post succeeded.
                        showToastShortTime(obj.getString("message"));
                        if (obj.getBooleanValue("result")) {
                            // Only on success is the input cleared, the keyboard hidden and the
                            // list reloaded. On failure the typed text stays for another try.
                            comments_et.setText("");
                            ScreenUtil.hintKbTwo(getMyActivity());
                            getComments();
                        }
                    }
                });
    }
}
