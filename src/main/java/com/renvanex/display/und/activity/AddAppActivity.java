/*
 * Lists installed applications whose package has a launch intent, as reported by
 * PackageUtils.hasLaunchIntent, in an AppGridAdapter. Confirming calls AppFolderManager.syncApps
 * and returns result code 1. Cancelling closes without setting a result.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.adapter.AppGridAdapter;
import com.renvanex.display.und.manager.AppFolderManager;
import com.renvanex.display.und.util.PackageUtils;
import com.renvanex.display.und.util.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class AddAppActivity extends Activity {

    private AppGridAdapter adapter;
    private ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before setContentView, or the window rejects
        // it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBarColor(this, getResources().getColor(android.R.color.transparent));
        setContentView(ResourceIds.Layout.activity_add_app);

        loadApps();
    }

    private void loadApps() {
        listView = findViewById(ResourceIds.Id.list_content);
        // Flags 0 asks for no extra metadata. The loop keeps only packages for which
        // hasLaunchIntent returns true.
        List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        List<ApplicationInfo> temp = new ArrayList<>();
        for (ApplicationInfo app : apps) {
            if (PackageUtils.hasLaunchIntent(this, app.packageName)) {
                temp.add(app);
            }
        }
        adapter = new AppGridAdapter(this, temp);
        listView.setAdapter(adapter);
    }

    public void onClickCancel(View view) {
        finish();
    }

    public void onClickEnter(View view) {
        AppFolderManager.getInstance().syncApps();
        // Result code 1 with no data intent.
        setResult(1, null);
        finish();
    }
}
