/*
 * Tests the camera, colour-picker and image-viewer screens under Robolectric with native graphics
 * on a 360×640 dp xhdpi screen (720×1280 px). DeviceCamera shadows android.hardware.Camera. Its
 * static picture and previewing fields are shared between the shadow and the tests, and the camera
 * test resets them before starting. The camera test drives CameraActivity through one failed and
 * one good shutter and inspects the cropped file. The colour test checks the preselected row and
 * the returned item. The viewer tests open a stub-hosted JPEG through UiUtils.openImageUrl and use
 * timed touch events.
 */
package com.ralmevio.koudai2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralmevio.koudai2.activity.CameraActivity;
import com.ralmevio.koudai2.activity.ColorActivity;
import com.ralmevio.koudai2.activity.ImageViewActivity;
import com.ralmevio.koudai2.model.VehicleColorsItem;
import com.ralmevio.koudai2.ui.UiUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens the purchase form and the order pages open: camera, colour picker, image viewer.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = CameraTest.DeviceCamera.class)
public class CameraTest extends AppTestBase {

    /** Robolectric's camera with a sensor picture to hand over (its own hands empty bytes). */
    @Implements(Camera.class)
    public static class DeviceCamera extends ShadowCamera {
        /**
         * When null, takePicture falls back to Robolectric's own behaviour. The test expects that
         * path to produce the parse-error toast.
         */
        static byte[] picture;
        /**
         * Volatile so that a write made on whatever thread starts the preview is seen by the
         * test's polling.
         */
        static volatile boolean previewing;
        /**
         * The real Camera behind this shadow, passed to the JPEG callback as a real device would
         * pass it.
         */
        @RealObject Camera camera;

        @Implementation
        protected void startPreview() {
            super.startPreview();
            previewing = true;
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            if (picture == null) {
                super.takePicture(shutter, raw, jpeg);
            } else {
                // Only the JPEG callback receives the picture; the shutter and raw callbacks are
                // not called.
                jpeg.onPictureTaken(picture, camera);
            }
        }
    }

    /** A landscape JPEG: left half red, right half blue. */
    private static byte[] jpeg(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The whole canvas is painted blue, then the clip limits the red fill to the left half. At
        // 1280×960 the red covers x below 640.
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    private static boolean isRed(int pixel) {
        // The loose thresholds allow for JPEG colour noise around pure red.
        return Color.red(pixel) > 200 && Color.blue(pixel) < 60;
    }

    @Test
    public void theShutterSavesThePictureCroppedToTheFrame() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // A back camera mounted at 90 degrees means the saved picture must be turned. The 1280×960
        // landscape sensor image becomes 960×1280 upright.
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        // Static fields outlive each test, so they are reset before the activity starts.
        DeviceCamera.picture = null;
        DeviceCamera.previewing = false;
        ActivityController<CameraActivity> controller = Robolectric.buildActivity(CameraActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CameraActivity.class)).setup();
        CameraActivity camera = controller.get();
        waitFor("the preview", () -> DeviceCamera.previewing);

        // With picture null the capture cannot be decoded, so the screen shows the toast and stays
        // open.
        click(camera, R.id.btn_shutter);
        waitFor("the toast", () -> "图片解析错误，请重新拍摄".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(camera.isFinishing());

        DeviceCamera.picture = jpeg(1280, 960);
        click(camera, R.id.btn_shutter);
        waitFor("the picture", camera::isFinishing);
        String path = shadowOf(camera).getResultIntent().getStringExtra("imgPath");
        assertTrue(path.startsWith(camera.getFilesDir().getPath()));
        byte[] file = Files.readAllBytes(Paths.get(path));
        Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
        // the frame is 69% x 62% of the 720 x 1280 screen: of the upright 960 x 1280 picture that is 662 x 794
        assertEquals(662, saved.getWidth());
        assertEquals(794, saved.getHeight());
        // turned upright (the sensor's left is the top) and cut from the middle
        assertTrue(isRed(saved.getPixel(100, 200)));
        assertFalse(isRed(saved.getPixel(100, 600)));
        controller.pause();
    }

    private static VehicleColorsItem color(String id, String name, String hex) {
        VehicleColorsItem item = new VehicleColorsItem();
        item.setColorId(id);
        item.setColor(name);
        item.setColorHex(hex);
        return item;
    }

    @Test
    public void theTappedColourComesBack() {
        ArrayList<VehicleColorsItem> colors = new ArrayList<>();
        colors.add(color("C1", "极地白", "#FFFFFF"));
        colors.add(color("C2", "星空黑", "#000000"));
        // colorId C2 preselects the second colour, so only row 1 shows the check mark.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ColorActivity.class).putExtra("VehicleColors", colors).putExtra("colorId", "C2");
        ColorActivity screen = Robolectric.buildActivity(ColorActivity.class, intent).setup().get();
        assertEquals("选择外观颜色", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.lv_colors);
        shadowOf(list).populateItems();
        assertEquals("[极地白, 星空黑]", visibleTexts(list).toString());
        assertFalse(list.getChildAt(0).findViewById(R.id.img_colorChecked).isShown());
        assertTrue(list.getChildAt(1).findViewById(R.id.img_colorChecked).isShown());

        // Tapping a row finishes the picker at once with that colour as the VehicleColorsItem
        // extra.
        shadowOf(list).performItemClick(0);
        assertTrue(screen.isFinishing());
        VehicleColorsItem picked = (VehicleColorsItem) shadowOf(screen).getResultIntent().getSerializableExtra("VehicleColorsItem");
        assertEquals("C1", picked.getColorId());
    }

    /**
     * Down and up are 10 ms apart at the view's centre. Because the caller supplies the event
     * time, tests control the spacing between taps.
     */
    private static void tap(View view, long at) {
        float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(at, at + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private ImageViewActivity openImage(String url, boolean isIdCard) {
        // A bare activity stands in as the screen that opens the viewer. follow() then returns the
        // viewer it started.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        UiUtils.openImageUrl(detail, url, isIdCard);
        return follow(detail, ImageViewActivity.class);
    }

    private void waitForImage(ImageView image) {
        waitFor("the image", () -> {
            if (!(image.getDrawable() instanceof BitmapDrawable)) {
                return false;
            }
            Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
            // Sampling a quarter of the way across the middle row lands in the red half, which
            // proves the test's own JPEG has been drawn.
            return isRed(shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        });
    }

    @Test
    public void theViewerShowsTheImageZoomsOnADoubleTapAndClosesOnATap() {
        // The stub stores the Base64 JPEG and returns a URL for it.
        String url = server.keepImage(Base64.getEncoder().encodeToString(jpeg(40, 30)));
        ImageViewActivity viewer = openImage(url, false);
        ImageView image = (ImageView) viewer.findViewById(R.id.img_zoom);
        assertFalse(viewer.findViewById(R.id.img_zoom_small).isShown());
        waitForImage(image);

        float[] fit = new float[9], zoomed = new float[9];
        image.getImageMatrix().getValues(fit);
        long now = SystemClock.uptimeMillis();
        // Two taps 100 ms apart form a double tap. Index 0 of the matrix values is the x scale,
        // which must double.
        tap(image, now);
        tap(image, now + 100);
        image.getImageMatrix().getValues(zoomed);
        assertEquals(2 * fit[0], zoomed[0], 0.01);
        // A second double tap one second later returns the image to FIT_CENTER. Neither tap of a
        // double tap closes the viewer.
        tap(image, now + 1000);
        tap(image, now + 1100);
        assertEquals(ImageView.ScaleType.FIT_CENTER, image.getScaleType());
        advance(1000);
        assertFalse(viewer.isFinishing());

        // A lone tap closes the viewer once time is advanced.
        tap(image, SystemClock.uptimeMillis());
        advance(1000);
        assertTrue(viewer.isFinishing());

        // With isIdCard true, the image appears in img_zoom_small and img_zoom stays hidden.
        ImageViewActivity card = openImage(url, true);
        assertFalse(card.findViewById(R.id.img_zoom).isShown());
        waitForImage((ImageView) card.findViewById(R.id.img_zoom_small));
    }
}
