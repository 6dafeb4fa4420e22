/*
 * Shows a swipeable pager of images passed in the launching Intent and opens at a chosen position.
 * Each page is a plain ImageView built on demand and handed to the Universal Image Loader
 * singleton. The loader reads either a full address or a file in the local cache folder.
 */
package com.zensator.ui.common;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fenberex.app.zensator.R;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zensator.base.BaseActivity;
import com.zensator.util.ConstantValue;

import java.util.List;

/**
 * 浏览大图：extras "images" 为图片地址或本地缓存图片的文件名，"index" 为先显示的一张
 */
public class BrowseImageActivity extends BaseActivity {

    @ViewInject(R.id.browse_pager)
    private ViewPager viewPager;
    private List<String> images;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_browse_image, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("查看图片");
        // The cast is unchecked. An extra that is not a List fails here, while a List holding
        // non-String items fails only when a page is built.
        images = (List<String>) getIntent().getExtras().getSerializable("images");
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count follows the list size; an empty list gives a pager with no pages.
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the ImageView itself as the page key, so an identity
                // check is enough to match a view with its key.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BrowseImageActivity.this);
                // For example, "123.jpg" becomes ConstantValue.CACHE_PATH_FILE + "123.jpg", while
                // any string containing "://" is passed to the loader unchanged.
                String image = images.get(position);
                // A bare file name is a photo kept in the local image cache.
                ImageLoader.getInstance().displayImage(image.contains("://") ? image
                        : ConstantValue.CACHE_PATH_FILE + image, imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removing the view lets the pager drop pages that leave its kept range; the page
                // is rebuilt with a new ImageView if it returns.
                container.removeView((View) object);
            }
        });
        // This runs after the adapter is set, so the index can be checked against getCount(). For
        // example, index 2 of five images opens on the third. A missing "index" reads as 0, the
        // first image.
        viewPager.setCurrentItem(getIntent().getExtras().getInt("index"));
    }
}
