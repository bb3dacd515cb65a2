package com.example.kstxservice.ui;

import android.view.View;

import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.utils.StrUtil;

/** Plays a video or audio of the lists (extra "data", a VideoEntity) with its description under the player. */
public class VideoAliyunPlayerActivity extends PlayVideoActivity {

    @Override
    protected void initData() {
        VideoEntity entity = getIntent().getParcelableExtra("data");
        desc.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        desc.setVisibility(View.VISIBLE);
        play(entity.getVideo_desc(), entity.getVideo_refer_url(), entity.getVideo_id());
    }
}
