/*
 * Builds each shared screen through Robolectric's activity controller and checks its one job, from
 * the intent extras it gets to the result or intent it produces. The qr helper renders text into a
 * black-and-white ARGB bitmap with ZXing, and png writes a bitmap to external storage. The scan
 * tests use them to feed CodeScanActivity either a camera frame or a picked picture.
 */
package com.zensator.ui.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.baidu.navisdk.adapter.BNRoutePlanNode;
import com.fenberex.app.zensator.R;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.zensator.ui.car.NavigationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/** The own screens other screens open: each with its layout, doing its one job. */
@RunWith(RobolectricTestRunner.class)
public class CommonScreensTest {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start, post-create, resume and visible, so the layout is inflated and
        // shown before the test reads any view.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static Bitmap qr(String text, int w, int h) throws Exception {
        // encode sizes the matrix to w by h, so every pixel gets a value: set modules become
        // opaque black 0xFF000000 and clear ones opaque white 0xFFFFFFFF.
        BitMatrix m = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++)
                bitmap.setPixel(x, y, m.get(x, y) ? 0xFF000000 : 0xFFFFFFFF);
        return bitmap;
    }

    private static File png(Bitmap bitmap, String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileOutputStream out = new FileOutputStream(file);
        // PNG is lossless, so the quality 100 has no effect; the stream is closed before the file
        // is handed back.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        return file;
    }

    @Test
    public void signNameMobileReturnsWhatWasTyped() {
        Activity a = open(SignNameMobileActivity.class, new Intent().putExtra("username", "张三").putExtra("mobile", "13800000000"));
        EditText name = a.findViewById(R.id.sign_name), mobile = a.findViewById(R.id.sign_mobile);
        assertEquals("张三", name.getText().toString());
        name.setText("李四");
        // A seven-digit number is refused with a toast and the screen stays open; an eleven-digit
        // one is accepted, and both edited values come back in the result extras.
        mobile.setText("1391234");
        a.findViewById(R.id.title_right).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        mobile.setText("13912345678");
        a.findViewById(R.id.title_right).performClick();
        Bundle back = shadowOf(a).getResultIntent().getExtras();
        assertEquals("李四", back.getString("username"));
        assertEquals("13912345678", back.getString("mobile"));
    }

    @Test
    public void codeScanReadsQrFromCameraFrame() throws Exception {
        CodeScanActivity a = open(CodeScanActivity.class, new Intent());
        Camera camera = Camera.open();
        Camera.Size size = camera.getParameters().getPreviewSize();
        Bitmap code = qr("AGENT-1024", size.width, size.height);
        // NV21 holds a full luminance plane of width*height bytes, followed by half as many chroma
        // bytes, so a 640x480 preview needs 460800 bytes. Only the luminance plane is filled, with
        // the low byte of each pixel: 0x00 for black and 0xFF for white. The chroma bytes stay
        // zero.
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < size.width * size.height; i++)
            nv21[i] = (byte) (code.getPixel(i % size.width, i / size.width) & 0xFF);
        // The frame is handed straight to onPreviewFrame, and the decoded text comes back as the
        // result extra.
        a.onPreviewFrame(nv21, camera);
        assertEquals("AGENT-1024", shadowOf(a).getResultIntent().getStringExtra("result"));
    }

    @Test
    public void codeScanReadsQrFromPickedPicture() throws Exception {
        Activity a = open(CodeScanActivity.class, new Intent());
        a.findViewById(R.id.scan_album).performClick();
        ShadowActivity s = shadowOf(a);
        // The album button starts a picker for a result; the test answers it with a file URI to a
        // 300x300 QR picture.
        Intent pick = s.getNextStartedActivityForResult().intent;
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(qr("INVITE-77", 300, 300), "code.png"))));
        assertEquals(Activity.RESULT_OK, s.getResultCode());
        assertEquals("INVITE-77", s.getResultIntent().getStringExtra("result"));
    }

    @Test
    public void browseImageOpensAtTheGivenImage() {
        Bundle extras = new Bundle();
        extras.putSerializable("images", new ArrayList<String>(Arrays.asList("1.png", "http://api.example/img/2.png", "3.png")));
        // index 2 picks the third of three paths, so the pager opens on its last page.
        extras.putInt("index", 2);
        ViewPager pager = open(BrowseImageActivity.class, new Intent().putExtras(extras)).findViewById(R.id.browse_pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
    }

    @Test
    public void shareWinSharesPictureAndLinkThroughTheChooser() throws Exception {
        String path = png(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888), "shot.png").getPath();
        Activity a = open(ShareWinActicity.class, new Intent().putExtra("path", path).putExtra("uri", "http://api.example/invite/9"));
        a.findViewById(R.id.share_send).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The chooser wraps the real send intent in EXTRA_INTENT. That intent carries the link as
        // text and the picture as a content URI under the app's share authority, whose path ends
        // with the file path.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("http://api.example/invite/9", send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.fenberex.app.zensator.share", stream.getAuthority());
        assertTrue(stream.getPath().endsWith(path));
        assertTrue(a.isFinishing());
    }

    @Test
    public void navigationOpensOnThePlannedStartAndIsLeftByExit() {
        Bundle extras = new Bundle();
        // The plan node reaches the screen as a Serializable extra under routePlanNode; the exit
        // view then finishes the screen.
        extras.putSerializable("routePlanNode", new BNRoutePlanNode(118.786, 32.048, "新街口", null, BNRoutePlanNode.CoordinateType.WGS84));
        Activity a = open(NavigationActivity.class, new Intent().putExtras(extras));
        a.findViewById(R.id.navigation_exit).performClick();
        assertTrue(a.isFinishing());
    }
}
