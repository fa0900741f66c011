/*
 * Backs a list of NewsItem entries that can be replaced or extended, and renders each one through
 * NewsItemHolder. Views are typed by getItemViewType, so recycling reuses a view only for a
 * position of the same type. A holder is built for the type of the first position it serves and
 * then rebinds later items.
 */
package com.renvanex.display.und.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.renvanex.display.und.bean.NewsItem;
import com.renvanex.display.und.holder.NewsItemHolder;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MixedListAdapter extends BaseAdapter {

	private List<NewsItem> items;
	private WeakReference<Activity> activityRef;
	private Context context;

	public MixedListAdapter(Activity activity) {
		activityRef = new WeakReference<Activity>(activity);
		this.context = activity.getApplicationContext();
		// An owned list: setItems copies into it rather than keeping the caller's list.
		items = new ArrayList<NewsItem>();
	}

	public void setItems(List<NewsItem> items) {
		if (items != null) {
			this.items.clear();
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	/**
	 * Adds entries to the end, such as a further page. Null is ignored.
	 */
	public void appendItems(List<NewsItem> items) {
		if (items != null) {
			this.items.addAll(items);
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		return items.size();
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
		NewsItemHolder newsHolder;
		if (convertView == null) {
			newsHolder = new NewsItemHolder(activityRef.get(),
					getItemViewType(position));
			convertView = newsHolder.createView();
			convertView.setTag(newsHolder);
		} else {
			newsHolder = (NewsItemHolder) convertView.getTag();
		}

		newsHolder.bind(items.get(position));
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		// Declares types 0, 1 and 2. ListView requires every value from getItemViewType to fall in
		// that range.
		return 3;
	}

	@Override
	public int getItemViewType(int position) {
		// newsType 1 forces type 1, and other items use their showType. For example, newsType 0
		// with showType 2 yields 2.
		return items.get(position).newsType == 1 ? 1
				: items.get(position).showType;
	}

}
