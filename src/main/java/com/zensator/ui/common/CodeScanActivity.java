/*
 * Reads a QR code from live camera preview frames or from a picture chosen from the gallery, and
 * closes with the decoded text as the result. The SurfaceView's callbacks own the camera:
 * surfaceCreated opens it and starts the preview with this activity as the frame callback, and
 * surfaceDestroyed stops and releases it. Both sources end in decode, which finishes the activity
 * on the first successful read. A failed read returns false, so frames keep arriving or a toast is
 * shown.
 */
package com.zensator.ui.common;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.fenberex.app.zensator.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.zensator.base.BaseActivity;

import java.io.IOException;
import java.io.InputStream;

/**
 * 扫描二维码：识别相机预览帧或相册图片里的二维码，返回 RESULT_OK 和文字 "result"
 */
public class CodeScanActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {
    /**
     * This request code lets onActivityResult tell the gallery pick apart from any other result
     * this activity receives.
     */
    private static final int REQUEST_ALBUM = 1;

    @ViewInject(R.id.scan_preview)
    private SurfaceView preview;
    /**
     * surfaceCreated sets this field and surfaceDestroyed clears it. It stays non-null even if a
     * setup step after Camera.open threw, so the release path still frees the camera.
     */
    private Camera camera;

    @Override
    protected View getView() {
        return LayoutInflater.from(this).inflate(R.layout.activity_code_scan, null);
    }

    @Override
    protected void initData() {
        myTitleBar.setTitle("扫一扫");
        // Camera setup waits for the surface to exist. Registering here makes surfaceCreated run
        // once the SurfaceView from the layout is ready.
        preview.getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            // This rotates only the on-screen preview for portrait display. The frame bytes passed
            // to onPreviewFrame stay in sensor orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            // Every preview frame now reaches onPreviewFrame until the callback is cleared in
            // surfaceDestroyed.
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // The camera is missing or held by another app; a picture can still be picked.
            showToast("无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // The callback is cleared before stopping, so no frame arrives for a released camera.
            // Releasing also frees the camera for other apps.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧(NV21)的前 宽×高 个字节即亮度，直接交给 zxing
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // The size is read from the camera for each frame. For a 1280×720 preview, the first
        // 921600 bytes of data are the luminance that zxing reads.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The crop covers the whole frame, starting at left 0 and top 0 at full width and height,
        // and false means no mirroring. A frame with no code makes decode return false, and the
        // next frame is tried.
        decode(new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false));
    }

    @OnClick(R.id.scan_album)
    public void onClick(View v) {
        // Any app that offers images can answer. The chosen image comes back through
        // onActivityResult with REQUEST_ALBUM.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_ALBUM);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK and is ignored without a toast.
        if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            try {
                InputStream in = getContentResolver().openInputStream(data.getData());
                // If the stream cannot be opened or decoded, or the image is too large for memory,
                // bitmap stays null and the next step treats it as no code found.
                bitmap = BitmapFactory.decodeStream(in);
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            boolean found = false;
            try {
                // rgb copies every pixel into an int array, so a 4000×3000 photo needs 12,000,000
                // ints, about 48 MB. For that reason OutOfMemoryError is caught here as well.
                found = bitmap != null && decode(rgb(bitmap));
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            // found is true only after decode has already set the result and called finish, so the
            // toast appears only when nothing was read.
            if (!found) {
                showToast("没有识别到二维码");
            }
        }
    }

    /**
     * Builds a luminance source from ARGB pixels. A stride of w reads rows back to back, so pixel
     * (x, y) lands at index y*w + x.
     */
    private static LuminanceSource rgb(Bitmap bitmap) {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new RGBLuminanceSource(w, h, pixels);
    }

    /**
     * 识别出二维码时带着文字返回
     */
    private boolean decode(LuminanceSource source) {
        try {
            // HybridBinarizer turns luminance into black and white by local thresholds.
            // QRCodeReader reads QR codes only. Every failure, whether not found, checksum or
            // format, is a ReaderException and gives false.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            setResult(RESULT_OK, new Intent().putExtra("result", text));
            finish();
            // Returning true tells onActivityResult that the result is already set, so it skips
            // its toast.
            return true;
        } catch (ReaderException e) {
            return false;
        }
    }
}
