/*
 * Lets the user pick which launcher apps may trigger flash alerts. onCreate binds an adapter over
 * installedApps and starts LoadAppsTask. The task prunes uninstalled packages from the saved
 * choices and writes the list back. It then lists launcher apps by label and passes each one to
 * the UI thread, where chosen apps are placed ahead of the rest. Each tap flips an app's selected
 * flag and mirrors the change into NotificationService.selectedApps while that service is
 * listening. The tap then saves the whole chosen list as JSON under apps_list2 in the data_app
 * preferences.
 */
package com.welrozo.flashalerts.ui.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import com.welrozo.flashalerts.services.NotificationService;

import com.google.gson.Gson;
import t6.InstalledAppInfo;
import t6.SelectedApp;
import w6.AppListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ManagerAppsActivity extends Activity {
    /**
     * The rows behind the adapter, with chosen apps first. The adapter wraps this same list, so
     * every change must be followed by notifyDataSetChanged.
     */
    public final ArrayList<InstalledAppInfo> installedApps = new ArrayList<InstalledAppInfo>();
    public ListView listView;
    public Dialog progressDialog;
    public TextView countView;
    /**
     * Shows how many apps are chosen, or blank text when none are. It does nothing until onCreate
     * has found the view.
     */
    public static void updateCount(ManagerAppsActivity ctx) {
        if (ctx.countView != null && ctx.selectedApps != null) {
            ctx.countView.setText(ctx.selectedApps.size() > 0 ? "" + ctx.selectedApps.size() : "");
        }
    }
    public static final String APPS_LIST = "apps_list2";
    public static final String DATA_APP = "data_app";
    /**
     * Static. It is opened in onCreate, and LoadAppsTask reads it, so the task is started only
     * after it is set.
     */
    public static SharedPreferences appsPrefs;
    public SharedPreferences.Editor prefsEditor;
    public AppListAdapter adapter;
    public LoadAppsTask loadAppsTask;

    /**
     * The chosen apps. LoadAppsTask replaces this with the stored list, and each tap rebuilds it
     * from installedApps.
     */
    public ArrayList<SelectedApp> selectedApps = new ArrayList<SelectedApp>();


    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manager_apps);
        findViewById(R.id.ivUp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        try {
            appsPrefs = this.getSharedPreferences(DATA_APP, Context.MODE_PRIVATE);
            prefsEditor = appsPrefs.edit();
            progressDialog = new Dialog(this);
            progressDialog.setContentView(R.layout.progress_layout);
            progressDialog.setCanceledOnTouchOutside(false);
            countView = (TextView) findViewById(R.id.tvCount);
            listView = (ListView) findViewById(R.id.manage_app_listview);
            adapter = new AppListAdapter(this, installedApps);
            listView.setAdapter(adapter);
            loadAppsTask = new LoadAppsTask();
            loadAppsTask.execute();

            // Taps find their row by position in installedApps, which matches the adapter rows
            // because the adapter wraps that same list.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                    try {
                        boolean ischeck = installedApps.get(i).selected;

                        try {
                            if (ischeck) {

                                // While the service is listening, its list is edited in place, so
                                // the next notification sees the change without the JSON being
                                // reloaded.
                                if (NotificationService.listening) {
                                    InstalledAppInfo app = installedApps.get(i);
                                    try {
                                        if (NotificationService.selectedApps != null) {

                                            // remove here, and contains in onProgressUpdate, match
                                            // through SelectedApp.equals against a new object
                                            // built from the label and package name.
                                            NotificationService.selectedApps.remove(new SelectedApp(app.label, app.packageName));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                                installedApps.get(i).selected = false;

                            } else {
                                installedApps.get(i).selected = true;
                                if (NotificationService.listening) {
                                    InstalledAppInfo app = installedApps.get(i);
                                    try {
                                        if (NotificationService.selectedApps != null) {
                                            NotificationService.selectedApps.add(new SelectedApp(app.label, app.packageName));
                                        }
                                    } catch (Exception e) {
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();


                            // Rebuilt from every row's flag rather than patched, so the saved JSON
                            // matches what the rows show.
                            selectedApps.clear();
                            for (InstalledAppInfo app : installedApps) {
                                if (app.selected) {
                                    selectedApps.add(new SelectedApp(app.label, app.packageName));
                                }
                            }
                            updateCount(ManagerAppsActivity.this);
                            // An empty choice is stored as an empty string, which
                            // NotificationService reads back as an empty list. commit writes
                            // synchronously before the handler returns.
                            if (!selectedApps.isEmpty()) {
                                prefsEditor.putString(APPS_LIST, new Gson().toJson(selectedApps));
                            } else {
                                prefsEditor.putString(APPS_LIST, "");
                            }
                            prefsEditor.commit();

                        } catch (Exception e) {
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
        }

    }
    /**
     * Shows the progress dialog, loads on a background thread, adds each published app on the UI
     * thread, and then hides the dialog.
     */
    public final class LoadAppsTask extends AsyncTask<Void, InstalledAppInfo, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog.show();
        }
        @Override
        protected Void doInBackground(Void... params) {
            try {
                String jsonc = appsPrefs.getString(APPS_LIST, null);
                // Only runs when a list was stored. Uninstalled packages are dropped and the
                // pruned list is written back.
                if (jsonc != null) {
                    selectedApps = (ArrayList<SelectedApp>) new Gson().fromJson(jsonc, new ApplicationListTypeToken().getType());
                    if (selectedApps == null) {
                        selectedApps = new ArrayList<SelectedApp>();
                    }
                    // Loops over a copy, so removing from selectedApps inside the loop does not
                    // throw ConcurrentModificationException.
                    ArrayList<SelectedApp> list = new ArrayList<SelectedApp>();
                    list.addAll(selectedApps);
                    PackageManager pm = ManagerAppsActivity.this.getPackageManager();
                    for (SelectedApp app : list) {
                        Log.e("flashflash", app.packageName);
                        if (!appInstalledOrNot(app.packageName, pm)) {
                            selectedApps.remove(app);
                        }

                    }
                    if (!selectedApps.isEmpty()) {
                        prefsEditor.putString(APPS_LIST, new Gson().toJson(selectedApps));
                    } else {
                        prefsEditor.putString(APPS_LIST, "");
                    }
                    prefsEditor.commit();
                }
                final PackageManager pm = getApplicationContext().getPackageManager();
                Intent intent = new Intent(Intent.ACTION_MAIN, null);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                // Only apps with a launcher activity are listed. A package with several such
                // activities gives several rows.
                List<ResolveInfo> appList = getApplicationContext().getPackageManager().queryIntentActivities(intent, 0);

                // Sorted by label before publishing, so the rows arrive in label order.
                Collections.sort(appList, new PackageLabelComparator(pm));
                installedApps.clear();
                for (ResolveInfo re : appList) {
                    InstalledAppInfo info = new InstalledAppInfo();
                    info.label = re.loadLabel(pm).toString();
                    info.packageName = re.activityInfo.packageName;
                    info.icon = re.loadIcon(pm);
                    // the default SMS app is handled by its own setting; with none set, every
                    // app is listed
                    if (re.activityInfo.packageName.equalsIgnoreCase(Telephony.Sms.getDefaultSmsPackage(ManagerAppsActivity.this))) {
                        continue;
                    }
                    publishProgress(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * getPackageInfo throws NameNotFoundException for a package that is not installed, and
         * that maps to false. Any other exception reaches the catch in doInBackground.
         */
        private boolean appInstalledOrNot(String packageName, PackageManager pm) {

            boolean app_installed;
            try {
                pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                app_installed = true;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                app_installed = false;
            }

            return app_installed;
        }

        /**
         * A chosen app is inserted before the first unchosen row, so the chosen group and the
         * unchosen group each keep label order. For example, rows [A chosen, C not] plus a chosen
         * B: the scan stops at index 1, giving [A, B, C].
         */
        protected void onProgressUpdate(InstalledAppInfo... values) {
            super.onProgressUpdate(values);
            try {
                InstalledAppInfo app = values[0];
                updateCount(ManagerAppsActivity.this);
                boolean isSelected = selectedApps.contains(new SelectedApp(app.label, app.packageName));
                ArrayList<InstalledAppInfo> newApps = installedApps;
                if (isSelected) {
                    app.selected = true;
                    if (newApps.isEmpty()) {
                        newApps.add(0, app);
                    } else {

                        // insert selected apps before the first unselected one
                        ArrayList<InstalledAppInfo> newSortedList = new ArrayList<InstalledAppInfo>();
                        newSortedList.addAll(newApps);
                        int i = 0;
                        for (i = 0; i < newSortedList.size(); i++) {
                            if (!newSortedList.get(i).selected) {
                                newApps.add(i, app);
                                break;
                            }
                        }
                        // Every row was chosen, so the loop ran to the end and the app is
                        // appended.
                        if (i == newSortedList.size()) {
                            newApps.add(app);
                        }

                    }
                } else {
                    // Unchosen apps arrive sorted, so appending keeps them in label order.
                    newApps.add(app);
                }
                adapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    protected void onDestroy() {

        super.onDestroy();
        // A load still running no longer reaches this screen, and its dialog goes with it.
        loadAppsTask.cancel(false);
        progressDialog.dismiss();

    }

}
