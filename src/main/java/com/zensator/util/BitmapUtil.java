/*
 * Shrinks an image file by decoding it at a power-of-two sample size and re-encoding it as JPEG at
 * quality 80.
 */
package com.zensator.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩工具
 */
public class BitmapUtil {

    /**
     * 把 srcPath 的图片缩到约 width x height 以内，以 JPEG 写入 targetPath。
     * 返回写好的文件路径；读写失败时返回原图路径。
     */
    public static String compressFile(String srcPath, String targetPath, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // This bounds-only pass fills outWidth and outHeight without allocating pixels. For an
        // unreadable file they stay non-positive, the loop below never runs, and the full decode
        // then returns null.
        BitmapFactory.decodeFile(srcPath, options);
        int sample = 1;
        // The sample doubles while halving once more still meets both targets. For a 4000×3000
        // source and an 800×600 target: 2000×1500 gives 2, 1000×750 gives 4, and 500×375 falls
        // short, so the image decodes at 1000×750.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return srcPath;
        }
        try (FileOutputStream out = new FileOutputStream(targetPath)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            e.printStackTrace();
            return srcPath;
        } finally {
            // This frees the bitmap on both the success and the failure path, after the stream has
            // already been closed by try-with-resources.
            bitmap.recycle();
        }
        return targetPath;
    }
}
