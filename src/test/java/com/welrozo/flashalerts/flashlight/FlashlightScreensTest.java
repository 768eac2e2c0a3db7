/*
 * Robolectric tests for the flashlight screens: the disco, police and warning colour effects, the
 * compass heading, the screen light's colour and brightness, the hub's torch with blinking, and
 * the hub's buttons. Every test starts from TestSupport.reset with one back camera "0" that has a
 * flash. Time moves in three ways: by idling the main looper, by pausing the Choreographer so
 * animation frames follow the fake clock, or by polling with TestSupport.await for work on other
 * threads. Several tests also check that destroying a screen stops its animator or thread.
 */
package com.welrozo.flashalerts.flashlight;

import static com.welrozo.flashalerts.TestSupport.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.os.Process;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import com.divyanshu.colorseekbar.ColorSeekBar;
import com.warkiz.widget.IndicatorSeekBar;
import com.welrozo.flashalerts.TestSupport;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class FlashlightScreensTest {
  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
  }

  static int color(android.graphics.drawable.Drawable drawable) {
    // Throws ClassCastException if the drawable is not a plain ColorDrawable, so callers first
    // wait until the view holds one.
    return ((ColorDrawable) drawable).getColor();
  }

  static void idle(long millis) {
    // Moves the main looper's fake clock forward by the given time. Tasks that fall due run, and
    // so do animation frames while the Choreographer is paused.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
  }

  static void assertLitAndKeptOn(Activity activity) {
    WindowManager.LayoutParams window = activity.getWindow().getAttributes();
    // Full brightness is 1f in the window attributes, and every light screen must set it together
    // with the keep-screen-on flag.
    assertEquals(1f, window.screenBrightness, 0f);
    assertTrue((window.flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
  }

  @Test
  public void discoAndPoliceCycleTheirColours() {
    // Frames then come with the clock, not all at once.
    ShadowChoreographer.setPaused(true);
    // Both screens go through the same check and differ only in the id of their light view.
    for (Class<? extends Activity> screen : java.util.List.of(DiscoActivity.class, PoliceActivity.class)) {
      ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen).setup();
      Activity activity = controller.get();
      View light = activity.findViewById(screen == DiscoActivity.class ? R.id.discoLight : R.id.policeLight);
      // The first idle lets the animator start. Two samples taken 50 ms apart must then show
      // different colours.
      idle(50);
      int before = color(light.getBackground());
      idle(50);
      assertNotEquals(before, color(light.getBackground()));
      assertLitAndKeptOn(activity);
      // Leaving the screen ends its endless colour sweep.
      controller.destroy();
      // colorFade is read by reflection, so both activities must keep a field with exactly that
      // name.
      assertFalse(((ObjectAnimator) ReflectionHelpers.getField(activity, "colorFade")).isRunning());
    }
  }

  @Test
  public void warningSwapsItsTwoColoursEveryTick() throws InterruptedException {
    ActivityController<WarningActivity> controller = Robolectric.buildActivity(WarningActivity.class).setup();
    WarningActivity activity = controller.get();
    ImageView on = activity.findViewById(R.id.img_warming_on);
    ImageView off = activity.findViewById(R.id.img_warming_off);
    int warning = app().getColor(R.color.warning);
    int yellow = app().getColor(R.color.warningy);
    // The swaps reach the views through the main looper, so each poll drains it. The first wait
    // holds until the on view has a ColorDrawable in the yellow phase.
    TestSupport.await(() -> {
      shadowOf(Looper.getMainLooper()).idle();
      return on.getDrawable() instanceof ColorDrawable && color(on.getDrawable()) == yellow;
    });
    // The two views always hold opposite colours, and the second wait sees them swapped.
    assertEquals(warning, color(off.getDrawable()));
    TestSupport.await(() -> {
      shadowOf(Looper.getMainLooper()).idle();
      return color(on.getDrawable()) == warning;
    });
    assertEquals(yellow, color(off.getDrawable()));
    assertLitAndKeptOn(activity);

    // Leaving the screen ends its blink thread.
    controller.destroy();
    // Every BlinkThread found in the process gets two seconds to end after destroy and must then
    // be dead.
    for (Thread thread : Thread.getAllStackTraces().keySet()) {
      if (thread instanceof WarningActivity.BlinkThread) {
        thread.join(2000);
        assertFalse(thread.isAlive());
      }
    }
  }

  @Test
  public void compassShowsTheHeadingOfTheSensors() {
    SensorManager sensors = (SensorManager) app().getSystemService(Context.SENSOR_SERVICE);
    Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
    shadowOf(sensors).addSensor(accelerometer);
    shadowOf(sensors).addSensor(magnetometer);
    CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
    // Lying flat with the top of the phone to the east: north is to its left.
    for (int i = 0; i < 20; i++) {
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(accelerometer).setValues(new float[] {0f, 0f, 9.81f}).build());
      shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
          .setSensor(magnetometer).setValues(new float[] {-22f, 0f, -40f}).build());
    }
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("90° E", ((TextView) activity.findViewById(R.id.sotw_label)).getText().toString());
    // The needle turns against the heading, so 90 degrees east shows as a rotation of -90. The 0.5
    // degree slack allows for float rounding.
    assertEquals(-90f, activity.findViewById(R.id.main_image_hands).getRotation(), 0.5f);
    assertEquals(90f, activity.azimuth, 0.5f);
  }

  static void setCanWriteSettings(int mode) {
    // Sets the write-settings app-op for this app's uid and package to the given mode.
    shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE))
        .setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app().getPackageName(), mode);
  }

  @Test
  public void screenLightTakesThePickedColourAndABrightnessOfAtLeast20() {
    // While writing is refused, the screen opens the system write-settings page for a result. The
    // test then allows writing and hands back RESULT_OK, as the returning page would.
    setCanWriteSettings(AppOpsManager.MODE_ERRORED);
    ScreenLightActivity activity = Robolectric.buildActivity(ScreenLightActivity.class).setup().get();
    Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
    assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, ask.getAction());
    setCanWriteSettings(AppOpsManager.MODE_ALLOWED);
    shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);

    ColorSeekBar bar = activity.findViewById(R.id.color_seek_bar);
    // Before layout the bar has no width, so it is given 800 px. A touch at x 400 is then halfway,
    // and the background must equal ColorSeekBar.colorAt(0.5f).
    bar.layout(0, 0, 800, 40);
    long now = SystemClock.uptimeMillis();
    bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 400f, 20f, 0));
    assertEquals(ColorSeekBar.colorAt(0.5f), color(activity.findViewById(R.id.rl_main).getBackground()));

    SeekBar brightness = activity.findViewById(R.id.ChangeBright);
    // Each pair is a progress and the brightness expected from it: 5 is raised to the floor of 20,
    // and 200 passes through. The window value is that number over 255, so 20 gives about 0.078.
    for (int[] step : new int[][] {{5, 20}, {200, 200}}) {
      brightness.setProgress(step[0]);
      // Brightness is applied only when a drag ends, so the test calls onStopTrackingTouch itself
      // after setProgress.
      shadowOf(brightness).getOnSeekBarChangeListener().onStopTrackingTouch(brightness);
      assertEquals(step[1], Settings.System.getInt(app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
      assertEquals(step[1] / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
    }
  }

  @Test
  public void torchButtonAndBlinkSpeed() throws InterruptedException {
    FlashMainActivity activity = Robolectric.buildActivity(FlashMainActivity.class).setup().get();
    ImageView torch = activity.findViewById(R.id.torch);
    torch.performClick();
    // The first click lights the torch steadily and swaps the icon to the on drawable.
    assertTrue(TestSupport.torchOn("0"));
    assertEquals(R.drawable.light_turn_on, shadowOf(torch.getDrawable()).getCreatedFromResId());

    // Counting starts after the steady torch is already on, so only lightings made by blinking are
    // counted.
    Map<String, Integer> lit = TestSupport.countTorchLit();
    IndicatorSeekBar speed = activity.findViewById(R.id.blink_seekbar);
    // Progress 5 is copied straight into flashDelay. Blinking starts only when the drag ends, and
    // the counter must then reach at least three.
    speed.setProgress(5);
    assertEquals(5, activity.flashDelay);
    shadowOf(speed).getOnSeekBarChangeListener().onStopTrackingTouch(speed);
    TestSupport.await(() -> lit.getOrDefault("0", 0) >= 3);

    torch.performClick();
    // A second click ends blinking and shows the off drawable.
    assertFalse(activity.flashing);
    assertEquals(R.drawable.light_turn_off, shadowOf(torch.getDrawable()).getCreatedFromResId());
  }

  @Test
  public void hubButtonsOpenTheirScreens() {
    FlashMainActivity activity = Robolectric.buildActivity(FlashMainActivity.class).setup().get();
    Set<String> opened = new HashSet<>();
    // Every Button in the hub is clicked. Each start is queued on the shadow, and the loop drains
    // the queue, keeping the simple class names.
    clickButtons((ViewGroup) activity.findViewById(android.R.id.content));
    for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
      String name = next.getComponent().getClassName();
      opened.add(name.substring(name.lastIndexOf('.') + 1));
    }
    assertEquals(Set.of("AboutActivity", "CompassActivity", "DiscoActivity", "ScreenLightActivity",
        "PoliceActivity", "WarningActivity"), opened);

    // The about screen must show the app's name in exactly one view.
    Activity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
    ArrayList<View> names = new ArrayList<>();
    about.getWindow().getDecorView().findViewsWithText(names, "Flash Alerts", View.FIND_VIEWS_WITH_TEXT);
    assertEquals(1, names.size());
  }

  static void clickButtons(ViewGroup group) {
    // Walks the tree depth first. A Button is clicked and not searched further, and any other
    // ViewGroup is searched recursively.
    for (int i = 0; i < group.getChildCount(); i++) {
      View child = group.getChildAt(i);
      if (child instanceof Button) {
        child.performClick();
      } else if (child instanceof ViewGroup) {
        clickButtons((ViewGroup) child);
      }
    }
  }
}
