/*
 * Shows the photos passed in "Photoshistoriesecontent" as a grid where each tap toggles that
 * photo's select flag. The top bar's right button, labelled "删除", gathers the selected ids and
 * posts them with the album id and account id. On success it sets result code 32 and finishes. On
 * failure the server message is toasted and the selections stay.
 */
package com.example.kstxservice.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.other.DataCache;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/** Picks photos of an album ("Photoshistoriesecontent") and deletes them; answers 32 when some were deleted. */
public class DeleteMyphotoActivity extends BaseAppCompatActivity {
    /**
     * Taken as is from the intent; the selection lives in each entity's select flag, so no
     * separate selection set is kept.
     */
    private List<AlbumEntity> list;
    private PhotosHistorieseEntity photosHistorieseEntity;
    private BaseAdapter adapter;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_delete_myphoto);
    }

    @Override
    protected void initData() {
        list = getIntent().getParcelableArrayListExtra("Photoshistoriesecontent");
        photosHistorieseEntity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
        TopBar topBar = findViewById(R.id.topBar);
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setRightText("删除");
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(DeleteMyphotoActivity.this, true);
            }

            @Override
            public void rightBtnClick() {
                delete();
            }
        });
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int i) {
                return list.get(i);
            }

            @Override
            public long getItemId(int i) {
                // The position doubles as the id, because the entities are addressed only by index
                // here.
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup parent) {
                // Reuses the recycled row view when one is given, and inflates only when none is.
                if (view == null) view = View.inflate(DeleteMyphotoActivity.this, R.layout.item_delete_myphoto, null);
                ImageView img = view.findViewById(R.id.title_icon);
                img.setScaleType(ImageView.ScaleType.FIT_XY);
                // FIT_XY stretches the image to fill the cell; the URL is the storage domain
                // prefix plus the photo's relative path.
                GlideUtil.setImg(img, DeleteMyphotoActivity.this, MyApplication.getInstance().getQiNiuDamainStr() + list.get(i).getGalary_item_content(), R.drawable.photo_square_default);
                ((ImageView) view.findViewById(R.id.check)).setImageResource(list.get(i).isSelect() ? R.drawable.delete_photo_check_h : R.drawable.delete_photo_check_n);
                return view;
            }
        };
        GridView grid = findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the flag, then redraws the grid so the row's check image switches between
                // checked and unchecked.
                list.get(position).setSelect(!list.get(position).isSelect());
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void delete() {
        List<String> ids = new ArrayList<>();
        // Collects ids in list order, one per selected photo.
        for (AlbumEntity entity : list) if (entity.isSelect()) ids.add(entity.getGalary_item_id());
        // Nothing selected means a toast and no request.
        if (ids.isEmpty()) {
            MyToast.makeText(this, "请选择要删除的照片", Toast.LENGTH_SHORT);
            return;
        }
        UserEntity user = DataCache.getUser(this);
        new MyRequest(ServerInterface.DELETEGALARYITEM_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setProgressMsg("删除中..")
                .setOtherErrorShowMsg("删除失败")
                .addStringParameter("sys_account_id", user == null ? "" : user.getSys_account_id())
                .addStringParameter("galary_id", photosHistorieseEntity.getGalary_id())
                .addStringParameter("galary_item_id", StrUtil.listToStringWithFlag(ids))
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        MyToast.makeText(DeleteMyphotoActivity.this, obj.getString("message"), Toast.LENGTH_SHORT);
                        if (obj.getBooleanValue("result")) {
                            // Result 32 tells the caller that photos were removed. It is set
                            // before finishing so the caller receives it.
                            setResult(32);
                            ScreenUtil.finishActivity(DeleteMyphotoActivity.this, true);
                        }
                    }
                });
    }
}
