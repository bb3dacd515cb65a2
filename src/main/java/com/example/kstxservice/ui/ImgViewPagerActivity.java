/*
 * Shows the images whose relative paths arrive in the launching intent's "imgUrl" list as
 * swipeable pages, and saves the page on screen to the gallery. onCreate binds the views, then
 * initData builds the pager adapter over that list and addListener wires the download icon. A tap
 * checks storage and camera permissions and asks for them if needed; once granted, downImg builds
 * the full URL from getQiNiuDamainStr plus the path, fetches the bitmap with Glide on a worker
 * thread, and saves it on the UI thread. A progress dialog is opened and closed by messages sent
 * to the handler field.
 */
package com.example.kstxservice.ui;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.kstxservice.abstracts.TopBarClickListenerAbstract;
import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.ui.panel.TopBar;
import com.example.kstxservice.utils.ImageUtil;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.imgcompress.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class ImgViewPagerActivity extends Activity {
    private TopBar topBar;
    private ViewPager img_vp;
    private List<String> imgUrlList;
    private ImageView down_img;
    private MyPageAdapter adapter;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_PERMISSION = 0x00;
    /**
     * Message codes read by handler to open or close the progress dialog.
     */
    private static final int SHOW_DIALOG = 0x0B;
    private static final int CLOSE_DIALOG = 0x0C;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_view_pager);
        topBar = findViewById(R.id.topBar);
        img_vp = findViewById(R.id.img_vp);
        down_img = findViewById(R.id.down_img);
        initData();
        addListener();
        ScreenUtil.setStatusBarBackground(0xFFF54343, false, this);
    }
    //初始化数据
    public void initData(){

        // Null when the extra is missing, so it is replaced by an empty list; the adapter count
        // and the size check in downImg then never see null.
        imgUrlList = getIntent().getStringArrayListExtra("imgUrl");
        if(imgUrlList == null){
            imgUrlList = new ArrayList<>();
        }

        topBar.setTitleText("记事图片");
        topBar.setLeftVisibility(View.VISIBLE);
        topBar.setRightVisibility(View.INVISIBLE);
        topBar.setTopBarClickListener(new TopBarClickListenerAbstract() {
            @Override
            public void leftBtnClick() {
                ScreenUtil.finishActivity(ImgViewPagerActivity.this,true);
            }

            @Override
            public void rightBtnClick() {

            }
        });
        // The adapter keeps the same list instance, so its positions match indexes in imgUrlList.
        adapter = new MyPageAdapter(imgUrlList);
        img_vp.setAdapter(adapter);

    }
    //设置监听
    public void addListener(){
        down_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //请求权限
                initRequestPermissions();

            }
        });
    }
    /**
     *请求权限
     *
     */
    private void initRequestPermissions() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,//外部存读权限
                Manifest.permission.CAMERA,//相机权限
        };

        // The save starts at once only if both permissions are already granted; otherwise the
        // system prompt opens and the answer comes back in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
            downImg();
        else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode){
            case REQUEST_PERMISSION:
                // Only the first result decides; it is the storage permission, since that comes
                // first in the requested array.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    downImg();
                } else {
                    MyToast.makeText(this,"你拒绝了本地文件读取权限，所以不能进行相片操作",Toast.LENGTH_LONG);
                }
                break;
        }
    }
    private void downImg(){
        if(imgUrlList!=null&&imgUrlList.size()>0){
            // getCurrentItem is the index of the visible page, e.g. the third page gives index 2
            // and so the third path.
            String path = adapter.getItem(img_vp.getCurrentItem());
            if(!StrUtil.isEmpty(path)){
                // Final so the worker Runnable can capture it; the stored path is relative and
                // needs the prefix to form a loadable URL.
                final String imgUrl = MyApplication.getInstance().getQiNiuDamainStr() + path;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            handler.sendMessage(handler.obtainMessage(SHOW_DIALOG));
                            // submit().get() blocks until Glide has the bitmap, which is why this
                            // runs on a new thread; asBitmap makes the result a Bitmap rather than
                            // a Drawable.
                            final Bitmap myBitmap = Glide.with(ImgViewPagerActivity.this)
                                    .asBitmap() //必须
                                    .load(imgUrl)
                                    .submit()
                                    .get();
                            // Saving and the toast are posted to the UI thread, and CLOSE_DIALOG
                            // follows the save.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ImageUtil.saveImageToGallerys(ImgViewPagerActivity.this,myBitmap);
                                    MyToast.makeText(ImgViewPagerActivity.this,"成功保存到相册",Toast.LENGTH_SHORT);
                                    handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                                }
                            });
                        }catch (Exception e){
                            // The catch also sends CLOSE_DIALOG so the dialog opened above does
                            // not stay on screen after a failed load.
                            e.printStackTrace();
                            MyToast.makeText(ImgViewPagerActivity.this,"保存失败..",Toast.LENGTH_SHORT);
                            handler.sendMessage(handler.obtainMessage(CLOSE_DIALOG));
                        }

                    }
                }).start();
            }else{
                MyToast.makeText(this,"没有文件可以保存",Toast.LENGTH_SHORT);
            }
        }else{
            MyToast.makeText(this,"记事没有照片",Toast.LENGTH_LONG);
        }
    }

    /**
     * Makes one inflated page per path; pages are added to and removed from the pager container by
     * instantiateItem and destroyItem.
     */
    class MyPageAdapter extends PagerAdapter{
        private List<String> list;
        public MyPageAdapter(List<String> list){
            this.list = list;
        }
        @Override
        public int getCount()
        {
            return list.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // instantiateItem returns the page view itself as its key, so identity comparison is
            // enough.
            return view==object;
        }

        public String getItem(int position){
            return list.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated without attaching to the container; the page is added explicitly below.
            View imageLayout = getLayoutInflater().inflate(R.layout.imgviewpager, container, false);
            ImageView imageView =  imageLayout.findViewById(R.id.img);
            //显示图片
            String path = MyApplication.getInstance().getQiNiuDamainStr()+list.get(position);
            GlideUtil.setImg(imageView,ImgViewPagerActivity.this,path,0);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the image closes the screen, the same as the top bar's back button.
                    ScreenUtil.finishActivity(ImgViewPagerActivity.this,true);
                }
            });
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        /**
         * No pager state is kept across recreation; saveState returns null and restoreState
         * ignores its input.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    SpotsDialog sDialog;
    /**
     * Created on the main thread during field setup, so its messages run there even when sent from
     * the download thread.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case SHOW_DIALOG:
                    // A new dialog is made on each SHOW_DIALOG and sDialog holds only the latest
                    // one.
                    sDialog = new SpotsDialog(ImgViewPagerActivity.this,"保存图片中..");
                    sDialog.show();
                    break;
                case CLOSE_DIALOG:
                    // The null check covers a close message arriving before any dialog was shown.
                    if(sDialog!=null){
                        sDialog.onStop();
                        sDialog.cancel();
                        sDialog.dismiss();
                    }
                    break;
            }
        }
    };
}
