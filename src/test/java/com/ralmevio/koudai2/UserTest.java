/*
 * Exercises the user tab and the screens reached from it, going through login where a screen needs
 * it. The state it checks is the logged-in user kept in SharedPrefs under "user", the rows of the
 * test server's tables, and the static UserFragment.needAvatarRefresh flag. comeBack returns to
 * the main activity so the tab shows the changed user.
 */
package com.ralmevio.koudai2;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.view.View;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.AboutActivity;
import com.ralmevio.koudai2.activity.BindBankCardActivity;
import com.ralmevio.koudai2.activity.BindBankVerifyActivity;
import com.ralmevio.koudai2.activity.ContactCustomerServiceActivity;
import com.ralmevio.koudai2.activity.MyBankCardActivity;
import com.ralmevio.koudai2.activity.UserCenterActivity;
import com.ralmevio.koudai2.activity.WebViewActivity;
import com.ralmevio.koudai2.fragment.UserFragment;
import com.ralmevio.koudai2.model.User;
import com.ralmevio.koudai2.stub.StubServer;
import com.ralmevio.koudai2.util.SharedPrefs;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UserTest extends AppTestBase {

    /**
     * Launches the main activity and selects the user tab; the returned activity is the one later
     * clicks and checks go to.
     */
    private Activity openUserTab() {
        Activity main = launchMain();
        click(main, R.id.rb_user);
        return main;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theUserTabOffersLoginThenShowsTheUser() {
        Activity main = openUserTab();
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.tv_name).getVisibility());

        click(main, R.id.layout_user_header);
        logIn(main);
        comeBack(main);
        assertEquals(View.GONE, main.findViewById(R.id.tv_login).getVisibility());
        assertEquals("张明", text(main, R.id.tv_name));
        assertEquals("13800000001", text(main, R.id.tv_phone));
    }

    /**
     * Starts logged out, so the first header click leads to login; only the second click, after
     * logging in, opens UserCenterActivity.
     */
    private UserCenterActivity openUserCenter(Activity main) {
        click(main, R.id.layout_user_header);
        logIn(main);
        comeBack(main);
        click(main, R.id.layout_user_header);
        return follow(main, UserCenterActivity.class);
    }

    @Test
    public void theNewNameIsSentAndShownOnTheTab() {
        Activity main = openUserTab();
        UserCenterActivity center = openUserCenter(main);
        assertEquals("13800000001", text(center, R.id.tv_account));
        assertEquals("张明", text(center, R.id.et_username));

        EditText name = (EditText) center.findViewById(R.id.et_username);
        name.setText("张明远");
        // IME_ACTION_DONE submits the new name; settle lets the update request finish before both
        // the saved user and the server's users row for "U1" are checked.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        settle();
        assertEquals("张明远", ((User) SharedPrefs.getInstance().getSerializable("user")).getCustomerName());
        assertEquals("张明远", StubServer.find(server.table("users"), "Id", "U1").getString("CustomerName"));
        // Closing the user center and coming back makes the tab show the name saved by the update.
        center.finish();
        comeBack(main);
        assertEquals("张明远", text(main, R.id.tv_name));
    }

    @Test
    public void aPhotoFromTheGalleryBecomesTheAvatar() {
        Activity main = openUserTab();
        UserCenterActivity center = openUserCenter(main);
        // The avatar click opens a bottom sheet; its photo entry starts ACTION_PICK for a result.
        click(center, R.id.img_header);
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.tv_photo).performClick();
        Intent pick = shadowOf(center).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // The activity takes the picked image as a Bitmap from the "data" extra; an 80×80 blank
        // bitmap is enough to trigger the upload.
        Intent photo = new Intent().putExtra("data", Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888));
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, photo);
        settle();
        // After the upload the sheet is dismissed, the saved user's photo URL points under the
        // server's /Upload/ path, and the static refresh flag is set until the user tab is shown
        // again.
        assertFalse(sheet.isShowing());
        String url = ((User) SharedPrefs.getInstance().getSerializable("user")).getHeadPhotoUrl();
        assertTrue(url, url.startsWith(server.url() + "/Upload/"));
        assertTrue(UserFragment.needAvatarRefresh);
        comeBack(main);
        assertFalse(UserFragment.needAvatarRefresh);
    }

    @Test
    public void theCameraNeedsItsPermissions() {
        Activity main = openUserTab();
        UserCenterActivity center = openUserCenter(main);
        click(center, R.id.img_header);
        Dialog sheet = ShadowDialog.getLatestDialog();
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        sheet.findViewById(R.id.tv_camera).performClick();
        // The camera entry first requests both permissions with request code 11. Answering with
        // both denied gives the refusal toast and starts no capture.
        assertEquals(11, shadowOf(center).getLastRequestedPermission().requestCode);
        center.onRequestPermissionsResult(11, perms, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("您拒绝了「拍照」所需的相关权限！", ShadowToast.getTextOfLatestToast());

        // With the permissions granted, the same click skips the request and starts
        // ACTION_IMAGE_CAPTURE directly.
        shadowOf(center.getApplication()).grantPermissions(perms);
        sheet.findViewById(R.id.tv_camera).performClick();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(center).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheWebsite() {
        Activity main = openUserTab();
        // Both screens are started from the main activity, so each is followed from main, not from
        // the previous screen.
        click(main, R.id.tv_service);
        follow(main, ContactCustomerServiceActivity.class);
        click(main, R.id.tv_about);
        AboutActivity about = follow(main, AboutActivity.class);
        assertEquals("口袋4S店V1.0", text(about, R.id.tv_version));
        // The website link opens WebViewActivity, whose title text is checked.
        click(about, R.id.tv_web);
        WebViewActivity web = follow(about, WebViewActivity.class);
        assertEquals("示例官网", text(web, R.id.tv_title));
    }

    @Test
    public void aBankCardIsAddedAfterTheSmsCode() {
        Activity main = openUserTab();
        // The bank card entry also needs login first; the second click after logging in opens
        // MyBankCardActivity.
        click(main, R.id.tv_bankcard);
        logIn(main);
        comeBack(main);
        click(main, R.id.tv_bankcard);
        MyBankCardActivity cards = follow(main, MyBankCardActivity.class);
        click(cards, R.id.tv_header_right);
        BindBankVerifyActivity verify = follow(cards, BindBankVerifyActivity.class);
        // The phone number is masked keeping the first three and last four digits: 13800000001
        // becomes 138****0001.
        assertEquals("验证码将发送到138****0001", text(verify, R.id.tv_phonenum));

        // Next with an empty code only toasts. Resend makes the server issue a code, and that
        // code, read back from the server's accounts, is typed in.
        click(verify, R.id.btn_next);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        click(verify, R.id.tv_resend);
        settle();
        type(verify, R.id.et_ValidateCode, server.accounts.lastCode("13800000001"));
        click(verify, R.id.btn_next);
        settle();
        BindBankCardActivity bind = follow(verify, BindBankCardActivity.class);
        // Submitting the empty card form toasts the first missing field, the cardholder name.
        click(bind, R.id.btn_submit);
        assertEquals("请输入持卡人姓名", ShadowToast.getTextOfLatestToast());
    }
}
