/*
 * Runs BlinkTask against three fake cameras, two with a flash and one without, and counts how
 * often each torch is lit. It checks which cameras each manager_flash value selects and that an
 * endless task stops on its flag with the torch left off.
 */
package com.welrozo.flashalerts;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.camera2.CameraCharacteristics;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import s6.BlinkTask;

/**
 * Robolectric runner so the camera manager and preferences are fakes.
 */
@RunWith(RobolectricTestRunner.class)
public class BlinkTaskTest {
  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.addCamera("back", CameraCharacteristics.LENS_FACING_BACK, true);
    TestSupport.addCamera("front", CameraCharacteristics.LENS_FACING_FRONT, true);
    // A back camera without a flash; it must never appear in the counts.
    TestSupport.addCamera("noflash", CameraCharacteristics.LENS_FACING_BACK, false);
  }

  Map<String, Integer> blinkTwice(int managerFlash) {
    prefs().editor.putInt("manager_flash", managerFlash).commit();
    // The returned map keeps counting as torches light, so it is read after run.
    Map<String, Integer> lit = TestSupport.countTorchLit();
    // run executes on the test thread: 1 ms on, 1 ms off, twice.
    BlinkTask.create(app(), 1, 1, 2).run();
    assertFalse(TestSupport.torchOn("back") || TestSupport.torchOn("front"));
    return lit;
  }

  @Test
  public void managerFlashChoosesTheCameras() {
    // Mode 0 lights both flash cameras twice each; 1 only the front one, 2 only the back one.
    assertEquals(Map.of("back", 2, "front", 2), blinkTwice(0));
    assertEquals(Map.of("front", 2), blinkTwice(1));
    assertEquals(Map.of("back", 2), blinkTwice(2));
  }

  @Test
  public void blinksUntilStoppedWhenTimesIsZero() throws Exception {
    // Before any create, getInstance hands back the stopped placeholder.
    assertTrue(BlinkTask.getInstance(app()).stopRequested);
    Map<String, Integer> lit = TestSupport.countTorchLit();
    BlinkTask task = BlinkTask.create(app(), 5, 5, 0);
    assertEquals(task, BlinkTask.getInstance(app()));
    Thread thread = new Thread(task);
    thread.start();
    // More than three lightings shows the zero-times loop goes on past any fixed count.
    TestSupport.await(() -> lit.getOrDefault("back", 0) > 3);
    task.stopRequested = true;
    // Gives the thread up to two seconds to notice the flag and turn the torch off.
    thread.join(2000);
    assertFalse(thread.isAlive());
    assertFalse(TestSupport.torchOn("back"));
  }
}
