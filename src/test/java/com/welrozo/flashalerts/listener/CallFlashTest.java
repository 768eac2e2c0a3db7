/*
 * Tests the incoming-call flash. A phone-state broadcast starts CallService, which creates a
 * BlinkTask when the call state becomes ringing and stops it when the call is answered or ends.
 * Setup resets static state, adds back camera "0", grants READ_PHONE_STATE and applies baseline
 * settings under which a ringing call flashes. ring returns null when a setting forbids flashing,
 * and the per-setting test relies on that. After each test the task from BlinkTask.getInstance is
 * told to stop.
 */
package com.welrozo.flashalerts.listener;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.clockIn;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import com.welrozo.flashalerts.TestSupport;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import s6.BlinkTask;

@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {
  TelephonyManager telephony;

  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
    shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    telephony = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
    settings();
  }

  @After
  public void stopBlinking() {
    // stopRequested is the flag these tests use to end a blink.
    BlinkTask.getInstance(app()).stopRequested = true;
  }

  void settings() {
    // clear() drops whatever the previous case wrote, then turns alerts on with 20 ms on and off.
    // The normal ringer and a sticky 80% battery finish the baseline.
    prefs().editor.clear().putBoolean("flash_alert", true).putInt("sms_on", 20).putInt("sms_off", 20).commit();
    ((AudioManager) app().getSystemService(Context.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_NORMAL);
    app().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
        .putExtra(BatteryManager.EXTRA_LEVEL, 80).putExtra(BatteryManager.EXTRA_SCALE, 100));
  }

  void phoneState(String state) {
    app().sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
        .putExtra(TelephonyManager.EXTRA_STATE, state));
    shadowOf(Looper.getMainLooper()).idle();
  }

  /** CallService as CallEvent starts it, and the flash task it runs for a ringing call. */
  BlinkTask ring() {
    CallService service = Robolectric.buildService(CallService.class).create().startCommand(0, 1).get();
    // The ringing state is set only after startCommand, and the task is read right after, so it is
    // null if nothing was created.
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
    return service.flashController;
  }

  @Test
  public void ringingFlashesUntilTheCallIsAnswered() throws InterruptedException {
    phoneState(TelephonyManager.EXTRA_STATE_RINGING);
    // The receiver starts CallService rather than flashing itself, and the intent it used is
    // handed to the built service.
    Intent started = shadowOf(app()).getNextStartedService();
    assertEquals(CallService.class.getName(), started.getComponent().getClassName());

    CallService service = Robolectric.buildService(CallService.class, started).create().startCommand(0, 1).get();
    assertNotNull(shadowOf(service).getLastForegroundNotification());
    Map<String, Integer> lit = TestSupport.countTorchLit();
    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
    // At least three lightings show that the torch is blinking and not just flashing once.
    TestSupport.await(() -> lit.getOrDefault("0", 0) >= 3);

    shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK, "5550100");
    // Going off-hook sets the stop flag at once, but the torch goes dark a little later, hence the
    // wait.
    assertTrue(service.flashController.stopRequested);
    TestSupport.await(() -> !TestSupport.torchOn("0"));

    // The shadow ActivityManager lists CallService as running, so the idle broadcast finds it and
    // stops it.
    ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
    running.service = new ComponentName(app(), CallService.class);
    shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setServices(List.of(running));
    phoneState(TelephonyManager.EXTRA_STATE_IDLE);
    assertEquals(CallService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
  }

  @Test
  public void theTorchStaysDarkAfterEachOfTwoCallsAnsweredOrMissed() throws InterruptedException {
    // Each way of ending, answered and then missed, runs for two calls in a row, so state left by
    // the first call cannot relight the torch on the second.
    for (String end : new String[] {TelephonyManager.EXTRA_STATE_OFFHOOK, TelephonyManager.EXTRA_STATE_IDLE}) {
      for (int call = 0; call < 2; call++) {
        ServiceController<CallService> controller = Robolectric.buildService(CallService.class).create().startCommand(0, 1);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
        assertNotNull(controller.get().flashController);
        phoneState(end);
        controller.destroy();
        TestSupport.await(() -> !TestSupport.torchOn("0"));
        // The short pause lets a cycle already under way finish before counting starts. Any
        // lighting in the next 100 ms fails the test.
        Thread.sleep(50);
        Map<String, Integer> lit = TestSupport.countTorchLit();
        Thread.sleep(100);
        assertTrue(lit.isEmpty());
      }
    }
  }

  @Test
  public void eachSettingCanStopTheCallFlash() {
    AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
    // Each stopper breaks one condition of the baseline: alerts off, calls off, silent or vibrate
    // mode with that mode's flash off, normal mode off, quiet hours covering now, or a battery
    // threshold equal to the 80% level.
    Runnable[] stoppers = {
        () -> prefs().editor.putBoolean("flash_alert", false).commit(),
        () -> prefs().editor.putBoolean("call", false).commit(),
        () -> {
          audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
          prefs().editor.putBoolean("silent", false).commit();
        },
        () -> {
          audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
          prefs().editor.putBoolean("vibrate", false).commit();
        },
        () -> prefs().editor.putBoolean("nomal", false).commit(),
        // Quiet hours that run across midnight, now inside them.
        () -> prefs().editor.putBoolean("dnd", true).putInt("dnd_start", clockIn(3)).putInt("dnd_stop", clockIn(2)).commit(),
        () -> prefs().editor.putInt("battery", 80).commit(),
    };
    for (Runnable stopper : stoppers) {
      settings();
      stopper.run();
      assertNull(ring());
    }
    // Quiet hours across midnight with now outside them, and the battery above the threshold.
    settings();
    // A start three minutes ahead and a stop three minutes back leave only the six minutes around
    // now outside quiet hours. At 10:00 this gives 1003 to 957. A threshold of 79 lets the 80%
    // battery pass.
    prefs().editor.putBoolean("dnd", true).putInt("dnd_start", clockIn(3)).putInt("dnd_stop", clockIn(-3))
        .putInt("battery", 79).commit();
    BlinkTask task = ring();
    assertNotNull(task);
    // The task is stopped here as well, so its thread does not outlive the test.
    task.stopRequested = true;
  }
}
