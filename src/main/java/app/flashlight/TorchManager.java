/*
 * Controls one camera's torch through CameraManager.setTorchMode, falling back to a Camera2Torch
 * for the same camera when that call throws. A TorchCallback registered in prepare follows the
 * system's reports for this camera: torchEnabled goes false when the torch is reported unavailable
 * and true again on any mode change. turnOn and turnOff do nothing while torchEnabled or
 * torchReady is false. The flags are guarded by a lock on the TorchManager class.
 */
package app.flashlight;

import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.file.explorer.manager.space.clean.flashlight.service.FlashLightService;

@RequiresApi(api = Build.VERSION_CODES.M)
public class TorchManager implements TorchDriver {

    public final CameraManager cameraManager;
    public final String cameraId;
    public final Handler handler;
    public final Camera2Torch camera2Torch;

    public volatile boolean torchEnabled = true;
    public volatile boolean torchReady = true;
    /**
     * Set when setTorchMode throws and cleared right after, so it only steers the current call to
     * the fallback.
     */
    public boolean torchFailed;
    public boolean notPrepared = true;
    
    public final CameraManager.TorchCallback torchCallback = new CameraManager.TorchCallback() {
        @Override
        public void onTorchModeChanged(String cameraIdCallback, boolean enabled) {
            // Reports for other camera ids are ignored.
            if (TextUtils.equals(cameraIdCallback, cameraId)) {
                setEnabled(true);
                handleTorchOn(enabled);
            }
        }

        @Override
        public void onTorchModeUnavailable(String cameraIdCallback) {
            if (TextUtils.equals(cameraIdCallback, cameraId)) {
                setEnabled(false);
            }
        }

        private void setEnabled(boolean enable) {
            synchronized (TorchManager.class) {
                torchEnabled = enable;
            }
        }

        private void handleTorchOn(boolean enable) {
            synchronized (TorchManager.class) {
                // 如果是第一次，且执行到了这里, 说明可以用
                if (!torchReady && enable) {
                    torchReady = true;
                }
            }
        }
    };

    public TorchManager(CameraManager cameraManager, String cameraId, Handler handler) {
        this.cameraManager = cameraManager;
        this.cameraId = cameraId;
        this.handler = handler;
        this.camera2Torch = new Camera2Torch(cameraManager, cameraId, handler);
    }

    private void applyTorch(boolean isOpen) throws Throwable {
        synchronized (TorchManager.class) {
            try {
                // Skips the call when FlashLightService.isLightOn already matches the wanted
                // state. Example: isOpen false while the light is reported off returns here and
                // sends nothing.
                if (isOpen == FlashLightService.isLightOn()) {
                    return;
                }

                cameraManager.setTorchMode(cameraId, isOpen);
            } catch (Throwable e) {
                torchFailed = true;
            }
        }
        // 系统 torch 接口失败时改用 camera2 方式
        if (torchFailed) {
            // Reset before the fallback, so the next call tries setTorchMode first again. The
            // fallback runs outside this lock, under Camera2Torch's own lock.
            torchFailed = false;
            if (isOpen) {
                camera2Torch.turnOn();
            } else {
                camera2Torch.turnOff();
            }
        }
    }

    @Override
    public void turnOn() throws Throwable {
        if (notPrepared) {
            prepare();
        }

        synchronized (TorchManager.class) {
            if (!torchEnabled || !torchReady) return;
        }

        applyTorch(true);
    }

    @Override
    public void turnOff() throws Throwable {
        // Unlike turnOn, this does not prepare: before prepare or after release, turnOff does
        // nothing.
        if (notPrepared) return;

        synchronized (TorchManager.class) {
            if (!torchEnabled || !torchReady) return;
        }

        applyTorch(false);
    }

    @Override
    public void prepare() {
        notPrepared = false;
        cameraManager.unregisterTorchCallback(torchCallback);
        // Callbacks arrive on handler. camera2Torch is prepared as well, so the fallback is ready
        // if setTorchMode fails.
        cameraManager.registerTorchCallback(torchCallback, handler);
        camera2Torch.prepare();
    }

    @Override
    public void release() throws Throwable {
        notPrepared = true;
        handler.removeCallbacksAndMessages(null);

        camera2Torch.release();
        cameraManager.unregisterTorchCallback(torchCallback);

        // torchEnabled goes back to true for the next prepare, while torchReady is left as it is.
        torchFailed = false;
        torchEnabled = true;
    }
}
