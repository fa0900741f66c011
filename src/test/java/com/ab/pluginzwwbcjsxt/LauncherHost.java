package com.ab.pluginzwwbcjsxt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.AdServer;

/**
 * The host that starts the app here (README: "Start"): the ad server stand-in on 127.0.0.1, the
 * launcher activity under Robolectric for a few seconds of the app's own time, then what the
 * screen shows, printed and drawn to target/launcher.png. Like Android, it runs the services that the
 * app starts, prints the notifications they post, and at t=7s turns the screen off, which brings up
 * the lock-screen ad (drawn to target/lockscreen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherHost {

    @Test
    public void start() throws Exception {
        AdServer.start();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().windowFocusChanged(true).get();
        View screen = activity.getWindow().getDecorView();
        Application app = activity.getApplication();
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<?> service = Class.forName(started.getComponent().getClassName());
            Robolectric.buildIntentService(service.asSubclass(IntentService.class), started).create().handleIntent();
            System.out.println("started " + service.getSimpleName() + " for slot " + started.getIntExtra("ad_id", 0));
        }
        Activity lockScreen = null;
        for (int second = 1; second <= 8; second++) {
            long end = System.currentTimeMillis() + 1000;
            while (System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            System.out.println("t=" + second + "s " + describe(activity));
            if (second == 3) {
                draw(screen, new File("target/launcher.png"));
                System.out.println("notifications: " + notifications(app));
            }
            if (second == 7) {
                turnScreenOff(app);
                shadowOf(Looper.getMainLooper()).idle();
                Intent shown = shadowOf(app).getNextStartedActivity();
                lockScreen = Robolectric.buildActivity(Class.forName(shown.getComponent().getClassName())
                        .asSubclass(Activity.class), shown).setup().get();
                System.out.println("screen off: " + lockScreen.getClass().getSimpleName() + " shows \""
                        + ((TextView) lockScreen.findViewById(ResourceIds.Id.tv_title)).getText() + "\"");
            }
        }
        draw(lockScreen.getWindow().getDecorView(), new File("target/lockscreen.png"));
    }

    private static String describe(MainActivity a) {
        View splash = a.findViewById(R.id.splash_ad);
        TextView skip = (TextView) a.findViewById(R.id.tv_skip_tips);
        return "name=" + text(a, R.id.tv_app_name)
                + " | loading=" + text(a, R.id.tv_loading_resource) + " " + text(a, R.id.tv_loading_number)
                + " | splash=" + (splash.getVisibility() == View.VISIBLE
                        ? (splash.getBackground() != null ? "image " : "waiting ") + skip.getText() : "hidden")
                + " | bind=" + ((CheckBox) a.findViewById(R.id.checkbox)).getText();
    }

    private static List<CharSequence> notifications(Context app) {
        List<CharSequence> titles = new ArrayList<>();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(manager).getAllNotifications()) {
            View shade = notification.bigContentView.apply(app, null);
            titles.add(((TextView) shade.findViewById(ResourceIds.Id.tv_title)).getText());
        }
        return titles;
    }

    private static void turnScreenOff(Context app) {
        // the lock screen plays the device's notification sound
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        shadowOf((PowerManager) app.getSystemService(Context.POWER_SERVICE)).setIsInteractive(false);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
    }

    private static CharSequence text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText();
    }

    private static void draw(View screen, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to " + file);
    }
}
