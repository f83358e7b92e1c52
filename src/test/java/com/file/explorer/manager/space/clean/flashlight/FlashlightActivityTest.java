/*
 * Robolectric tests for the flashlight screen and the torch classes it relies on. The first test
 * opens FlashlightActivity from its /Flashlight link, passes every service start the screen asks
 * for to one FlashLightService, and reads the torch state back from the shadow camera manager. The
 * second test installs shadows that make setTorchMode throw and record repeating capture requests,
 * then checks that TorchManager lights the torch through Camera2Torch. Before each test camera "0"
 * with a flash is added, and after each test every service that was built is destroyed.
 */
package com.file.explorer.manager.space.clean.flashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureRequest;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;

import androidx.arch.router.service.Router;

import com.file.explorer.manager.space.clean.flashlight.service.FlashLightService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCameraCaptureSessionImpl;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.util.ArrayList;
import java.util.List;

import app.flashlight.Camera2Torch;
import app.flashlight.TorchManager;

@RunWith(RobolectricTestRunner.class)
public class FlashlightActivityTest {

  private final Application app = RuntimeEnvironment.getApplication();
  private final CameraManager cameraManager = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
  /**
   * Holds at most one controller, since runStartedServices creates the service only for the first
   * start.
   */
  private final List<ServiceController<FlashLightService>> services = new ArrayList<>();

  @Before
  public void addCameraWithFlash() {
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    // With FLASH_INFO_AVAILABLE set to true, camera "0" counts as having a flash.
    shadowOf(characteristics).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
    shadowOf(cameraManager).addCamera("0", characteristics);
  }

  @After
  public void stopServices() {
    services.forEach(ServiceController::destroy);
  }

  /** Runs the service starts the screen asked for, as the system would. */
  private void runStartedServices() {
    Intent intent;
    // Drains the started-service queue in order until it is empty.
    while ((intent = shadowOf(app).getNextStartedService()) != null) {
      if (services.isEmpty()) {
        // Only the first intent creates the service; later starts go to that same instance, as the
        // system does for a running service.
        services.add(Robolectric.buildService(FlashLightService.class, intent).create());
      }
      // Each start is delivered with flags 0 and start id 1.
      services.get(0).withIntent(intent).startCommand(0, 1);
    }
    // Runs the main-thread work the service posted, so the torch state is settled before the
    // asserts.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void tapsTurnTheTorchOnAndOff() throws Exception {
    assertTrue(Router.link("/Flashlight").go(app));
    Intent intent = shadowOf(app).getNextStartedActivity();
    ActivityController<FlashlightActivity> controller = Robolectric.buildActivity(FlashlightActivity.class, intent).setup();
    FlashlightActivity activity = controller.get();
    // Opened without "function", the screen turns the light on.
    runStartedServices();
    // With no "function" extra, the light comes on both in the service's own state and in the
    // camera's torch mode.
    assertTrue(FlashLightService.isLightOn());
    assertTrue(shadowOf(cameraManager).getTorchMode("0"));
    // A new "FLASHLIGHT" request to the open screen only keeps the light on.
    controller.newIntent(new Intent().putExtra("function", "FLASHLIGHT"));
    runStartedServices();
    assertTrue(shadowOf(cameraManager).getTorchMode("0"));

    // One tap turns the light off; the image alpha drops to exactly 0.
    activity.switchButton.performClick();
    runStartedServices();
    assertFalse(FlashLightService.isLightOn());
    assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    assertEquals(0f, activity.lightImage.getAlpha(), 0f);

    // A second tap turns the torch back on.
    activity.switchButton.performClick();
    runStartedServices();
    assertTrue(shadowOf(cameraManager).getTorchMode("0"));

    // Back with the light on turns it off and stays; the next back leaves.
    activity.onBackPressed();
    runStartedServices();
    // The first back press turns the torch off and leaves the activity running.
    assertFalse(shadowOf(cameraManager).getTorchMode("0"));
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    // The second back press, with the light already off, finishes the activity.
    assertTrue(activity.isFinishing());
  }

  /** A camera whose torch API refuses, as some devices' do. */
  @Implements(CameraManager.class)
  public static class ShadowRefusingTorch extends ShadowCameraManager {
    @Implementation
    @Override
    protected void setTorchMode(String cameraId, boolean enabled) {
      // Every setTorchMode call throws, which forces TorchManager off its direct torch path.
      throw new IllegalStateException("torch mode refused for " + cameraId);
    }
  }

  /** A capture session that keeps the repeating request it was given. */
  @Implements(className = "android.hardware.camera2.impl.CameraCaptureSessionImpl", isInAndroidSdk = false)
  public static class ShadowRepeatingSession extends ShadowCameraCaptureSessionImpl {
    /**
     * Static, so the test can read the last request without reaching the shadow instance.
     */
    static CaptureRequest repeating;

    @Implementation
    @Override
    protected int setRepeatingRequest(CaptureRequest request, CameraCaptureSession.CaptureCallback callback, Handler handler) throws CameraAccessException {
      repeating = request;
      // Records the request and then still hands it to the normal shadow behaviour.
      return super.setRepeatingRequest(request, callback, handler);
    }
  }

  @Test
  @Config(shadows = {ShadowRefusingTorch.class, ShadowRepeatingSession.class})
  public void torchFallsBackToCamera2WhenSetTorchModeThrows() throws Throwable {
    // TorchManager turns to Camera2Torch, which opens the camera and sets a repeating request with
    // the torch flash mode.
    CameraManager refusing = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    // Camera "1" gets a stream configuration map with a single 640x480 output size.
    shadowOf(characteristics).set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP,
        StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(640, 480)).build());
    shadowOf(refusing).addCamera("1", characteristics);
    // The handler runs on the main looper, so camera callbacks only run when the test idles it.
    TorchManager torch = new TorchManager(refusing, "1", new Handler(Looper.getMainLooper()));

    torch.turnOn();
    // Idling lets the camera open and the session be set up before the asserts.
    shadowOf(Looper.getMainLooper()).idle();

    // The request Camera2Torch kept asks for torch flash mode.
    assertEquals(CaptureRequest.FLASH_MODE_TORCH, (int) torch.camera2Torch.lastRequest.get(CaptureRequest.FLASH_MODE));
    // It is the very object the capture session received as its repeating request.
    assertSame(torch.camera2Torch.lastRequest, ShadowRepeatingSession.repeating);
    torch.release();

    // Turned off again before the camera is set up, the light stays off once it is.
    Camera2Torch camera2Torch = new Camera2Torch(refusing, "1", new Handler(Looper.getMainLooper()));
    // turnOff is called before any callback has run.
    camera2Torch.turnOn();
    camera2Torch.turnOff();
    shadowOf(Looper.getMainLooper()).idle();
    // After idling, no request was ever kept, so the torch never lit.
    assertNull(camera2Torch.lastRequest);
    camera2Torch.release();
  }
}
