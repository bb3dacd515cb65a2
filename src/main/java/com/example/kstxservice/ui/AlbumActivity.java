/*
 * Shows an album's photos one per page in a ViewPager, after fetching the photo list by the album
 * id of the PhotosHistorieseEntity extra. The adapter and the page listener read the shared list
 * field, which starts empty, so the pager shows no pages until the POST answer arrives. The
 * success callback fills the list and refreshes the adapter. It then jumps to the CurrentContent
 * extra, clamped to the list's range, and writes the "n/total" counter. From then on the page
 * listener keeps that counter current.
 */
package com.example.kstxservice.ui;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.constans.ServerInterface;
import com.example.kstxservice.entity.AlbumEntity;
import com.example.kstxservice.entity.PhotosHistorieseEntity;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.internets.MyRequest;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import org.xutils.http.HttpMethod;

import java.util.ArrayList;
import java.util.List;

/** Pages through the photos of an album ("PhotosHistorieseEntity"), opening at "CurrentContent". */
public class AlbumActivity extends BaseAppCompatActivity {
    /**
     * Filled once by the request's success callback and read by the adapter on every getCount and
     * instantiateItem, so any change must be followed by notifyDataSetChanged.
     */
    private final List<AlbumEntity> list = new ArrayList<>();
    private TopBar topBar;
    private ViewPager album_vp;

    @Override
    protected void setView() {
        setContentView(R.layout.activity_album);
    }

    @Override
    protected void initView() {
        topBar = findViewById(R.id.topBar);
        album_vp = findViewById(R.id.album_vp);
    }

    @Override
    protected void initData() {
        topBar.setTitleText(getIntent().getStringExtra("title"));
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.VISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(AlbumActivity.this, true);
            }
        });
        album_vp.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its own inflated view, returned by instantiateItem, so
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Inflated with attachToRoot false because the page is added to the container
                // explicitly below; attaching twice would fail.
                View page = getLayoutInflater().inflate(R.layout.imgviewpager, container, false);
                // The image URL is the storage domain prefix joined with the item's relative
                // content path; the default square drawable shows while loading or on failure.
                GlideUtil.setImg((ImageView) page.findViewById(R.id.img), AlbumActivity.this,
                        MyApplication.getInstance().getQiNiuDamainStr() + list.get(position).getGalary_item_content(), R.drawable.photo_square_default);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The object is the view returned by instantiateItem, so casting and removing it
                // undoes exactly that addView.
                container.removeView((View) object);
            }
        });
        album_vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Position is zero-based, so the first of five photos reads "1/5".
                topBar.setRightText((position + 1) + "/" + list.size());
            }
        });
        PhotosHistorieseEntity entity = getIntent().getParcelableExtra("PhotosHistorieseEntity");
        new MyRequest(ServerInterface.GALARYCONTENT_URL, HttpMethod.POST, this).setNeedProgressDialog(true).setOtherErrorShowMsg("加载失败")
                .addStringParameter("galary_id", entity.getGalary_id())
                .execute(new InternetCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        JSONObject obj = JSON.parseObject(result);
                        // When the server reports failure nothing is added, so the pager stays
                        // empty and no counter is written.
                        if (!obj.getBooleanValue("result")) return;
                        list.addAll(JSON.parseArray(obj.getJSONObject("data").getString("galaryItem"), AlbumEntity.class));
                        album_vp.getAdapter().notifyDataSetChanged();
                        // Clamps the requested start page to the last index, e.g. CurrentContent 7
                        // with 5 photos gives min(7, 4) = 4. An empty list gives max(-1, 0) = 0.
                        int current = Math.min(getIntent().getIntExtra("CurrentContent", 0), Math.max(list.size() - 1, 0));
                        // Jumps without animation. Selecting the page already shown does not
                        // trigger onPageSelected, so the counter is also set directly on the next
                        // line.
                        album_vp.setCurrentItem(current, false);
                        // With no photos the counter is cleared rather than showing "1/0".
                        topBar.setRightText(list.isEmpty() ? "" : (current + 1) + "/" + list.size());
                    }
                });
    }
}
