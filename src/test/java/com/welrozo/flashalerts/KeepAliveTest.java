/*
 * Checks the keep-alive loop around the notification listener. AlertHelper.start must set a
 * fifteen-minute alarm whose broadcast restarts the helper only when flash alerts are on and the
 * listener is not listening. Destroying the listener and a package upgrade must also restart it.
 * Each check first cancels every alarm, so any alarm present afterwards was set by the broadcast
 * just delivered.
 */
package com.welrozo.flashalerts;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.services.Serviceloop.AlarmRepeatReceiver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import u6.AlertHelper;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {
  AlarmManager alarmManager;
  ShadowAlarmManager alarms;

  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.grantNotificationAccess();
    // With flash_alert on, a restart is allowed; the first test later turns it off to check the
    // opposite case.
    prefs().editor.putBoolean("flash_alert", true).commit();
    alarmManager = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
    alarms = shadowOf(alarmManager);
  }

  /** Delivers the broadcast as Android does and tells whether the helper was started again. */
  boolean startsHelper(Intent broadcast) {
    for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
      // Cancelling every alarm first means any alarm found afterwards was set by this broadcast.
      alarmManager.cancel(alarm.operation);
    }
    app().sendBroadcast(broadcast);
    // Idling the main looper delivers the broadcast and runs what its receiver posts.
    shadowOf(Looper.getMainLooper()).idle();
    return alarms.peekNextScheduledAlarm() != null;
  }

  @Test
  public void startSetsTheAlarmWhoseBroadcastStartsTheHelperAgain() {
    AlertHelper.start(app());
    ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
    // The repeat interval is the helper's constant, fifteen minutes.
    assertEquals(AlertHelper.REPEAT_INTERVAL_MS, alarm.getIntervalMs());
    Intent repeat = shadowOf(alarm.operation).getSavedIntent();
    assertEquals(AlarmRepeatReceiver.class.getName(), repeat.getComponent().getClassName());
    assertTrue(repeat.getBooleanExtra("RepeatService", false));

    // Alerts on and listener not listening: the broadcast restarts the helper.
    assertTrue(startsHelper(repeat));
    NotificationService.listening = true;
    // A listener that is still listening needs no restart.
    assertFalse(startsHelper(repeat));
    NotificationService.listening = false;
    prefs().editor.putBoolean("flash_alert", false).commit();
    // With flash_alert off, the broadcast does nothing even though the listener is down.
    assertFalse(startsHelper(repeat));
  }

  @Test
  public void aDestroyedListenerAndAnUpgradeStartTheHelper() {
    NotificationService.listening = true;
    // Destroying the service while its flag is set must still schedule a restart.
    Robolectric.buildService(NotificationService.class).create().destroy();
    shadowOf(Looper.getMainLooper()).idle();
    assertNotNull(alarms.peekNextScheduledAlarm());
    // The package-replaced broadcast, limited to this package, also restarts the helper.
    assertTrue(startsHelper(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app().getPackageName())));
  }
}
