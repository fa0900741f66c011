/*
 * JavaScript bridge exposed to pages as UnionAd. When the page reports a download click, it looks
 * up the ad by id and asks UndManager to download that ad's package for the hosting activity. It
 * holds no resources, so release does nothing.
 */
package com.renvanex.display.und.browser;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.und.util.Logger;

import java.lang.ref.WeakReference;

public final class SimpleBrowserPresenter extends BasePresenter {

    private final String TAG = "VBrowserSimplePresenter";
    private WeakReference<Activity> activityRef;

    public SimpleBrowserPresenter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @JavascriptInterface
    public void onDownloadClick(String adId, String downloadUrl) {
        Logger.log(TAG, "onDownloadClick " + adId);
        // The package to fetch comes from the AdOrder looked up by this id, and the lookup returns
        // null when the id is unknown.
        AdOrder adOrder = UndManager.getInstance().findAdvertisement(adId);
        if (activityRef != null) {
            UndManager.getInstance().downloadPackage(activityRef.get(), adOrder);
        }
    }

    @Override
    public void release() {

    }
}
