/*
 * Lets the user share a fixed invitation text and image to several social platforms through
 * ShareSDK, and reports the result as a short-lived system notification. onClick builds parameters
 * for the tapped tile and calls share with this activity as the PlatformActionListener. The
 * listener callbacks do not touch the UI directly: each packs its outcome into a Message and posts
 * it through UIHandler with this activity as the callback, so handleMessage does the UI work.
 * handleMessage turns the outcome into a notification through showNotification, which schedules
 * its own removal by posting another message to the same handler.
 */
package com.fenberex.app.zensator.activity.me;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.framework.utils.UIHandler;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppUtils;
import com.fenberex.app.share.ShareBuilder;

import java.util.HashMap;

/**
 * 分享
 */
public class ShareActivity extends BaseActivity implements Handler.Callback, View.OnClickListener, PlatformActionListener {
    /**
     * Message.what codes read by handleMessage; MSG_ACTION_CCALLBACK carries the share outcome in
     * arg1 as 1, 2 or 3, set by onComplete, onError and onCancel.
     */
    private static final int MSG_TOAST = 1;
    private static final int MSG_ACTION_CCALLBACK = 2;
    private static final int MSG_CANCEL_NOTIFY = 3;

    /**
     * Filled in initViews; bindListeners calls setOnClickListener on each of these, so it needs
     * initViews to have run first.
     */
    private FrameLayout circleShareView;
    private FrameLayout sinaShareView;
    private FrameLayout tencentShareView;
    private FrameLayout qzoneShareView;
    private FrameLayout weixinShareView;

    @Override
    public boolean handleMessage(Message msg) {
        // Only these three what codes are handled; any other code does nothing, and the method
        // returns false in every case.
        switch (msg.what) {
            case MSG_ACTION_CCALLBACK: {
                switch (msg.arg1) {
                    case 1: {// 成功
                        showNotification(2000, getString(R.string.share_completed));
                    }
                    break;
                    case 2: {// 失败
                        // On failure msg.obj is the Throwable from onError, so the text depends
                        // only on the exception's simple class name, not its package; any
                        // unmatched name gets the plain share_failed text.
                        String expName = msg.obj.getClass().getSimpleName();
                        if ("WechatClientNotExistException".equals(expName)
                                || "WechatTimelineNotSupportedException".equals(expName)) {
                            showNotification(2000, getString(R.string.wechat_client_inavailable));
                        } else if ("GooglePlusClientNotExistException".equals(expName)) {
                            showNotification(2000, getString(R.string.google_plus_client_inavailable));
                        } else if ("QQClientNotExistException".equals(expName)) {
                            showNotification(2000, getString(R.string.qq_client_inavailable));
                        } else {
                            showNotification(2000, getString(R.string.share_failed));
                        }
                    }
                    break;
                    case 3: {// 取消
                        showNotification(2000, getString(R.string.share_canceled));
                    }
                    break;
                }
            }
            break;
            case MSG_TOAST: {
                // String.valueOf turns a null obj into the text "null" instead of throwing.
                String text = String.valueOf(msg.obj);
                Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
            }
            break;
            case MSG_CANCEL_NOTIFY: {
                // obj is the NotificationManager and arg1 the id captured in showNotification, so
                // this cancels whatever notification holds that id when the delay ends.
                NotificationManager nm = (NotificationManager) msg.obj;
                if (nm != null) {
                    nm.cancel(msg.arg1);
                }
            }
            break;
        }
        return false;
    }

    @Override
    public void onCancel(Platform plat, int action) {
        // 取消操作
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 3; // 分享取消操作
        msg.arg2 = action;
        // The cancel branch of handleMessage reads only arg1, so the Platform in obj and the
        // action in arg2 are not used there.
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
        // 成功操作
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 1; // 分享成功
        msg.arg2 = action;
        msg.obj = plat;
        UIHandler.sendMessage(msg, this);
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        // 失败操作
        Message msg = new Message();
        msg.what = MSG_ACTION_CCALLBACK;
        msg.arg1 = 2; // 分享失败
        msg.arg2 = action;
        // The Throwable, not the Platform, goes in obj because the failure branch reads its class
        // name.
        msg.obj = t;
        UIHandler.sendMessage(msg, this);
    }

    private void showNotification(long cancelTime, String text) {
        try {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // A fixed id makes each call replace the previous share notification; the cancel first
            // clears any earlier one before the new one is posted.
            final int id = 165191050;
            nm.cancel(id);

            long when = System.currentTimeMillis();
            Notification notification = new Notification(R.drawable.ic_launcher, text, when);
            PendingIntent pi = PendingIntent.getActivity(this, 0, new Intent(), 0);
            notification.setLatestEventInfo(this, "分享", text, pi);
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            nm.notify(id, notification);

            // A cancelTime of zero or less leaves the notification up; every caller here passes
            // 2000, so MSG_CANCEL_NOTIFY reaches handleMessage about two seconds later and cancels
            // this id.
            if (cancelTime > 0) {
                Message msg = new Message();
                msg.what = MSG_CANCEL_NOTIFY;
                msg.obj = nm;
                msg.arg1 = id;
                UIHandler.sendMessageDelayed(msg, cancelTime, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TencentWeibo uses its own ShareParams with public fields, while the Sina method uses the
     * generic Platform.ShareParams setters; both send the same text with the link inside it and
     * the same image URL.
     */
    private void shareToTencentWeibo() {
        TencentWeibo.ShareParams sp = new TencentWeibo.ShareParams();
        sp.text = "#帮忙拉#诚挚邀请你加入帮忙拉，后备箱分享运动！http://www.app-site.example/";
        sp.imageUrl = "http://ww2.sinaimg.cn/bmiddle/890df62cgw1eut73285f5j205k02s749.jpg";
        Platform weibo = ShareSDK.getPlatform(this, TencentWeibo.NAME);
        weibo.setPlatformActionListener(this);
        // 执行图文分享
        weibo.share(sp);
    }

    /**
     * Runs on every Sina tap with no double-click or storage check, and removes the stored account
     * for the platform before each share.
     */
    private void shareToSinaWeibo() {
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setText("#帮忙拉#诚挚邀请你加入帮忙拉，后备箱分享运动！http://www.app-site.example/");
        sp.setImageUrl("http://ww2.sinaimg.cn/bmiddle/890df62cgw1eut73285f5j205k02s749.jpg");
        Platform weibo = ShareSDK.getPlatform(this, SinaWeibo.NAME);
        weibo.removeAccount();
        weibo.SSOSetting(true);
        weibo.setPlatformActionListener(this);
        weibo.share(sp);// 执行图文分享
    }

    /**
     * True only for the MEDIA_MOUNTED state, so a read-only or absent storage makes the two WeChat
     * branches in onClick return silently.
     */
    private boolean isSdCardMounted() {
        return Environment.getExternalStorageState()
                .equals(Environment.MEDIA_MOUNTED);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // ShareSDK is initialized here, before any click handler calls ShareSDK.getPlatform.
        ShareSDK.initSDK(this);

        titleBar.setLogo(getResources().getDrawable(R.drawable.ib_title_bar_back_selector));
        titleBar.setTitleText("分享");
        titleBar.setTitleTextSize(16);
        titleBar.setTitleTextBold(true);
        titleBar.setTitleGravity(Gravity.CENTER, Gravity.CENTER);

        circleShareView = (FrameLayout) findViewById(R.id.share_circle_tv);
        sinaShareView = (FrameLayout) findViewById(R.id.share_sina_tv);
        tencentShareView = (FrameLayout) findViewById(R.id.share_tencent_tv);
        qzoneShareView = (FrameLayout) findViewById(R.id.share_qzone_tv);
        weixinShareView = (FrameLayout) findViewById(R.id.share_weixin_tv);
    }

    @Override
    protected View createContentView() {
        return inflater.inflate(R.layout.fragment_share, null);
    }

    @Override
    protected void onAfterInit() {

    }

    @Override
    public void bindListeners() {
        circleShareView.setOnClickListener(this);
        sinaShareView.setOnClickListener(this);
        tencentShareView.setOnClickListener(this);
        qzoneShareView.setOnClickListener(this);
        weixinShareView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_weixin_tv: {
                // A true result from AppUtils.isFastDoubleClick ends the click, as does storage
                // not being mounted; neither case shows the user any message.
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (!isSdCardMounted()) {
                    return;
                }
                Wechat.ShareParams sp = new Wechat.ShareParams();
                Platform weChat = ShareSDK.getPlatform(this, Wechat.NAME);
                sp.text = "#帮忙拉#诚挚邀请你加入帮忙拉，后备箱分享运动！http://www.app-site.example/";
                sp.setShareType(4);
                weChat.setPlatformActionListener(this);
                weChat.share(sp);
            }
            break;
            case R.id.share_circle_tv: {
                if (AppUtils.isFastDoubleClick()) {
                    return;
                }
                if (!isSdCardMounted()) {
                    return;
                }
                // Moments gets title, text, link and image as separate fields, while the Wechat
                // branch above sends only the combined text with the link inside it.
                Platform.ShareParams sp = new Platform.ShareParams();
                sp.setTitle("#帮忙拉#");
                sp.setText("诚挚邀请你加入帮忙拉，后备箱分享运动！");
                sp.setUrl("http://www.app-site.example/");
                sp.setImageUrl("http://ww2.sinaimg.cn/bmiddle/890df62cgw1eut73285f5j205k02s749.jpg");
                sp.setShareType(5);
                Platform weChatMoments = ShareSDK.getPlatform(this, WechatMoments.NAME);
                weChatMoments.setPlatformActionListener(this);
                weChatMoments.share(sp);
            }
            break;
            // Sina and Tencent taps skip the double-click and storage checks that the WeChat
            // branches apply.
            case R.id.share_sina_tv:
                shareToSinaWeibo();
                break;
            case R.id.share_tencent_tv:
                shareToTencentWeibo();
                break;
            case R.id.share_qzone_tv: {
                // QZone goes through ShareBuilder rather than a direct Platform.share call, and
                // this activity does not attach itself as the listener here.
                ShareBuilder shareBuilder = new ShareBuilder();
                shareBuilder.setNotification(R.drawable.ic_launcher, "数据上传");
                shareBuilder.setPlatform(QZone.NAME);
                shareBuilder.setTitle("#帮忙拉#");
                shareBuilder.setTitleUrl("http://www.app-site.example/");
                shareBuilder.setText("诚挚邀请你加入帮忙拉，后备箱分享运动！");
                shareBuilder.setImageUrl("http://ww2.sinaimg.cn/bmiddle/890df62cgw1eut73285f5j205k02s749.jpg");
                shareBuilder.setSilent(true);
                shareBuilder.show(this);
            }
            break;
        }
    }


}
