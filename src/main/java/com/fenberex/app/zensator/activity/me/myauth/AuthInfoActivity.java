/*
 * Shows the verification details of the poster whose id arrives as the posterID intent extra.
 * initView sets up the title bar, binds the text and image views and builds the display options.
 * It then requests the data through UserApi.getAuthInfo, passing an AuthInfoCallback that holds
 * this activity. loadCachedImage fetches each picture through ImageLoader, preferring a copy
 * already in the photo directory over the remote url, and hands the result to an
 * AuthImageLoadListener for the given view.
 */
package com.fenberex.app.zensator.activity.me.myauth;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.fenberex.app.zensator.api.UserApi;
import com.fenberex.app.zensator.base.BaseActivity;
import com.fenberex.app.zensator.util.AppConfig;
import com.fenberex.app.zensator.util.FileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class AuthInfoActivity extends BaseActivity {
    TextView carInfoText;
    ImageView travelCardImage;
    ImageView drivingLicenceImage;
    ImageView carImage;
    private DisplayImageOptions imageOptions;

    @Override
    protected View getContentView() {
        return ViewInflater.inflate(R.layout.activity_auth_info, null);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        TitleBar.setLogo(getResources().getDrawable(R.drawable.ib_title_bar_back_selector));
        TitleBar.setTitleText("认证信息");
        TitleBar.setTitleTextSize(16);
        TitleBar.setTitleTextBold(true);
        TitleBar.setTitleBarGravity(Gravity.CENTER, Gravity.CENTER);

        carInfoText = (TextView) findView(R.id.carInfo);
        travelCardImage = (ImageView) findView(R.id.auth_travelcard_img);
        drivingLicenceImage = (ImageView) findView(R.id.auth_drivingLicence_img);
        carImage = (ImageView) findView(R.id.auth_car_img);
        // The options are built before the request starts, so loadCachedImage always has them. An
        // empty uri or a failed load shows the takephoto drawable instead.
        imageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).showImageForEmptyUri(R.drawable.takephoto)
                .showImageOnFail(R.drawable.takephoto).build();

        // getExtras returns null when the intent carries no extras, and this line would then
        // throw, so the caller must always put posterID.
        String posterID = this.getIntent().getExtras().getString("posterID");

        UserApi.getAuthInfo(getApplicationContext(), posterID, new AuthInfoCallback(this));
    }

    @Override
    protected void bindEvents() {

    }

    @Override
    protected void initData() {

    }

    // Loads the image from the local copy when it has already been saved, otherwise from the url.
    private void loadCachedImage(String url, ImageView imageView) {
        if (url != null) {
            // The local copy is keyed only by the last path segment. For a url ending in
            // /img/car.png, the file checked is PHOTO_DIR plus car.png, so two urls with the same
            // final name map to one file.
            String[] names = url.split("/");
            String fileName = AppConfig.PHOTO_DIR+names[names.length - 1];

            String uri;
            if (!FileUtils.exists(AppConfig.PHOTO_DIR + names[names.length - 1])) {
                uri = (url == null ? "" : url.trim());
            }else{
                uri = fileName;
            }

            ImageLoader.getInstance().loadImage(uri, imageOptions,
                    new AuthImageLoadListener(this,imageView));
        }

    }
}
