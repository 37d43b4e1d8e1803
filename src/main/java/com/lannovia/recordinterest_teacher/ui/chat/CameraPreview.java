/*
 * Shows a live preview from a Camera supplied by the caller and registers itself as its own
 * holder's callback, so surface lifecycle events drive the preview. surfaceCreated attaches the
 * surface and starts the preview. surfaceChanged stops it, reattaches it, sets portrait
 * orientation and continuous autofocus where supported, then restarts it. The class never opens or
 * releases the camera, and surfaceDestroyed is empty, so stopping and releasing are left to
 * whoever owns the camera.
 */
package com.lannovia.recordinterest_teacher.ui.chat;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    private SurfaceHolder holder;
    private Camera camera;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
            try {
                // With a null camera the surface is left blank and no exception is thrown.
                if (camera == null) {
                    return;
                } else {
                    camera.setPreviewDisplay(holder);
                    camera.startPreview();
                }
            } catch (IOException e) {
                Log.d(TAG, "Error setting camera preview: " + e.getMessage());
            }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 判断预览区域的surface是否存在
        if (camera == null || this.holder.getSurface() == null) {
            return;
        }

        // 1、停止预览，更改角度
        try {
            // stopPreview can throw when no preview is running; the exception is ignored so that
            // reconfiguration still goes ahead.
            camera.stopPreview();
        } catch (Exception e) {
            // ignore
        }

        try {
            camera.setPreviewDisplay(this.holder);
            // Rotates the displayed frames by 90 degrees to fit a portrait screen.
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            parameters.set("orientation", "portrait");
            // 3、调整镜头自动对焦
            if (parameters.getSupportedFocusModes() != null
                    && parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }
            // 设置完成参数以后一定要重新setParameters
            camera.setParameters(parameters);
            // This line is not reached if any earlier call throws, so the preview then stays
            // stopped.
            camera.startPreview();
        } catch (Exception e) {
            // Failures are only logged, so the view stays blank without notifying the caller.
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {

    }
}
