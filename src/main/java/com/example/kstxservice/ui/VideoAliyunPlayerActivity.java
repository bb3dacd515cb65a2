/*
 * Sets up the inherited player screen from the VideoEntity extra: it shows the description and
 * starts playback. Only when the signed-in account owns the entity is the top bar's right button
 * shown, which opens ContentAddInPanelsActivity. Other viewers keep the inherited top bar.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;

import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.VideoEntity;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;

/**
 * Plays a video or audio of the lists (extra "data", a VideoEntity) with its description under the player;
 * the user's own can be put into a panel (type 3 video, 4 audio).
 */
public class VideoAliyunPlayerActivity extends PlayVideoActivity {

    @Override
    protected void initData() {
        final VideoEntity entity = getIntent().getParcelableExtra("data");
        desc.setText(StrUtil.getEmptyStr(entity.getVideo_desc()));
        desc.setVisibility(View.VISIBLE);
        play(entity.getVideo_desc(), entity.getVideo_refer_url(), entity.getVideo_id());
        // Signed-out users and other accounts return here with playback already started.
        if (DataCache.userIsNull(this) || !DataCache.getUser(this).getSys_account_id().equals(entity.getSys_account_id())) {
            return;
        }
        topBar.setRightText("入史馆");
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(getMyActivity(), true);
            }

            @Override
            public void rightBtnClick() {
                // An upload_type of "2" maps to panel type 4, and anything else maps to 3.
                startActivity(new Intent(getMyActivity(), ContentAddInPanelsActivity.class).putExtra("type", "2".equals(entity.getUpload_type()) ? 4 : 3)
                        .putExtra("id", entity.getVideo_id()).putExtra("BroadcastReceiver", "VideoAliyunPlayerActivity"));
            }
        });
    }
}
