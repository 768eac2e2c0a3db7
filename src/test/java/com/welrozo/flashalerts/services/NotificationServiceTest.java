/*
 * Tests the notification listener. A notification posted by the default SMS package or a chosen
 * app creates a BlinkTask that flashes a stored number of times, and any setting that forbids
 * flashing leaves the task null. Setup resets state, adds back camera "0", makes com.example.sms
 * the default SMS package and writes baseline settings. post builds and binds the service once per
 * test and returns flashAlertTask after each posting. A task left by an earlier post is therefore
 * still returned unless the test clears it.
 */
package com.welrozo.flashalerts.services;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.await;
import static com.welrozo.flashalerts.TestSupport.clockIn;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.Process;
import android.service.notification.StatusBarNotification;

import com.welrozo.flashalerts.TestSupport;

import java.util.Map;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTelephony;

import s6.BlinkTask;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
  NotificationService service;

  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
    ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    settings();
  }

  /** Flashes on for SMS and the chosen chat app, three short blinks, in normal ringer mode. */
  void settings() {
    // apps_list2 holds the chosen apps as a JSON array of label and package name, and only
    // com.example.chat is chosen.
    prefs().editor.clear().putBoolean("flash_alert", true).putBoolean("sms", true).putBoolean("notification", true)
        .putInt("sms_on", 20).putInt("sms_off", 20).putInt("times", 3)
        .putString("apps_list2", "[{\"label\":\"Chat\",\"packageName\":\"com.example.chat\"}]").commit();
    // The screen is reported off by default, so the DisableScreenOn case can turn it on later.
    shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
    ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
  }

  @After
  public void stopBlinking() {
    BlinkTask.getInstance(app()).stopRequested = true;
  }

  /** Binds the listener as Android does, then posts a notification from the package. */
  BlinkTask post(String packageName) {
    // The service is built once per test, and later posts reuse the same instance and its current
    // flashAlertTask.
    if (service == null) {
      service = Robolectric.buildService(NotificationService.class).create().get();
      service.onBind(new Intent());
    }
    // The StatusBarNotification carries only the package, id 1 and an empty Notification, so the
    // package alone decides whether to flash.
    service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
        new Notification(), Process.myUserHandle(), null, 0));
    return service.flashAlertTask;
  }

  @Test
  public void chosenAppBlinksTheStoredNumberOfTimes() throws InterruptedException {
    Map<String, Integer> lit = TestSupport.countTorchLit();
    // A package not in the list gets no task. Counting starts before both posts, so the final
    // count covers both of them.
    assertNull(post("com.example.other"));
    BlinkTask task = post("com.example.chat");
    assertEquals(20, task.onLength);
    // Waits for exactly three lightings with the torch dark, then sleeps 100 ms to show that no
    // fourth lighting follows.
    await(() -> lit.getOrDefault("0", 0) == 3 && !TestSupport.torchOn("0"));
    Thread.sleep(100);
    assertEquals(3, (int) lit.get("0"));
    assertFalse(TestSupport.torchOn("0"));
  }

  @Test
  public void smsAppFlashesOnlyWithTheSmsSetting() {
    assertNotNull(post("com.example.sms"));
    // The task is stopped and cleared so the next post cannot return this one.
    service.flashAlertTask.stopRequested = true;
    service.flashAlertTask = null;
    prefs().editor.putBoolean("sms", false).commit();
    assertNull(post("com.example.sms"));

    // With no default SMS app, the chosen app still flashes.
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    assertNotNull(post("com.example.chat"));
  }

  @Test
  public void eachSettingCanStopTheFlash() {
    AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    // Each case starts from the baseline, breaks one condition and expects no task. The service is
    // kept across cases, so a task left by any earlier case would also fail the check.
    Consumer<Runnable> stops = setting -> {
      settings();
      setting.run();
      assertNull(post("com.example.chat"));
    };
    stops.accept(() -> prefs().editor.putBoolean("flash_alert", false).commit());
    stops.accept(() -> prefs().editor.putBoolean("notification", false).commit());
    stops.accept(() -> {
      audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
      prefs().editor.putBoolean("vibrate", false).commit();
    });
    stops.accept(() -> {
      audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
      prefs().editor.putBoolean("silent", false).commit();
    });
    stops.accept(() -> {
      audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
      prefs().editor.putBoolean("nomal", false).commit();
    });
    // Quiet hours that run across midnight, now inside them.
    stops.accept(() -> prefs().editor.putBoolean("dnd", true)
        .putInt("dnd_start", clockIn(3)).putInt("dnd_stop", clockIn(2)).commit());
    stops.accept(() -> {
      // A 20% level against a threshold of 20 refuses the flash, so at equality the level counts
      // as too low.
      app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
          .putExtra(BatteryManager.EXTRA_LEVEL, 20).putExtra(BatteryManager.EXTRA_SCALE, 100));
      prefs().editor.putInt("battery", 20).commit();
    });
    stops.accept(() -> {
      // DisableScreenOn only matters while the screen is on, so the screen is reported as
      // interactive.
      prefs().editor.putBoolean("DisableScreenOn", true).commit();
      shadowOf((PowerManager) app().getSystemService(Context.POWER_SERVICE)).setIsInteractive(true);
    });

    // Quiet hours across midnight with now outside them, and a battery above the threshold.
    settings();
    // A start three minutes ahead and a stop three minutes back put now outside quiet hours. At
    // 10:00 this gives 1003 to 957. A threshold of 79 lets the 80% level pass.
    prefs().editor.putBoolean("dnd", true).putInt("dnd_start", clockIn(3)).putInt("dnd_stop", clockIn(-3))
        .putInt("battery", 79).commit();
    assertNotNull(post("com.example.chat"));
  }

  @Test
  public void screenOffStopsTheBlink() throws InterruptedException {
    // With times set to 0, the task is still running when the screen-off broadcast arrives to end
    // it.
    prefs().editor.putInt("times", 0).commit();
    BlinkTask task = post("com.example.chat");
    assertNotNull(task);
    app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    shadowOf(Looper.getMainLooper()).idle();
    // Screen-off both flags the task to stop and clears the service's reference to it, and the
    // torch then goes dark.
    assertTrue(task.stopRequested);
    assertNull(service.flashAlertTask);
    await(() -> !TestSupport.torchOn("0"));
  }
}
