/*
 * Shows one verification photo full screen. The URL comes from the "image" extra and is loaded
 * into a zoomable TouchImageView with disk caching. Tapping the image closes the screen, and load
 * start and finish are reported to two listeners built with this activity.
 */
package com.fenberex.app.zensator.activity.me.myauth;

import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

public class AuthImgActivity extends BaseActivity {
	private TouchImageView touchImageView;
	private String imageUrl;
	private DisplayImageOptions displayOptions;
	ProgressBar progressBar;

	@Override
	protected void initView(Bundle savedInstanceState) {
		touchImageView = (TouchImageView) findView(R.id.auth_img);
		progressBar = (ProgressBar) findViewById(R.id.progress);

		imageUrl = getIntent().getExtras().getString("image");

		// NONE keeps the bitmap at full size without downscaling; the take-photo drawable stands
		// in for an empty or failed URL.
		displayOptions = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.takephoto)
				.showImageOnFail(R.drawable.takephoto)
				.imageScaleType(ImageScaleType.NONE)
				.displayer(new SimpleBitmapDisplayer()).build();

	}

	@Override
	protected View createContentView() {
		// The title bar is hidden so the layout shows only the image.
		titleBar.setVisibility(View.GONE);
		return inflater.inflate(R.layout.activity_auth_img, null);
	}

	@Override
	protected void bindListeners() {
		touchImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void initData() {
		ImageLoader.getInstance().displayImage(imageUrl, touchImageView,
				displayOptions, new ImageLoadStartListener(this),
				new ImageLoadFinishListener(this));
	}

}
