package com.renvanex.display.und.holder;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.FolderApp;
import com.renvanex.display.und.manager.AppFolderManager;
import com.renvanex.display.und.util.Logger;

import java.util.List;

/**
 * 添加应用界面的一行：四个已安装应用，点击勾选或取消勾选，勾选的应用在文件夹中。
 */
public class InstalledAppRow {

    private final String tag = "InstalledAppRow";
    private Context context;
    private Cell[] cells = new Cell[4];

    public InstalledAppRow(Context context, LinearLayout layout) {
        this.context = context;
        int itemHeight = context.getResources().getDimensionPixelSize(
                ResourceIds.Dimen.can_und_dimen_270px);
        for (int i = 0; i < cells.length; i++) {
            View view = LayoutInflater.from(context).inflate(
                    ResourceIds.Layout.layout_installed_item, layout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, itemHeight);
            params.weight = 1;
            layout.addView(view, params);
            cells[i] = new Cell(view);
        }
    }

    /**
     * 显示第 row 行，即 apps 中的第 4*row 到 4*row+3 个应用，不足四个时其余格子隐藏
     */
    public void bindPage(List<ApplicationInfo> apps, int row) {
        for (int i = 0; i < cells.length; i++) {
            int index = row * 4 + i;
            cells[i].bind(apps != null && index < apps.size() ? apps.get(index) : null);
        }
    }

    private class Cell {
        private View view;
        private ImageView icon;
        private TextView name;
        private CheckBox checkBox;
        private FolderApp app;

        Cell(View view) {
            this.view = view;
            icon = view.findViewById(ResourceIds.Id.iv_icon);
            name = view.findViewById(ResourceIds.Id.tv_name);
            checkBox = view.findViewById(ResourceIds.Id.cb_checked);
            checkBox.setVisibility(View.VISIBLE);
            // 勾选状态只由整个格子的点击改变
            checkBox.setClickable(false);
            view.findViewById(ResourceIds.Id.iv_delete).setVisibility(View.GONE);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (app == null) {
                        return;
                    }
                    if (AppFolderManager.getInstance().getApps().contains(app)) {
                        AppFolderManager.getInstance().removeFolderApp(app);
                        checkBox.setChecked(false);
                    } else {
                        AppFolderManager.getInstance().addFolderApp(app);
                        checkBox.setChecked(true);
                    }
                    Logger.log(tag, "%s checked %b", app.packageName, checkBox.isChecked());
                }
            });
        }

        void bind(ApplicationInfo info) {
            if (info == null) {
                app = null;
                view.setVisibility(View.INVISIBLE);
                return;
            }
            view.setVisibility(View.VISIBLE);
            PackageManager pm = context.getPackageManager();
            app = new FolderApp();
            app.packageName = info.packageName;
            app.appName = info.loadLabel(pm).toString();
            app.icon = info.loadIcon(pm);
            icon.setImageDrawable(app.icon);
            name.setText(app.appName);
            checkBox.setChecked(AppFolderManager.getInstance().getApps().contains(app));
        }
    }
}
