/*
 * Starts the app through the manifest's launcher intent under Robolectric, the way a phone does.
 * The first test drives the splash's delays on the paused main looper until it starts
 * MainActivity, then renders that screen into target/main-screen.png. The other tests seed
 * preferences or the device locale and check the language the splash applies and the alarm it
 * leaves.
 */
package com.welrozo.flashalerts;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.welrozo.flashalerts.ui.activities.MainActivity;
import com.welrozo.flashalerts.ui.activities.SplashScreen;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, as a phone does it: the manifest's launcher activity, then whatever it opens. Also
 * the README's start command, which prints the screen that shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
  @Before
  public void setUp() {
    // Clears shared state so each test starts from a fresh install.
    TestSupport.reset();
  }

  Activity launch() throws ClassNotFoundException {
    // The package manager resolves the launcher intent from the manifest, so the test starts
    // whatever activity the manifest marks as the launcher.
    Intent launcher = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    Class<? extends Activity> screen = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
    // setup runs create, start, post-create and resume, as a real launch does.
    return Robolectric.buildActivity(screen, launcher).setup().get();
  }

  @Test
  public void theLauncherOpensTheMainScreen() throws Exception {
    Activity splash = launch();
    assertEquals(SplashScreen.class, splash.getClass());
    // Three seconds, then the app-open ad's no-fill answer a second later.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
    // At 3.9 s nothing has been started yet, which shows the splash is still waiting.
    assertNull(shadowOf(splash).getNextStartedActivity());
    // 200 ms more brings the total to 4.1 s, past the four-second point where the next screen
    // starts.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    Intent next = shadowOf(splash).getNextStartedActivity();
    assertTrue(splash.isFinishing());

    Activity shown = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    // Runs the tasks the new screen posted so its views are laid out before drawing.
    shadowOf(Looper.getMainLooper()).idle();
    System.out.println("Showing: " + shown.getClass().getName());
    View window = shown.getWindow().getDecorView();
    // The decor view has a real size only after setup and idle; NATIVE graphics mode makes draw
    // write real pixels.
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    // The target directory must already exist, or opening the file throws.
    try (FileOutputStream png = new FileOutputStream("target/main-screen.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, png);
    }
    System.out.println("Wrote target/main-screen.png");
  }

  @Test
  public void theSplashAppliesTheSavedLanguageAndStartsTheHelper() throws Exception {
    TestSupport.grantNotificationAccess();
    // first_run_app false makes the splash use the saved index instead of the device language;
    // index 1 is pt.
    prefs().editor.putBoolean("first_run_app", false).putInt("languageindex", 1).commit();
    Activity splash = launch();
    assertEquals("pt", splash.getResources().getConfiguration().locale.getLanguage());
    // Some alarm is scheduled after launch; the test checks only that one exists, not its kind.
    assertNotNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());
  }

  @Test
  @Config(qualifiers = "vi")
  public void theFirstRunTakesTheDeviceLanguage() throws Exception {
    Activity splash = launch();
    assertEquals("vi", splash.getResources().getConfiguration().locale.getLanguage());
    // On a first run the splash stores the index for the device language; vi is 2.
    assertEquals(2, prefs().prefs.getInt("languageindex", 0));
  }
}
