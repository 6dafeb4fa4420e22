/*
 * Previews a screenshot file. The send button hands the file to the system share chooser as an
 * image stream, adds the link as text when one is given, and then closes.
 */
package com.zensator.ui.common;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zensator.base.BaseActivity;

import java.io.File;

/**
 * 分享：extras "path" 为要分享的截图文件，"uri" 为随图分享的链接(可为空)，经系统的分享选择发出
 */
public class ShareWinActicity extends BaseActivity {

    @ViewInject(R.id.share_image)
    private ImageView shareImage;
    private String path;
    private String uri;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_share_win, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("分享");
        path = getIntent().getStringExtra("path");
        uri = getIntent().getStringExtra("uri");
        // decodeFile returns null for a missing or unreadable path, which leaves the image view
        // blank instead of failing.
        shareImage.setImageBitmap(BitmapFactory.decodeFile(path));
    }

    @OnClick(R.id.share_send)
    public void onClick(View v) {
        // The authority built below must match a FileProvider declared with a path that covers the
        // file's folder. Otherwise getUriForFile throws IllegalArgumentException before anything
        // is sent.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        // Other apps may read the file only through this app's provider.
        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".share", new File(path)));
        // Without this flag, the receiving app gets the content URI but no permission to open it.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // A null or empty uri sends the image alone.
        if (uri != null && !uri.isEmpty()) {
            intent.putExtra(Intent.EXTRA_TEXT, uri);
        }
        startActivity(Intent.createChooser(intent, "分享到"));
        // The screen finishes right after starting the chooser, so it does not come back when the
        // share completes or is cancelled.
        finish();
    }
}
