/*
 * Lists at most five recommended AdOrder entries, each inflated as an item with a title and a
 * rounded icon. Tapping the icon starts the entry through UndManager. setItems keeps the caller's
 * list and refreshes the view. getView binds each position into a RecommendItemHolder stored in
 * the view's tag, and an image-load report is sent before each icon load.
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

import com.renvanex.display.report.ReportManager;
import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.util.RoundRectTransformation;
import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {

	private List<AdOrder> items;
	private WeakReference<Activity> activityRef;

	public RecommendAdapter(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		// An empty immutable list until setItems is called. It is never null, because setItems
		// rejects null.
		items = Collections.emptyList();
	}

	public void setItems(List<AdOrder> items) {
		if (items != null) {
			this.items = items;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// Caps the count at five: seven items show five, and three items show three.
		return items.size() < 5 ? items.size() : 5;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RecommendItemHolder holder;

		if (convertView == null) {
			convertView = LayoutInflater.from(activityRef.get()).inflate(
					ResourceIds.Layout.layout_recommend_item, null);
			holder = new RecommendItemHolder(activityRef.get(), convertView);
			convertView.setTag(holder);
		} else {
			holder = (RecommendItemHolder) convertView.getTag();
		}

		holder.bind(items.get(position));

		return convertView;
	}

	public static class RecommendItemHolder {

		private TextView title;
		private ImageView icon;

		private WeakReference<Activity> activityRef;
		/**
		 * The entry bound most recently, read by the click listener when the icon is tapped.
		 */
		private AdOrder app;

		public RecommendItemHolder(Activity activity, View view) {
			activityRef = new WeakReference<Activity>(activity);
			title = view.findViewById(ResourceIds.Id.tv_name);
			icon = view.findViewById(ResourceIds.Id.iv_icon);

			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					UndManager.getInstance().activate(activityRef.get(), app);
				}
			});
		}

		public void bind(AdOrder app) {
			// A null entry keeps the previous title, icon and click target.
			if (app == null) {
				return;
			}
			this.app = app;

			title.setText(app.title);

			if (!TextUtils.isEmpty(app.resolveIcon())) {
				// Reports load_image_start with the entry's channel ad id before the asynchronous
				// Picasso load.
				ReportManager.getInstance().reportEvent("load_image_start",
						this.app.channelAdId, 10, "");
				Picasso.with(activityRef.get()).load(app.resolveIcon())
						.transform(new RoundRectTransformation()).into(icon);
			} else {
				// Clears an icon left over from a recycled view.
				icon.setImageDrawable(null);
			}
		}
	}
}
