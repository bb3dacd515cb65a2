/*
 * Sets up shared libraries once when the process starts and holds static state that any screen can
 * read or change. attachBaseContext installs MultiDex before onCreate runs. onCreate then
 * initialises the xUtils HTTP stack, the Weibo SDK, the image loader, the screen size, the utility
 * and toast helpers, LeakCanary, native video libraries and the player. One asynchronous GET
 * stores an image domain in QINIU and in shared preferences. getQiNiuDamainStr reads that domain
 * from the field, then from preferences, then from a built-in fallback. Two static maps let
 * screens register activities so that finishActivity or finishHashActivity can close them all in
 * one pass.
 */
package com.example.kstxservice.ui;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.multidex.MultiDex;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alivc.player.AliVcMediaPlayer;
import com.alivc.player.VcPlayerLog;
import com.aliyun.common.httpfinal.QupaiHttpFinal;
import com.blankj.utilcode.util.Utils;
import com.example.kstxservice.Verison.widget.DisplayToast;
import com.example.kstxservice.internets.InternetCallBack;
import com.example.kstxservice.utils.AppUtil;
import com.example.kstxservice.utils.ScreenUtil;
import com.example.kstxservice.utils.StrUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.sina.weibo.sdk.WbSdk;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.squareup.leakcanary.LeakCanary;

import java.util.HashMap;
import java.util.Map;

import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MyApplication extends Application {
    private static MyApplication instance;
    /**
     * Defaults that onCreate overwrites with the measured screen size; code that reads them before
     * that sees 1080 by 1920.
     */
    public static int screenWidth = 1080;            //屏幕宽度
    public static int screenHeight = 1920;           //屏幕高度
    /**
     * Static, so any screen can set or read these flags without a reference to the application;
     * they last as long as the process.
     */
    public static boolean FamilyTreeNeedRefresh = true;  //族谱是否需要重新刷新
    public static boolean FamilyTreeRefresh = true;      //族谱是否初始化需要获取族谱接口
    public static String familyTreeId = null;  //族谱的id
    public static String star = null;
    public static String previousStar = null;
    public static String orderID = "";
    public static String NUM = "7089";


    /**
     * Records the instance the framework constructs, so getInstance can return it even before
     * onCreate has run.
     */
    public MyApplication() {
        instance = this;
    }

    /**
     * Returns the recorded instance; the locked branch builds one only when none has been
     * constructed yet.
     */
    public static MyApplication getInstance() {
        if (instance == null) {
            synchronized (MyApplication.class) {
                if (instance == null) {
                    instance = new MyApplication();
                }
            }
        }
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // xUtils must be initialised before getQiNiuYunDomain below, because that method sends its
        // request through x.http().
        x.Ext.init(this); // 初始化Xutils框架
        x.Ext.setDebug(false); // 关闭debug日志

        // 初始化微博SDK
        AuthInfo authInfo = new AuthInfo(this, "WEIBO_APP_KEY",
                "http://www.service.example",
                "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");

        WbSdk.install(this, authInfo);

        initImageLoader(getApplicationContext());// 初始化ImageLoader图片加载框架
        // The returned array is read as width at index 0 and height at index 1.
        int[] screenList = ScreenUtil.getScreenSize(getApplicationContext());
        screenWidth = screenList[0];
        screenHeight = screenList[1];

        Utils.init(this);// blankUtils工具类
        initLeakcanary();//内存泄漏监测
        DisplayToast.getInstance().init(getApplicationContext());//初始化全局Toast类


        // The request is asynchronous, so onCreate goes on at once; until the request succeeds,
        // getQiNiuDamainStr falls back to the saved or built-in domain.
        getQiNiuYunDomain();//七牛域名
        VcPlayerLog.enableLog();// 开启log
        // System.loadLibrary throws UnsatisfiedLinkError if a library is missing from the package,
        // and that would abort start-up here.
        System.loadLibrary("live-openh264");
        System.loadLibrary("QuCore-ThirdParty");
        System.loadLibrary("QuCore");

        QupaiHttpFinal.getInstance().initOkHttpFinal();

        // This class has the same simple name as the one above but sits in a different package
        // with its own singleton, so each needs its own init call.
        com.aliyun.vod.common.httpfinal.QupaiHttpFinal.getInstance().initOkHttpFinal();
        AliVcMediaPlayer.init(getApplicationContext());
    }

    public static Map<String, Long> map;

    /**
     * 初始化Leakcanary，查看内存泄漏
     */
    private void initLeakcanary() {
        LeakCanary.install(this);
    }

    /**
     * 初始化ImageLoader图片加载框架
     *
     * @param context
     */
    public static void initImageLoader(Context context) {
        StorageUtils.getCacheDirectory(context);
        // Decoded images in memory are limited to 480 by 480. Three worker threads below normal
        // priority take tasks first in, first out, and only one size of each image is kept in
        // memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration
                .Builder(context)
                .memoryCacheExtraOptions(480, 480)
                // 内存缓存文件的最大长宽
                .discCacheExtraOptions(480, 480, Bitmap.CompressFormat.PNG, 100, null)
                .threadPoolSize(3) // 设置线程数
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .denyCacheImageMultipleSizesInMemory().memoryCacheSize(8 * 1024 * 1024) // 8M
                .memoryCacheSizePercentage(20) // 缓存比例
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .imageDownloader(new BaseImageDownloader(context))
                .imageDecoder(new BaseImageDecoder(true)) // 打印Debug log
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(config);
    }

    //应用分包
    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex must be installed here, before onCreate, so that classes in secondary dex files
        // can load during the library setup in onCreate.
        super.attachBaseContext(base);
        MultiDex.install(base);
    }

    /***********************************  地址处理   ******************************************/
    public String QINIU;

    /**
     * Only when the response has result true is the data field parsed as a nested JSON string. Its
     * domain_name is then stored both in QINIU and in the preferences file QINIUDomain under key
     * qiNiuDomain, so later launches have a domain before their own request returns. A false
     * result or an error changes nothing.
     */
    private void getQiNiuYunDomain() {
        RequestParams params = new RequestParams("http://www.service.example/appnotice/qiNiuYunDomain");
        params.setConnectTimeout(15000);
        params.setCharset("UTF-8");
        params.setMethod(HttpMethod.GET);
        x.http().get(params, new InternetCallBack<String>() {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                JSONObject obj = JSON.parseObject(response);
                if (obj.getBoolean("result")) {
                    JSONObject qiniuObj = JSON.parseObject(obj.getString("data"));
                    QINIU = qiniuObj.getString("domain_name");
                    AppUtil.saveSPMsgString(MyApplication.this, "QINIUDomain", "qiNiuDomain", qiniuObj.getString("domain_name"));
                }
            }

            @Override
            public void onError(Throwable throwable, boolean isOnCallback) {
                super.onError(throwable, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Lookup order is the in-memory field, then the saved preference, then the built-in URL. For
     * example, on a first launch with no network the field is null and the preference is empty, so
     * the built-in address is returned.
     */
    public String getQiNiuDamainStr() {
        if (!StrUtil.isEmpty(QINIU)) {
            return QINIU;
        } else {
            String qiNiuString = AppUtil.getSPStringByKey(getApplicationContext(), "QINIUDomain", "qiNiuDomain", "");
            if (StrUtil.isEmpty(qiNiuString)) {
                return "http://image.service.example/";
            } else {
                return qiNiuString;
            }
        }

    }

    /**
     * Activities are keyed by string, so registering a second activity under an existing key
     * replaces the first; the map keeps references until entries are removed.
     */
    public static Map<String, Activity> mapNeedDestory = new HashMap<>();//需要退出的activity

    public static Map<String, Activity> mapHashCodeNeedDestory = new HashMap<>();//需要退出的activity

    //finish所有需要销毁的activity
    public static void finishActivity() {
        // Each finish call has its own try block, so one failing entry does not stop the rest from
        // closing.
        for (Map.Entry<String, Activity> e : mapNeedDestory.entrySet()) {
            try {
                Activity activity = e.getValue();
                activity.finish();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    //finish所有需要销毁的activity
    public static void finishHashActivity() {
        // Works the same way as finishActivity, over the separately keyed map.
        for (Map.Entry<String, Activity> e : mapHashCodeNeedDestory.entrySet()) {
            try {
                Activity activity = e.getValue();
                activity.finish();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }
}
