/*
 * Process-wide wrapper around the legacy android.hardware.Camera for camera 0. Callers use
 * openCamera, whose callback is posted to the main thread, then startPreview with a surface holder
 * and the screen rotation, then takePicture, and closeCamera to release the camera. startPreview
 * works out the display orientation and keeps it in a field, which saveImage later uses to rotate
 * the JPEG. saveImage then crops a centred region and writes it to the app's files directory on a
 * worker thread. The file path, or null, reaches ImageResultCallback on the main thread, and the
 * methods that use the camera are synchronized on the single instance.
 */
package com.ralmevio.koudai2.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;

import com.ralmevio.koudai2.util.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 相机：打开、预览、拍照，按取景框大小从照片中心裁剪后存入应用目录
 */
public class CameraManager {
    private static final String TAG = "CameraManager";
    private static final int CAMERA_ID = 0;

    /**
     * Shared by every caller; getInstance replaces context with the application context on each
     * call, so no Activity is kept.
     */
    private static CameraManager instance;

    /**
     * Bound to the main looper so that both callbacks run on the UI thread, whichever thread
     * triggered them.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Context context;
    private Camera camera;
    /**
     * Degrees in 0..359 set by startPreview and read by saveImage; before any preview it stays 0,
     * so the picture is not rotated.
     */
    private int orientation;
    private ImageResultCallback imageResultCallback;

    public interface CameraCallback {
        void onCameraReady();
    }

    public interface ImageResultCallback {
        void onImageResult(String imgPath);
    }

    public static synchronized CameraManager getInstance(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
        instance.context = context.getApplicationContext();
        return instance;
    }

    public synchronized void openCamera(final CameraCallback callback) {
        if (camera == null) {
            // If Camera.open throws, the exception leaves this method and the ready callback is
            // not posted.
            camera = Camera.open(CAMERA_ID);
        }
        // Posted even when the camera was already open, and run on the main thread only after this
        // method has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onCameraReady();
            }
        });
    }

    public synchronized void closeCamera() {
        if (camera != null) {
            // Nulling the field lets a later openCamera open the camera again.
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    public void setImageResultCallback(ImageResultCallback callback) {
        imageResultCallback = callback;
    }

    // rotation：屏幕旋转角度
    public synchronized void startPreview(SurfaceHolder holder, float rotation) {
        // Does nothing before openCamera or after closeCamera.
        if (camera == null) {
            return;
        }
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(CAMERA_ID, info);
        // Adding 360 keeps the value non-negative before the modulo. Example: sensor 90 and
        // rotation 0 give 90, while sensor 90 and rotation 270 give (90 - 270 + 360) % 360 = 180;
        // the rotation is truncated to an int.
        orientation = (info.orientation - (int) rotation + 360) % 360;
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            LogUtil.error(TAG, e.getMessage());
            // On failure the preview is not started, but orientation has already been updated for
            // saveImage.
            return;
        }
        camera.setDisplayOrientation(orientation);
        camera.startPreview();
    }

    // 照片尺寸（传感器方向）
    public synchronized Point getPictureSize() {
        // Needs an open camera; the size is in sensor orientation, so width and height may be
        // swapped relative to the screen.
        Camera.Size size = camera.getParameters().getPictureSize();
        return new Point(size.width, size.height);
    }

    // 拍照，转成屏幕方向后从中心裁剪 width * height
    public synchronized void takePicture(final int width, final int height) {
        // Needs an open camera with a running preview; width and height are in screen orientation
        // and are used after rotation.
        camera.takePicture(null, null, new Camera.PictureCallback() {
            @Override
            public void onPictureTaken(final byte[] data, Camera cam) {
                // The preview stops once a picture is taken, so it is restarted here before the
                // image is processed.
                cam.startPreview();
                // Decoding, rotating, cropping and writing run off the main thread.
                new Thread() {
                    @Override
                    public void run() {
                        final String path = saveImage(data, width, height);
                        // The callback field is read when the Runnable runs, so the most recently
                        // set callback gets the path, which may be null.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (imageResultCallback != null) {
                                    imageResultCallback.onImageResult(path);
                                }
                            }
                        });
                    }
                }.start();
            }
        });
    }

    private String saveImage(byte[] data, int width, int height) {
        Bitmap picture = BitmapFactory.decodeByteArray(data, 0, data.length);
        // Bytes that cannot be decoded give a null path.
        if (picture == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(orientation);
        // createBitmap applies the rotation and places the result at the origin; true turns on
        // filtering for the scaling.
        Bitmap rotated = Bitmap.createBitmap(picture, 0, 0, picture.getWidth(), picture.getHeight(), matrix, true);
        // The requested size is clamped to the rotated image so the crop stays inside it. Example:
        // a 3000x4000 image and a 1080x1500 request give a crop starting at (960, 1250).
        width = Math.min(width, rotated.getWidth());
        height = Math.min(height, rotated.getHeight());
        Bitmap cropped = Bitmap.createBitmap(rotated, (rotated.getWidth() - width) / 2, (rotated.getHeight() - height) / 2, width, height);
        // Named after the current time in milliseconds inside the app's private files directory.
        File file = new File(context.getFilesDir(), "camera_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG at quality 90; if the write throws IOException, the method logs it and returns
            // null instead of a path.
            cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            LogUtil.error(TAG, e.getMessage());
            return null;
        }
        return file.getAbsolutePath();
    }
}
