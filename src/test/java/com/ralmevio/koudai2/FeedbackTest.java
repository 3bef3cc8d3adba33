/*
 * Exercises the feedback screen reached from the user tab. open seeds three images in the media
 * store with real files behind them, then logs in through the first tap on the feedback entry and
 * opens the screen with the second. Photos come through the picker and preview activities as
 * activity results; submit presses the button, moves the clock on a second, answers the success
 * dialog and returns the newest row of the server's feedbacks table. Uploaded photos are
 * downloaded back from the server's Upload path and compared byte for byte with the device files
 * the picker listed.
 */
package com.ralmevio.koudai2;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralmevio.koudai2.activity.FeedbackActivity;
import com.ralmevio.koudai2.ui.takephoto.activity.BGAPhotoPickerActivity;
import com.ralmevio.koudai2.ui.takephoto.activity.BGAPhotoPickerPreviewActivity;
import com.ralmevio.koudai2.ui.takephoto.widget.BGASortableNinePhotoLayout;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FeedbackTest extends AppTestBase {
    /**
     * The storage and camera pair requested by the + tile; tests grant it on the application
     * either before the tap or in answer to the request.
     */
    private static final String[] PERMS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Puts three photos on the device and opens 意见反馈 from the 我的 tab as U1. */
    private FeedbackActivity open() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        for (int i = 0; i < 3; i++) {
            ContentValues row = new ContentValues();
            row.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + i + ".jpg");
            // The resolver assigns each inserted row a DATA path, and a file with distinct
            // contents is written there so an uploaded photo can be matched to one device file.
            Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
            try (Cursor cursor = resolver.query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null)) {
                cursor.moveToFirst();
                File file = new File(cursor.getString(0));
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), ("jpeg " + i).getBytes());
            }
        }

        // The first feedback tap while logged out leads to login; only the tap after coming back
        // opens the feedback screen.
        Activity main = launchMain();
        click(main, R.id.rb_user);
        click(main, R.id.tv_feedback);
        logIn(main);
        comeBack(main);
        click(main, R.id.tv_feedback);
        FeedbackActivity feedback = follow(main, FeedbackActivity.class);
        settle();
        return feedback;
    }

    /**
     * The item click passes the child view, with position and id both equal to position; idling
     * before lets the grid lay out its children, idling after runs the posted work.
     */
    private static void tap(Activity activity, int grid, int position) {
        GridView view = (GridView) activity.findViewById(grid);
        ShadowLooper.idleMainLooper();
        view.performItemClick(view.getChildAt(position), position, position);
        ShadowLooper.idleMainLooper();
    }

    /** Chooses the device's photos at these positions in the picker the + tile opened; the photos it listed. */
    private List<String> choose(FeedbackActivity feedback, int... positions) {
        BGAPhotoPickerActivity picker = follow(feedback, BGAPhotoPickerActivity.class);
        List<String> listed = new ArrayList<>();
        GridView device = (GridView) picker.findViewById(R.id.gv_photo);
        // Every path the picker offers is recorded in grid order before any is tapped, so callers
        // can map a chosen position to its file.
        for (int i = 0; i < device.getCount(); i++) {
            listed.add((String) device.getItemAtPosition(i));
        }
        for (int position : positions) {
            tap(picker, R.id.gv_photo, position);
        }
        // The header's right button confirms the selection, whose result is then handed back to
        // the feedback screen.
        click(picker, R.id.tv_header_right);
        returnResult(picker, feedback);
        ShadowLooper.idleMainLooper();
        return listed;
    }

    /** Submits and answers the 提交成功 dialog; the server's newest feedback. */
    private JSONObject submit(FeedbackActivity feedback) {
        click(feedback, R.id.btn_submit);
        // The clock moves on one second before the success dialog is looked for and answered.
        advance(1000);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(feedback.isFinishing());
        JSONArray kept = server.table("feedbacks");
        // The last row is taken as the newest, so this expects one row added per submit.
        return kept.getJSONObject(kept.size() - 1);
    }

    private byte[] image(String url) throws Exception {
        // Any URL outside the server's Upload path fails the test before it is fetched.
        assertTrue(url, url.startsWith(server.url() + "/Upload/"));
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void feedbackWithAPhotoReachesTheServer() throws Exception {
        FeedbackActivity feedback = open();
        assertEquals("意见反馈", ((TextView) feedback.findViewById(R.id.tv_title)).getText().toString());
        GridView types = (GridView) feedback.findViewById(R.id.gv_feedbacktype);
        assertEquals(Arrays.asList("功能异常", "体验问题", "新功能建议", "其他"), visibleTexts(types));
        tap(feedback, R.id.gv_feedbacktype, 0);
        tap(feedback, R.id.gv_feedbacktype, 1);
        // Tapping type 0 and then type 1 leaves only the second selected: it takes the highlight
        // colour, the first goes back to grey, and T2 is the id sent.
        assertEquals(Color.parseColor("#333333"), ((TextView) types.getChildAt(0)).getCurrentTextColor());
        assertEquals(Color.parseColor("#74a1e3"), ((TextView) types.getChildAt(1)).getCurrentTextColor());
        // The spaces around the content are trimmed away before it is sent.
        type(feedback, R.id.et_FeedbackContent, "  预约试驾后没有收到短信  ");
        type(feedback, R.id.et_ContactWay, "13800000001");

        tap(feedback, R.id.img_pickpicture, 0);
        // The first tap on the + tile asks for permissions with code 1 instead of opening the
        // picker; granting them opens it.
        assertEquals(1, shadowOf(feedback).getLastRequestedPermission().requestCode);
        shadowOf(feedback.getApplication()).grantPermissions(PERMS);
        feedback.onRequestPermissionsResult(1, PERMS, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        List<String> listed = choose(feedback, 1);
        assertEquals(3, listed.size());
        // Three device photos listed and one chosen: the grid holds that photo plus the + tile.
        assertEquals(2, ((GridView) feedback.findViewById(R.id.img_pickpicture)).getCount());

        JSONObject sent = submit(feedback);
        assertEquals("U1", sent.getString("UserId"));
        assertEquals("0", sent.getString("Type"));
        assertEquals("T2", sent.getString("FeedbackTypeId"));
        assertEquals("预约试驾后没有收到短信", sent.getString("FeedbackContent"));
        assertEquals("13800000001", sent.getString("ContactWay"));
        assertEquals(1, sent.getJSONArray("FeedbackImgs").size());
        assertArrayEquals(Files.readAllBytes(Paths.get(listed.get(1))), image(sent.getJSONArray("FeedbackImgs").getString(0)));
    }

    @Test
    public void aTypeAndADescriptionAreRequired() throws Exception {
        // Checks run in order: a missing type is reported first, then content made of spaces only
        // counts as empty.
        FeedbackActivity feedback = open();
        click(feedback, R.id.btn_submit);
        assertEquals("请选择问题类型", ShadowToast.getTextOfLatestToast());
        tap(feedback, R.id.gv_feedbacktype, 0);
        type(feedback, R.id.et_FeedbackContent, "   ");
        click(feedback, R.id.btn_submit);
        assertEquals("请详细描述您的问题", ShadowToast.getTextOfLatestToast());
        advance(1000);
        settle();
        // Even after time passes and work settles, no rejected submission reaches the server.
        assertEquals(0, server.table("feedbacks").size());
    }

    @Test
    public void photosLeaveInThePreviewOrByTheirCross() throws Exception {
        FeedbackActivity feedback = open();
        // With permissions already granted, the + tile opens the picker straight away.
        shadowOf(feedback.getApplication()).grantPermissions(PERMS);
        tap(feedback, R.id.img_pickpicture, 0);
        List<String> listed = choose(feedback, 0, 1, 2);
        BGASortableNinePhotoLayout layout = (BGASortableNinePhotoLayout) feedback.findViewById(R.id.img_pickpicture);
        assertEquals("no + tile at the maximum", 3, layout.getCount());

        // Tapping a photo rather than the + tile opens the preview on the first of three;
        // unticking it and going back drops that photo.
        tap(feedback, R.id.img_pickpicture, 0);
        BGAPhotoPickerPreviewActivity preview = follow(feedback, BGAPhotoPickerPreviewActivity.class);
        assertEquals("1/3", ((TextView) preview.findViewById(R.id.tv_title)).getText().toString());
        click(preview, R.id.cb_choose);
        click(preview, R.id.layout_back);
        returnResult(preview, feedback);
        assertEquals(2, layout.getItemCount());

        ShadowLooper.idleMainLooper();
        // The cross on the first remaining tile removes the second chosen photo, so only the third
        // device file is uploaded.
        layout.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        assertEquals(1, layout.getItemCount());
        assertEquals("the + tile is back", 2, layout.getCount());

        tap(feedback, R.id.gv_feedbacktype, 0);
        type(feedback, R.id.et_FeedbackContent, "图片");
        JSONArray images = submit(feedback).getJSONArray("FeedbackImgs");
        assertEquals(1, images.size());
        assertArrayEquals(Files.readAllBytes(Paths.get(listed.get(2))), image(images.getString(0)));
    }

    @Test
    public void feedbackSentWhileTheUserStepsAwayIsAnswered() throws Exception {
        FeedbackActivity feedback = open();
        tap(feedback, R.id.gv_feedbacktype, 0);
        type(feedback, R.id.et_FeedbackContent, "离开一下");
        click(feedback, R.id.btn_submit);
        advance(1000);
        // The answer arrives while the screen is away; after coming back the loading dialog must
        // be gone and the success dialog still answerable.
        comeBack(feedback);
        assertFalse("the loading dialog is left", loadingShown());
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
        assertTrue(feedback.isFinishing());
        assertEquals("离开一下", server.table("feedbacks").getJSONObject(server.table("feedbacks").size() - 1).getString("FeedbackContent"));
    }
}
