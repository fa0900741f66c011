/*
 * Presents a list of installed applications as rows of four in a list view. getCount rounds the
 * app count up to whole rows. getView builds one horizontal LinearLayout per row and keeps an
 * InstalledAppRow holder in its tag, so recycled rows skip construction. The holder receives the
 * whole list and the row index at each bind.
 */
package com.renvanex.display.und.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.renvanex.display.und.holder.InstalledAppRow;

import java.util.List;

public class AppGridAdapter extends BaseAdapter {

	private List<ApplicationInfo> apps;
	private Context context;

	/**
	 * @param context
	 *            Context
	 * @param apps
	 *            List of ApplicationInfo
	 */
	public AppGridAdapter(Context context, List<ApplicationInfo> apps) {
		// Keeps the application context so the adapter does not hold on to the caller's context,
		// such as an activity.
		this.context = context.getApplicationContext();
		this.apps = apps;
	}

	@Override
	public int getCount() {
		int count = 0;
		if (apps == null) {
			return count;
		}
		// Rows of four, rounded up: 10 apps give 10 / 4 = 2 full rows with remainder 2, so 3 rows.
		// A null list gives 0.
		count = apps.size() / 4;
		int remain = apps.size() % 4;
		if (remain > 0) {
			count++;
		}
		return count;
	}

	@Override
	public Object getItem(int position) {
		// That row's apps: four from index 4 * position, fewer in a partial last row.
		return (apps == null) ? null : apps.subList(position * 4, Math.min(position * 4 + 4, apps.size()));
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstalledAppRow holder = null;

		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context, null);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
			layout.setLayoutParams(params);

			layout.setOrientation(LinearLayout.HORIZONTAL);
			holder = new InstalledAppRow(context, layout);
			// The holder travels with the view, and the else branch relies on every recycled view
			// having been created here.
			layout.setTag(holder);

			convertView = layout;
		} else {
			holder = (InstalledAppRow) convertView.getTag();
		}

		holder.bindPage(apps, position);

		return convertView;
	}

}
