/*
 * Shows the signed-in user's invite code as text and as a QR image, and lets the user share it.
 * initData reads the code from the global user; if it is missing or "0", it asks the server
 * instead. The response handler stores the returned code on the user and calls initData again,
 * which rebuilds the text, share link and QR image from the new value. The share button takes a
 * screenshot and passes its path and the share link to ShareWinActicity.
 */
package com.zensator.ui.me;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zensator.base.BaseActivity;
import com.zensator.base.MyApplication;
import com.zensator.net.HttpRequestHelper;
import com.zensator.net.ParseNetJson;
import com.zensator.ui.common.ShareWinActicity;
import com.zensator.util.AppUtil;
import com.zensator.util.ErrorCodeUtil;
import com.zensator.util.LogUtil;
import com.zensator.util.UserUtil;
import com.fenberex.app.zensator.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.TextHttpResponseHandler;

import java.util.Hashtable;

import org.apache.http.Header;

/**
 * 
 * 邀请码
 * 
 */
public class InviteActivity extends BaseActivity {

    @ViewInject(R.id.invite_code)
    private TextView code;
    @ViewInject(R.id.two_dimension_code)
    private ImageView twoDimensionCode;

    /**
     * inviteCode is read in initData and overwritten by the response handler; uri stays null until
     * initData runs with a signed-in user, and onClick does nothing while it is null.
     */
    private String inviteCode;
    private String path;
    private Uri uri;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_invite, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @Override
    protected void initData() {
        myTitleBar.setTitle("邀请");
        // Without a signed-in user nothing is loaded, so uri stays null and sharing is disabled.
        if (MyApplication.user == null) {
            return;
        }
        inviteCode = MyApplication.user.getSelfInviteCode();
        // "0" is treated the same as having no code, so the server is asked for one instead of
        // showing it.
        if (inviteCode == null || inviteCode.equals("0")) {
            HttpRequestHelper.getInstance().getMyInviteCode(getApplicationContext(), MyApplication.user.getAccountID(), new CodeHttpResponseHandler());
        } else {
            code.setText(inviteCode);
        }
        // Built even before a fetched code arrives; it is rebuilt when the handler calls initData
        // again.
        uri = Uri.parse("http://invite.example/invite?img=" + MyApplication.user.getHeadImage() + "&code=" + inviteCode);
        LogUtil.e("InviteActivity", uri.toString());
        // 参数说明: 1.二维码内容 2.二维码图片的宽 3.二维码图片的高
        float dimension = getResources().getDimension(R.dimen.two_dimension_code);
        LogUtil.e(TAG, dimension + "");
        // getDimension already returns pixels, so the bitmap is encoded at its final square size
        // and never needs scaling.
        createQRImage(inviteCode, (int) dimension, (int) dimension);
    }

    /**
     * Converts dp to pixels by multiplying by the screen density and adding 0.5 so the int cast
     * rounds to the nearest value: 11 dp at density 1.5 gives 16.5 + 0.5 = 17.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dipValue * scale + 0.5f);
    }

    @OnClick({R.id.invite_share_btn})
    public void onClick(View v) {
        if (uri == null) {
            return;
        }
        // The screenshot is taken at click time, so it captures the QR image and code text
        // currently on screen.
        path = AppUtil.takeScreenShot(this);
        Intent intent = new Intent(getApplicationContext(), ShareWinActicity.class);
        Bundle b = new Bundle();
        b.putString("path", path);
        b.putString("uri", uri.toString());
        intent.putExtras(b);
        startActivity(intent);
    }

    /**
     * 创建QR二维码
     *
     * @param text   用于生成二维码的文字
     * @param width  二维码宽度
     * @param height 二维码高度
     */
    public void createQRImage(String text, int width, int height) {
        try {
            // 判断文本是否为空
            if (text == null || "".equals(text) || text.length() < 1) {
                return;
            }
            // 生成二维矩阵,编码时指定大小,不要生成了图片以后再进行缩放,这样会模糊导致识别失败
            Hashtable<EncodeHintType, String> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE,
                    width, height, hints);

            // 二维矩阵转为一维像素数组,也就是一直横着排了
            int[] pixels = new int[width * height];

            // Pixels are laid out row by row at index y * width + x; with width 200, the cell (3,
            // 2) lands at index 403. Set modules become opaque black and the others fully
            // transparent, so whatever lies behind the ImageView shows through.
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * width + x] = 0xff000000;
                    } else {
                        pixels[y * width + x] = 0x00ffffff;
                    }
                }

            }

            // 生成二维码图片的格式，使用ARGB_8888
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            twoDimensionCode.setImageBitmap(bitmap);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    /**
     * 异步网络请求
     */
    private class CodeHttpResponseHandler extends TextHttpResponseHandler {

        @Override
        public void onStart() {
            super.onStart();
            showLoadingDialog();
        }

        @Override
        public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
            // The failure body is passed as text to the same tip lookup used for successful
            // replies.
            showToast(ErrorCodeUtil.getErrorCodeTip(s));
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(int i, Header[] headers, String s) {
            LogUtil.d(TAG, s);
            String errorCode = ErrorCodeUtil.getErrorCode(s);
            if ("0".equals(errorCode)) {
                // The code is read with the same parser used for verification codes.
                inviteCode = ParseNetJson.getVerficationCode(s);
                LogUtil.v(TAG, "邀请码:" + inviteCode);
                if (AppUtil.isNull(inviteCode)) {
                    showToast("网络有延迟,请您重新获取邀请码");
                } else {
                    // Restores the user from storage if the global one was cleared while the
                    // request was running, so the new code can still be attached.
                    if (MyApplication.user == null) {
                        MyApplication.user = UserUtil.getUser(InviteActivity.this);
                    }
                    MyApplication.user.setSelfInviteCode(inviteCode);
                    // Rerunning initData refreshes the text, share link and QR image; a returned
                    // code other than "0" keeps it from requesting again.
                    initData();
                }
            } else {
                showToast(ErrorCodeUtil.getErrorCodeTip(s));
            }
            dismissLoadingDialog();
        }
    }
}
