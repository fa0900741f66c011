/*
 * Exercises AppFolderActivity under Robolectric across several flows. Apps are picked through
 * AddAppActivity and kept as FolderApp rows across restarts. They are dropped on uninstall or
 * delete, and an ad's app is added once it is installed. A second test checks the server's
 * recommended apps and nearby users. setUp empties the FolderApp table and installs four packages,
 * so each test begins with only the add cell. The helpers measure and lay out views at 1080 pixels
 * wide because cells exist as child views only after layout. They match cells by their tv_name
 * text, mapping the add cell's text to an empty string.
 */
package com.renvanex.display.und.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renvanex.display.und.bean.FolderApp;
import com.renvanex.display.und.manager.DBManager;
import com.renvanex.display.und.manager.UndManager;
import com.renvanex.display.union.ResourceIds;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import standin.AdServer;
import standin.Loopers;
import standin.Orders;
import standin.Packages;

@RunWith(RobolectricTestRunner.class)
public class AppFolderActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AdServer.start();
        app = RuntimeEnvironment.getApplication();
        // Deletes every FolderApp row so apps picked in an earlier test do not reappear.
        DBManager.getInstance(app).queryBuilder(FolderApp.class).buildDelete().executeDeleteWithoutDetachingEntities();
        for (String name : new String[]{"Alpha", "Beta", "Gamma", "Delta"}) {
            // Installed as com.example.<lowercase name> with the name that the cells are later
            // matched by.
            Packages.install("com.example." + name.toLowerCase(), name);
        }
    }

    @After
    public void drainRequests() {
        // Lets pending work finish so outstanding requests cannot spill into the next test.
        Loopers.settle();
    }

    @Test
    public void pickedAppsStayAcrossRestartsAndCanBeDeletedOrUninstalled() throws Exception {
        ActivityController<AppFolderActivity> folder = Robolectric.buildActivity(AppFolderActivity.class).setup();
        assertEquals(List.of(""), names(folder.get()));  // only the add button

        // Tapping the add cell's icon starts an activity for result; its intent is reused to build
        // AddAppActivity.
        cell(folder.get(), "").findViewById(ResourceIds.Id.iv_icon).performClick();
        ShadowActivity.IntentForResult request = shadowOf(folder.get()).getNextStartedActivityForResult();
        AddAppActivity add = Robolectric.buildActivity(AddAppActivity.class, request.intent).setup().get();
        for (String name : new String[]{"Alpha", "Beta", "Gamma", "Delta"}) {
            addCell(add, name).performClick();
        }
        addCell(add, "Delta").performClick();  // a second tap takes it out again
        // btn_right confirms the picks; the result code 1 is then delivered to the folder by hand
        // through receiveResult.
        add.findViewById(ResourceIds.Id.btn_right).performClick();
        assertTrue(add.isFinishing());
        assertEquals(1, shadowOf(add).getResultCode());
        shadowOf(folder.get()).receiveResult(request.intent, 1, null);
        // Picks appear in the order they were tapped, with the add cell last; Delta is missing
        // because its second tap removed it.
        assertEquals(List.of("Alpha", "Beta", "Gamma", ""), names(folder.get()));

        // Gamma is uninstalled while the folder is closed: the next start drops it
        shadowOf(app.getPackageManager()).deletePackage("com.example.gamma");
        // Destroying the first instance makes the new one load the stored rows again, at which
        // point Gamma's missing package drops it.
        folder.pause().stop().destroy();
        folder = Robolectric.buildActivity(AppFolderActivity.class).setup();
        assertEquals(List.of("Alpha", "Beta", ""), names(folder.get()));
        // an update of Alpha (removed as replacing, then added again) keeps it
        for (String action : new String[]{Intent.ACTION_PACKAGE_REMOVED, Intent.ACTION_PACKAGE_ADDED}) {
            // EXTRA_REPLACING true on both broadcasts marks an update, so Alpha's row must survive
            // the removal half.
            app.sendBroadcast(new Intent(action, Uri.parse("package:com.example.alpha")).putExtra(Intent.EXTRA_REPLACING, true));
        }
        assertEquals(List.of("Alpha", "Beta", ""), names(folder.get()));

        cell(folder.get(), "Alpha").findViewById(ResourceIds.Id.iv_icon).performClick();
        // A plain tap starts the app's own package, seen in the application's queue of started
        // activities.
        assertEquals("com.example.alpha", shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        View alpha = cell(folder.get(), "Alpha");
        // A long press enters delete mode; the main looper is idled to apply it, and the cell is
        // looked up again because the grid may have rebuilt its views.
        alpha.findViewById(ResourceIds.Id.iv_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        alpha = cell(folder.get(), "Alpha");
        assertEquals(View.VISIBLE, alpha.findViewById(ResourceIds.Id.iv_delete).getVisibility());
        // In delete mode, back only leaves the mode: the activity keeps running and the delete
        // badge hides.
        folder.get().onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(folder.get().isFinishing());
        assertEquals(View.GONE, cell(folder.get(), "Alpha").findViewById(ResourceIds.Id.iv_delete).getVisibility());
        cell(folder.get(), "Alpha").findViewById(ResourceIds.Id.iv_icon).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The delete badge removes Alpha from the folder.
        cell(folder.get(), "Alpha").findViewById(ResourceIds.Id.iv_delete).performClick();
        assertEquals(List.of("Beta", ""), names(folder.get()));

        shadowOf(app.getPackageManager()).deletePackage("com.example.beta");
        // Without EXTRA_REPLACING the removal is final, so Beta leaves the grid and the table ends
        // with zero rows.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.beta")));
        assertEquals(List.of(""), names(folder.get()));
        assertEquals(0, DBManager.getInstance(app).queryBuilder(FolderApp.class).count());

        // an installed app of an ad joins the folder
        UndManager.getInstance().saveAd(Orders.order("5001"));
        Packages.install("com.example.notes", "Notes");
        // With order 5001 saved, the ADDED broadcast for com.example.notes puts Notes ahead of the
        // add cell.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.notes")));
        assertEquals(List.of("Notes", ""), names(folder.get()));
    }

    @Test
    public void showsTheServersRecommendedAppsAndNearbyUsersWhoseTapOpensTheirDetail() {
        AppFolderActivity folder = Robolectric.buildActivity(AppFolderActivity.class).setup().get();
        GridView recommend = folder.findViewById(ResourceIds.Id.gridview);
        ListView strip = folder.findViewById(ResourceIds.Id.list_content);
        ListView nearby = folder.findViewById(ResourceIds.Id.recyclerview);
        // Both lists are filled from server replies, so the test waits until each adapter has
        // items.
        Loopers.runUntil(() -> recommend.getAdapter().getCount() > 0 && nearby.getAdapter().getCount() > 0);

        // the server has six apps (one ad per package); five show
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recommend.getAdapter().getCount(); i++) {
            // Items are built straight from the adapter rather than read from laid-out children,
            // so every position is read whatever the grid's size.
            View item = recommend.getAdapter().getView(i, null, recommend);
            titles.add(((TextView) item.findViewById(ResourceIds.Id.tv_name)).getText().toString());
        }
        assertEquals(List.of("Also install Demo", "Notes", "Maps", "Camera", "Music"), titles);

        // the strip holds both avatars; the list shows a row per user, sized to fit in the scroll view
        assertEquals(2, ((ViewGroup) strip.getAdapter().getView(0, null, strip)).getChildCount());
        // The list is sized to two rows plus one divider, as n rows need n-1 dividers; with a 160
        // px row and a 1 px divider that would be 2*160+1 = 321.
        assertEquals(2 * folder.getResources().getDimensionPixelSize(ResourceIds.Dimen.can_und_dimen_160px)
                + nearby.getDividerHeight(), nearby.getLayoutParams().height);
        // Measured and laid out at that fixed height so both user rows exist as children.
        nearby.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(nearby.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        nearby.layout(0, 0, 1080, nearby.getLayoutParams().height);
        ViewGroup second = (ViewGroup) nearby.getChildAt(1);
        // The second user's row shows one app icon and keeps the second slot INVISIBLE, matching
        // the single app on the detail screen.
        assertEquals(View.VISIBLE, second.getChildAt(0).findViewById(ResourceIds.Id.iv_app1).getVisibility());
        assertEquals(View.INVISIBLE, second.getChildAt(0).findViewById(ResourceIds.Id.iv_app2).getVisibility());
        second.getChildAt(0).performClick();

        Intent detail = shadowOf(folder).getNextStartedActivity();
        assertEquals(AppNearbyDetailActivity.class.getName(), detail.getComponent().getClassName());
        AppNearbyDetailActivity user = Robolectric.buildActivity(AppNearbyDetailActivity.class, detail).setup().get();
        // The detail screen shows the tapped user's phone, the distance 860 filled into
        // distance_formatter, and one app.
        assertEquals("13800000002", ((TextView) user.findViewById(ResourceIds.Id.tv_phone)).getText().toString());
        assertEquals(user.getString(ResourceIds.StringRes.distance_formatter, "860"),
                ((TextView) user.findViewById(ResourceIds.Id.tv_distance)).getText().toString());
        assertEquals(1, ((GridView) user.findViewById(ResourceIds.Id.gridview)).getAdapter().getCount());
    }

    /** The cells of the folder's first page, laid out. */
    private static List<View> cells(AppFolderActivity activity) {
        // Idles the main looper first so pending adapter changes land before layout.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup pages = activity.findViewById(ResourceIds.Id.viewpager);
        // Only page 0 of the ViewPager is read, so the expected lists assume every cell fits on
        // the first page.
        GridView page = (GridView) pages.getChildAt(0);
        // Uses EXACTLY 1080 wide and the page's own height, since children appear only after
        // measure and layout.
        page.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(page.getLayoutParams().height, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 1080, page.getLayoutParams().height);
        List<View> cells = new ArrayList<>();
        for (int i = 0; i < page.getChildCount(); i++) {
            cells.add(page.getChildAt(i));
        }
        return cells;
    }

    private static List<String> names(AppFolderActivity activity) {
        List<String> names = new ArrayList<>();
        for (View cell : cells(activity)) {
            // Removing the add string turns the add cell's name into "", which is why expected
            // lists end with "".
            names.add(((TextView) cell.findViewById(ResourceIds.Id.tv_name)).getText().toString()
                    .replace(activity.getString(ResourceIds.StringRes.add), ""));
        }
        return names;
    }

    private static View cell(AppFolderActivity activity, String name) {
        for (View cell : cells(activity)) {
            String text = ((TextView) cell.findViewById(ResourceIds.Id.tv_name)).getText().toString();
            // An empty name stands for the add cell; any other name must equal the cell text
            // exactly.
            if (text.equals(name.isEmpty() ? activity.getString(ResourceIds.StringRes.add) : name)) {
                return cell;
            }
        }
        // Fails with the name it looked for, so a missing app is visible in the failure.
        throw new AssertionError("no cell " + name);
    }

    private static View addCell(AddAppActivity activity, String name) {
        ListView list = activity.findViewById(ResourceIds.Id.list_content);
        // Lays the list out at 1080 by 1920, so only rows that fit in that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int row = 0; row < list.getChildCount(); row++) {
            ViewGroup cells = (ViewGroup) list.getChildAt(row);
            for (int i = 0; i < cells.getChildCount(); i++) {
                // Each list row is a ViewGroup of several app cells, searched one by one.
                View cell = cells.getChildAt(i);
                if (name.equals(((TextView) cell.findViewById(ResourceIds.Id.tv_name)).getText().toString())) {
                    return cell;
                }
            }
        }
        throw new AssertionError("no app " + name);
    }
}
