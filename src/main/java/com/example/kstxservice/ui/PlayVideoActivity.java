/*
 * Shows a titled video player for the "title", "url" and "id" extras and reports one view to the
 * server.
 */
package com.example.kstxservice.ui;

import android.net.Uri;
import android.view.View;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

import org.xutils.http.HttpMethod;

/** Plays a linked video or audio (extras title, url, id) and counts the view at the server. */
public class PlayVideoActivity extends BaseAppCompatActivity {
    TopBar topBar;
    VideoView videoView;
    TextView desc;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_play_video);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        videoView = findViewById(R.id.video_view);
        desc = findViewById(R.id.desc);
    }

    @Override
    protected void initData() {
        // play takes the three values directly, so other code can call it with values that do not
        // come from extras.
        play(getIntent().getStringExtra("title"), getIntent().getStringExtra("url"), getIntent().getStringExtra("id"));
    }

    /** Shows the title, starts the address (if any) in the player and counts the view of this id. */
    protected void play(String title, String url, String id) {
        // getEmptyStr keeps a missing title from reaching the bar as null.
        topBar.setTitleText(StrUtil.getEmptyStr(title));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
        });
        // With an empty URL nothing plays, but the title is still set and the view is still
        // reported below.
        if (!StrUtil.isEmpty(url)) {
            // The MediaController adds play, pause and seek controls over the VideoView.
            videoView.setMediaController(new MediaController(this));
            videoView.setVideoURI(Uri.parse(url));
            videoView.start();
        }
        // Runs whatever happened above. It shows no dialog, and the bare InternetCallBack means
        // the reply is not acted on here.
        new MyRequest(ServerInterface.PUBLICVIDEOSKIM_URL, HttpMethod.POST, this).setNeedProgressDialog(false)
                .addStringParameter("video_id", id)
                .execute(new InternetCallBack<String>());
    }

    @Override
    protected void onDestroy() {
        // Stops and releases playback before the activity is torn down.
        videoView.stopPlayback();
        super.onDestroy();
    }
}
