/*
 * Lets the user collect up to three goods photos for an order and hands the list back to the
 * caller. initUI fills the three slots from the file names passed in under "images". The camera
 * button starts PhotoUtilsActivity, and onActivityResult loads the new file into the next free
 * slot. The remove buttons shrink the list and redraw every slot. The list images, the count i and
 * the next-slot marker imgNum are shared by all these paths and have to stay in step; the title's
 * right button returns images as the result.
 */
package com.zensator.ui.shipper.sendorder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zensator.base.BaseActivity;
import com.zensator.ui.common.BrowseImageActivity;
import com.zensator.util.ConstantValue;
import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.photo.ui.PhotoUtilsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 物品照片
 */
public class SendOrderPictureActivity extends BaseActivity {

    private DisplayImageOptions options;
    /**
     * Next slot to fill, as text "1" to "3". It stays "3" once the third slot is filled, so only i
     * tells that all three are taken.
     */
    private String imgNum = "1";
    @ViewInject(R.id.goods_rl_first)
    private RelativeLayout firstRl;
    @ViewInject(R.id.goods_rl_second)
    private RelativeLayout secondRl;
    @ViewInject(R.id.goods_rl_third)
    private RelativeLayout thirdRl;
    @ViewInject(R.id.goods_img_first)
    private ImageView first;
    @ViewInject(R.id.goods_img_second)
    private ImageView second;
    @ViewInject(R.id.goods_img_third)
    private ImageView third;
    /**
     * Number of filled slots, 0 to 3; the camera button refuses to start a new photo at 3.
     */
    private int i = 0;
    private String firstImg, secondImg, thirdImg;
    /**
     * Set just before the camera starts and read again in onActivityResult to find the written
     * file, so it has to survive until the result arrives.
     */
    String fileName;
    private String path;
    /**
     * File names in slot order, relative to the image cache folder; the name at index k is shown
     * in slot k.
     */
    private ArrayList<String> images = new ArrayList<String>();

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_send_order_picture, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("物品照片");
        myTitleBar.setTitleRight("确定");
        // Empty or failed URIs show the placeholder goods picture, so a slot is never left blank.
        options = new DisplayImageOptions.Builder()
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.mipmap.send_order_goods_picture)
                .showImageOnFail(R.mipmap.send_order_goods_picture)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        myTitleBar.setOnClickTitleRight(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The caller gets the list back under the same "images" key it sent, with removals
                // and new photos applied.
                bundle.putSerializable("images", images);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        initUI();
    }

    private void initUI() {
        Bundle bundle = getIntent().getExtras();
        // Expects the launching intent to carry a serializable list of file names under "images".
        List<String> urlAddress = (List<String>) bundle.getSerializable("images");
        // Only the first three names get a slot. Any later names are still appended to images but
        // are shown nowhere.
        for (int i = 0; i < urlAddress.size(); i++) {
            images.add(urlAddress.get(i));
            if (i == 0) {
                firstRl.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + urlAddress.get(i), first, options);
                imgNum = "2";
                this.i = 1;
            } else if (i == 1) {
                secondRl.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + urlAddress.get(i), second, options);
                imgNum = "3";
                this.i = 2;
            } else if (i == 2) {
                thirdRl.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + urlAddress.get(i), third, options);
                this.i = 3;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param view
     */
    @OnClick({R.id.goods_img_first, R.id.goods_picture, R.id.goods_sub_first, R.id.goods_sub_second,
            R.id.goods_sub_third, R.id.goods_img_second, R.id.goods_img_third})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.goods_img_first:
            case R.id.goods_img_second:
            case R.id.goods_img_third:// 浏览大图
                // All three thumbnails open the same viewer with the whole list, not only the
                // tapped picture.
                Intent intentimg = new Intent(getApplication(), BrowseImageActivity.class);
                Bundle bundleimg = new Bundle();
                bundleimg.putSerializable("images", images);
                intentimg.putExtras(bundleimg);
                startActivity(intentimg);
                break;
            case R.id.goods_picture:// 拍照
                if (i == 3) {
                    // 超过三张图片提示
                    showToast("最多添加三张照片");
                } else {
                    fileName = System.currentTimeMillis() + ".png";
                    //进入框体拍照
                    Intent intent = new Intent(getApplicationContext(), PhotoUtilsActivity.class);
                    // The photo activity receives the folder and the file name separately;
                    // onActivityResult rebuilds the same location from fileName alone.
                    Bundle bundle = new Bundle();
                    bundle.putString("path", ConstantValue.CACHE_PATH_PHOTO);
                    bundle.putString("name", fileName);
                    bundle.putBoolean("cut", true);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ConstantValue.PHOTO_REQUEST_CODE);
                }
                break;
            case R.id.goods_sub_first:
                removeImage(0);
                break;
            case R.id.goods_sub_second:
                removeImage(1);
                break;
            case R.id.goods_sub_third:
                removeImage(2);
                break;
        }
    }

    private void removeImage(int index) {
        // An index with no picture behind it leaves the list unchanged, but all slots are still
        // redrawn.
        if (index < images.size()) {
            images.remove(index);
        }
        RelativeLayout[] layouts = {firstRl, secondRl, thirdRl};
        ImageView[] views = {first, second, third};
        // Every slot is redrawn from the list. For example, removing the first of three pictures
        // moves the second and third up one slot and hides slot three.
        for (int k = 0; k < layouts.length; k++) {
            if (k < images.size()) {
                layouts[k].setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(ConstantValue.CACHE_PATH_FILE + images.get(k), views[k], options);
            } else {
                layouts[k].setVisibility(View.GONE);
            }
        }
        // Example: removing index 1 from three names leaves two, so i becomes 2 and imgNum becomes
        // min(3, 3) = "3". Removing the only name gives i 0 and imgNum "1".
        i = images.size();
        imgNum = String.valueOf(Math.min(images.size() + 1, 3));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled photo, or any other request, changes nothing.
        if (requestCode == ConstantValue.PHOTO_REQUEST_CODE && resultCode == RESULT_OK) {
            //返回拍照信息
            path = ConstantValue.CACHE_PATH_PHOTO + fileName;
            // Loading runs asynchronously. Only onLoadingComplete is overridden, so a failed load
            // adds nothing to the list or the slots.
            ImageLoader.getInstance().loadImage(ConstantValue.CACHE_PATH_FILE + fileName, options, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    // Each branch inserts at its own slot's index. Because removeImage sets imgNum
                    // to the list size plus one, that index equals the current list size; for
                    // example, one name and imgNum "2" inserts at index 1.
                    if (imgNum.equals("1")) {
                        firstRl.setVisibility(View.VISIBLE);
                        first.setImageBitmap(loadedImage);
                        imgNum = "2";
                        images.add(0, fileName);
                    } else if (imgNum.equals("2")) {
                        secondRl.setVisibility(View.VISIBLE);
                        second.setImageBitmap(loadedImage);
                        imgNum = "3";
                        images.add(1, fileName);
                    } else if (imgNum.equals("3")) {
                        thirdRl.setVisibility(View.VISIBLE);
                        third.setImageBitmap(loadedImage);
                        images.add(2, fileName);
                    }
                    i++;
                }
            });
        }
    }
}
