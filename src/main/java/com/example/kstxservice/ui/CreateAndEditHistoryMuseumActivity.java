/*
 * Is the first step of creating or editing a history museum, where the user picks a cover image, a
 * name and a description. The launch intent's "isEdit" flag decides whether the "data" entity is
 * loaded and pre-filled. Choosing a cover opens the picture selector, and its result is uploaded
 * through setViewImgAndUpdateImgToQiNiu. onFileUpdateSuccess then stores the uploaded key in
 * imgUrl. The Next button checks the form with canCommit and passes an entity to
 * CreateAndEditHitoryMusemNextPageActivity. Going back in create mode first deletes the uploaded
 * cover, then finishes.
 */
package com.example.kstxservice.ui;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.kstxservice.ui.MyApplication;
import com.example.kstxservice.R;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.entity.HistoryMuseumEntity;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.QiNiuHelper;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;
import com.example.kstxservice.viewutils.CountEditText;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;

public class CreateAndEditHistoryMuseumActivity extends BaseAppCompatActivity {

    private TopBar topBar;
    private ImageView history_img;
    private TextView add_history_img_msg;
    private TextView help_word;
    private EditText title;
    private CountEditText desc;
    /**
     * Read in initView; it controls whether the entity comes from the intent, which branch the
     * Next button takes, and whether going back deletes the cover.
     */
    boolean isEdit = false;
    private RelativeLayout help_word_rl;
    /**
     * Cover key without the QiNiu domain, which initData adds only for display. In edit mode it
     * starts as the existing cover; while empty, canCommit blocks the Next step.
     */
    String imgUrl = "";
    int scrollViewHeight;
    HistoryMuseumEntity historyMuseumEntity;
    @Override
    protected void onPreSuperOnCreate() {
        isNeedFullScreen = true;
    }


    @Override
    protected void setView() {
        setContentView(R.layout.activity_create_new_history_museum);
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // Loaded only in edit mode; in create mode the field stays null and a new entity is
            // built on Next.
            historyMuseumEntity = intent.getParcelableExtra("data");
        }
        topBar = findViewById(R.id.topBar);
        topBar.setTitleText(intent.getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("下一步");
        topBar.setTitleSize(20f);
        // ARGB values: 0x33000000 is black at about 20 percent opacity behind the right button,
        // and 0xFFFFFFFF is opaque white text.
        topBar.setRightBackground(0x33000000);
        topBar.setRightTextColor(0xFFFFFFFF);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                onBackPage();
            }

            @Override
            public void rightBtnClick() {
                if (canCommit()) {
                    Intent intentJump = new Intent(getMyActivity(), CreateAndEditHitoryMusemNextPageActivity.class);
                    if (isEdit) {
                        // Edit mode writes the current form values into the received entity itself
                        // and forwards the list-refresh flag from the launch intent.
                        historyMuseumEntity.setCover_photo(imgUrl);
                        historyMuseumEntity.setOfficial_history_name(title.getText().toString());
                        historyMuseumEntity.setOfficial_history_desc(desc.getText().toString());
                        intentJump.putExtra("isEdit", true);
                        intentJump.putExtra("data", historyMuseumEntity);
                        intentJump.putExtra("is_list_page_need_refresh",getMyIntent().getBooleanExtra("is_list_page_need_refresh",false));
                        intentJump.putExtra("title", historyMuseumEntity.getOfficial_history_name());
                        intentJump.putExtra("BroadcastReceiver",getMyIntent().getStringExtra("BroadcastReceiver"));
                    } else {
                        // Create mode sends a new entity that holds only the cover, name and
                        // description.
                        HistoryMuseumEntity addEntity = new HistoryMuseumEntity();
                        addEntity.setCover_photo(imgUrl);
                        addEntity.setOfficial_history_name(title.getText().toString());
                        addEntity.setOfficial_history_desc(desc.getText().toString());
                        intentJump.putExtra("isEdit", false);
                        intentJump.putExtra("data", addEntity);
                        intentJump.putExtra("title", addEntity.getOfficial_history_name());
                    }
                    // This activity is not finished here; it is stored in the application-wide map
                    // under its class name, so it stays reachable after the next page opens.
                    MyApplication.mapHashCodeNeedDestory.put(getMyClassName(),getMyActivity());
                    // Set for both branches from this activity's launch intent, so the next page
                    // knows which broadcast action to use.
                    intentJump.putExtra("BroadcastReceiver",getMyActivity().getIntent().getStringExtra("BroadcastReceiver"));
                    myStartActivity(intentJump);
                }
            }
        });
        history_img = findViewById(R.id.history_img);
        add_history_img_msg = findViewById(R.id.add_history_img_msg);
        help_word = findViewById(R.id.help_word);
        title = findViewById(R.id.title);
        desc = findViewById(R.id.desc);
        help_word_rl = findViewById(R.id.help_word_rl);

    }

    @Override
    protected void initData() {
        // The existing cover is shown by adding the QiNiu domain to the stored key, and imgUrl is
        // seeded with it so canCommit passes without picking a new image.
        if (isEdit && historyMuseumEntity != null) {
            if(!StrUtil.isEmpty(historyMuseumEntity.getCover_photo())){
                add_history_img_msg.setText("更换封面");
            }
            title.setText(historyMuseumEntity.getOfficial_history_name());
            desc.setText(historyMuseumEntity.getOfficial_history_desc());
            GlideUtil.setImg(history_img, getMyContext(), MyApplication.getInstance().getQiNiuDamainStr() + historyMuseumEntity.getCover_photo(), R.drawable.hitory_museum_bg_1080_1080);
            imgUrl = historyMuseumEntity.getCover_photo();
        } else {
            GlideUtil.setResourceWithGlide(history_img, getMyContext(), R.drawable.hitory_museum_bg_1080_1080);
        }
    }

    @Override
    protected void addLisener() {
        add_history_img_msg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label and the image both open the same single-image selection.
                goToSelectPhoto(1);
            }
        });
        history_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToSelectPhoto(1);
            }
        });
        help_word_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getMyActivity(), StoryDetailActivity.class);
                // Opens the help document as a story detail page with a fixed story id.
                intent.putExtra("story_id", "8341");
                intent.putExtra("title", "史馆帮助文档");
                myStartActivity(intent);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled. Request code 188 is treated as the picture picker's
        // return, an empty selection is ignored, and otherwise the compressed path of the first
        // picked file is uploaded along with the current imgUrl.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188://图片选择返回
                    List<LocalMedia> listResultPhoto = PictureSelector.obtainMultipleResult(data);
                    if (listResultPhoto == null || listResultPhoto.size() <= 0) {
                    } else {
                        setViewImgAndUpdateImgToQiNiu(imgUrl, listResultPhoto.get(0).getCompressPath(), history_img, null, R.drawable.hitory_museum_bg_1080_1080);
                    }
                    break;
            }
        }
    }

    /**
     * Checks run in order: cover, then name, then description, and the first missing one shows its
     * own toast. For example, with a cover but an empty title, only the name toast appears and the
     * description is not checked.
     */
    private boolean canCommit() {
        boolean flag = false;
        if (StrUtil.isEmpty(imgUrl)) {
            showToastShortTime("请选择史馆封面图");
        } else if (StrUtil.isEmpty(title.getText().toString())) {
            showToastShortTime("请填写史馆名称");
        } else if (StrUtil.isEmpty(desc.getText().toString())) {
            showToastShortTime("请填写史馆描述");
        } else {
            flag = true;
        }
        return flag;
    }

    /**
     * Called once the upload completes; it replaces imgUrl with the new key so the next commit
     * carries the new cover, and it does not use the view argument.
     */
    @Override
    public void onFileUpdateSuccess(String qiNiuUrl, View view) {
        //七牛上传成功
        imgUrl = qiNiuUrl;
        add_history_img_msg.setText("更换封面");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The hardware back key goes through the same cleanup as the top bar's left button.
     */
    @Override
    public void onBackPressed() {
        onBackPage();
    }

    private void onBackPage() {
            // In create mode the uploaded cover is deleted before leaving, and the page finishes
            // whether the delete succeeds or fails. In edit mode it finishes at once and leaves
            // the cover file in place.
            if(!isEdit){
                goToDeleteQiuNiuFiles(imgUrl, new QiNiuHelper(getMyActivity()).new QiNiuLisener() {
                    @Override
                    public void deleteFileSuccess(String msg) {
                        ScreenUtil.finishActivity(getMyActivity(), true);
                    }

                    @Override
                    public void deleteFileFalse(String msg) {
                        ScreenUtil.finishActivity(getMyActivity(), true);
                    }
                });
            }else{
                ScreenUtil.finishActivity(getMyActivity(), true);
            }
    }
}
