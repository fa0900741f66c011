/*
 * Fills ItemCache.items with two nearby users and opens AppNearbyDetailActivity with an avatar
 * extra. It checks that the screen picks the user whose avatar equals that extra and shows their
 * distance, phone and apps, and that its back button closes it.
 */
package com.renvanex.display.und.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.renvanex.display.union.ResourceIds;
import com.renvanex.display.und.bean.AdOrder;
import com.renvanex.display.und.bean.AdResponse;
import com.renvanex.display.und.manager.ItemCache;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Opens the nearby user's screen from the packaged manifest, layouts and strings, looked up by
 * R.java's ids.
 */
@RunWith(RobolectricTestRunner.class)
public class AppNearbyDetailActivityTest {

    @After
    public void clearCache() {
        // ItemCache.items is static and would outlive this test, so it is reset to null after each
        // one.
        ItemCache.items = null;
    }

    @Test
    public void showsTheNearbyUserOfTheAvatarWithTheirApps() {
        // The first user's 9 km and phone must not appear; only the second user's avatar equals
        // the intent's avatar extra.
        ItemCache.items = new AdResponse.AdContentItem[]{
                nearby("http://img.example/other.png", "9 km", "13900000000", "Other"),
                nearby("", "1.5 km", "13800000000", "Maps")};
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppNearbyDetailActivity.class)
                .putExtra("avatar", "");
        AppNearbyDetailActivity activity =
                Robolectric.buildActivity(AppNearbyDetailActivity.class, intent).setup().get();

        // distance_formatter filled with the matching user's distance, and their phone
        assertEquals("Distance: 1.5 km",
                ((TextView) activity.findViewById(ResourceIds.Id.tv_distance)).getText().toString());
        assertEquals("13800000000",
                ((TextView) activity.findViewById(ResourceIds.Id.tv_phone)).getText().toString());

        // their apps, each a layout_installed_item cell
        GridView grid = activity.findViewById(ResourceIds.Id.gridview);
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        // The cell's name comes from the AdOrder title set in nearby().
        assertEquals("Maps", ((TextView) cell.findViewById(ResourceIds.Id.tv_name)).getText().toString());

        // the back button calls onClickFinish through android:onClick
        activity.findViewById(ResourceIds.Id.iv_return).performClick();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds one cached user with one app, whose AdOrder title is the name its grid cell shows.
     */
    private static AdResponse.AdContentItem nearby(String avatar, String distance, String mobile, String app) {
        AdOrder order = new AdOrder();
        order.title = app;
        AdResponse.AdContentItem item = new AdResponse.AdContentItem();
        item.avatar = avatar;
        item.distance = distance;
        item.mobile = mobile;
        item.adContent = new AdOrder[]{order};
        return item;
    }
}
