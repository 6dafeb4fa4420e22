/*
 * Loads a URI into an ImageView through the shared Universal-Image-Loader instance, with separate
 * placeholders for an empty URI and a failed load, and caches results in memory and on disk.
 */
package com.zensator.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载工具（Universal-Image-Loader）
 */
public class ImageLoaderUtil {

    /**
     * 显示图片，地址为空时显示 emptyResId，加载失败时显示 failResId
     */
    public static void displayImage(String uri, ImageView imageView, int emptyResId, int failResId) {
        // Options are rebuilt on every call, so each view gets the placeholders passed in here.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(emptyResId)
                .showImageOnFail(failResId)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        ImageLoader.getInstance().displayImage(uri, imageView, options);
    }
}
