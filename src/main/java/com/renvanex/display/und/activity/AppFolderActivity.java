/*
 * Hosts three fragments (user-added apps, recommended, nearby) inside an AppFolderScrollView and
 * keeps the folder list in step with package installs and removals. onCreate initialises the
 * AppFolderManager singleton before building the fragments, and registers a package receiver that
 * stays registered until onDestroy. Each time the folder list changes, the user-added fragment is
 * refreshed by calling its onActivityResult with request code 1. This happens when onStart prunes
 * uninstalled apps, on a removal broadcast, and on an install of a package that has a stored ad.
 * The scroll view calls back onReachTop and onAnimationEnd, which hide the one-time slide hint and
 * reload or resize the nearby list.
 */
package com.renvanex.display.und.activity;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.FolderApp;
import com.renvanex.display.und.fragment.AppNearbyFragment;
import com.renvanex.display.und.fragment.AppRecommendFragment;
import com.renvanex.display.und.fragment.AppUserAddedFragment;
import com.renvanex.display.und.manager.AppFolderManager;
import com.renvanex.display.und.manager.ItemCache;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.util.Logger;
import com.renvanex.display.und.util.SystemUtils;
import com.renvanex.display.und.view.AppFolderScrollView;

import java.lang.ref.WeakReference;

public class AppFolderActivity extends Activity implements AppFolderScrollView.FolderScrollListener {

    /**
     * Key in the "union_sp" preferences that records that the slide hint has already been shown.
     */
    private final String slideTipsKey = "app_folder_slide_tips";
    /**
     * Value of the launching intent's "ad_id" extra, 0 when absent. It is forwarded as an argument
     * to the recommend and nearby fragments.
     */
    private int adId;
    private AppUserAddedFragment installedFragment;
    private AppFolderScrollView scrollView;

    private ImageView upsideTips;
    private ImageView fingerImage;
    private AppRecommendFragment recommendFragment;
    private AppNearbyFragment nearbyFragment;
    private PackageChangeReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemUtils.setStatusBarColor(this, getResources().getColor(android.R.color.transparent));
        setContentView(ResourceIds.Layout.activity_app_folder);

        // The singleton receives the application context rather than this activity.
        AppFolderManager.getInstance().init(getApplicationContext());
        Intent intent = getIntent();
        adId = intent.getIntExtra("ad_id", 0);
        initViews();

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a "package:" data URI. A filter without this scheme would match
        // none of them.
        filter.addDataScheme("package");

        receiver = new PackageChangeReceiver(this);
        registerReceiver(receiver, filter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The fragment is refreshed only when removeUninstalledApps returns true.
        if (AppFolderManager.getInstance().removeUninstalledApps()) {
            installedFragment.onActivityResult(1, 0, null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        showSlideTips();
    }

    @Override
    public void onBackPressed() {
        // Back first leaves the fragment's edit mode. Only a back press outside edit mode closes
        // the activity.
        if (installedFragment.isEditMode()) {
            installedFragment.setEditMode(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
        // ItemCache.items is a static list that AppNearbyDetailActivity searches by avatar. It is
        // cleared when this activity is destroyed.
        ItemCache.items = null;
        super.onDestroy();
    }

    @Override
    public void onReachTop() {
        hideSlideTips();
        nearbyFragment.refresh();
    }

    @Override
    public void onAnimationEnd() {
        nearbyFragment.adjustListHeight();
    }

    private void initViews() {
        upsideTips = findViewById(ResourceIds.Id.iv_upside_tips);
        fingerImage = findViewById(ResourceIds.Id.iv_finger);
        scrollView = findViewById(ResourceIds.Id.scroll_view);
        scrollView.setListener(this);

        FragmentManager fm = getFragmentManager();
        FragmentTransaction tx = fm.beginTransaction();

        Bundle args = new Bundle();
        args.putInt("ad_id", adId);
        installedFragment = new AppUserAddedFragment();
        recommendFragment = new AppRecommendFragment();
        recommendFragment.setArguments(args);
        nearbyFragment = new AppNearbyFragment();
        nearbyFragment.setArguments(args);

        // The fragment references are kept in fields so that lifecycle callbacks and the receiver
        // can call the fragments directly.
        tx.replace(ResourceIds.Id.lyt_installed, installedFragment);
        tx.replace(ResourceIds.Id.lyt_recommend, recommendFragment);
        tx.replace(ResourceIds.Id.lyt_nearby, nearbyFragment);
        tx.commit();
    }

    /**
     * The first resume with the flag unset shows and animates the hint and stores true at once.
     * Later resumes skip it, even if the user never scrolled.
     */
    private void showSlideTips() {
        SharedPreferences spf = getSharedPreferences("union_sp", MODE_PRIVATE);
        if (!spf.getBoolean(slideTipsKey, false)) {
            fingerImage.setVisibility(View.VISIBLE);
            upsideTips.setVisibility(View.VISIBLE);

            Animation anim = AnimationUtils.loadAnimation(this, ResourceIds.Anim.upside_translate);
            anim.setInterpolator(new AccelerateDecelerateInterpolator());
            fingerImage.startAnimation(anim);

            SharedPreferences.Editor editor = spf.edit();
            editor.putBoolean(slideTipsKey, true);
            // commit() writes synchronously, so the flag is stored before the method returns.
            editor.commit();
        }
    }

    private void hideSlideTips() {
        fingerImage.clearAnimation();
        fingerImage.setVisibility(View.GONE);
        upsideTips.setVisibility(View.GONE);
    }

    private static class PackageChangeReceiver extends BroadcastReceiver {

        /**
         * Held weakly so a late broadcast does not keep a destroyed activity reachable. A cleared
         * reference skips the refresh.
         */
        private WeakReference<AppFolderActivity> activityRef;

        public PackageChangeReceiver(AppFolderActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("AppFolderActivity", "onReceive %s", intent.getAction());
            switch (intent.getAction()) {
                case Intent.ACTION_PACKAGE_REMOVED: {
                    // For data "package:com.example.app", the scheme-specific part is
                    // "com.example.app".
                    String packageName = intent.getData().getSchemeSpecificPart();
                    // An update sends this removal flagged as replacing; the app stays in the folder.
                    if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)
                            && AppFolderManager.getInstance().removeAppByPackage(packageName)) {
                        AppFolderActivity current = activityRef.get();
                        if (current != null) {
                            current.installedFragment.onActivityResult(1, 0, null);
                        }
                    }
                    break;
                }
                case Intent.ACTION_PACKAGE_ADDED: {
                    String packageName = intent.getData().getSchemeSpecificPart();
                    //新安装的应用有对应的广告记录时，将其加入文件夹
                    if (UndManager.getInstance().getStoredAd(packageName) != null && activityRef != null) {
                        AppFolderActivity current = activityRef.get();
                        // If the activity is already gone, the app is not added at all, even when
                        // a stored ad exists.
                        if (current != null) {
                            PackageManager pm = context.getPackageManager();
                            try {
                                // If the package can no longer be found, NameNotFoundException
                                // skips both the add and the refresh.
                                ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
                                FolderApp folderApp = new FolderApp();
                                folderApp.packageName = info.packageName;
                                // Label and icon are loaded into the FolderApp before it is handed
                                // to addFolderApp.
                                folderApp.appName = info.loadLabel(pm).toString();
                                folderApp.icon = info.loadIcon(pm);
                                AppFolderManager.getInstance().addFolderApp(folderApp);
                                current.installedFragment.onActivityResult(1, 0, null);
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    break;
                }
            }
        }
    }
}
