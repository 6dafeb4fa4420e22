/*
 * Checks the invite screen against the logged-in user. The shown code must equal
 * MyApplication.user's invite code and also the text decoded from the QR image. Sharing must open
 * ShareWinActicity with a non-empty screenshot file and a link ending in that code. qr reads the
 * ImageView's bitmap into an ARGB array and decodes it with ZXing, so the image must be a
 * BitmapDrawable holding a readable QR code.
 */
package com.zensator.ui.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenberex.app.zensator.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zensator.AppDriver;
import com.zensator.BackendTest;
import com.zensator.base.MyApplication;
import com.zensator.ui.LaunchActivity;
import com.zensator.ui.common.ShareWinActicity;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

/** The invite code with its QR code, and sharing a screenshot (ShareWinActicity's chooser: CommonScreensTest). */
@RunWith(RobolectricTestRunner.class)
public class InviteActivityTest extends BackendTest {
    private static String code(Activity invite) {
        return ((TextView) invite.findViewById(R.id.invite_code)).getText().toString();
    }

    /** The text of the QR code the screen shows. */
    private static String qr(Activity invite) throws Exception {
        Bitmap b = ((BitmapDrawable) ((ImageView) invite.findViewById(R.id.two_dimension_code)).getDrawable()).getBitmap();
        // getPixels fills one int per pixel, row by row, with the stride equal to the width, which
        // is the layout RGBLuminanceSource expects.
        int[] pixels = new int[b.getWidth() * b.getHeight()];
        b.getPixels(pixels, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
        // HybridBinarizer turns luminance into black and white before QRCodeReader decodes it;
        // decode throws when no code is found, which fails the test.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(b.getWidth(), b.getHeight(), pixels)))).getText();
    }

    @Test
    public void inviteCodeAndQrSharedAsScreenshot() throws Exception {
        // With a stored user, the launched screen is expected to carry the user_invite entry
        // clicked below.
        replies.storedUser(context, "13817000021", "secret1", 1);
        Activity main = AppDriver.launch(LaunchActivity.class, null);
        main.findViewById(R.id.user_invite).performClick();
        Activity invite = AppDriver.follow(main, 2000);
        assertEquals(MyApplication.user.getSelfInviteCode(), code(invite));
        assertEquals(code(invite), qr(invite));

        invite.findViewById(R.id.invite_share_btn).performClick();
        Activity win = AppDriver.follow(invite, 2000);
        assertEquals(ShareWinActicity.class, win.getClass());
        assertTrue(new File(win.getIntent().getStringExtra("path")).length() > 0);
        // The uri extra must end with &code= followed by the shown code, so the shared link
        // carries the invite code as its last parameter.
        assertTrue(win.getIntent().getStringExtra("uri").endsWith("&code=" + code(invite)));
    }

    @Test
    public void missingCodeIsFetched() throws Exception {
        replies.storedUser(context, "13817000022", "secret2", 2);
        AppDriver.launch(LaunchActivity.class, null);
        String stored = MyApplication.user.getSelfInviteCode();
        // Overwriting the code with "0" forces InviteActivity to obtain it again; the assertions
        // require the result to equal the code stored before the overwrite.
        MyApplication.user.setSelfInviteCode("0");
        Activity invite = AppDriver.launch(InviteActivity.class, null);
        assertEquals(stored, code(invite));
        assertEquals(code(invite), qr(invite));
    }

    @Test
    public void shareScreenSharesItsScreenshot() throws Exception {
        Activity share = AppDriver.launch(ShareActivity.class, null);
        share.findViewById(R.id.share).performClick();
        Activity win = AppDriver.follow(share, 2000);
        assertEquals(ShareWinActicity.class, win.getClass());
        // Unlike the invite share, ShareActivity's share passes an empty uri.
        assertEquals("", win.getIntent().getStringExtra("uri"));
    }
}
