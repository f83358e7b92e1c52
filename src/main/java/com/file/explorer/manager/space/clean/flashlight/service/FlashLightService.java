/*
 * Owns one TorchDriver for the service's lifetime: onCreate picks and prepares it, each start
 * command turns it on or off, and onDestroy releases it. Callers go through switchLight and stop
 * rather than binding, and read the last state that succeeded through isLightOn.
 */
package com.file.explorer.manager.space.clean.flashlight.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.Nullable;

import app.flashlight.LegacyCameraTorch;
import app.flashlight.TorchDriver;
import app.flashlight.TorchManager;

/**
 * Drives the torch for the flashlight screen and the notification button, so the light stays on
 * when the screen is gone: TorchManager on the camera with a flash, LegacyCameraTorch where there
 * is no camera2 camera.
 */
public class FlashLightService extends Service {

  private static final String TAG = "FlashLightService";
  private static final String EXTRA_LIGHT_ON = "light_on";

  /**
   * Static and volatile so other components read the state without a service instance; it changes
   * only after a driver call returned normally.
   */
  private static volatile boolean sLightOn;

  private TorchDriver driver;

  public static boolean isLightOn() {
    return sLightOn;
  }

  public static void switchLight(Context context, boolean on) {
    context.startService(new Intent(context, FlashLightService.class).putExtra(EXTRA_LIGHT_ON, on));
  }

  public static void stop(Context context) {
    context.stopService(new Intent(context, FlashLightService.class));
  }

  @Override
  public void onCreate() {
    super.onCreate();
    driver = createDriver();
    driver.prepare();
  }

  private TorchDriver createDriver() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
      try {
        // Takes the first camera whose FLASH_INFO_AVAILABLE is true; Boolean.TRUE.equals also
        // treats a missing value as no flash.
        for (String id : cameraManager.getCameraIdList()) {
          Boolean flash = cameraManager.getCameraCharacteristics(id).get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
          if (Boolean.TRUE.equals(flash)) {
            return new TorchManager(cameraManager, id, new Handler(Looper.getMainLooper()));
          }
        }
      } catch (CameraAccessException e) {
        // An access failure, like finding no camera with a flash, ends in the legacy driver.
        Log.w(TAG, "No camera2 access", e);
      }
    }
    return new LegacyCameraTorch();
  }

  @Override
  public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
    // A null intent, or one without the extra, counts as off.
    boolean on = intent != null && intent.getBooleanExtra(EXTRA_LIGHT_ON, false);
    try {
      if (on) {
        driver.turnOn();
      } else {
        driver.turnOff();
      }
      sLightOn = on;
    } catch (Throwable e) {
      // Any throwable from the driver is logged and leaves sLightOn at its previous value.
      Log.w(TAG, "Torch failed", e);
    }
    // The system does not recreate the service after killing it unless new start commands are
    // pending.
    return START_NOT_STICKY;
  }

  @Override
  public void onDestroy() {
    try {
      driver.release();
    } catch (Throwable e) {
      Log.w(TAG, "Torch release failed", e);
    }
    super.onDestroy();
  }

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
