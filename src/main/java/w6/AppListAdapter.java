/*
 * Adapter that binds each InstalledAppInfo to an item_app row: icon, label, and a check box set
 * from the selected flag. It reads the list passed in without copying it, so changes to that list
 * show once the list view redraws.
 */
package w6;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import blink.flashnotification.oncallsmsforall.R;

import java.util.List;

import t6.InstalledAppInfo;

/**
 * One row per app: its icon, its label and a check that shows whether it is chosen.
 */
public final class AppListAdapter extends BaseAdapter {
    public final Context context;
    public final List<InstalledAppInfo> apps;

    public AppListAdapter(Context context, List<InstalledAppInfo> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public InstalledAppInfo getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused, so all three views are rebound on every call and no row keeps
        // an earlier app's values.
        View row = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        InstalledAppInfo app = apps.get(position);
        ((ImageView) row.findViewById(R.id.ivAppIcon)).setImageDrawable(app.icon);
        ((TextView) row.findViewById(R.id.tvAppLabel)).setText(app.label);
        ((CheckBox) row.findViewById(R.id.cbAppSelected)).setChecked(app.selected);
        // The check box only shows selected; this adapter never writes the flag back.
        return row;
    }
}
