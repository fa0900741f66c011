/*
 * Drives VBrowserActivity under Robolectric for app-download and web ads. Each test first
 * registers its order with UndManager, then opens the page through createIntent with the page URL,
 * ad type 8 and the order id. The tests reach the page's script side through the
 * WebBrowserPresenter registered as the "unionletv" JavaScript interface, and read its answers as
 * javascript: URLs loaded into the WebView. After every test the loopers are settled, so work a
 * test left queued does not run into the next one.
 */
package com.renvanex.display.und.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.union.ResourceIds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;

import standin.AdServer;
import standin.Loopers;
import standin.Packages;
import standin.Orders;

@RunWith(RobolectricTestRunner.class)
public class VBrowserActivityTest {

    @After
    public void drainRequests() {
        // Runs after each test, pass or fail, so work still queued by that test's downloads or
        // requests runs out before the next test begins.
        Loopers.settle();
    }

    @Test
    public void appAdPageDownloadsInstallsAndLaunchesThroughItsJavascriptBridge() throws Exception {
        // The download below is fetched from AdServer, so the server is started first.
        AdServer.start();
        Application app = RuntimeEnvironment.getApplication();
        UndManager.getInstance().registerAd(Orders.order("8001"));  // as its notification did
        // appDownloadUrl plus the order id is the download page of order 8001, the same URL the
        // notification test expects its intent to carry.
        String page = ApiUrls.appDownloadUrl + "8001";
        // setup() runs create, start and resume, so the page has already been loaded when get()
        // returns.
        VBrowserActivity browser = Robolectric.buildActivity(VBrowserActivity.class,
                VBrowserActivity.createIntent(app, page, 8, "8001")).setup().get();
        ShadowWebView web = shadowOf((WebView) browser.findViewById(ResourceIds.Id.webview));
        assertEquals(page, web.getLastLoadedUrl());

        WebBrowserPresenter bridge = (WebBrowserPresenter) web.getJavascriptInterface("unionletv");
        bridge.download("http://img.union-api.example/files/maps.apk");
        // download reports progress by loading setCompleteRate into the page, and a rate of 1
        // marks the file complete, so the test waits for that URL rather than for a fixed time.
        Loopers.runUntil(() -> "javascript:setCompleteRate(1)".equals(web.getLastLoadedUrl()));
        // The file is named after the order id, not after the URL's file name, which is why
        // 8001.apk is expected under downloadDir.
        File apk = new File(SdkConfig.downloadDir, "8001.apk");
        assertEquals(new File(AdServer.DIR, "files/maps.apk").length(), apk.length());

        // Earlier starts are cleared so that the next started activity read below is the one
        // install() starts.
        shadowOf(app).clearNextStartedActivities();
        bridge.install();
        Intent install = shadowOf(app).getNextStartedActivity();
        // The package-archive MIME type together with the file path shows that install() hands the
        // downloaded APK to the system installer.
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());

        // Packages.install returns the component compared against below, and the PACKAGE_ADDED
        // broadcast announces the package as the system would after installing it.
        ComponentName main = Packages.install("com.example.maps", "Maps");
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.maps")));
        // The page learns of the install through notifyInstalled, and launch is called only after
        // that; with an empty argument it is expected to start the main activity of the ad's
        // package.
        Loopers.runUntil(() -> "javascript:notifyInstalled()".equals(web.getLastLoadedUrl()));
        bridge.launch("");
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void webAdOfANotificationOpensItsPage() throws Exception {
        UndManager.getInstance().registerAd(Orders.order("8002"));
        String page = "http://www.union-api.example/pages/8002.html";
        VBrowserActivity browser = Robolectric.buildActivity(VBrowserActivity.class,
                VBrowserActivity.createIntent(RuntimeEnvironment.getApplication(), page, 8, "8002")).setup().get();
        ShadowWebView web = shadowOf((WebView) browser.findViewById(ResourceIds.Id.webview));
        assertEquals(page, web.getLastLoadedUrl());

        // a link download on mobile data asks first which network to use
        web.getDownloadListener().onDownloadStart("http://img.union-api.example/files/maps.apk", "", "",
                "application/vnd.android.package-archive", 0);
        // getLatestDialog returns the dialog shown most recently, so this reads the prompt that
        // the download listener has just raised.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals(browser.getString(ResourceIds.StringRes.can_und_download_via_cellular_tips),
                ((TextView) ask.findViewById(ResourceIds.Id.tv_content)).getText().toString());
    }

    @Test
    public void appAdPageBridgeKeepsToTheAdsAddressAndTheUiThread() throws Exception {
        UndManager.getInstance().registerAd(Orders.order("6001"));
        String page = ApiUrls.appDownloadUrl + "6001";
        ActivityController<VBrowserActivity> controller = Robolectric.buildActivity(VBrowserActivity.class,
                VBrowserActivity.createIntent(RuntimeEnvironment.getApplication(), page, 8, "6001")).setup();
        WebView view = controller.get().findViewById(ResourceIds.Id.webview);
        ShadowWebView web = shadowOf(view);
        // NEVER_ALLOW stops an https page from loading http resources, and it is read from the
        // real WebSettings rather than from the shadow.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode());

        // the page's script calls the bridge on a thread of its own
        WebBrowserPresenter bridge = (WebBrowserPresenter) web.getJavascriptInterface("unionletv");
        // The thread is joined before the check, and the URL is still the page, so nothing has
        // been loaded yet; the bridge posts its page updates to the main thread instead of loading
        // them from the caller's thread.
        Thread script = new Thread(bridge::resumeDownload);
        script.start();
        script.join();
        assertEquals(page, web.getLastLoadedUrl());
        // Idling the main looper runs the posted call, which loads a completion rate of 0.0 into
        // the page.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("javascript:setCompleteRate(0.0)", web.getLastLoadedUrl());

        // The bridge is given an APK URL different from the ad's own, and the ad's stored
        // downloadUrl still reads demo.apk afterwards, so the page cannot point the ad's download
        // at another address.
        bridge.download("http://img.union-api.example/files/maps.apk");
        assertEquals("http://img.union-api.example/files/demo.apk",
                UndManager.getInstance().findAdvertisement("6001").app.downloadUrl);

        // Driving the activity through pause, stop and destroy must destroy its WebView as well.
        controller.pause().stop().destroy();
        assertTrue(web.wasDestroyCalled());
    }
}
