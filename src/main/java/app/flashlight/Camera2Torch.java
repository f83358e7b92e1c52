/*
 * Lights a camera's flash in torch mode through the camera2 API, as a TorchDriver. turnOn and
 * turnOff send a repeating capture request with FLASH_MODE_TORCH or FLASH_MODE_OFF to a session
 * whose only output is an offscreen Surface sized by chooseOutputSize. The device, session,
 * surfaces and flags are shared between the public methods and the camera callbacks run on
 * handler. Flag checks are guarded by a lock on the Camera2Torch class, which every instance
 * shares. release closes everything and sets notPrepared, so the next call prepares again and the
 * next turnOn rebuilds from openCamera.
 */
package app.flashlight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.os.Build;
import android.os.Handler;
import android.util.Size;
import android.view.Surface;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the torch through a one-surface capture session on an offscreen SurfaceTexture. Setup is
 * asynchronous: the first turnOn opens the device, onOpened calls turnOn to create the session,
 * and onConfigured calls turnOn again to send the torch request. Each callback goes on only while
 * the light is still wanted, so a turnOff during setup keeps it off.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Camera2Torch implements TorchDriver {
    public final CameraManager cameraManager;
    public final String cameraId;
    public final Handler handler;

    public CameraDevice cameraDevice;
    public CameraCaptureSession captureSession;
    public SurfaceTexture surfaceTexture;
    public Surface surface;

    /**
     * Cleared by onError for the current device and set back only by prepare, which runs again
     * only after release. Until then, turnOn and turnOff return at once.
     */
    public volatile boolean available = true;
    /**
     * The last request sent. turnOn and turnOff check it to avoid sending the same flash mode
     * twice, and release clears it.
     */
    public CaptureRequest lastRequest = null;

    /**
     * True at the start and after release; the next turnOn or turnOff then calls prepare first.
     */
    public boolean notPrepared = true;
    /**
     * What the caller last asked for. The setup callbacks read it to decide whether to carry on to
     * the torch request.
     */
    public boolean lightWanted;
    /**
     * True from the start of openCamera or createSession until its callback runs, or until
     * release. This stops repeated turnOn calls in the meantime from starting a second open or
     * session.
     */
    public boolean setupPending;

    public final CameraCaptureSession.StateCallback sessionCallback = new CameraCaptureSession.StateCallback() {
        @Override
        public void onConfigured(@NonNull CameraCaptureSession session) {
            synchronized (Camera2Torch.class) {
                captureSession = session;
                setupPending = false;
            }
            try {
                if (lightWanted) {
                    turnOn();
                }
            } catch (Throwable e) {
            }
        }

        @Override
        public void onConfigureFailed(@NonNull CameraCaptureSession session) {
            // Clears the pending flag without storing a session. The next turnOn then finds
            // captureSession null and calls createSession again on the open device.
            setupPending = false;
        }
    };

    public final CameraDevice.StateCallback deviceCallback = new CameraDevice.StateCallback() {
        @Override
        public void onOpened(@NonNull CameraDevice camera) {
            synchronized (Camera2Torch.class) {
                cameraDevice = camera;
                setupPending = false;
            }
            try {
                if (lightWanted) {
                    turnOn();
                }
            } catch (Throwable e) {
                // The session could not be made: the opened device is closed again.
                try {
                    release();
                } catch (Throwable ignored) {
                }
            }
        }

        @Override
        public void onDisconnected(@NonNull CameraDevice camera) {
            // Only the device this object holds is released. release resets every field, so a
            // later turnOn opens the camera afresh.
            if (cameraDevice == camera) {
                try {
                    release();
                } catch (Throwable e) {
                }
            }
        }

        @Override
        public void onError(@NonNull CameraDevice camera, int error) {
            // Unlike onDisconnected, this does not close the device; it only blocks further turnOn
            // and turnOff calls.
            if (cameraDevice == camera) {
                synchronized (Camera2Torch.class) {
                    available = false;
                }
            }
        }
    };

    public Camera2Torch(CameraManager cameraManager, String cameraId, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.handler = handler;
    }

    /**
     * Picks the smallest size the camera offers for SurfaceTexture output: a size replaces the
     * current pick only when it is no larger in both width and height. Example: 1920x1080,
     * 640x480, 320x240 ends at 320x240; with 640x360 then 480x480 the first stays, since neither
     * fits inside the other.
     */
    private Size chooseOutputSize(String id) throws CameraAccessException {
        CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
        StreamConfigurationMap infos =
                characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
        Size[] sizes = infos.getOutputSizes(SurfaceTexture.class);
        if (sizes == null || sizes.length == 0) {
            throw new IllegalStateException(
                    "Camera " + id + "doesn't support any outputSize.");
        }

        // 取最小的size
        Size chosen = sizes[0];
        for (Size size : sizes) {
            if (chosen.getWidth() >= size.getWidth() && chosen.getHeight() >= size.getHeight()) {
                chosen = size;
            }
        }
        return chosen;
    }

    @SuppressLint("MissingPermission")
    private void openCamera() throws CameraAccessException {
        // The result arrives on deviceCallback through handler. The permission lint check is
        // suppressed here, and openCamera throws SecurityException if the CAMERA permission is not
        // granted.
        cameraManager.openCamera(cameraId, deviceCallback, handler);
    }

    private void createSession() throws CameraAccessException {
        // The texture and surface are kept in fields: the surface is the target of every request,
        // and release frees both.
        surfaceTexture = new SurfaceTexture(0, false);
        Size size = chooseOutputSize(cameraDevice.getId());
        surfaceTexture.setDefaultBufferSize(size.getWidth(), size.getHeight());
        surface = new Surface(surfaceTexture);

        List<Surface> surfaces = new ArrayList<>(1);
        surfaces.add(surface);
        cameraDevice.createCaptureSession(surfaces, sessionCallback, handler);
    }

    @Override
    public void turnOn() throws Throwable {
        if (notPrepared) {
            prepare();
        }

        synchronized (Camera2Torch.class) {
            if (!available) return;
            lightWanted = true;

            // Returns after starting the async step, or while one is under way; its callback
            // re-enters turnOn.
            if (setupPending) return;
            if (cameraDevice == null) {
                openCamera();
                setupPending = true;
                return;
            }

            // Reached when onOpened re-enters turnOn after storing the device.
            if (captureSession == null) {
                createSession();
                setupPending = true;
                return;
            }
        }

        // 上一个请求已是打开状态时不再重复发送
        if (lastRequest != null) {
            Integer flashMode = lastRequest.get(CaptureRequest.FLASH_MODE);
            if (flashMode != null && CaptureRequest.FLASH_MODE_TORCH == flashMode) {
                return;
            }
        }

        // Reached only when both the device and session are set. The preview template is used with
        // the flash mode set to torch, and its only target is the offscreen surface.
        CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
        builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_TORCH);
        builder.addTarget(surface);
        CaptureRequest request = builder.build();
        // A repeating request keeps the torch lit until it is replaced. lastRequest records what
        // was sent, for the duplicate check.
        captureSession.setRepeatingRequest(request, null, null);
        lastRequest = request;
    }

    @Override
    public void turnOff() throws Throwable {
        if (notPrepared) {
            prepare();
        }
        
        synchronized (Camera2Torch.class) {
            if (!available) return;
            // Cleared under the lock before any request, so a pending onOpened or onConfigured
            // sees false and stops short of lighting the torch.
            lightWanted = false;
        }
        
        // 上一个请求已是关闭状态时不再重复发送
        if (lastRequest != null) {
            Integer flashMode = lastRequest.get(CaptureRequest.FLASH_MODE);
            if (flashMode != null && CaptureRequest.FLASH_MODE_OFF == flashMode) {
                return;
            }
        }

        // Before the session is configured nothing is sent, and lastRequest keeps its earlier
        // value; the setup callbacks then leave the light off.
        if (cameraDevice != null && captureSession != null) {
            CaptureRequest.Builder builder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            builder.set(CaptureRequest.FLASH_MODE, CaptureRequest.FLASH_MODE_OFF);
            builder.addTarget(surface);
            CaptureRequest request = builder.build();
            captureSession.setRepeatingRequest(request, null, null);
            lastRequest = request;
        }
    }

    @Override
    public void prepare() {
        // Only resets flags; no camera is touched until turnOn.
        notPrepared = false;
        available = true;
    }

    @Override
    public void release() throws Throwable {
        // Drops any queued messages and callbacks on handler before closing the device.
        handler.removeCallbacksAndMessages(null);

        notPrepared = true;
        if (cameraDevice != null) {
            cameraDevice.close();
        }

        // Clearing the device, session, pending flag and lastRequest makes the next turnOn start
        // again at openCamera and send a fresh request.
        cameraDevice = null;
        captureSession = null;
        setupPending = false;
        lastRequest = null;
        if (surface != null) {
            surface.release();
            surfaceTexture.release();
        }
        surface = null;
        surfaceTexture = null;
    }
}
