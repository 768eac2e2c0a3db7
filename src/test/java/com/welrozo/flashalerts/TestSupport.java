/*
 * Helpers shared by the Robolectric tests. reset clears static state the app keeps between tests,
 * addCamera and cameraManager fill the shadow camera service, torchOn and countTorchLit watch the
 * torch, and await polls a condition from the test thread. Tests call reset first in their setup,
 * before any helper that reaches AppPrefs. clockIn turns an offset from now into the
 * hour-and-minute integer form.
 */
package com.welrozo.flashalerts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.provider.Settings;

import org.robolectric.RuntimeEnvironment;

import com.welrozo.flashalerts.listener.CallEvent;
import com.welrozo.flashalerts.services.NotificationService;

import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraManager;
import org.robolectric.util.ReflectionHelpers;

import s6.BlinkTask;
import y6.AppPrefs;

/** What the tests share: a fresh app state, cameras, and a count of torch switches. */
public final class TestSupport {
  public static Application app() {
    return RuntimeEnvironment.getApplication();
  }

  /** The app's singletons outlive one test's application, so each test starts without them. */
  public static void reset() {
    // The field names must match the private static fields in AppPrefs and BlinkTask, because
    // ReflectionHelpers fails when a field is not found.
    ReflectionHelpers.setStaticField(AppPrefs.class, "instance", null);
    ReflectionHelpers.setStaticField(BlinkTask.class, "shared", null);
    // The listener flags are cleared too, so each test sees the service as not listening and with
    // no app selection until it binds the service itself.
    NotificationService.listening = false;
    NotificationService.selectedApps = null;
    CallEvent.registered = null;
  }

  public static AppPrefs prefs() {
    return AppPrefs.getInstance(app());
  }

  public static void addCamera(String id, int facing, boolean flash) {
    // CameraCharacteristics has no public constructor, so it is built through the shadow. Only
    // lens facing and flash availability are set, the two values the tests vary.
    CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
    ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
    shadow.set(CameraCharacteristics.LENS_FACING, facing);
    shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
    // Cameras accumulate on the CameraManager for the rest of the test, so a second id adds to the
    // first rather than replacing it.
    shadowOf(cameraManager()).addCamera(id, characteristics);
  }

  public static CameraManager cameraManager() {
    return (CameraManager) app().getSystemService(Context.CAMERA_SERVICE);
  }

  public static boolean torchOn(String id) {
    // The shadow knows no torch state until it is first set; a torch never set is off.
    Map<String, Boolean> torches = ReflectionHelpers.getStaticField(ShadowCameraManager.class, "cameraTorches");
    // The torch map is a static field of the shadow, so it reflects changes made from any thread.
    return torches.getOrDefault(id, false);
  }

  /** Counts, per camera, how often its torch was lit from now on. */
  public static Map<String, Integer> countTorchLit() {
    // A concurrent map is used because the test thread reads the counts while other threads may be
    // switching the torch.
    Map<String, Integer> lit = new ConcurrentHashMap<>();
    cameraManager().registerTorchCallback(new CameraManager.TorchCallback() {
      @Override
      public void onTorchModeChanged(String cameraId, boolean enabled) {
        // Only switches to on are counted, so the value is the number of flashes. Three blinks
        // give 3 for that id.
        if (enabled) {
          lit.merge(cameraId, 1, Integer::sum);
        }
      }
    }, null);
    return lit;
  }

  public static void grantNotificationAccess() {
    // The flattened component name is written as the only entry, which replaces any list stored
    // before.
    Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners",
        new ComponentName(app(), NotificationService.class).flattenToString());
  }

  public static void await(BooleanSupplier condition) throws InterruptedException {
    // Polls every 10 ms and allows 500 failed checks, about five seconds, before the assertion
    // fails. The condition runs on the calling thread, which is why callers idle the main looper
    // inside it.
    for (int tries = 0; !condition.getAsBoolean(); tries++) {
      assertTrue("timed out", tries < 500);
      Thread.sleep(10);
    }
  }

  /** hour * 100 + minute of now plus some minutes, as the quiet-hours settings store times. */
  public static int clockIn(int minutes) {
    Calendar now = Calendar.getInstance();
    // Gives the minutes since midnight shifted by the offset, wrapped into 0..1439. The extra +
    // 1440 before the second modulo keeps negative offsets positive: at 00:01 with -3, (1 - 3) %
    // 1440 is -2, plus 1440 gives 1438.
    int total = ((now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE) + minutes) % 1440 + 1440) % 1440;
    // Splits the total back into hours and minutes, so 1438 becomes 23 * 100 + 58 = 2358.
    return total / 60 * 100 + total % 60;
  }
}
