/*
 * Lets the user choose between sharing a note and keeping it private, then reports the choice by
 * broadcast and closes. initData sets the title from the intent's "title" extra and marks the row
 * whose value equals the incoming "data" extra. Each row tap sends a broadcast to the action named
 * by the intent's "BroadcastReceiver" extra, carrying that row's value, then finishes. initData
 * uses the views found in initView, so initView must run first.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

//记事分享和私密
public class IsShareActivity extends BaseAppCompatActivity{
    private TopBar topBar;
    private RelativeLayout share_rl,secret_rl;
    private ImageView share,secret;
    /**
     * Share is "0" and private is "1"; the same strings are compared with the incoming "data" and
     * sent back in the broadcast.
     */
    private static String shareStr = "0",secretStr = "1";
    @Override
    protected void setView() {
        setContentView(R.layout.activity_is_share);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        share_rl = findViewById(R.id.share_rl);
        secret_rl = findViewById(R.id.secret_rl);

        share = findViewById(R.id.share);
        secret = findViewById(R.id.secret);

    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        topBar.setTitleText(StrUtil.getEmptyStr(intent.getStringExtra("title")));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        // The right button stays invisible and its click does nothing; the choice is made by
        // tapping a row instead.
        topBar.setRightText("保存");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(),true);
            }

            @Override
            public void rightBtnClick() {
            }
        });

        // Calling equals on the constant handles a missing extra; a value matching neither leaves
        // both rows unmarked.
        if(shareStr.equals(intent.getStringExtra("data"))){
            share.setImageResource(R.drawable.check_red_60_60);
        }
        if(secretStr.equals(intent.getStringExtra("data"))){
            secret.setImageResource(R.drawable.check_red_60_60);
        }
    }

    @Override
    protected void addLisener() {
        share_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                // The action comes from the caller, so only a receiver registered for that action
                // gets the result; need_refresh false and ShareSELECT true are flags for that
                // receiver.
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("need_refresh",false);
                intent.putExtra("ShareSELECT",true);
                intent.putExtra("data",shareStr);
                getMyActivity().sendBroadcast(intent);
                myFinish();

            }
        });
        secret_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Same broadcast as the share row, differing only in the value sent.
                Intent intent = new Intent();
                intent.setAction(getMyIntent().getStringExtra("BroadcastReceiver"));
                intent.putExtra("need_refresh",false);
                intent.putExtra("ShareSELECT",true);
                intent.putExtra("data",secretStr);
                getMyActivity().sendBroadcast(intent);
                myFinish();

            }
        });
    }

}
