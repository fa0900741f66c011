/*
 * Covers the InsertUnd interstitial and UndNewsActivity against AdServer. The interstitial gathers
 * ads over several pages and shows them in a ViewFlipper. A tapped ad opens in VBrowserActivity,
 * and closing the interstitial reports a close event for each order. A presenter stopped during
 * image loading opens nothing, and an empty slot falls back to a plugin installed through VspSDK.
 * The news list loads, refreshes, retries a refused load-more and opens ads through
 * PluginLaunchActivty. Replaced AdServer.ROUTES entries are put back in finally blocks because the
 * route table is shared.
 */
package com.renvanex.display.und.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyrevo.android.vsp.VspInitedCallBack;
import com.cyrevo.android.vsp.VspSDK;
import com.squareup.picasso.Picasso;
import com.renvanex.display.und.ad.GalleryPresenter;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.union.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import standin.AdServer;
import standin.Loopers;
import standin.Packages;
import standin.VspCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class UndScreensTest {
    private Application app;

    @Before
    public void setUp() {
        AdServer.start();
        AdServer.clear();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        Loopers.settle();
    }

    @Test
    public void insertCollectsTheSlotOverPagesShowsImagesOpensAndReportsClose() throws Exception {
        // Notes and Maps are installed, so their ads drop out and a second page is asked for
        Packages.install("com.example.notes", "Notes");
        Packages.install("com.example.maps", "Maps");
        // onEvent throws, so any error event during the load fails the test.
        InsertUnd.show(app, 103, new ItemCallback() {
            public void onShow() { }
            public void onHide() { }
            public void onEvent(int status, String msg) { throw new AssertionError(status + msg); }
        });
        Intent[] started = new Intent[1];
        // The one-slot array lets the lambda keep what it polled; each poll consumes one started
        // activity, so others are skipped until InsertUnd's appears.
        Loopers.idleUntil(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null
                && new ComponentName(app, InsertUnd.class).equals(started[0].getComponent()));
        assertTrue(AdServer.requests().contains("/api/getAdList.do?pageNum=2"));
        InsertUnd insert = Robolectric.buildActivity(InsertUnd.class, started[0]).setup().get();

        ViewFlipper flipper = insert.findViewById(ResourceIds.Id.viewflipper);
        // Two ads remain after the installed apps' ads drop out, one flipper child each.
        assertEquals(2, flipper.getChildCount());
        // Images load asynchronously, so both drawables must be set before the touch.
        Loopers.idleUntil(() -> ((ImageView) flipper.getChildAt(0)).getDrawable() != null
                && ((ImageView) flipper.getChildAt(1)).getDrawable() != null);

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart act as a tap on the flipper.
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        flipper.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        Intent web = shadowOf(insert).getNextStartedActivity();
        assertEquals(VBrowserActivity.class.getName(), web.getComponent().getClassName());
        // The tap opens order 5002's page with ad type 5.
        assertEquals("http://www.union-api.example/pages/5002.html", web.getStringExtra(VBrowserActivity.EXTRA_URL));
        assertEquals(5, web.getIntExtra(VBrowserActivity.EXTRA_AD_TYPE, 0));

        insert.findViewById(ResourceIds.Id.iv_close).performClick();
        assertTrue(insert.isFinishing());
        // Close reports arrive asynchronously; closed() sorts them, so two events for 5002 and
        // 5004 are expected in any arrival order.
        Loopers.idleUntil(() -> closed().size() == 2);
        assertEquals(List.of("5002", "5004"), closed());
    }

    @Test
    public void anInsertStoppedWhileItsImageLoadsOpensNothing() {
        // Evicts the image from Picasso's memory cache so it has to be fetched, leaving a window
        // to stop during the load.
        Picasso.with(app).invalidate("http://img.union-api.example/files/insert_a.png");
        InsertUnd.show(app, 103, null);
        Loopers.idleUntil(() -> AdServer.requests().contains("/files/insert_a.png"));
        // Stops the presenter after the image request has reached the server; the test then waits
        // for the onResourceReady log so the late result is checked too.
        GalleryPresenter.getInstance().stop();
        Loopers.runUntil(() -> ShadowLog.getLogsForTag("GalleryPresenter").stream()
                .anyMatch(item -> "onResourceReady".equals(item.msg)));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void anEmptyInterstitialSlotFallsBackToTheInstalledPluginSource() {
        boolean[] inited = new boolean[1];
        VspCoreRoutes.offer(434029, new File("src/main/assets/vspcore.zip"));
        // The test waits on vspInited before touching plugins, since VspSDK.init completes
        // asynchronously.
        VspSDK.setVspServiceInitedCallBack(new VspInitedCallBack() {
            public void vspInited() { inited[0] = true; }
            public void vspInitFailed() { }
        });
        VspSDK.init(app);
        Loopers.idleUntil(() -> inited[0]);
        // Starts with the demo plugin absent.
        VspSDK.uninstallPlugin("com.example.demo");
        int[] status = new int[2];
        ItemCallback callback = new ItemCallback() {
            public void onShow() { status[1]++; }
            public void onHide() { }
            public void onEvent(int code, String msg) { status[0] = code; }
        };
        // status[0] records the event code and status[1] counts onShow calls.
        InsertUnd.show(app, 199, callback);
        Loopers.idleUntil(() -> status[0] != 0);
        // Without the plugin, the empty slot 199 ends in event code 1001.
        assertEquals(1001, status[0]);

        // installPlugin returns 1 for demo.apk; with it installed, the same slot shows once and
        // starts its main activity.
        assertEquals(1, VspSDK.installPlugin(new File(AdServer.DIR, "files/demo.apk").getPath()));
        try {
            InsertUnd.show(app, 199, callback);
            Loopers.idleUntil(() -> status[1] == 1);
            assertEquals(new ComponentName("com.example.demo", "com.example.demo.MainActivity"),
                    shadowOf(app).getNextStartedActivity().getComponent());
        } finally {
            // Uninstalls the plugin even if the checks failed, so later tests start without it.
            VspSDK.uninstallPlugin("com.example.demo");
        }
    }

    private static List<String> closed() {
        List<String> orders = new ArrayList<>();
        for (Map<String, String> e : AdServer.events()) {
            // Only close events count, and they are sorted because reports arrive in any order.
            if ("close".equals(e.get("action"))) {
                orders.add(e.get("adOrderId"));
            }
        }
        Collections.sort(orders);
        return orders;
    }

    @Test
    public void newsListsTheServersNewsWithAdsAndRefreshesAndLoadsMore() {
        Intent intent = new Intent(app, UndNewsActivity.class).putExtra("ad_id", 104);
        UndNewsActivity news = Robolectric.buildActivity(UndNewsActivity.class, intent).setup().get();
        ListView list = news.findViewById(ResourceIds.Id.list_content);
        // The adapter count and the laid-out child count are awaited separately, since title()
        // reads laid-out children.
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 4);
        Loopers.idleUntil(() -> list.getChildCount() == 4);
        assertEquals("Rain expected over the weekend", title(list, 0));
        assertEquals("Demo: the app for every day", title(list, 1));
        // Row 1 is an ad and shows its source; row 0 is plain news and hides it.
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(ResourceIds.Id.tv_news_source).getVisibility());
        assertEquals(View.GONE, list.getChildAt(0).findViewById(ResourceIds.Id.tv_news_source).getVisibility());

        news.onRefresh();
        // Refresh asks for page 1 again, so there are two such requests, and the list returns to
        // four rows rather than eight.
        Loopers.idleUntil(() -> AdServer.requests().stream().filter("/api/news/crawl.do?page=1"::equals).count() == 2);
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 4);
        // a load-more that the server refuses shows a message, and the next one asks for page 2 again
        AdServer.Route crawl = AdServer.ROUTES.put("/api/news/crawl.do", (ex, form) -> AdServer.json(ex, 30, "busy", null));
        try {
            ShadowToast.reset();
            news.onLoadMore();
            Loopers.idleUntil(() -> ShadowToast.shownToastCount() == 1);
        } finally {
            AdServer.ROUTES.put("/api/news/crawl.do", crawl);
        }
        assertEquals(app.getString(ResourceIds.StringRes.can_und_load_data_failed), ShadowToast.getTextOfLatestToast());
        // The refused load-more did not advance the page, so this one requests page 2 and the list
        // grows to 8.
        news.onLoadMore();
        Loopers.idleUntil(() -> list.getAdapter().getCount() == 8);
        assertTrue(AdServer.requests().contains("/api/news/crawl.do?page=2"));
        // Position 5 is built from the adapter because it may lie beyond the laid-out children.
        View row = list.getAdapter().getView(5, null, list);
        assertEquals("Autumn fair opens", ((TextView) row.findViewById(ResourceIds.Id.tv_news_title)).getText().toString());

        // Tapping the ad row opens PluginLaunchActivty with order 3001 and adtype 3.
        list.getChildAt(1).performClick();
        Intent open = shadowOf(news).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(PluginLaunchActivty.class.getName(), open.getComponent().getClassName());
        assertEquals("3001", open.getStringExtra("adorderid"));
        assertEquals(3, open.getIntExtra("adtype", 0));
    }

    @Test
    public void newsWithoutAnIdClosesUnaskedAndALeftPageDropsItsRequest() {
        // Without ad_id the activity finishes during setup; settling first shows no crawl request
        // was sent later either.
        assertTrue(Robolectric.buildActivity(UndNewsActivity.class).setup().get().isFinishing());
        Loopers.settle();
        assertFalse(AdServer.requests().contains("/api/news/crawl.do?page=1"));
        // left before the server answers: the list stays empty and no message shows
        AdServer.Route crawl = AdServer.ROUTES.get("/api/news/crawl.do");
        CountDownLatch gone = new CountDownLatch(1);
        // The route blocks on the latch, holding the reply until the activity has been destroyed.
        AdServer.ROUTES.put("/api/news/crawl.do", (ex, form) -> {
            try {
                gone.await();
            } catch (InterruptedException e) {
                // Wrapped as IOException, which the route's handle signature allows, so an
                // interrupt fails the request.
                throw new IOException(e);
            }
            crawl.handle(ex, form);
        });
        try {
            ActivityController<UndNewsActivity> left = Robolectric.buildActivity(UndNewsActivity.class,
                    new Intent(app, UndNewsActivity.class).putExtra("ad_id", 104)).setup();
            ListView list = left.get().findViewById(ResourceIds.Id.list_content);
            left.pause().stop().destroy();
            // The reply is released only after destroy, so the late answer must neither fill the
            // list nor show a toast.
            gone.countDown();
            Loopers.settle();
            assertEquals(0, list.getAdapter().getCount());
            assertEquals(0, ShadowToast.shownToastCount());
        } finally {
            AdServer.ROUTES.put("/api/news/crawl.do", crawl);
        }
    }

    private static String title(ListView list, int position) {
        // Reads a laid-out child, so position must be among the rows already laid out.
        return ((TextView) list.getChildAt(position).findViewById(ResourceIds.Id.tv_news_title)).getText().toString();
    }
}
