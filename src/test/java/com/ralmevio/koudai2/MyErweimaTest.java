/*
 * Tests for the personal QR-code screen, run under Robolectric. The first test taps the share_qq
 * button and checks the ShareAction it records: the platform, title, description, thumbnail and an
 * invite link that carries the logged-in user's id. The second test registers a new user through
 * the login, verification-code and name screens. It then decodes the QR code twice, once from the
 * ImageView on screen and once from the PNG stored on the server, and expects the same invite link
 * both times. The two decode helpers use ZXing to turn pixels into text.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralmevio.koudai2.activity.LoginActivity;
import com.ralmevio.koudai2.activity.MyErweimaActivity;
import com.ralmevio.koudai2.activity.RegisterNameActivity;
import com.ralmevio.koudai2.activity.ValidateCodeActivity;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.util.SharedPrefs;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Native graphics mode gives Bitmap real pixel data, which decode(ImageView) needs to read the
 * drawn QR code back.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyErweimaTest extends AppTestBase {

    @Test
    public void theInvitationIsSharedToThePlatformPicked() {
        loggedInAs("U1", "张明");
        Activity main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_erweima);
        MyErweimaActivity erweima = follow(main, MyErweimaActivity.class);
        assertEquals("张明的二维码", ((TextView) erweima.findViewById(R.id.tv_erweimaname)).getText().toString());

        // Counting the shared list first lets the checks skip entries left by earlier shares and
        // read exactly the one this click adds, at index before.
        int before = ShareAction.shared.size();
        click(erweima, R.id.share_qq);
        settle();
        assertEquals(before + 1, ShareAction.shared.size());
        ShareAction share = ShareAction.shared.get(before);
        assertEquals(SHARE_MEDIA.QQ, share.getPlatform());
        assertEquals("邀请好友，一起来口袋4S店", share.getMedia().getTitle());
        assertEquals("好友通过你的邀请购车，你们都能得到积分奖励", share.getMedia().getDescription());
        assertEquals("https://img.example/share/invite.png", share.getMedia().getThumb().getUrl());
        assertEquals("https://h5.example/invite?uid=U1", share.getMedia().getUrl());
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewUsersQrCodeIsTheirInvitationLink() throws Exception {
        Activity main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_erweima);
        LoginActivity login = follow(main, LoginActivity.class);
        click(login, R.id.tv_switch);
        type(login, R.id.et_phone, "13900000002");
        click(login, R.id.btn_next);
        settle();
        ValidateCodeActivity validate = follow(login, ValidateCodeActivity.class);
        type(validate, R.id.et_pinentry, server.accounts.lastCode("13900000002"));
        settle();
        RegisterNameActivity name = follow(validate, RegisterNameActivity.class);
        type(name, R.id.et_name, "李华");
        click(name, R.id.btn_ok);
        settle();
        // The registered user is read back under "user" to learn the id the server gave it, and
        // the expected link is built from that id.
        User user = (User) SharedPrefs.getInstance().getSerializable("user");
        String link = "https://h5.example/invite?uid=" + user.getId();

        // Each result is handed back in order, name to validate and then validate to login, and
        // main comes to the front again. Only then does tapping tv_erweima open MyErweimaActivity
        // rather than the login screen.
        returnResult(name, validate);
        returnResult(validate, login);
        comeBack(main);
        click(main, R.id.tv_erweima);
        ImageView qr = (ImageView) follow(main, MyErweimaActivity.class).findViewById(R.id.img_myerweima);
        // decode returns null until a decodable bitmap is shown, so the check polls until the text
        // equals the link.
        waitFor("the QR code", () -> link.equals(decode(qr)));

        // The stored image must be an upload on the test server. It is then fetched over HTTP and
        // decoded to confirm that it holds the same link.
        assertTrue(user.getCustomerQRcodeUrl().startsWith(server.url() + "/Upload/"));
        BufferedImage png = ImageIO.read(new URL(user.getCustomerQRcodeUrl()));
        int width = png.getWidth(), height = png.getHeight();
        // getRGB with offset 0 and scansize width fills a row-major ARGB array, which is the
        // layout RGBLuminanceSource expects.
        assertEquals(link, decode(png.getRGB(0, 0, width, height, null, 0, width), width, height));
    }

    /** The text of the QR code the view shows, or null. */
    private static String decode(ImageView view) {
        // A missing or non-bitmap drawable gives null, so waitFor keeps polling instead of
        // failing.
        if (!(view.getDrawable() instanceof BitmapDrawable)) {
            return null;
        }
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The array holds one int per pixel, row by row with a stride of width. For example, a 300
        // by 300 bitmap needs 90,000 entries.
        int[] pixels = new int[shown.getWidth() * shown.getHeight()];
        shown.getPixels(pixels, 0, shown.getWidth(), 0, 0, shown.getWidth(), shown.getHeight());
        try {
            return decode(pixels, shown.getWidth(), shown.getHeight());
        } catch (ReaderException e) {
            return null;
        }
    }

    private static String decode(int[] pixels, int width, int height) throws ReaderException {
        // HybridBinarizer turns luminance into black and white before QRCodeReader finds and reads
        // the symbol. Failures propagate as ReaderException.
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)))).getText();
    }
}
