/*
 * Exercises UndManager against the database, activity starts and broadcasts. The tests cover
 * saving and looking up app-ad orders, downloading an app ad and starting it once its package is
 * added, and a web ad's home-screen shortcut that reopens its page. Each test starts AdServer and
 * clears it first, and the loopers are settled afterwards. Orders come from Orders.order with an
 * id, and fields are then changed one by one before the order is handed to UndManager.
 */
package com.renvanex.display.und.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.renvanex.display.und.activity.PluginLaunchActivty;
import com.renvanex.display.und.bean.AdApp;
import com.renvanex.display.und.bean.AdAppDao;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.config.SdkConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import standin.AdServer;
import standin.Loopers;
import standin.Orders;
import standin.Packages;

@RunWith(RobolectricTestRunner.class)
public class UndManagerTest {
    /**
     * The Robolectric application, read again in every setUp.
     */
    private Application app;

    @Before
    public void setUp() {
        AdServer.start();
        // Clears what AdServer holds from earlier tests in the same run.
        AdServer.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Loopers.settle();
    }

    @Test
    public void storedAppAdsAreFoundByOrderUrlAndPackageWithoutTheCache() throws Exception {
        AdOrder order = Orders.order("5003");
        order.orderId = "stored-5003";
        order.app.packageName = "com.example.stored";
        order.app.downloadUrl = "http://img.union-api.example/files/maps.apk?stored";
        // The order is saved twice with the same order id, the second time with autoStart set. The
        // query below expects a single AdApp row, so saving again updates that row rather than
        // adding a second one, and the lookups see autoStart as 1.
        UndManager.getInstance().saveAd(order);
        order.autoStart = 1;
        UndManager.getInstance().saveAd(order);

        // Counts this order's AdApp rows straight from the database, without going through
        // UndManager.
        assertEquals(1, DBManager.getInstance(app).queryBuilder(AdApp.class)
                .where(AdAppDao.Properties.adOrderIdColumn.eq("stored-5003")).list().size());
        // The order was saved but never registered, so each lookup below has to reach the stored
        // row: by order id, by download URL and by package name.
        AdOrder byOrder = UndManager.getInstance().findAdvertisement("stored-5003");
        assertEquals("com.example.stored", byOrder.app.packageName);
        assertTrue(byOrder.isAutoStart());
        assertEquals("stored-5003", UndManager.getInstance().getCachedAd(order.app.downloadUrl).orderId);
        assertEquals("stored-5003", UndManager.getInstance().getStoredAd("com.example.stored").orderId);
        // An unknown order id or package name gives null.
        assertNull(UndManager.getInstance().findAdvertisement("no-such-order"));
        assertNull(UndManager.getInstance().getStoredAd("com.example.unknown"));
    }

    @Test
    public void aDirectDownloadIsInstalledAndStartedOnceTheAppIsAdded() throws Exception {
        // A plain activity serves as the context that downloadPackage starts its activities from.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdOrder order = Orders.order("1001");
        order.orderId = "direct-1001";
        order.autoStart = 1;
        order.app.downloadType = 1;
        // With downloadType 1 the order goes to PluginLaunchActivty, started from the given
        // activity.
        UndManager.getInstance().downloadPackage(activity, order);
        Intent launch = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginLaunchActivty.class.getName(), launch.getComponent().getClassName());

        // With downloadType 2 the APK is downloaded and saved as the order id plus .apk, and then
        // an ACTION_VIEW intent is started on that file.
        order.app.downloadType = 2;
        UndManager.getInstance().downloadPackage(activity, order);
        File apk = new File(SdkConfig.downloadDir, "direct-1001.apk");
        Intent[] started = new Intent[1];
        // Started activities are polled one at a time until one carries the APK's file URI; the
        // one-element array lets the lambda hand the matching intent out to the assertions.
        Loopers.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && Uri.fromFile(apk).equals(started[0].getData()));
        assertEquals(Intent.ACTION_VIEW, started[0].getAction());
        // The download is expected to match demo.apk on AdServer in size.
        assertEquals(new File(AdServer.DIR, "files/demo.apk").length(), apk.length());

        // the installer adds the package: the ad's app starts by itself
        ComponentName main = Packages.install("com.example.demo", "Demo");
        // The wait below passes only when an activity is started with the component that
        // Packages.install returned.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.demo")));
        Loopers.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && main.equals(started[0].getComponent()));
    }

    @Test
    public void aShortcutOfAWebAdOpensItsPageAgain() throws Exception {
        AdOrder order = Orders.order("9001");
        order.channelAdId = 106;
        order.channelAdType = 8;
        UndManager.getInstance().registerAd(order);
        // Opening the page in VBrowserActivity is what leads to the shortcut broadcast that the
        // loop waits for.
        Robolectric.buildActivity(VBrowserActivity.class,
                VBrowserActivity.createIntent(app, order.web.url, 8, "9001")).setup();
        Loopers.idleUntil(() -> shortcut() != null);
        Intent broadcast = shortcut();
        // The shortcut is named after the ad's title and carries a Bitmap as its icon.
        assertEquals("City guide", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        assertTrue(broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON) instanceof Bitmap);

        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        // The shortcut's intent starts PluginLaunchActivty, which is expected to reopen
        // VBrowserActivity with the page URL and ad type 8.
        PluginLaunchActivty launch = Robolectric.buildActivity(PluginLaunchActivty.class, shortcut).setup().get();
        Intent page = shadowOf(launch).getNextStartedActivity();
        assertNotNull(page);
        assertEquals("http://www.union-api.example/pages/9001.html", page.getStringExtra(VBrowserActivity.EXTRA_URL));
        assertEquals(8, page.getIntExtra(VBrowserActivity.EXTRA_AD_TYPE, 0));
    }

    /**
     * Returns the first INSTALL_SHORTCUT broadcast sent so far, or null, so it can serve as a
     * polling condition.
     */
    private Intent shortcut() {
        return shadowOf(app).getBroadcastIntents().stream()
                .filter(i -> "com.android.launcher.action.INSTALL_SHORTCUT".equals(i.getAction())).findFirst().orElse(null);
    }
}
