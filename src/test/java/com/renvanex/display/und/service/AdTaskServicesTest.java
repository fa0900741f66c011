/*
 * Runs the lock-screen and notification task services as IntentServices and checks what reaches
 * the user: which activity starts, which layout and texts a lock screen shows, what each
 * notification opens, and the alarm that schedules the next run. Before every test AdServer is
 * started and cleared, the shared LockScreenRequestCallback.ads queue is emptied and the screen is
 * marked off. The notification layouts are also checked directly through
 * NotificationRequestCallback. Two helpers build orders from JSON and deliver a tap through an
 * activity.
 */
package com.renvanex.display.und.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.renvanex.display.und.activity.LockScreenActivity;
import com.renvanex.display.und.bean.AdFlow;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.browser.VBrowserActivity;
import com.renvanex.display.und.config.ApiUrls;
import com.renvanex.display.und.queue.LockScreenRequestCallback;
import com.renvanex.display.und.queue.NotificationRequestCallback;
import com.renvanex.display.union.ResourceIds;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import standin.AdServer;
import standin.Loopers;
import standin.Packages;

@RunWith(RobolectricTestRunner.class)
public class AdTaskServicesTest {
    private Application app;
    /**
     * Kept so the tests can read the alarms that the services schedule.
     */
    private AlarmManager alarms;

    @Before
    public void setUp() {
        AdServer.start();
        AdServer.clear();
        app = RuntimeEnvironment.getApplication();
        alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // ads is static, so it is emptied here to keep orders queued by one test out of the next.
        LockScreenRequestCallback.ads.clear();
        // Marks the device as not interactive before any service runs.
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        // the device's notification sound, which the lock screen plays
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
    }

    @After
    public void drainRequests() {
        Loopers.settle();
    }

    @Test
    public void lockScreenAdShowsWhileTheScreenIsOffAndTheAlarmRunsItAgainInAnHour() throws Exception {
        // Taken before the run so that the alarm's trigger time can be measured from it.
        long start = System.currentTimeMillis();
        // create().handleIntent() runs the service's work on the test thread, with ad_id 106 as
        // the slot.
        Robolectric.buildIntentService(LockScreenTaskService.class, new Intent().putExtra("ad_id", 106))
                .create().handleIntent();
        // Polls with peek, which leaves the intent queued for the getNextStartedActivity call that
        // follows.
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(LockScreenActivity.class.getName(), shown.getComponent().getClassName());

        // position 3: the big icon layout with the ad's title, text and first picture
        LockScreenActivity screen = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        // The title and content come from the order served for slot 106.
        assertEquals("City guide", ((TextView) screen.findViewById(ResourceIds.Id.tv_title)).getText().toString());
        assertEquals("What to see this week", ((TextView) screen.findViewById(ResourceIds.Id.tv_content)).getText().toString());
        ImageView icon = screen.findViewById(ResourceIds.Id.iv_icon);
        // The icon loads asynchronously, so the test waits for it rather than reading it at once.
        Loopers.runUntil(() -> icon.getDrawable() != null);

        // a touch beside the card closes the screen and opens nothing; a touch on the card opens the ad
        touch(screen, screen.getWindow().getDecorView(), 5, 5);
        // Five pixels into the decor view lies outside the card, so the activity finishes and
        // starts nothing.
        assertTrue(screen.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // The first screen is already finishing, so a second one is built from the same intent for
        // the tap on the card.
        LockScreenActivity again = Robolectric.buildActivity(LockScreenActivity.class, shown).setup().get();
        View card = again.findViewById(ResourceIds.Id.lyt_root);
        // The tap lands in the middle of lyt_root, since the helper offsets it from the card's own
        // position in the window.
        touch(again, card, card.getWidth() / 2, card.getHeight() / 2);
        assertNotNull(shadowOf(app).getNextStartedActivity());

        // the next run is an hour later, and the alarm starts the service again for the slot
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // The trigger must fall within a minute of one hour after start: with a start of 1,000,000
        // ms, triggers strictly between 4,540,000 and 4,660,000 ms pass.
        assertTrue(Math.abs(alarm.getTriggerAtMs() - start - 3_600_000) < 60_000);
        // Sending the alarm's PendingIntent is expected to start LockScreenTaskService again with
        // the same ad_id.
        alarm.operation.send();
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedService() != null);
        Intent rerun = shadowOf(app).getNextStartedService();
        assertEquals(LockScreenTaskService.class.getName(), rerun.getComponent().getClassName());
        assertEquals(106, rerun.getIntExtra("ad_id", 0));
    }

    @Test
    public void noAdIdDoesNothingAQueuedAdShowsOnScreenOffAndPositionPicksTheLayout() {
        // An intent without ad_id schedules no alarm, sends no request to AdServer and starts no
        // activity.
        Robolectric.buildIntentService(LockScreenTaskService.class, new Intent()).create().handleIntent();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertTrue(AdServer.requests().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        // the next run creates the service anew: the screen still goes off with one lock screen
        Robolectric.buildIntentService(LockScreenTaskService.class, new Intent()).create();

        // position 2 with three pictures: the three-picture layout, one picture each
        LockScreenRequestCallback.ads.add(order(2, "a.png", "b.png", "c.png"));
        // The ad is already queued, so only the screen-off broadcast leads to the lock screen
        // here.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Loopers.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent locked = shadowOf(app).getNextStartedActivity();
        // Two services have been created, yet only one lock screen may start.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Only this activity is built from the broadcast's intent; the ones after it get no
        // intent, and their layout comes from the first queued ad, which set(0, ...) replaces each
        // time.
        LockScreenActivity multi = Robolectric.buildActivity(LockScreenActivity.class, locked).setup().get();
        assertNotNull(multi.findViewById(ResourceIds.Id.iv_center));
        // ... with one picture: the picture below the text
        LockScreenRequestCallback.ads.set(0, order(2, "a.png"));
        LockScreenActivity single = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertNull(single.findViewById(ResourceIds.Id.iv_center));
        assertNotNull(single.findViewById(ResourceIds.Id.iv_image));
        // position 4: picture on the right, no icon
        LockScreenRequestCallback.ads.set(0, order(4, "a.png"));
        LockScreenActivity right = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        assertNull(right.findViewById(ResourceIds.Id.iv_icon));
        assertNotNull(right.findViewById(ResourceIds.Id.iv_image));
        // position 2 without pictures: the picture below the text; an unknown position: it closes
        LockScreenRequestCallback.ads.set(0, order(2));
        // order(2) gives an empty picture list, so setting it to null tests the null case on its
        // own.
        LockScreenRequestCallback.ads.get(0).message.pictures = null;
        assertNotNull(Robolectric.buildActivity(LockScreenActivity.class).setup().get().findViewById(ResourceIds.Id.iv_image));
        LockScreenRequestCallback.ads.set(0, order(5));
        // Position 5 has no layout, so the activity is already finishing after setup.
        assertTrue(Robolectric.buildActivity(LockScreenActivity.class).setup().get().isFinishing());
    }

    @Test
    public void notificationAdsOpenTheDownloadPageTheWebPageOrTheInstalledApp() throws Exception {
        // Kept to count the posted notifications and read them back.
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // ad_id 105 yields two notifications: an app ad whose tap opens the download page of order
        // 8001, and a web ad that opens page 8002.
        Robolectric.buildIntentService(NotificationTaskService.class, new Intent().putExtra("ad_id", 105))
                .create().handleIntent();
        Loopers.runUntil(() -> shadowOf(manager).size() == 2);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // getSavedIntent returns the intent that the notification's PendingIntent was made from.
        Intent maps = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(VBrowserActivity.class.getName(), maps.getComponent().getClassName());
        assertEquals(ApiUrls.appDownloadUrl + "8001", maps.getStringExtra(VBrowserActivity.EXTRA_URL));
        // the title is dark on the light shade
        View shade = posted.get(0).bigContentView.apply(app, null);
        assertEquals(app.getColor(ResourceIds.Color.FF333333),
                ((TextView) shade.findViewById(ResourceIds.Id.tv_title)).getCurrentTextColor());
        Intent deals = shadowOf(posted.get(1).contentIntent).getSavedIntent();
        assertEquals("http://www.union-api.example/pages/8002.html", deals.getStringExtra(VBrowserActivity.EXTRA_URL));
        // The run also schedules an alarm for the next one.
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());

        // once Maps is installed, its notification opens the app
        ComponentName main = Packages.install("com.example.maps", "Maps");
        // Running the same slot again after Maps is installed posts two more notifications, at
        // indices 2 and 3, and the first of them now opens the app's main activity.
        Robolectric.buildIntentService(NotificationTaskService.class, new Intent().putExtra("ad_id", 105))
                .create().handleIntent();
        Loopers.runUntil(() -> shadowOf(manager).size() == 4);
        PendingIntent open = shadowOf(manager).getAllNotifications().get(2).contentIntent;
        assertEquals(main, shadowOf(open).getSavedIntent().getComponent());
    }

    @Test
    public void notificationOrdersOfAnUnknownPositionAreSkipped_eachOrderKeepsItsOwnLayout() {
        // JSON shared by all three web orders, which differ only in id, title and position.
        String web = "\"adContentType\":2,\"adWeb\":{\"adWebUrl\":\"http://www.union-api.example/pages/8002.html\"}";
        AdFlow flow = new Gson().fromJson("{\"adFlowId\":\"f\",\"adContent\":["
                + "{\"adOrderId\":\"1\"," + web + ",\"adMessage\":{\"title\":\"t1\",\"position\":5}},"
                + "{\"adOrderId\":\"2\"," + web + ",\"adMessage\":{\"title\":\"t2\",\"position\":4}},"
                + "{\"adOrderId\":\"3\"," + web + ",\"adMessage\":{\"title\":\"t3\",\"position\":2}}]}", AdFlow.class);
        // showNotifications is called directly with the flow, without the service and without
        // AdServer.
        new NotificationRequestCallback(app).showNotifications(flow);
        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // The position 5 order is skipped, which leaves two. Position 4 gets
        // notification_icon_small and position 2 gets notification_image_btm, so each order takes
        // the layout of its own position.
        assertEquals(2, posted.size());
        assertEquals(ResourceIds.Layout.notification_icon_small, posted.get(0).contentView.getLayoutId());
        assertEquals(ResourceIds.Layout.notification_image_btm, posted.get(1).contentView.getLayoutId());
    }

    /** A tap at (x, y) of the view, through the activity as the window delivers it. */
    private static void touch(LockScreenActivity activity, View view, int x, int y) {
        int[] at = new int[2];
        // getLocationInWindow gives the view's top-left corner in window coordinates, so x and y
        // are offsets inside the view.
        view.getLocationInWindow(at);
        long now = System.currentTimeMillis();
        // Down and up share one down time, with the up 50 ms later, so the pair arrives as a
        // single short tap.
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0));
    }

    /**
     * Builds an order with id 9, a web content type, the given message position and one picture
     * URL under /files/ for each name; order(2, "a.png", "b.png") gives a picture array of two
     * quoted URLs.
     */
    private static AdOrder order(int position, String... pictures) {
        StringBuilder urls = new StringBuilder();
        for (String picture : pictures) {
            // A comma goes before every URL except the first, so calling with no names gives an
            // empty JSON array.
            urls.append(urls.length() == 0 ? "" : ",").append("\"http://img.union-api.example/files/").append(picture).append('"');
        }
        return new Gson().fromJson("{\"adOrderId\":\"9\",\"flowId\":\"f\",\"adContentType\":2,\"adWeb\":{},"
                + "\"adMessage\":{\"title\":\"t\",\"description\":\"d\",\"position\":" + position
                + ",\"picture\":[" + urls + "]}}", AdOrder.class);
    }
}
