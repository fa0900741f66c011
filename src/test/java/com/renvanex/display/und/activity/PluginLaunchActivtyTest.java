/*
 * Drives PluginLaunchActivty from intents carrying an ad order id, with AdServer cleared before
 * each test. An app ad downloads its APK into SdkConfig.downloadDir and starts the system
 * installer, while an installed app is launched instead. A missing or unknown order closes with a
 * retry-later toast. Offline, a registered order shows the network dialog, while an unregistered
 * one waits for a connectivity broadcast before opening VBrowserActivity.
 */
package com.renvanex.display.und.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.union.ResourceIds;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.AdServer;
import standin.Loopers;
import standin.Packages;
import standin.Orders;

@RunWith(RobolectricTestRunner.class)
public class PluginLaunchActivtyTest {
    private Application app;

    @Before
    public void setUp() {
        AdServer.start();
        AdServer.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void drainRequests() {
        Loopers.settle();
    }

    @Test
    public void appAdDownloadsWithProgressAndAsksToInstallOrLaunchesTheInstalledApp() throws Exception {
        PluginLaunchActivty screen = Robolectric.buildActivity(PluginLaunchActivty.class, click("1001")).setup().get();
        ProgressBar progress = screen.findViewById(ResourceIds.Id.load_pro_bar);
        // The install intent is started only after the download, so the test runs loopers until
        // any activity is queued.
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // The installer gets the APK MIME type and a file path named after the order id, 1001.apk
        // in the download directory.
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(SdkConfig.downloadDir, "1001.apk");
        assertEquals(apk.getAbsolutePath(), install.getData().getPath());
        // The saved file has the same length as files/demo.apk on AdServer, and the bar ends at
        // 100.
        assertEquals(new File(AdServer.DIR, "files/demo.apk").length(), apk.length());
        assertEquals(100, progress.getProgress());
        assertEquals(screen.getString(ResourceIds.StringRes.can_und_starting),
                ((TextView) screen.findViewById(ResourceIds.Id.load_progress_tv)).getText().toString());

        // installed: the same kind of click launches the app
        ComponentName main = Packages.install("com.example.demo", "Demo");
        Robolectric.buildActivity(PluginLaunchActivty.class, click("3001")).setup();
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(main, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void withoutAnOrderItClosesAndOfflineItAsksForTheNetworkOrWaitsForIt() throws Exception {
        // With no extras the activity shows the retry-later toast and is already finishing when
        // setup returns.
        PluginLaunchActivty none = Robolectric.buildActivity(PluginLaunchActivty.class).setup().get();
        assertEquals(none.getString(ResourceIds.StringRes.can_und_load_failed_retry_later), ShadowToast.getTextOfLatestToast());
        assertTrue(none.isFinishing());
        // a link without its numbers, for an order that the server lacks: the same message, and it closes
        ShadowToast.reset();
        PluginLaunchActivty unknown = Robolectric.buildActivity(PluginLaunchActivty.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("union://launch?adorderid=9999"))).setup().get();
        // The server's empty answer for 9999 arrives later, so the test waits for the finish
        // instead of checking right away.
        Loopers.idleUntil(unknown::isFinishing);
        assertEquals(none.getString(ResourceIds.StringRes.can_und_load_failed_retry_later), ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the connected network can be restored later in the test.
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        // an order seen before (cached): the network dialog, whose left button closes
        UndManager.getInstance().registerAd(Orders.order("5001"));
        PluginLaunchActivty cached = Robolectric.buildActivity(PluginLaunchActivty.class, click("5001")).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(ResourceIds.StringRes.can_und_network_not_available_tips),
                ((TextView) dialog.findViewById(ResourceIds.Id.tv_content)).getText().toString());
        // The dialog's left button finishes the activity.
        dialog.findViewById(ResourceIds.Id.btn_left).performClick();
        assertTrue(cached.isFinishing());

        // an unknown order waits for the network, then is fetched and opened
        ShadowDialog.reset();
        Robolectric.buildActivity(PluginLaunchActivty.class, click("5002")).setup();
        // An unregistered order shows no dialog while offline.
        assertNull(ShadowDialog.getLatestDialog());
        // The network is restored before the broadcast so the activity finds a connection when it
        // reacts.
        shadowOf(cm).setActiveNetworkInfo(online);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(VBrowserActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    private Intent click(String orderId) {
        // adorderid is a string extra and adid and adtype are ints; the tests vary only the order
        // id.
        return new Intent(app, PluginLaunchActivty.class).putExtra("adorderid", orderId).putExtra("adid", 1)
                .putExtra("adtype", 1).putExtra("adflowid", "flow-1");
    }
}
