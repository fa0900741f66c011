package com.ab.pluginzwwbcjsxt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.renvanex.display.und.service.LockScreenTaskService;
import com.renvanex.display.und.service.NotificationTaskService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.AdServer;
import standin.Loopers;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @After
    public void settle() {
        Loopers.settle();
    }

    @Test
    public void launcherShowsBothAdsAndTheCoreLoadingAndStartsTheAdServices() {
        AdServer.start();
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TextView number = (TextView) activity.findViewById(R.id.tv_loading_number);
        final CheckBox bind = (CheckBox) activity.findViewById(R.id.checkbox);
        final View splash = activity.findViewById(R.id.splash_ad);
        Loopers.idleUntil(() -> "100%".contentEquals(number.getText())
                && bind.getText().length() > 0 && splash.getBackground() != null);

        assertEquals(activity.getString(R.string.app_name),
                ((TextView) activity.findViewById(R.id.tv_app_name)).getText().toString());
        assertNotNull(((android.widget.ImageView) activity.findViewById(R.id.iv_app_icon)).getDrawable());
        assertEquals("Resources loaded", ((TextView) activity.findViewById(R.id.tv_loading_resource)).getText().toString());
        assertEquals("Also install Demo", bind.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_skip_tips).getVisibility());

        // the start sets the lock-screen and notification ads going, each for its slot
        Intent lockScreen = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(LockScreenTaskService.class.getName(), lockScreen.getComponent().getClassName());
        assertEquals(106, lockScreen.getIntExtra("ad_id", 0));
        Intent notification = shadowOf(activity.getApplication()).getNextStartedService();
        assertEquals(NotificationTaskService.class.getName(), notification.getComponent().getClassName());
        assertEquals(105, notification.getIntExtra("ad_id", 0));
    }
}
