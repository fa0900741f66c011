/*
 * Pages the user-added apps from AppFolderManager in blocks of sixteen for a grid, and appends an
 * add cell after a partial page. setDataPosition picks the page, and reloadData recomputes it
 * after the manager's list changes. Both keep a subList view of the manager's list. Each cell's
 * icon tag holds its index, or -1 for the add cell. The click, long-click and delete listeners
 * read that tag to open the add screen, launch the app, enter edit mode or remove the app.
 */
package com.renvanex.display.und.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.FolderApp;
import com.renvanex.display.und.fragment.AppUserAddedFragment;
import com.renvanex.display.und.manager.AppFolderManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.PackageUtils;

import java.util.LinkedList;
import java.util.List;

/**
 * Shows the user-added apps page by page, 16 per page, followed by an add
 * button when the page has room for it.
 * 
 */
public class UserAddedAppAdapter extends BaseAdapter {

	private Context context;

	/**
	 * Apps shown on the current page.
	 */
	private List<FolderApp> items;

	/**
	 * Determine which 16 app records will be displayed in the page.
	 */
	private int dataPosition;

	private final String logTag = "UserAddedAppListAdapter";
	/**
	 * When true, app cells show their delete button. The change takes effect at the next getView.
	 */
	private boolean editMode = false;

	public UserAddedAppAdapter(Context context) {
		this.context = context.getApplicationContext();
		items = new LinkedList<FolderApp>();
	}

	/**
	 * Determines which records will be shown, and calls
	 * notifyDataSetChanged() to update the UI.
	 * 
	 * @param position
	 *            index of the page to show
	 */
	public void setDataPosition(int position) {
		Logger.log(logTag, "setDataPosition %d", position);
		this.dataPosition = position;

		List<FolderApp> apps = AppFolderManager.getInstance().getApps();
		// Page 2 starts at index 32. With 40 apps it covers 32 to 40. With 32 apps the start
		// equals the size, so the page is empty and shows only the add cell. With 20 apps the
		// start exceeds the size, items becomes null and getCount returns 0.
		int start = 16 * dataPosition;
		if (start <= apps.size()) {
			int end = start + 16 > apps.size() ? apps.size() : start + 16;
			end = end == -1 ? 0 : end;
			Logger.log(logTag, "from %d to %d", start, end);
			// The subList remains a view of the manager's list, so it is rebuilt here whenever
			// that list changes structurally.
			items = apps.subList(start, end);
		} else {
			items = null;
		}
		notifyDataSetChanged();
	}

	public void setEditMode(boolean active) {
		this.editMode = active;
	}

	@Override
	public int getCount() {
		int count = 0;

		if (items != null) {
			// A full page has no add cell. Sixteen items give 16 cells, and five items give 6,
			// with the add cell last.
			if (items.size() == 16) {
				count = 16;
			} else if (items.size() < 16) {
				count = items.size() + 1;
			}
		}

		return count;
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
	public View getView(int index, View convertView, ViewGroup parent) {
		UserAddedItemHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					ResourceIds.Layout.layout_installed_item, null);
			int itemHeight = context.getResources().getDimensionPixelSize(
					ResourceIds.Dimen.can_und_dimen_270px);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, itemHeight);
			convertView.setLayoutParams(params);
			holder = new UserAddedItemHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (UserAddedItemHolder) convertView.getTag();
		}

		// Resets the label and the delete button first, because recycled cells carry their
		// previous state.
		holder.label.setText("");
		holder.deleteButton.setVisibility(View.GONE);
		if (null != items) {
			// An index equal to the item count is the add cell that getCount appended.
			if (index == items.size()) {
				// Tag -1 marks the add cell for the listeners, and app cells store their own
				// index.
				holder.icon.setTag(-1);
				holder.icon.setImageResource(ResourceIds.Drawable.btn_add);
				holder.label.setText(ResourceIds.StringRes.add);
			} else {
				holder.icon.setTag(index);
				FolderApp model = items.get(index);
				holder.icon.setImageDrawable(model.icon);
				holder.label.setText(model.appName);

				// show delete button
				if (editMode) {
					holder.deleteButton.setVisibility(View.VISIBLE);
				}
			}
		}
		return convertView;
	}

	/**
	 * Reloads the current page from AppFolderManager.
	 */
	public void reloadData() {
		Logger.log(logTag, "reloadData");
		List<FolderApp> apps = AppFolderManager.getInstance().getApps();
		int start = 16 * dataPosition;
		if (start <= apps.size()) {
			int end = start + 16 > apps.size() ? apps.size() : start + 16;
			end = end == -1 ? 0 : end;
			items = apps.subList(start, end);
		} else {
			items = null;
		}
		notifyDataSetChanged();
	}

	public class UserAddedItemHolder {
		public ImageView icon;
		public TextView label;
		public View dot;
		public ImageView deleteButton;

		public UserAddedItemHolder(View view) {
			icon = view.findViewById(ResourceIds.Id.iv_icon);
			label = view.findViewById(ResourceIds.Id.tv_name);
			dot = view.findViewById(ResourceIds.Id.v_spot);
			deleteButton = view.findViewById(ResourceIds.Id.iv_delete);
			deleteButton.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Reads the cell index from the icon tag. The add cell's -1 is ignored.
					int index = (Integer) icon.getTag();
					if (index >= 0) {
						FolderApp folderApp = items.get(index);
						AppFolderManager.getInstance().removeFolderApp(folderApp);
						items.remove(folderApp);
						// Rebuilds the page from the manager's list, so apps from later pages
						// shift into this one.
						reloadData();
					} 
				}
			});
			icon.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int index = (Integer) icon.getTag();
					// For -1, opens the add-app screen when the fragment instance exists.
					// Otherwise, launches the app at this index by package name.
					if (index == -1) {
						if (AppUserAddedFragment.getInstance() != null) {
							AppUserAddedFragment.getInstance().openAddApp();
						}
					} else if (index >= 0) {
						FolderApp model = items.get(index);
						PackageUtils.launchApp(context, model.packageName);
					}
				}
			});
			icon.setOnLongClickListener(new View.OnLongClickListener() {
				
				@Override
				public boolean onLongClick(View v) {
					Logger.log(logTag, "onLongClick");
					// Only app cells switch the fragment into edit mode. Returning true consumes
					// the long press, so no click follows it.
					if((Integer) icon.getTag() >= 0){
						AppUserAddedFragment.getInstance().setEditMode(true);
					}
					return true;
				}
			});
		}
	}
}
