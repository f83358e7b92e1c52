/*
 * Switches the flash with the older android.hardware.Camera API. prepare opens the default camera
 * and starts the preview, turnOn and turnOff set the flash-mode parameter, and release turns the
 * flash off and frees the camera. Camera.open() returns null on a device without a back-facing
 * camera, and each method then returns early.
 */
package app.flashlight;

import android.hardware.Camera;

/**
 * 兼容老设备实现手电筒功能
 */
public class LegacyCameraTorch implements TorchDriver {
    public Camera camera;
    public Camera.Parameters parameters;
    public boolean notPrepared = true;

    @SuppressWarnings("deprecation")
    @Override
    public void turnOn() {
        if (notPrepared) {
            prepare();
        }
        if (camera == null) {
            // Opened again here when release or a failed open left it null.
            camera = Camera.open();
        }

        if (camera == null) {
            return;
        }

        // The parameters are read fresh on each turnOn and kept for turnOff and release.
        parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void turnOff() {
        if (notPrepared) {
            prepare();
        }

        // With no camera or parameters, as before any successful open, nothing happens.
        if (parameters == null || camera == null) {
            return;
        }
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void prepare() {
        notPrepared = false;
        if (camera == null) {
            camera = Camera.open();
        }

        if (camera == null) {
            return;
        }

        parameters = camera.getParameters();
        if (parameters == null) {
            return;
        }
        camera.startPreview();

    }

    @SuppressWarnings("deprecation")
    @Override
    public void release() {
        notPrepared = true;
        if (parameters == null || camera == null) {
            return;
        }
        // The flash is turned off first, then the preview is stopped and the camera released.
        // Nulling both fields makes the next call reopen the camera.
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
        camera.stopPreview();
        camera.release();
        camera = null;
        parameters = null;
    }
}
