/*
 * SurfaceView built from layout XML that exposes its SurfaceHolder, the type
 * CameraManager.startPreview takes for the preview display.
 */
package com.ralmevio.koudai2.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 相机预览画面
 */
public class CameraSurfaceView extends SurfaceView {

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SurfaceHolder getSurfaceHolder() {
        return getHolder();
    }
}
