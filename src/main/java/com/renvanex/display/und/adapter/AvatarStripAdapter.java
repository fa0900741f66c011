/*
 * Shows up to nine circular avatar images from ad content items in a single horizontal row of a
 * list. setAvatars swaps in a new array and refreshes the list. getCount reports one row whenever
 * the array is non-empty. getView creates or reuses a LinearLayout whose AvatarStripHolder
 * rebuilds all its image views on every bind. Each image load is preceded by a load_image_start
 * report for the item's first ad content.
 */
package com.renvanex.display.und.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvanex.display.report.ReportManager;
import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdResponse.AdContentItem;
import com.renvanex.display.und.util.CircleTransformation;
import com.renvanex.display.und.util.Logger;
import com.squareup.picasso.Picasso;

public class AvatarStripAdapter extends BaseAdapter {

	private Context context;
	private AdContentItem[] avatars;

	public AvatarStripAdapter(Context context) {
		this.context = context.getApplicationContext();
		// Starts empty so getCount and getItem never see null, and setAvatars ignores null for the
		// same reason.
		avatars = new AdContentItem[] {};
	}

	public void setAvatars(AdContentItem[] avatars) {
		if (avatars != null) {
			this.avatars = avatars;
			notifyDataSetChanged();
		}
	}

	@Override
	public int getCount() {
		// All avatars share one row, so the count is 0 or 1 whatever the array length.
		return avatars.length > 0 ? 1 : 0;
	}

	@Override
	public Object getItem(int position) {
		// Indexes the avatar array rather than rows, so position 0 returns the first avatar.
		if (position < avatars.length) {
			return avatars[position];
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AvatarStripHolder holder;
		if (convertView == null) {
			// The row height uses the same dimension as each avatar's width.
			int itemPaddingHeight = context.getResources()
					.getDimensionPixelSize(
							ResourceIds.Dimen.can_und_dimen_90px);
			LinearLayout layout = new LinearLayout(context, null);
			convertView = layout;
			layout.setOrientation(LinearLayout.HORIZONTAL);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemPaddingHeight);
			layout.setLayoutParams(params);
			holder = new AvatarStripHolder(layout);
			convertView.setTag(holder);
		} else {
			holder = (AvatarStripHolder) convertView.getTag();
		}

		holder.showAvatars(avatars);
		return convertView;
	}

	public static class AvatarStripHolder {
		public LinearLayout container;

		public AvatarStripHolder(LinearLayout container) {
			this.container = container;
		}

		public void showAvatars(AdContentItem[] avatars) {
			if (avatars == null || avatars.length == 0) {
				return;
			}

			// Rebuilds from scratch because a recycled container still holds the image views from
			// its previous bind.
			container.removeAllViews();
			Context context = container.getContext();
			int avatarWidth = context.getResources().getDimensionPixelSize(
					ResourceIds.Dimen.can_und_dimen_90px);
			int avatarHeight = context.getResources().getDimensionPixelSize(
					ResourceIds.Dimen.can_und_dimen_70px);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					avatarWidth, avatarHeight);
			// Weight 1 spreads the images evenly across the row's width.
			params.weight = 1;
			ImageView avatar;
			// Only the first nine entries are examined. Null entries and empty avatar URLs among
			// them are skipped but still use up a slot, so fewer than nine images can appear even
			// when there are more items.
			for (int i = 0; i < 9 && i < avatars.length; i++) {
				AdContentItem avatarItem = avatars[i];
				if (avatarItem != null
						&& !TextUtils.isEmpty(avatarItem.avatar)) {
					avatar = new ImageView(context);
					avatar.setLayoutParams(params);
					Logger.log("NearbyAvatarListAdapter",
							"start load pictur %s", avatarItem.avatar);
					ReportManager.getInstance().reportEvent("load_image_start",
							avatarItem.adContent[0].channelAdId, 10, "");

					// Picasso loads the image asynchronously and applies CircleTransformation
					// before setting it on the view.
					Picasso.with(context).load(avatarItem.avatar)
							.transform(new CircleTransformation()).into(avatar);
					container.addView(avatar);
				}
			}

		}
	}
}
