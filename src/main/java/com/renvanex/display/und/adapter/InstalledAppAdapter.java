/*
 * Lists AdOrder entries, each as an inflated item with a rounded icon and a title, and starts an
 * entry through UndManager when its icon is tapped. The adapter and its holders reach the activity
 * only through a WeakReference. setItems replaces the array. getView binds the entry at each
 * position into a holder kept in the view's tag.
 */
package com.renvanex.display.und.adapter;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.util.RoundRectTransformation;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class InstalledAppAdapter extends BaseAdapter {

	private AdOrder[] items;
	private WeakReference<Activity> activityRef;

	public InstalledAppAdapter(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		items = new AdOrder[] {};
	}

	public void setItems(AdOrder[] items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		// A null array passed to setItems counts as empty here.
		return items == null ? 0 : items.length;
	}

	@Override
	public Object getItem(int position) {
		return (position < items.length) ? items[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InstalledItemHolder holder;

		if (convertView == null) {
			// Inflates with the activity taken from the weak reference at this moment, not with
			// the application context.
			convertView = LayoutInflater.from(activityRef.get()).inflate(
					ResourceIds.Layout.layout_installed_item, null);
			holder = new InstalledItemHolder(activityRef.get(), convertView);
			convertView.setTag(holder);
		} else {
			holder = (InstalledItemHolder) convertView.getTag();
		}

		holder.bind(items[position]);

		return convertView;
	}

	public static class InstalledItemHolder {

		private ImageView icon;
		private TextView name;

		/**
		 * The entry bound last. The click listener reads it at tap time, so a recycled view acts
		 * on whatever entry it shows now.
		 */
		private AdOrder app;
		private WeakReference<Activity> activityRef;

		public InstalledItemHolder(Activity activity, View view) {
			activityRef = new WeakReference<Activity>(activity);
			icon = view.findViewById(ResourceIds.Id.iv_icon);
			name = view.findViewById(ResourceIds.Id.tv_name);

			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Uses the activity and the entry that are current at click time, not at
					// construction.
					UndManager.getInstance().activate(activityRef.get(), app);
				}
			});
		}

		public void bind(AdOrder app) {
			// A null entry leaves the previous binding in place, including the click target.
			if (app == null) {
				return;
			}
			this.app = app;

			// The tag is reset first and set to the icon URL only when there is one, so it always
			// matches the current entry.
			icon.setTag("");
			if (!TextUtils.isEmpty(app.resolveIcon())) {
				icon.setTag(app.resolveIcon());
				Picasso.with(activityRef.get()).load(app.resolveIcon())
						.transform(new RoundRectTransformation()).into(icon);
			} else {
				// Clears the image that a recycled view would otherwise keep.
				icon.setImageDrawable(null);
			}
			name.setText(app.title);
		}
	}
}
