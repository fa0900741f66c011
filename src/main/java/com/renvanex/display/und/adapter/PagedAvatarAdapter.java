/*
 * Shows avatar items in list rows whose number grows in steps. It starts at zero rows, and each
 * showMore adds two, up to six. Each row is a horizontal LinearLayout with a NearbyRow holder that
 * receives the whole array and the row index. setAvatars and showMore change state without
 * notifying the list.
 */
package com.renvanex.display.und.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdResponse.AdContentItem;
import com.renvanex.display.und.holder.NearbyRow;

public class PagedAvatarAdapter extends BaseAdapter {

	private Context context;
	private AdContentItem[] avatars;
	/**
	 * The number of rows exposed. It is independent of avatars.length and changes only in
	 * showMore.
	 */
	private int count;

	public PagedAvatarAdapter(Context context) {
		this.context = context;
		avatars = new AdContentItem[] {};
		count = 0;
	}

	public void setAvatars(AdContentItem[] avatars) {
		if (avatars != null) {
			this.avatars = avatars;
		}
	}

	@Override
	public int getCount() {
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the avatar array, not rows.
		return position < avatars.length ? avatars[position] : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NearbyRow holder = null;

		if (convertView == null) {
			LinearLayout layout = new LinearLayout(context, null);
			convertView = layout;
			int itemPaddingHeight = context.getResources()
					.getDimensionPixelSize(
							ResourceIds.Dimen.can_und_dimen_160px);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemPaddingHeight);
			layout.setLayoutParams(params);

			layout.setOrientation(LinearLayout.HORIZONTAL);
			holder = new NearbyRow(context, layout);
			convertView.setTag(holder);
		} else {
			holder = (NearbyRow) convertView.getTag();
		}

		holder.bindPage(avatars, position);

		return convertView;
	}

	public void showMore() {
		// The count goes 0, 2, 4, 6. Once it reaches 6, further calls leave it there.
		if (count < 6) {
			count += 2;
		}
	}

}
