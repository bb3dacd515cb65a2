/*
 * Builds a bottom share sheet and sends one share payload to WeChat chat, WeChat Moments, Weibo,
 * QQ or QZone through their SDKs. showSharePopWindow connects each row of the sheet to a sender
 * method. The two WeChat senders run on a new thread because they may download an image; the Weibo
 * and QQ senders run on the click thread. Every sender builds its target link the same way: it
 * starts from ShareBean.getShareUrl() and appends the account id passed through
 * RSAUtils.createRSAContent. When shareType is "5", it also appends the event id passed the same
 * way. The WeChat senders post messages 1 and 2 to the static handler, which shows and closes the
 * static sDialog. showSharePopWindow creates that dialog, so it must run first for the progress
 * dialog to appear.
 */
package com.example.kstxservice.utils.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.kstxservice.dialog.SpotsDialog;
import com.example.kstxservice.entity.UserEntity;
import com.example.kstxservice.listeners.ShareListener;
import com.example.kstxservice.ui.R;
import com.example.kstxservice.utils.MyToast;
import com.example.kstxservice.utils.StrUtil;
import com.example.kstxservice.utils.rsa.RSAUtils;
import com.example.kstxservice.viewutils.BitmapUtil;
import com.example.kstxservice.viewutils.WaterMarkBitmap;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.share.WbShareHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ShareUtils {

   /**
    * Holds the progress dialog from the latest showSharePopWindow call; it is replaced on every
    * call and read only by handler. It stays null until the first call, and handler checks for
    * that.
    */
   static SpotsDialog sDialog;

    /**
     * 显示分享弹窗
     */
    public static void showSharePopWindow(final ShareBean shareBean, final Activity activity, final IWXAPI api, final
    Tencent mTencent,
                                          final ShareListener shareListener, final WbShareHandler shareHandler,
                                          final UserEntity user,final String shareType,final String event_id) {
        // Created before any row can be tapped, so the WeChat senders started from this sheet
        // always find a dialog for handler to show.
        sDialog = new SpotsDialog(activity, "分享中..");
        final PopupWindow pop = new PopupWindow(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.item_path_pop_windows, null);
        final LinearLayout ll_popup = view.findViewById(R.id.ll_popup);

        LinearLayout weiXinLl = view.findViewById(R.id.fen_xiang_pop_wei_xinLl);
        Button cancel = view.findViewById(R.id.item_popupwindows_cancel);
        LinearLayout weixinPengyouquanLl = view.findViewById(R.id.fen_xiang_pop_wei_xin_pengyouquanLl);
        LinearLayout weiBoLl = view.findViewById(R.id.fen_xiang_pop_weiboLl);
        LinearLayout qqLl = view.findViewById(R.id.fen_xiang_pop_qq_fridLl);
        LinearLayout qqPengyouquanLl = view.findViewById(R.id.fen_xiang_pop_qq_frid_cricleLl);

        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with focusable and outside-touchable lets a touch outside
        // the sheet, or the back key, dismiss the popup.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setFocusable(true);
        pop.setOutsideTouchable(true);
        pop.setContentView(view);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });

        weiXinLl.setOnClickListener(new View.OnClickListener() {//微信好友
            @Override
            public void onClick(View view) {
                // The WeChat sender may open a network stream for the image, so it runs off the UI
                // thread. The popup is dismissed at once, without waiting for the thread.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        weiChatFriends(activity, api, shareBean,user,shareType,event_id);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        weixinPengyouquanLl.setOnClickListener(new View.OnClickListener() {//朋友圈
            @Override
            public void onClick(View view) {
                // Same as the chat row but for Moments; it also runs on its own thread for the
                // image download.
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        weiChatFriendsCicle(activity, api, shareBean,user,shareType,event_id);
                    }
                }).start();
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        weiBoLl.setOnClickListener(new View.OnClickListener() {//微博好友分享
            @Override
            public void onClick(View view) {
                // Runs synchronously on the UI thread; the Weibo payload uses only local resources
                // and needs no download.
                shareToWeiBo(activity, shareBean, shareHandler,user,shareType,event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqLl.setOnClickListener(new View.OnClickListener() {//qq好友分享
            @Override
            public void onClick(View view) {
                // Runs on the UI thread; the SDK receives the image URL itself, so nothing is
                // downloaded here.
                shareToQQ(mTencent, activity, shareBean, shareListener,user,shareType,event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        qqPengyouquanLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // May show a toast and return without sharing if the bean has no usable image
                // list; the popup is dismissed either way.
                shareToQQpengyouquan(mTencent, activity, shareBean, shareListener,user,shareType,event_id);
                pop.dismiss();
                ll_popup.clearAnimation();
            }
        });

        RelativeLayout parent = view.findViewById(R.id.parent);
        // The slide-in animation starts on the content root before the popup is shown at the
        // bottom of the screen.
        parent.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.activity_translate_in));
        pop.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Sends a web-page card to a WeChat chat. The steps run in order: build the link, load a
     * bitmap, watermark it, shrink it to a thumbnail under the size limit, then send. It is called
     * from a worker thread and uses context both as a Context and, for bitmap2Bytes, cast to
     * Activity.
     */
    public static void weiChatFriends(Context context, IWXAPI api, ShareBean shareBean,UserEntity userEntity,String shareType,String event_id) {

        // Returns before handler message 1 is posted, so the progress dialog is never shown when
        // WeChat is missing.
        if (!api.isWXAppInstalled()) {
            MyToast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT);
            return;
        }

        // Message 1 makes handler show sDialog on the handler's looper thread, not on this worker
        // thread.
        handler.sendEmptyMessage(1);

        WXWebpageObject webpage = new WXWebpageObject();
        // For shareType "5" the link carries official_history_id and then sys_account_id; any
        // other type carries only sys_account_id. A null user adds an encoded empty string instead
        // of an id.
        if("5".equals(shareType)){
            webpage.webpageUrl = shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():"");
        }else
        {
            webpage.webpageUrl = shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():"");
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-app.example" :
                shareBean.getDesc();
        // Only descriptions longer than 100 characters are cut, and they keep their first 99. A
        // 150-character text becomes 99 characters, while a 100-character text is kept whole.
        msg.description = desc.length() > 100 ? desc.substring(0, 99) : desc;
        Bitmap bmp = null;
        String imgUrl = shareBean.getImgUrl();
        // An empty image URL uses the bundled logo. Otherwise the image is downloaded and scaled
        // to 150x150 before watermarking.
        if (StrUtil.isEmpty(imgUrl)) {
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            try (InputStream in = new URL(imgUrl).openStream()) {
                bmp = BitmapFactory.decodeStream(in);
                if (bmp != null) {
                    bmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                }
            } catch (IOException e) {
                // On an IOException bmp stays null, and the check below replaces it with the logo.
                e.printStackTrace();
            }
        }
        // Also covers decodeStream returning null for data that is not an image.
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }

        //如果是视频分享
        if (shareBean.getShareUrl().contains("http://www.share-app.example/appuservideo/shareVideo/")) {
            // Only links containing the fixed video-share path get the centered video watermark;
            // all shares get the corner logo below.
            Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_share_watermark);
            bmp = WaterMarkBitmap.createWaterMaskCenter(bmp, bmpWaterMark);//在bitmap的中央添加bitmapWaterMark
        }

        //全部都加logo图标
        Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo25);
        bmp = WaterMarkBitmap.createWaterMaskRightBottom(context, bmp, bmpWaterMark, 3, 3);//在bitmap的右下角添加bitmapWaterMark

        // The existing comment asks for under 32 KB. If the bytes still reach 32 * 1024 = 32768 or
        // more, for example 40000, the thumbnail falls back to the plain logo, without watermarks.
        byte[] jpegBytes = BitmapUtil.bitmap2Bytes(bmp, 32, (Activity) context, true);//要求，bmp小于32k
        Bitmap thumbSource;
        if (jpegBytes.length >= 32 * 1024) {
            thumbSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            thumbSource = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        }

        // The thumbnail is always 150x150, whichever of the three sources produced thumbSource.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbSource, 150, 150, true);//压缩图片（150*150）
        // thumbData is encoded before thumbSource is recycled. When thumbSource is already
        // 150x150, createScaledBitmap can return that same bitmap.
        msg.thumbData = BitmapUtil.bmpToByteArrayNew(thumbBmp, true);
        thumbSource.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is the current millis followed by "-event-type-account". For event_id
        // "12", type "5" and account "7" it ends in "-12-5-7". A null event_id appears as "null",
        // and a null user leaves the last part empty.
        String state = "-"+event_id+"-"+shareType+"-"+(userEntity!=null?userEntity.getSys_account_id():"");
        req.transaction = String.valueOf(System.currentTimeMillis())+state;
        req.message = msg;
        // WXSceneSession targets a chat; the Moments variant differs from this method only in this
        // scene value.
        req.scene = SendMessageToWX.Req.WXSceneSession;

        api.sendReq(req);
        // Message 2 closes sDialog. It is posted only after sendReq returns; an exception before
        // this point leaves the dialog showing.
        handler.sendEmptyMessage(2);
    }

    /**
     * Identical to weiChatFriends step by step, except that the request goes to the Moments
     * timeline scene.
     */
    public static void weiChatFriendsCicle(Context context, IWXAPI api, ShareBean shareBean,UserEntity userEntity,String shareType,String event_id) {
        if (!api.isWXAppInstalled()) {
            MyToast.makeText(context, "您还未安装微信", Toast.LENGTH_SHORT);
            return;
        }

        handler.sendEmptyMessage(1);

        WXWebpageObject webpage = new WXWebpageObject();
        if("5".equals(shareType)){
            webpage.webpageUrl = shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():"");
        }else
        {
            webpage.webpageUrl = shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():"");
        }

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareBean.getTitle();
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-app.example" :
                shareBean.getDesc();
        msg.description = desc.length() > 100 ? desc.substring(0, 99) : desc;
        Bitmap bmp = null;
        String imgUrl = shareBean.getImgUrl();
        if (StrUtil.isEmpty(imgUrl)) {
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            try (InputStream in = new URL(imgUrl).openStream()) {
                bmp = BitmapFactory.decodeStream(in);
                if (bmp != null) {
                    bmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (bmp == null) {
            bmp = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        }

        //如果是视频分享
        if (shareBean.getShareUrl().contains("http://www.share-app.example/appuservideo/shareVideo/")) {
            Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.video_share_watermark);
            bmp = WaterMarkBitmap.createWaterMaskCenter(bmp, bmpWaterMark);//在bitmap的中央添加bitmapWaterMark
        }

        //全部都加logo图标
        Bitmap bmpWaterMark = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo25);
        bmp = WaterMarkBitmap.createWaterMaskRightBottom(context, bmp, bmpWaterMark, 3, 3);//在bitmap的右下角添加bitmapWaterMark



        byte[] jpegBytes = BitmapUtil.bitmap2Bytes(bmp, 32, (Activity) context, true);//要求，bmp小于32k
        Bitmap thumbSource;
        if (jpegBytes.length >= 32 * 1024) {
            thumbSource = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        } else {
            thumbSource = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
        }

        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumbSource, 150, 150, true);//压缩图片（150*150）
        msg.thumbData = BitmapUtil.bmpToByteArrayNew(thumbBmp, true);
        thumbSource.recycle();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        String state = "-"+event_id+"-"+shareType+"-"+(userEntity!=null?userEntity.getSys_account_id():"");
        req.transaction = String.valueOf(System.currentTimeMillis())+state;
        req.message = msg;
        // WXSceneTimeline posts to Moments instead of a single chat.
        req.scene = SendMessageToWX.Req.WXSceneTimeline;

        api.sendReq(req);
        handler.sendEmptyMessage(2);
    }


    /**
     * Sends a link share to a QQ friend. The SDK gets the image URL and loads it itself, and
     * results go to shareListener.
     */
    private static void shareToQQ(Tencent mTencent, final Activity context, ShareBean shareBean, ShareListener
            shareListener,UserEntity userEntity,String shareType,String event_id) {

        final Bundle params = new Bundle();
        // req_type 1 is passed to the SDK as is, with the title, summary, target link, image URL
        // and app name in the same bundle.
        params.putInt("req_type", 1);
        params.putString("title", shareBean.getTitle());
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-app.example" :
                shareBean.getDesc();
        // Same truncation as the WeChat description: over 100 characters keeps the first 99.
        desc = desc.length() > 100 ? desc.substring(0, 99) : desc;
        params.putString("summary", desc);
        if("5".equals(shareType)){
            params.putString("targetUrl", shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }else
        {
            params.putString("targetUrl", shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }

        // May be null or empty here; unlike the WeChat path, no logo fallback is applied.
        params.putString("imageUrl", shareBean.getImgUrl());
        params.putString("appName", "示例应用");
        mTencent.shareToQQ(context, params, shareListener);
    }

    /**
     * Shares to QZone using the bean's imageUrls list rather than imgUrl.
     */
    private static void shareToQQpengyouquan(Tencent mTencent, final Activity context, ShareBean shareBean, final
    ShareListener
                                                     shareListener,UserEntity userEntity,String shareType,String event_id) {
        // Requires a non-null, non-empty list whose first entry is a non-empty string; otherwise
        // it shows a toast and sends nothing. Only the first entry is checked.
        if (shareBean.getImageUrls() == null || shareBean.getImageUrls().size() <= 0 || StrUtil.isEmpty
                ((String) shareBean.getImageUrls().get(0))) {
            MyToast.makeText(context, "该分享没有图片，无法分享至QQ空间", Toast.LENGTH_SHORT);
            return;
        }
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareBean.getTitle());
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "www.share-app.example" :
                shareBean.getDesc();
        desc = desc.length() > 100 ? desc.substring(0, 99) : desc;
        params.putString("summary", desc);
        if("5".equals(shareType)){
            params.putString("targetUrl", shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }else
        {
            params.putString("targetUrl", shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }

        // Copies the list into a new ArrayList because Bundle.putStringArrayList accepts only
        // ArrayList, while the bean exposes a plain List.
        ArrayList imageUrls = new ArrayList();
        imageUrls.addAll(shareBean.getImageUrls());
        params.putStringArrayList("imageUrl", imageUrls);
        params.putInt("cflag", 1);
        mTencent.shareToQzone(context, params, shareListener);
    }

    /**
     * Sends one Weibo message that combines a web-page card, an image and a text, each with its
     * own action link. Nothing is downloaded, so this runs on the calling thread.
     */
    public static void shareToWeiBo(final Activity context, ShareBean shareBean, WbShareHandler shareHandler,
                                    UserEntity userEntity,String shareType,String event_id) {

        WeiboMultiMessage weiboMessage = new WeiboMultiMessage();
        weiboMessage.mediaObject = getWebpageObj(context, shareBean,userEntity,shareType,event_id);
        weiboMessage.imageObject = getImageObj(context, shareBean);
        weiboMessage.textObject = getTextObj(shareBean,userEntity,shareType,event_id);
        shareHandler.shareMessage(weiboMessage, false);
    }

    /**
     * 创建多媒体（网页）消息对象。
     *
     * @return 多媒体（网页）消息对象。
     */
    private static WebpageObject getWebpageObj(Activity context, ShareBean shareBean,UserEntity userEntity,String
            shareType,
                                               String event_id) {
        // Builds the Weibo web-page card.
        WebpageObject mediaObject = new WebpageObject();
        // Each call gets a fresh GUID from the Weibo SDK, so repeated shares never reuse an
        // identify value.
        mediaObject.identify = Utility.generateGUID();
        String desc = StrUtil.isEmpty(shareBean.getDesc()) ? "《示例应用》" :
                shareBean.getDesc();
        // The card title comes from the description, not the bean title, with the same 100/99 cut
        // and its own fixed fallback text.
        mediaObject.title = desc.length() > 100 ? desc.substring(0, 99) : desc;
        // The thumbnail uses the resource id stored in the bean. Only the four-argument
        // constructor with an int, or setDefaultLocalRes, sets it; otherwise it keeps the int
        // default of 0.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), shareBean.getDefaultLocalRes());
        mediaObject.setThumbImage(bitmap);
        if("5".equals(shareType)){
            mediaObject.actionUrl =  (shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }else
        {
            mediaObject.actionUrl = (shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }


        mediaObject.defaultText = "《示例应用》";
        return mediaObject;
    }

    /**
     * 创建文本消息对象
     *
     * @return 文本消息对象
     */
    private static TextObject getTextObj(ShareBean shareBean,UserEntity userEntity,String shareType,String event_id) {
        // Builds the Weibo text part.
        TextObject textObject = new TextObject();
        String text = StrUtil.isEmpty(shareBean.getTitle()) ? "《示例应用》" : shareBean.getTitle();
        // Titles longer than 10 characters keep their first 9. A 12-character title becomes 9
        // characters, while a 10-character one stays whole.
        textObject.text = text.length() > 10 ? text.substring(0, 9) : text;
        textObject.title = "";
        if("5".equals(shareType)){
            textObject.actionUrl = (shareBean.getShareUrl() + "?official_history_id=" +
                    RSAUtils.createRSAContent(event_id) +"&sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }else
        {
           textObject.actionUrl = (shareBean.getShareUrl() + "?sys_account_id="+RSAUtils.createRSAContent(userEntity!=null?userEntity.getSys_account_id():""));
        }

        return textObject;
    }

    /**
     * 创建图片消息对象。
     *
     * @return 图片消息对象。
     */
    private static ImageObject getImageObj(Activity context, ShareBean shareBean) {
        // Ignores shareBean and always attaches the bundled logo as the Weibo image.
        ImageObject imageObject = new ImageObject();
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.logo);
        imageObject.setImageObject(bitmap);
        return imageObject;
    }


    /**
     * Created without an explicit Looper, so it binds to the looper of the thread that first
     * initializes this class. Messages posted from the WeChat worker threads are handled there.
     */
    static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 1, posted before the WeChat payload is built, shows the current dialog.
            if (msg.what == 1) {
                if (sDialog != null) {
                    sDialog.show();
                }
            }
            // what 2, posted after sendReq, stops, cancels and dismisses the current dialog. Other
            // values are ignored.
            if (msg.what == 2) {
                if (sDialog != null) {
                    sDialog.onStop();
                    sDialog.cancel();
                    sDialog.dismiss();
                }
            }

        }
    };


    /**
     * Carries the share data. Which image field is filled depends on the constructor:
     * defaultLocalRes feeds the Weibo thumbnail, imgUrl feeds the WeChat thumbnail and the QQ
     * image, and imageUrls feeds QZone. As a non-static inner class, it needs an enclosing
     * ShareUtils instance to be created.
     */
    public class ShareBean {

        String title;
        String desc;
        String shareUrl;
        int defaultLocalRes;
        String imgUrl;
        /**
         * Raw List: shareToQQpengyouquan casts the first element to String and copies all elements
         * into the Bundle's string list.
         */
        List imageUrls;

        public ShareBean() {
        }

        /**
         * Leaves imgUrl and imageUrls null, so WeChat falls back to the logo and QZone refuses the
         * share.
         */
        public ShareBean(String title, String desc, String shareUrl, int defaultLocalRes) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.defaultLocalRes = defaultLocalRes;
        }

        /**
         * Leaves imgUrl null and defaultLocalRes 0. This is the only constructor that sets the
         * image list QZone needs.
         */
        public ShareBean(String title, String desc, String shareUrl, ArrayList imageUrls) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imageUrls = imageUrls;
        }

        /**
         * Sets the single image URL used by WeChat and QQ; imageUrls stays null and
         * defaultLocalRes stays 0.
         */
        public ShareBean(String title, String desc, String shareUrl, String imgUrl) {
            this.title = title;
            this.desc = desc;
            this.shareUrl = shareUrl;
            this.imgUrl = imgUrl;
        }

        public List getImageUrls() {
            return imageUrls;
        }

        public void setImageUrls(List imageUrls) {
            this.imageUrls = imageUrls;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public String getShareUrl() {
            return shareUrl;
        }

        public void setShareUrl(String shareUrl) {
            this.shareUrl = shareUrl;
        }

        public int getDefaultLocalRes() {
            return defaultLocalRes;
        }

        public void setDefaultLocalRes(int defaultLocalRes) {
            this.defaultLocalRes = defaultLocalRes;
        }

        @Override
        public String toString() {
            // Lists every field, including nulls, in a single line.
            return "ShareBean{" +
                    "title='" + title + '\'' +
                    ", desc='" + desc + '\'' +
                    ", shareUrl='" + shareUrl + '\'' +
                    ", imageUrls=" + imageUrls +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", defaultLocalRes=" + defaultLocalRes +
                    '}';
        }
    }

}
