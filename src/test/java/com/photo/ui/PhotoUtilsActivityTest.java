/*
 * Writes a 3000 by 2000 PNG to a fresh temp folder and opens the photo screen with a target path,
 * a file name and the cut flag. It presses the pick button and feeds the file back as the chosen
 * picture. The screen must finish with RESULT_OK and the saved file's path, and the saved file
 * must be 800 by 800.
 */
package com.photo.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

/** Picking a photo: it is cut square, scaled down and written to the path + name the caller gave. */
@RunWith(RobolectricTestRunner.class)
public class PhotoUtilsActivityTest {

    @Test
    public void pickedPictureIsCutScaledAndSaved() throws Exception {
        // nanoTime in the folder name keeps separate runs from sharing files.
        File dir = new File(System.getProperty("java.io.tmpdir"), "photo-" + System.nanoTime());
        dir.mkdirs();
        File picked = new File(dir, "picked.png");
        FileOutputStream out = new FileOutputStream(picked);
        Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();

        // The path ends in a separator because the screen joins path and name directly.
        Intent intent = new Intent().putExtra("path", dir.getPath() + "/").putExtra("name", "head.png").putExtra("cut", true);
        Activity activity = Robolectric.buildActivity(PhotoUtilsActivity.class, intent).setup().get();
        activity.findViewById(com.photo.R.id.pick_photo).performClick();
        ShadowActivity shadow = shadowOf(activity);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));

        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        String path = shadow.getResultIntent().getStringExtra("path");
        assertEquals(new File(dir, "head.png").getPath(), path);
        // With inJustDecodeBounds, decodeFile fills in only outWidth and outHeight, without
        // decoding the pixels.
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, size);
        // A 3:2 source that ends up 800 square shows both the square cut and the downscale.
        assertEquals(800, size.outWidth);
        assertEquals(800, size.outHeight);
    }
}
