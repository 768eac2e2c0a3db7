/*
 * Robolectric tests for the app-choice screen. setUp installs three launchable packages and makes
 * one of them the default SMS app. Each test then builds ManagerAppsActivity, idles the main
 * looper and checks three things: the listed entries, the JSON stored under apps_list2, and the
 * choice passed to NotificationService's static fields. AsyncTask work runs inline because the
 * executor is replaced, so idling the main looper is enough for results to arrive. The second test
 * binds a NotificationService and uses blinks to check that choices made later make a posted
 * notification light the torch.
 */
package com.welrozo.flashalerts.ui;

import static com.welrozo.flashalerts.TestSupport.app;
import static com.welrozo.flashalerts.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.hardware.camera2.CameraCharacteristics;
import android.os.Looper;
import android.os.Process;
import android.service.notification.StatusBarNotification;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.TestSupport;
import com.welrozo.flashalerts.services.NotificationService;
import com.welrozo.flashalerts.ui.activities.ManagerAppsActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTelephony;

import t6.InstalledAppInfo;
import t6.SelectedApp;

@RunWith(RobolectricTestRunner.class)
public class ManagerAppsActivityTest {
  @Before
  public void setUp() {
    TestSupport.reset();
    // Runs AsyncTask work on the calling thread instead of a pool, so a test needs only to idle
    // the main looper before asserting.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    // While this package is the default SMS app, the first test expects its entry (Messages) to be
    // left out of the list.
    ShadowTelephony.ShadowSms.setDefaultSmsPackage("com.example.sms");
    install("com.example.chat", "Chat");
    install("com.example.mail", "Mail");
    install("com.example.sms", "Messages");
  }

  /**
   * Registers the package as installed and adds a MAIN/LAUNCHER resolve entry for it, so it is
   * both installed and launchable. The label travels as nonLocalizedLabel, which is the text the
   * tests later read back from installedApps.
   */
  static void install(String packageName, String label) {
    PackageInfo info = new PackageInfo();
    info.packageName = packageName;
    info.applicationInfo = new ApplicationInfo();
    info.applicationInfo.packageName = packageName;
    shadowOf(app().getPackageManager()).installPackage(info);
    ResolveInfo launcher = new ResolveInfo();
    launcher.activityInfo = new ActivityInfo();
    launcher.activityInfo.packageName = packageName;
    launcher.activityInfo.name = packageName + ".Main";
    launcher.activityInfo.applicationInfo = info.applicationInfo;
    launcher.nonLocalizedLabel = label;
    shadowOf(app().getPackageManager()).addResolveInfoForIntent(
        new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
  }

  /**
   * Turns each entry into its label plus a trailing * when selected, so one list checks both order
   * and choice; Mail chosen and Chat not gives [Mail*, Chat].
   */
  static List<String> labels(List<InstalledAppInfo> apps) {
    return apps.stream().map(app -> app.label + (app.selected ? "*" : "")).collect(Collectors.toList());
  }

  @Test
  public void listsChoosesSavesAndDropsUninstalledApps() {
    // The saved choice holds Mail, which is installed, and com.example.gone, which is not, so
    // loading has to drop the second and rewrite the stored JSON.
    prefs().editor.putString("apps_list2",
        "[{\"label\":\"Mail\",\"packageName\":\"com.example.mail\"},{\"label\":\"Gone\",\"packageName\":\"com.example.gone\"}]").commit();
    // Static service state is prepared here so the choice the activity passes on can be read from
    // selectedApps afterwards.
    NotificationService.listening = true;
    NotificationService.selectedApps = new ArrayList<>();
    ManagerAppsActivity activity = Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
    // Idles the main looper so results posted by the inlined task reach the activity before the
    // assertions.
    shadowOf(Looper.getMainLooper()).idle();

    // Chosen apps first, the SMS app left out, the uninstalled app dropped from the saved choice.
    assertEquals(List.of("Mail*", "Chat", "Flash Alerts"), labels(activity.installedApps));
    assertEquals("[{\"label\":\"Mail\",\"packageName\":\"com.example.mail\"}]",
        prefs().prefs.getString("apps_list2", null));
    // The counter shows one chosen app, Mail, after the missing package was dropped.
    assertEquals("1", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
    ListView list = activity.findViewById(R.id.manage_app_listview);
    // Row 0 is Mail, and the adapter builds its check box from the chosen flag.
    assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cbAppSelected)).isChecked());

    // Chat at row 1 is chosen before Mail at row 0 is unchosen. The list keeps its order until the
    // next visit, as the following assertion shows.
    shadowOf(list).performItemClick(1);
    shadowOf(list).performItemClick(0);
    assertEquals(List.of("Mail", "Chat*", "Flash Alerts"), labels(activity.installedApps));
    assertEquals("[{\"label\":\"Chat\",\"packageName\":\"com.example.chat\"}]",
        prefs().prefs.getString("apps_list2", null));
    // The new choice also reaches the service's static list; the comparison relies on SelectedApp
    // equality, not identity.
    assertEquals(List.of(new SelectedApp("Chat", "com.example.chat")), NotificationService.selectedApps);
    assertFalse(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.cbAppSelected)).isChecked());

    // The saved choice comes back on the next visit.
    ManagerAppsActivity again = Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Chosen entries come first, then the others, here Flash Alerts before Mail.
    assertEquals(List.of("Chat*", "Flash Alerts", "Mail"), labels(again.installedApps));

    // With no default SMS app, its entry is listed like any other.
    ShadowTelephony.ShadowSms.setDefaultSmsPackage(null);
    ManagerAppsActivity noSms = Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    // Messages now appears in its place among the unchosen entries.
    assertEquals(List.of("Chat*", "Flash Alerts", "Mail", "Messages"), labels(noSms.installedApps));
  }

  /** A notification from the package, posted to the bound listener, blinks the torch. */
  static void blinks(NotificationService service, String packageName) throws InterruptedException {
    // The map is taken before posting, so the wait below ends once camera id 0 shows up in it.
    Map<String, Integer> lit = TestSupport.countTorchLit();
    service.onNotificationPosted(new StatusBarNotification(packageName, packageName, 1, null, 0, 0,
        new Notification(), Process.myUserHandle(), null, 0));
    TestSupport.await(() -> lit.containsKey("0"));
  }

  @Test
  public void appsChosenWhileTheListenerIsBoundFlash() throws InterruptedException {
    // Camera id 0 is the one blinks waits for.
    TestSupport.addCamera("0", CameraCharacteristics.LENS_FACING_BACK, true);
    TestSupport.grantNotificationAccess();
    // The preferences notification=true and times=1 are stored before the activity starts.
    prefs().editor.putBoolean("notification", true).putInt("times", 1).commit();
    ManagerAppsActivity activity = Robolectric.buildActivity(ManagerAppsActivity.class).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    ListView list = activity.findViewById(R.id.manage_app_listview);
    // The SMS default from setUp still holds, so Messages is absent and nothing is chosen: row 0
    // is Chat and row 2 is Mail.
    assertEquals(List.of("Chat", "Flash Alerts", "Mail"), labels(activity.installedApps));

    // Chat chosen and unchosen leaves an empty list stored; the listener binds after that.
    shadowOf(list).performItemClick(0);
    shadowOf(list).performItemClick(0);
    // The service is created and bound only after the emptied list is saved, so the row-2 choice
    // (Mail) has to reach a listener that is already bound.
    NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
    service.onBind(new Intent());
    shadowOf(list).performItemClick(2);
    blinks(service, "com.example.mail");

    // Swiped from the recent apps, the listener stays bound and still takes new choices.
    service.onTaskRemoved(new Intent());
    // Lets anything onTaskRemoved posted to the main thread run before the next click.
    shadowOf(Looper.getMainLooper()).idle();
    shadowOf(list).performItemClick(0);
    blinks(service, "com.example.chat");
  }
}
