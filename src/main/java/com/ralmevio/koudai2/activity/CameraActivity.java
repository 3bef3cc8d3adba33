/*
 * Runs a full-screen camera preview with a centred viewfinder mask and returns the path of the
 * captured image to the caller. The viewfinder is 69% of the screen width by 62% of its height.
 * That one size sets the mask rectangle and, scaled to picture pixels, the capture size passed to
 * takePicture. The camera is opened on a background thread in onResume, onPause joins that thread
 * before closing the camera, and onCameraReady starts the preview once the manager reports the
 * camera is ready.
 */
package com.ralmevio.koudai2.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.ralmevio.koudai2.R;
import com.ralmevio.koudai2.camera.CameraManager;
import com.ralmevio.koudai2.camera.CameraManager.CameraCallback;
import com.ralmevio.koudai2.camera.CameraSurfaceView;
import com.ralmevio.koudai2.camera.MaskView;
import com.ralmevio.koudai2.util.DisplayUtil;
import com.ralmevio.koudai2.util.LogUtil;

/**
 * Description: 扫描获取证件信息 <br>
 */
public class CameraActivity extends Activity implements OnClickListener, CameraCallback {
    public static final String TAG = "CameraActivity";

    private CameraSurfaceView surfaceView = null;
    private ImageButton shutterButton;
    private Button backButton;

    private MaskView maskView = null;

    private int previewWidth;//取景宽度
    private int previewHeight;//取景高度

    /**
     * Set from the screen rotation in adjustSurfaceSize and passed to startPreview; it is -1 only
     * until onCreate has run.
     */
    private float rotation = -1;

    /**
     * Computed on the first shutter tap and cached for later taps; it depends only on the screen
     * size, the viewfinder size and the picture size.
     */
    private Point captureSize = null;

    private Thread openThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);

        // Example: on a 1080 × 1920 screen the viewfinder is ceil(745.2) = 746 by ceil(1190.4) =
        // 1191 pixels.
        previewWidth = (int) Math.ceil(DisplayUtil.getScreenSize(this).x * 0.69);
        previewHeight = (int) Math.ceil(DisplayUtil.getScreenSize(this).y * 0.62);

        LogUtil.debug(TAG, "手机屏幕宽高 ===== " + DisplayUtil.getScreenSize(this).x + " * " + DisplayUtil.getScreenSize(this).y);
        LogUtil.debug(TAG, "取景框_宽高 ===== " + previewWidth + " * " + previewHeight);

        bindViews();

        adjustSurfaceSize();

    }

    @Override
    protected void onResume() {
        super.onResume();
        openThread = new Thread() {
            @Override
            public void run() {
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }

                try {
                    // If opening fails, the activity finishes instead of showing a preview that
                    // never starts.
                    CameraManager.getInstance(CameraActivity.this).openCamera(CameraActivity.this);
                } catch (Exception e) {
                    e.printStackTrace();
                    finish();
                }
            }
        };
        openThread.start();
    }


    @Override
    protected void onPause() {
        super.onPause();
        try {
            // Waiting for the open thread keeps closeCamera from running before or during an open
            // that is still in progress.
            openThread.join();
            CameraManager.getInstance(this).closeCamera();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    private void bindViews() {
        surfaceView = (CameraSurfaceView) findViewById(R.id.camera_surfaceview);
        shutterButton = (ImageButton) findViewById(R.id.btn_shutter);
        backButton = (Button) findViewById(R.id.btn_back);
        maskView = (MaskView) findViewById(R.id.view_mask);

        backButton.setOnClickListener(this);
        shutterButton.setOnClickListener(this);

        // The callback is registered on the shared manager instance. The result code passed below
        // is 0, the same value as RESULT_CANCELED, so a caller detects success by the "imgPath"
        // extra.
        CameraManager.getInstance(this).setImageResultCallback(new CameraManager.ImageResultCallback() {

            @Override
            public void onImageResult(String imgPath) {
                // An empty path leaves the activity open so the user can shoot again.
                if (TextUtils.isEmpty(imgPath)) {
                    Toast.makeText(CameraActivity.this, "图片解析错误，请重新拍摄", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent();
                intent.putExtra("imgPath", imgPath);
                setResult(0, intent);
                finish();
            }

        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_shutter:
                if (captureSize == null) {
                    captureSize = computeCapturePoint(previewWidth, previewHeight);
                }
                CameraManager.getInstance(this).takePicture(captureSize.x, captureSize.y);
                break;
            default:
                break;
        }
    }

    /**
     * 将surface的大小设置为屏幕尺寸
     */
    private void adjustSurfaceSize() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        Point newSize = DisplayUtil.getScreenSize(this);

        params.width = newSize.x;
        params.height = newSize.y;
        // Rotation is read only here, so it reflects the orientation at creation time.
        rotation = DisplayUtil.getScreenRotation(this);
        surfaceView.setLayoutParams(params);
    }

    @Override
    public void onCameraReady() {
        SurfaceHolder sh = surfaceView.getSurfaceHolder();
        CameraManager.getInstance(this).startPreview(sh, rotation);// 开始预览
        if (maskView != null) {
            // The mask rectangle and the capture size are both derived from the same viewfinder
            // numbers.
            Rect rect = computeCenterRect(previewWidth, previewHeight);
            maskView.setCenterRect(rect);
        }
    }

    /**
     * 取景框相对于屏幕的比例 * 照片宽度
     */
    private Point computeCapturePoint(int windowWidth, int windowHeight) {
        int screenWidth = DisplayUtil.getScreenSize(this).x;
        int screenHeight = DisplayUtil.getScreenSize(this).y;

        // Example: a 4000 × 3000 picture on a 1080 × 1920 screen with a 746 × 1191 viewfinder
        // gives 3000 / 1080 × 746 = 2072 by 4000 / 1920 × 1191 = 2481.
        int picHeight = CameraManager.getInstance(this).getPictureSize().y; //照片尺寸
        int picWidth = CameraManager.getInstance(this).getPictureSize().x;

        //因为屏幕定向，所以这里要交换 宽高赋值
        return new Point((int) ((float) picHeight / screenWidth * windowWidth),
                (int) ((float) picWidth / screenHeight * windowHeight));
    }

    private Rect computeCenterRect(int width, int height) {
        // Centres the rectangle on the screen: on a 1080 × 1920 screen with a 746 × 1191
        // viewfinder, left = 540 − 373 = 167 and top = 960 − 595 = 365, so right = 913 and bottom
        // = 1556.
        int l = DisplayUtil.getScreenSize(this).x / 2 - width / 2;
        int t = DisplayUtil.getScreenSize(this).y / 2 - height / 2;
        int r = l + width;
        int b = t + height;
        return new Rect(l, t, r, b);
    }
}
