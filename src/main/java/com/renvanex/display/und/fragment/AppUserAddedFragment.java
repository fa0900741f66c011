package com.renvanex.display.und.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.activity.AddAppActivity;
import com.renvanex.display.und.adapter.UserAddedAppAdapter;
import com.renvanex.display.und.manager.AppFolderManager;
import com.renvanex.display.und.util.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户加入文件夹的应用，每页 16 个，最后一页末尾是添加按钮。长按应用进入编辑模式。
 */
public class AppUserAddedFragment extends Fragment {

    private static AppUserAddedFragment instance;

    private final String tag = "AppUserAddedFragment";
    private LinearLayout pageContainer;
    private List<UserAddedAppAdapter> adapters = new ArrayList<UserAddedAppAdapter>();
    private List<GridView> pages = new ArrayList<GridView>();
    private boolean editMode = false;
    private boolean reloading = false;

    /**
     * 当前显示的实例，没有时为 null
     */
    public static AppUserAddedFragment getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceIds.Layout.fragment_installed, container, false);
        pageContainer = view.findViewById(ResourceIds.Id.viewpager);
        reloadPages();
        return view;
    }

    @Override
    public void onDestroyView() {
        pageContainer = null;
        pages.clear();
        adapters.clear();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    /**
     * 打开添加应用界面，返回后重新加载
     */
    public void openAddApp() {
        startActivityForResult(new Intent(getActivity(), AddAppActivity.class), 1);
    }

    /**
     * 请求码 1 表示文件夹中的应用有变化
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log(tag, "onActivityResult %d %d", requestCode, resultCode);
        if (requestCode == 1) {
            reloadPages();
        }
    }

    public void setEditMode(boolean active) {
        editMode = active;
        for (UserAddedAppAdapter adapter : adapters) {
            adapter.setEditMode(active);
            adapter.notifyDataSetChanged();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 按应用数调整页数（满 16 个时多一页放添加按钮），并重新加载每一页
     */
    private void reloadPages() {
        if (pageContainer == null || reloading) {
            return;
        }
        reloading = true;
        int pageCount = AppFolderManager.getInstance().getApps().size() / 16 + 1;
        while (adapters.size() < pageCount) {
            final GridView page = new GridView(getActivity());
            page.setNumColumns(4);
            UserAddedAppAdapter adapter = new UserAddedAppAdapter(getActivity());
            adapter.setDataPosition(adapters.size());
            // 删除应用后本页会自行刷新，其余页和页数随之更新
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    reloadPages();
                }
            });
            page.setAdapter(adapter);
            pageContainer.addView(page, new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
            pages.add(page);
            adapters.add(adapter);
        }
        while (adapters.size() > pageCount) {
            pageContainer.removeView(pages.remove(pages.size() - 1));
            adapters.remove(adapters.size() - 1);
        }
        int itemHeight = getResources().getDimensionPixelSize(ResourceIds.Dimen.can_und_dimen_270px);
        for (int i = 0; i < adapters.size(); i++) {
            UserAddedAppAdapter adapter = adapters.get(i);
            adapter.setEditMode(editMode);
            adapter.reloadData();
            // 放在滚动视图中，页高按行数给定
            int rows = (adapter.getCount() + 3) / 4;
            pages.get(i).getLayoutParams().height = rows * itemHeight;
            pages.get(i).requestLayout();
        }
        reloading = false;
    }
}
