/*
 * Checks what a boot-completed broadcast does: it posts status notification 100, registers a
 * CallEvent receiver and schedules an alarm. The notification title follows the flash_alert
 * preference. Setup grants notification access before each test.
 */
package com.welrozo.flashalerts.listener;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrozo.flashalerts.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AutoStartTest {
  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.grantNotificationAccess();
  }

  Notification boot() {
    // The broadcast is delivered on the main looper, so idling runs the receiver before the
    // notification is read back.
    app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
    shadowOf(Looper.getMainLooper()).idle();
    return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
  }

  @Test
  public void bootPostsTheStatusRegistersCallEventAndStartsTheHelper() {
    prefs().editor.putBoolean("flash_alert", true).commit();
    Notification status = boot();
    assertEquals("Flash Alerts is Enabled", status.extras.getString(Notification.EXTRA_TITLE));
    assertEquals(0x7f080111, status.getSmallIcon().getResId());
    assertTrue(shadowOf(app()).getRegisteredReceivers().stream()
        .anyMatch(receiver -> receiver.broadcastReceiver instanceof CallEvent));
    assertNotNull(shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm());

    // A second boot after the preference is turned off replaces notification 100, and its title
    // must now report the alerts as disabled.
    prefs().editor.putBoolean("flash_alert", false).commit();
    assertEquals("Flash Alerts is Disabled", boot().extras.getString(Notification.EXTRA_TITLE));
  }
}
