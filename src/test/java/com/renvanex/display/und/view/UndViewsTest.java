/*
 * Puts the splash and bind ad views on a focused activity and checks what they show, what they
 * report to an ItemCallback and which events reach AdServer. The splash tests advance the main
 * looper clock to drive the countdown and the hide. One test holds back the splash image at
 * AdServer so the view is removed before its posted paint runs. The bind tests wait for the view
 * to become visible and check the launch intent it starts when detached with its box checked.
 */
package com.renvanex.display.und.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvanex.display.und.activity.PluginLaunchActivty;
import com.renvanex.display.und.ad.PresentPresenter;
import com.renvanex.display.und.callback.ItemCallback;
import com.renvanex.display.union.ResourceIds;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AdServer;
import standin.Loopers;

@RunWith(RobolectricTestRunner.class)
public class UndViewsTest {
    private Activity activity;

    /** Records what a view reports to its listener. */
    static class Listener implements ItemCallback {
        boolean shown;
        boolean hidden;
        /**
         * Last status passed to onEvent; 0 means nothing has arrived, which is what the waits poll
         * against.
         */
        int status;

        public void onShow() { shown = true; }
        public void onHide() { hidden = true; }
        public void onEvent(int status, String msg) { this.status = status; }
    }

    @Before
    public void setUp() {
        AdServer.start();
        AdServer.clear();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        // The window is given focus before any view is attached, as it would have on a shown
        // activity.
        controller.windowFocusChanged(true);
        activity = controller.get();
    }

    @After
    public void tearDown() {
        Loopers.settle();
    }

    @Test
    public void splashPaintsTheAdCountsDownAndHides_emptySlotReports1001() {
        Listener listener = new Listener();
        // The wait below passes once the view calls onShow after painting the ad for slot 101.
        SplashUndView splash = new SplashUndView(activity).setAdListener(listener).loadAd(101);
        activity.setContentView(splash);
        Loopers.idleUntil(() -> listener.shown);

        // The painted ad becomes the view's background as a bitmap.
        assertTrue(splash.getBackground() instanceof BitmapDrawable);
        TextView skip = splash.findViewById(ResourceIds.Id.tv_skip_tips);
        assertEquals(View.VISIBLE, skip.getVisibility());
        // One second in, the skip text shows the formatter with 4; six more seconds take the
        // countdown past its end, and the view hides.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(activity.getString(ResourceIds.StringRes.can_und_skip_formatter, 4), skip.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(listener.hidden);
        // The show event for order 7001 reaches AdServer with slot 101, type 7 and this ad's flow
        // id.
        Loopers.idleUntil(() -> hasEvent("show", "7001"));
        Map<String, String> show = event("show", "7001");
        assertEquals("101", show.get("channelAdId"));
        assertEquals("7", show.get("channelAdType"));
        assertEquals("flow-101", show.get("adFlowId"));

        Listener empty = new Listener();
        // Slot 199 has no ad, so the view reports status 1001 and neither shows nor hides.
        new SplashUndView(activity).setAdListener(empty).loadAd(199);
        Loopers.idleUntil(() -> empty.status != 0);
        assertEquals(1001, empty.status);
        assertTrue(!empty.shown && !empty.hidden);
    }

    @Test
    public void splashSurvivesReattach_withoutCountdownPaintingBeforeAttachStopsTheTimeoutSkip() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        SplashUndView splash = new SplashUndView(activity);
        // Adding, removing and adding the same splash again must not throw.
        root.addView(splash);
        root.removeView(splash);
        root.addView(splash);

        Listener listener = new Listener();
        // This splash gets styleable attribute 1 set to false and is painted before attach, and it
        // is expected to call neither onHide nor onEvent within four seconds.
        SplashUndView still = new SplashUndView(activity, Robolectric.buildAttributeSet()
                .addAttribute(ResourceIds.Styleable.SplashUndView[1], "false").build()).setAdListener(listener);
        still.paintBackground(new ColorDrawable());
        root.addView(still);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(listener.hidden || listener.status != 0);
    }

    @Test
    public void bindShowsTheTitleAndOpensTheAdWhenDetachedChecked() {
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // Once attached, the view loads slot 102 and turns visible when its material arrives.
        BindUndView bind = new BindUndView(activity).setPresentId(102);
        root.addView(bind);
        Loopers.idleUntil(() -> bind.getVisibility() == View.VISIBLE);
        CheckBox box = bind.findViewById(ResourceIds.Id.checkbox);
        assertEquals("Also install Demo", box.getText().toString());

        // Checking the box and then removing the view is what starts the launch intent, whose
        // extras carry order 1001, ad id 102, type 1 and the checkbox's title.
        box.performClick();
        root.removeView(bind);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(PluginLaunchActivty.class.getName(), open.getComponent().getClassName());
        assertEquals("1001", open.getStringExtra("adorderid"));
        assertEquals(102, open.getIntExtra("adid", 0));
        assertEquals(1, open.getIntExtra("adtype", 0));
        assertEquals("Also install Demo", open.getStringExtra("adordertitle"));
    }

    @Test
    public void splashStoppedBeforeItsImagePaintsShowsNothing_bindPresenterTellsItsListener() throws Exception {
        // the image is held back until the main looper has stopped running, so its paint is only
        // posted, not run, before the splash goes
        CountDownLatch release = new CountDownLatch(1);
        // Replaces AdServer's route for the splash image with one that waits for the release, at
        // most ten seconds, and then serves the file.
        AdServer.ROUTES.put("/files/splash.png", (ex, form) -> {
            try {
                release.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            AdServer.file(ex, new File(AdServer.DIR, "files/splash.png"));
        });
        Listener listener = new Listener();
        try {
            SplashUndView splash = new SplashUndView(activity).setAdListener(listener).loadAd(101);
            activity.setContentView(splash);
            // The image is released only after realStartDisplay has been logged.
            Loopers.idleUntil(() -> logged("realStartDisplay"));
            release.countDown();
            // the image arrives on its own thread and posts the paint; the splash goes before it runs
            for (long end = System.currentTimeMillis() + 10_000; !logged("onBitmap"); Thread.sleep(10)) {
                assertTrue("timed out", System.currentTimeMillis() < end);
            }
            // A short pause gives the paint time to be posted before the splash is replaced.
            Thread.sleep(100);
            activity.setContentView(new FrameLayout(activity));
        } finally {
            // Removed in finally so that later tests get the normal image route.
            AdServer.ROUTES.remove("/files/splash.png");
        }
        // Running the queued paint now must not call onShow, because the splash is already gone.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(listener.shown);

        BindUndView bind = new BindUndView(activity);
        // PresentPresenter is driven directly with the bind view and slot 102, and
        // finishDisplay(false) is expected to report onHide.
        PresentPresenter presenter = new PresentPresenter(bind, 102);
        Listener bound = new Listener();
        presenter.setListener(bound);
        presenter.loadMaterials();
        Loopers.idleUntil(() -> bind.getVisibility() == View.VISIBLE);
        presenter.finishDisplay(false);
        assertTrue(bound.hidden);
    }

    private static boolean logged(String msg) {
        // Matches exact messages logged under the ArtworkPresenter tag.
        return ShadowLog.getLogsForTag("ArtworkPresenter").stream().anyMatch(item -> msg.equals(item.msg));
    }

    static boolean hasEvent(String action, String order) {
        return event(action, order) != null;
    }

    /**
     * Returns the first AdServer event with this action and order id, or null when there is none.
     */
    static Map<String, String> event(String action, String order) {
        for (Map<String, String> e : AdServer.events()) {
            if (action.equals(e.get("action")) && order.equals(e.get("adOrderId"))) {
                return e;
            }
        }
        return null;
    }
}
