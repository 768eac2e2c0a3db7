/*
 * Robolectric tests for the main settings screen: the first-run dialog and spotlight, the enable
 * button's permission flow, the setting rows and their dialogs, the blink bars and test blink, the
 * guide, feedback on back, and the tool buttons and drawer. Setup resets state, adds back camera
 * "0", grants notification access and marks FristInstall false, so start shows the plain screen
 * unless a test sets FristInstall again. The helpers click views and then idle the main looper,
 * read switches and texts, and return started intents and the latest dialog. After each test the
 * task from BlinkTask.getInstance is told to stop.
 */
package com.welrozo.flashalerts.ui;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.camera2.CameraCharacteristics;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import battery.BatteryInfoDialog;

import blink.flashnotification.oncallsmsforall.R;

import com.getkeepsafe.taptargetview.TapTargetView;
import com.welrozo.flashalerts.TestSupport;
import com.welrozo.flashalerts.flashlight.Compass.CompassActivity;
import com.welrozo.flashalerts.flashlight.DiscoActivity;
import com.welrozo.flashalerts.flashlight.PoliceActivity;
import com.welrozo.flashalerts.flashlight.ScreenLightActivity;
import com.welrozo.flashalerts.flashlight.WarningActivity;
import com.welrozo.flashalerts.listener.CallEvent;
import com.welrozo.flashalerts.ui.activities.GuideActivity;
import com.welrozo.flashalerts.ui.activities.MainActivity;
import com.welrozo.flashalerts.ui.activities.ManagerAppsActivity;

import common.FeedbackDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import s6.BlinkTask;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
  /**
   * These are the two runtime permissions the enable button requests, in the order it requests
   * them.
   */
  static final String[] BOTH = {Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE};
  /**
   * Every start call replaces this, and the helpers act on whichever screen was started last.
   */
  MainActivity activity;

  @Before
  public void setUp() {
    TestSupport.reset();
    TestSupport.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
    TestSupport.grantNotificationAccess();
    prefs().editor.putBoolean("FristInstall", false).commit();
  }

  @After
  public void stopBlinking() {
    BlinkTask.getInstance(app()).stopRequested = true;
  }

  MainActivity start() {
    activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Idling runs work the screen posts while being created, such as showing dialogs, before the
    // test looks at it.
    shadowOf(Looper.getMainLooper()).idle();
    return activity;
  }

  void click(int id) {
    activity.findViewById(id).performClick();
    shadowOf(Looper.getMainLooper()).idle();
  }

  boolean checked(int id) {
    return ((SwitchCompat) activity.findViewById(id)).isChecked();
  }

  String text(int id) {
    return ((TextView) activity.findViewById(id)).getText().toString();
  }

  String nextStarted() {
    Intent next = shadowOf(activity).getNextStartedActivity();
    // Gives the class name for an explicit intent, the action for an implicit one such as a
    // settings page, and null when nothing was started.
    return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
  }

  static <T extends Dialog> T latestDialog() {
    shadowOf(Looper.getMainLooper()).idle();
    // The cast is unchecked: the caller's declared type picks the dialog class, and a wrong type
    // throws ClassCastException at the call site.
    return (T) ShadowDialog.getLatestDialog();
  }

  static void pick(AlertDialog dialog, int item) {
    ListView list = dialog.getListView();
    // Clicks the row at that position as a tap would. The rows must already be laid out, or
    // getChildAt returns null.
    list.performItemClick(list.getChildAt(item), item, item);
    shadowOf(Looper.getMainLooper()).idle();
  }

  boolean sectionsShown() {
    // The tests treat sections lr1 and lr5 being visible as the sign that alerts are on.
    return activity.findViewById(R.id.lr1).getVisibility() == View.VISIBLE
        && activity.findViewById(R.id.lr5).getVisibility() == View.VISIBLE;
  }

  @Test
  public void firstRunDialogSpotlightsTheEnableButton() {
    prefs().editor.putBoolean("FristInstall", true).commit();
    shadowOf(app()).grantPermissions(BOTH);
    start();
    Dialog dialog = latestDialog();
    // The policy link must open the policy URL from resources.
    dialog.findViewById(R.id.tvPolicy).performClick();
    Intent policy = shadowOf(activity).getNextStartedActivity();
    assertEquals(app().getString(R.string.link_policy), policy.getDataString());

    dialog.findViewById(R.id.dlg_one_button_btn_ok).performClick();
    assertFalse(dialog.isShowing());
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // The spotlight must be the decor view's last child once the dialog has closed.
    TapTargetView spotlight = (TapTargetView) decor.getChildAt(decor.getChildCount() - 1);
    shadowOf(Looper.getMainLooper()).idle();
    // A tap in the spotlighted circle, on the enable button.
    int[] at = new int[2];
    View enable = activity.findViewById(R.id.ivEnableAll);
    enable.getLocationInWindow(at);
    float x = at[0] + enable.getWidth() / 2f;
    float y = at[1] + enable.getHeight() / 2f;
    long now = SystemClock.uptimeMillis();
    // A down and an up 10 ms apart at the enable button's centre count as a tap on the target. The
    // tap must turn alerts on, clear FristInstall and show the sections.
    spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
    spotlight.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(prefs().prefs.getBoolean("flash_alert", false));
    assertFalse(prefs().prefs.getBoolean("FristInstall", true));
    assertTrue(sectionsShown());
  }

  @Test
  public void firstRunExitLeavesTheApp() {
    prefs().editor.putBoolean("FristInstall", true).commit();
    start();
    Dialog dialog = latestDialog();
    dialog.findViewById(R.id.dlg_one_button_btn_exit).performClick();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void enableButtonAsksForWhatIsMissingAndCountsTheAnswer() throws InterruptedException {
    start();
    // Neither permission is granted yet, so the button asks for both and leaves alerts off until
    // the answer comes.
    assertFalse(sectionsShown());
    click(R.id.ivEnableAll);
    ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
    assertEquals(List.of(BOTH), List.of(asked.requestedPermissions));
    assertFalse(prefs().prefs.getBoolean("flash_alert", false));

    // Request code 10 with the camera granted and phone state denied keeps alerts off and shows
    // the denial toast.
    activity.onRequestPermissionsResult(10, BOTH, new int[] {0, -1});
    assertFalse(prefs().prefs.getBoolean("flash_alert", false));
    assertEquals(app().getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());

    // Only the camera is still missing: one grant out of one asked turns the alerts on.
    shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
    click(R.id.ivEnableAll);
    String[] camera = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
    assertEquals(List.of(Manifest.permission.CAMERA), List.of(camera));
    // Once the grant arrives, a test flash runs, and exactly three lightings with the torch dark
    // show that it finished.
    Map<String, Integer> lit = TestSupport.countTorchLit();
    activity.onRequestPermissionsResult(10, camera, new int[] {0});
    assertTrue(prefs().prefs.getBoolean("flash_alert", false));
    assertTrue(sectionsShown());
    TestSupport.await(() -> lit.getOrDefault("0", 0) == 3 && !TestSupport.torchOn("0"));

    // A click while alerts are on turns them off and hides the sections without asking for
    // anything.
    click(R.id.ivEnableAll);
    assertFalse(prefs().prefs.getBoolean("flash_alert", true));
    assertFalse(sectionsShown());
  }

  @Test
  public void rowsSwitchTheirSettings() {
    prefs().editor.putBoolean("flash_alert", true).commit();
    start();
    // Each pair is the row to click and the switch it flips, and keys gives the matching
    // preference. Every row starts checked.
    int[][] rows = {{R.id.rlCallOnOff, R.id.ivCallOnOff}, {R.id.rlNomarlMode, R.id.ivNormalMode},
        {R.id.rlVibrateMode, R.id.ivVibrateMode}, {R.id.rlSilentMode, R.id.ivSilentMode}};
    String[] keys = {"call", "nomal", "vibrate", "silent"};
    for (int i = 0; i < rows.length; i++) {
      assertTrue(checked(rows[i][1]));
      click(rows[i][0]);
      assertFalse(checked(rows[i][1]));
      assertFalse(prefs().prefs.getBoolean(keys[i], true));
    }
    // The screen-on and quiet-hours rows start off and turn on, and turning quiet hours on also
    // enables the start-time row.
    click(R.id.rlScreenOn);
    assertTrue(checked(R.id.swScreenOn) && prefs().prefs.getBoolean("DisableScreenOn", false));
    click(R.id.rlDNDSetting);
    assertTrue(checked(R.id.ivDND_title) && prefs().isDnd());
    assertTrue(activity.findViewById(R.id.rl_DND_start).isEnabled());

    // With notification access the app row opens the chooser, the SMS row just turns on.
    shadowOf(activity).clearNextStartedActivities();
    click(R.id.rlAppSetting);
    assertEquals(ManagerAppsActivity.class.getName(), nextStarted());
    assertTrue(checked(R.id.ivAppSetting));
    click(R.id.rlSMSOnOff);
    assertTrue(prefs().prefs.getBoolean("sms", false));
    click(R.id.rlSMSOnOff);
    assertFalse(prefs().prefs.getBoolean("sms", true));

    // Without it both open the listener settings, with the guide on top, and take the answer back.
    Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
    // Each pair is a row and the request code its settings page reports back with: 201 for SMS and
    // 200 for apps. The app row is already on, so it is first clicked off so the next click tries
    // to turn it on.
    for (int[] row : new int[][] {{R.id.rlSMSOnOff, 201}, {R.id.rlAppSetting, 200}}) {
      if (row[1] == 200) {
        click(R.id.rlAppSetting);
      }
      click(row[0]);
      // Both the guide and the listener settings page must have been started.
      assertEquals(GuideActivity.class.getName(), nextStarted());
      assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, nextStarted());
      // A cancelled result while access is still missing shows the denial toast. After access is
      // granted, the same cancelled result turns the row on, so the screen checks access itself
      // and not the result code.
      activity.onActivityResult(row[1], Activity.RESULT_CANCELED, null);
      assertEquals(app().getString(R.string.permission_deny), ShadowToast.getTextOfLatestToast());
      TestSupport.grantNotificationAccess();
      activity.onActivityResult(row[1], Activity.RESULT_CANCELED, null);
      // Access is removed again so the next row goes through the same flow.
      Settings.Secure.putString(app().getContentResolver(), "enabled_notification_listeners", "");
    }
    assertTrue(checked(R.id.ivSMSOnOff) && prefs().prefs.getBoolean("sms", false));
    assertTrue(checked(R.id.ivAppSetting) && prefs().prefs.getBoolean("notification", false));
  }

  @Test
  public void dialogsPickQuietHoursLanguageBatteryAndFlash() {
    prefs().editor.putBoolean("flash_alert", true).commit();
    start();
    // Each entry holds the row id, hour, minute and label id. The times 22:30 and 07:05 are stored
    // as hour * 100 + minute, giving 2230 and 705.
    int[][] pickers = {{R.id.rl_DND_start, 22, 30, R.id.tv_DND_start_time}, {R.id.rl_DND_stop, 7, 5, R.id.tv_DND_stop_time}};
    for (int[] picker : pickers) {
      click(picker[0]);
      TimePickerDialog time = latestDialog();
      time.updateTime(picker[1], picker[2]);
      time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
      // The label pads both parts to two digits, so hour 7 and minute 5 show as 07:05.
      assertEquals(String.format("%02d:%02d", picker[1], picker[2]), text(picker[3]));
    }
    assertEquals(2230, prefs().prefs.getInt("dnd_start", 0));
    assertEquals(705, prefs().prefs.getInt("dnd_stop", 0));

    click(R.id.rlBattery);
    BatteryInfoDialog battery = latestDialog();
    ((SeekBar) battery.findViewById(R.id.sbBatteryLevel)).setProgress(30);
    battery.findViewById(R.id.btnBatteryOk).performClick();
    assertEquals(30, prefs().prefs.getInt("battery", 0));
    assertEquals("30%", text(R.id.tvBatteryPercent));

    // No front flash: only the notice. With one: the all/front/back chooser.
    click(R.id.rlManagerFlash);
    assertEquals(app().getString(R.string.notice), ((TextView) latestDialog().findViewById(
        androidx.appcompat.R.id.alertTitle)).getText().toString());
    // Only after a front camera with a flash is added does the next click offer the chooser. Item
    // 1 is front and is stored as 1.
    TestSupport.addCamera("1", CameraCharacteristics.LENS_FACING_FRONT, true);
    click(R.id.rlManagerFlash);
    pick(latestDialog(), 1);
    assertEquals(1, prefs().prefs.getInt("manager_flash", 2));
    assertEquals(app().getString(R.string.frontflash), text(R.id.tvManagerFlash));

    click(R.id.rlLanguage);
    // Choosing language index 1 finishes the screen and starts it again, and the new screen shows
    // Portuguese names and strings.
    pick(latestDialog(), 1);
    assertEquals(1, prefs().prefs.getInt("languageindex", 0));
    assertTrue(activity.isFinishing());
    assertEquals(MainActivity.class.getName(), nextStarted());
    MainActivity restarted = Robolectric.buildActivity(MainActivity.class).setup().get();
    assertEquals("Português", ((TextView) restarted.findViewById(R.id.tvLanguageValue)).getText().toString());
    assertEquals("Idioma", restarted.getString(R.string.language_setting));
  }

  @Test
  public void blinkBarsAndTheTestBlink() throws InterruptedException {
    // The starting values of 300 ms on and 5 times show as progress 5 and 4.
    prefs().editor.putBoolean("flash_alert", true).putInt("sms_on", 300).putInt("times", 5).commit();
    start();
    SeekBar on = activity.findViewById(R.id.sbOnLength);
    assertEquals(5, on.getProgress());
    assertEquals(4, ((SeekBar) activity.findViewById(R.id.sbTime)).getProgress());
    // Progress maps to stored values as follows. On is (p + 1) * 50, so 1 gives 100 and 5 gives
    // 300. Off at 0 gives 50. Times is p + 1, so 9 gives 10.
    on.setProgress(1);
    ((SeekBar) activity.findViewById(R.id.sbOffLength)).setProgress(0);
    ((SeekBar) activity.findViewById(R.id.sbTime)).setProgress(9);
    assertEquals(100, prefs().prefs.getInt("sms_on", 0));
    assertEquals(50, prefs().prefs.getInt("sms_off", 0));
    assertEquals(10, prefs().prefs.getInt("times", 0));
    assertEquals("100 ms", text(R.id.tvOnLength));
    assertEquals("10 time(s)", text(R.id.tvTime));

    Map<String, Integer> lit = TestSupport.countTorchLit();
    click(R.id.tvTestOn);
    BlinkTask task = activity.blinkTask;
    TestSupport.await(() -> lit.getOrDefault("0", 0) >= 2);
    // Moving the on bar during the test blink changes the running task's onLength: progress 0
    // gives 50.
    on.setProgress(0);
    assertEquals(50, task.onLength);
    click(R.id.tvTestOff);
    // Stopping flags the task first and then clears the screen's blinkTask.
    assertTrue(task.stopRequested);
    assertNull(activity.blinkTask);
  }

  @Test
  public void guideBoxShowsTheSpotlightAgainAndHides() {
    prefs().editor.putBoolean("flash_alert", true).commit();
    start();
    click(R.id.btnGuide);
    ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
    // The guide button puts a spotlight on top of the decor view again.
    assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof TapTargetView);

    click(R.id.btn_close);
    AlertDialog dialog = latestDialog();
    // Confirming the close dialog hides the guide box lr6 and stores Guide as false, so a new
    // screen keeps it hidden too.
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.GONE, activity.findViewById(R.id.lr6).getVisibility());
    assertFalse(prefs().prefs.getBoolean("Guide", true));
    start();
    assertEquals(View.GONE, activity.findViewById(R.id.lr6).getVisibility());

    GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
    // Back does not finish the guide screen, and only its OK button does.
    guide.onBackPressed();
    assertFalse(guide.isFinishing());
    guide.findViewById(R.id.na_guide_ok).performClick();
    assertTrue(guide.isFinishing());
  }

  @Test
  public void aScreenMadeAgainAddsNoCallReceiverAndTheOldOneStopsItsAnimation() {
    // Frames then come with the clock, so the colour cycle is still under way when the screen goes.
    ShadowChoreographer.setPaused(true);
    ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
    // Counts CallEvent receivers while one screen exists. After it is destroyed and another is
    // made, the count must be unchanged and the old screen's hueAnimator must have stopped.
    long callReceivers = callReceivers();
    first.destroy();
    start();
    assertEquals(callReceivers, callReceivers());
    assertFalse(first.get().hueAnimator.isRunning());
  }

  static long callReceivers() {
    return shadowOf(app()).getRegisteredReceivers().stream()
        .filter(receiver -> receiver.broadcastReceiver instanceof CallEvent).count();
  }

  @Test
  public void backAsksForFeedbackWhileOnlineOnce() {
    ConnectivityManager connectivity = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
    // A connected Wi-Fi network makes the first back press show feedback instead of leaving.
    shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    start().onBackPressed();
    FeedbackDialog feedback = latestDialog();
    assertFalse(activity.isFinishing());
    feedback.findViewById(R.id.btnFeedbackSend).performClick();
    Intent mail = shadowOf(activity).getNextStartedActivity();
    assertEquals("mailto:" + app().getString(R.string.email_feedback), mail.getDataString());
    assertEquals(app().getString(R.string.Title_email), mail.getStringExtra(Intent.EXTRA_SUBJECT));
    // Sending feedback records Show_rate in the default preferences, and the next back press
    // finishes the screen.
    assertTrue(PreferenceManager.getDefaultSharedPreferences(app()).getBoolean("Show_rate", false));
    activity.onBackPressed();
    assertTrue(activity.isFinishing());

    // With that flag cleared and no network, back finishes the screen straight away.
    PreferenceManager.getDefaultSharedPreferences(app()).edit().clear().commit();
    shadowOf(connectivity).setActiveNetworkInfo(null);
    start().onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void torchRewardToolsMenuAndDrawer() {
    start();
    shadowOf(activity).clearNextStartedActivities();
    // Each click of the flashlight button toggles the torch on camera 0.
    click(R.id.btn_flashlight);
    assertTrue(TestSupport.torchOn("0"));
    click(R.id.btn_flashlight);
    assertFalse(TestSupport.torchOn("0"));

    // The reward dialog must show and then close on its close button.
    click(R.id.btn_ads);
    Dialog reward = latestDialog();
    assertTrue(reward.isShowing());
    reward.findViewById(R.id.btn_close).performClick();
    assertFalse(reward.isShowing());

    List<String> opened = new ArrayList<>();
    // Each tool must start its own screen, in this order, and nextStarted reads one start per
    // click.
    for (int tool : new int[] {R.id.btn_flash, R.id.btn_warning, R.id.btn_police, R.id.btn_disco, R.id.btn_compass}) {
      click(tool);
      opened.add(nextStarted());
    }
    assertEquals(List.of(ScreenLightActivity.class.getName(), WarningActivity.class.getName(),
        PoliceActivity.class.getName(), DiscoActivity.class.getName(), CompassActivity.class.getName()), opened);

    Toolbar toolbar = activity.findViewById(R.id.toolbar);
    // onCreateOptionsMenu must accept the toolbar's menu.
    assertTrue(activity.onCreateOptionsMenu(toolbar.getMenu()));
    // The toolbar's navigation button starts sliding the drawer open.
    List<Integer> drawerStates = new ArrayList<>();
    ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
      @Override
      public void onDrawerStateChanged(int newState) {
        drawerStates.add(newState);
      }
    });
    // Only the toolbar's ImageButton children are clicked, which includes its navigation button.
    // The drawer must report exactly one state change, to settling.
    for (int i = 0; i < toolbar.getChildCount(); i++) {
      if (toolbar.getChildAt(i) instanceof ImageButton) {
        toolbar.getChildAt(i).performClick();
      }
    }
    assertEquals(List.of(DrawerLayout.STATE_SETTLING), drawerStates);
  }
}
