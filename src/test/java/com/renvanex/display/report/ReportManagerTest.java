/*
 * Drives ReportManager.reportEvent through offline, failing and working network states, then
 * checks two things: the ReportEvent rows in DBManager's table and the events AdServer received.
 * Events that could not be sent are expected to be stored. After the next successful send they are
 * resent in their stored order, and then their rows are deleted. Offline is faked through
 * Robolectric's ConnectivityManager shadow. A failing link is made by pointing the http.proxyPort
 * system property at a closed port, and tearDown always points it back at AdServer's port.
 */
package com.renvanex.display.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvanex.display.und.manager.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import standin.AdServer;
import standin.Loopers;
import standin.Restart;

@RunWith(RobolectricTestRunner.class)
public class ReportManagerTest {
    private Application app;
    /**
     * AdServer's port as text, kept so unreachableServer(false) and tearDown can restore
     * http.proxyPort to it.
     */
    private String port;

    @Before
    public void setUp() {
        port = String.valueOf(AdServer.start());
        // Drops events recorded by earlier tests, so sent() lists only this test's events.
        AdServer.clear();
        app = RuntimeEnvironment.getApplication();
        Restart.sdk(app, null);
    }

    @After
    public void tearDown() {
        // Runs even when a test failed while the proxy pointed at a closed port, so the next test
        // can reach AdServer.
        System.setProperty("http.proxyPort", port);
    }

    @Test
    public void eventsSentOfflineOrFailingAreKeptThenSentInOrderAndDeleted() throws Exception {
        online(false);
        ReportManager.getInstance().reportEvent("offline_1", 101, 7, "a");
        online(true);
        // The network is up but the proxy port is closed, so this send is attempted, fails, and
        // the event is expected to be stored too.
        unreachableServer(true);
        ReportManager.getInstance().reportEvent("failed_2", 101, 7, 20L);
        // Storing happens off the calling thread, so the test waits until both rows exist before
        // asserting.
        Loopers.idleUntil(() -> stored().size() == 2);
        assertEquals(List.of("offline_1", "failed_2"), stored());
        assertEquals(List.of(), sent());

        unreachableServer(false);
        // A successful fresh send is followed by the resend of stored rows: the fresh event
        // arrives first, then the stored ones in stored order, and the table ends empty.
        ReportManager.getInstance().reportEvent("online_3", 101, 7, "c");
        Loopers.idleUntil(() -> sent().size() == 3 && stored().isEmpty());
        assertEquals(List.of("online_3", "offline_1", "failed_2"), sent());
        // Index 2 is failed_2, the third event received; its fields survived storage, with 20L
        // arriving as "20" and the id 101 as channelAdId.
        Map<String, String> kept = AdServer.events().get(2);
        assertEquals("20", kept.get("actionDuration"));
        assertEquals("101", kept.get("channelAdId"));
    }

    @Test
    public void storedEventsOutliveARestart_aFailedResendAddsNoRow() throws Exception {
        online(false);
        ReportManager.getInstance().reportEvent("stored_1", 102, 1, "a");
        ReportManager.getInstance().reportEvent("stored_2", 102, 1, "b");
        online(true);

        // a new process loads both rows and resends the first, which fails
        unreachableServer(true);
        Restart.sdk(app, null);
        // Waits for the ReportManager log line marking stored_1's failed resend before reading the
        // table.
        Loopers.idleUntil(() -> logged("event : stored_1 onFail"));
        // Still exactly two rows in the original order, so the failed resend did not insert
        // stored_1 a second time.
        assertEquals(List.of("stored_1", "stored_2"), stored());

        unreachableServer(false);
        ReportManager.getInstance().reportEvent("fresh_3", 102, 1, "c");
        Loopers.idleUntil(() -> sent().size() == 3 && stored().isEmpty());
        assertEquals(List.of("fresh_3", "stored_1", "stored_2"), sent());
    }

    @Test
    public void aFreshEventSentWhileStoredOnesAreResentSendsEachOnce() throws Exception {
        online(false);
        ReportManager.getInstance().reportEvent("stored_1", 102, 1, "a");
        ReportManager.getInstance().reportEvent("stored_2", 102, 1, "b");
        online(true);
        // resent events are answered slowly, so the fresh one succeeds while one is being resent
        AdServer.Route report = AdServer.ROUTES.get("/api/eventReport.do");
        AdServer.ROUTES.put("/api/eventReport.do", (ex, form) -> {
            // Only actions starting with "stored" are held for 300 ms, so fresh_3 is answered
            // while a resend is still in flight.
            if (form.get("action").startsWith("stored")) {
                try {
                    Thread.sleep(300);
                } catch (InterruptedException e) {
                    // An interrupted sleep fails the test instead of being ignored.
                    throw new AssertionError(e);
                }
            }
            report.handle(ex, form);
        });
        try {
            Restart.sdk(app, null);
            ReportManager.getInstance().reportEvent("fresh_3", 102, 1, "c");
            Loopers.idleUntil(() -> stored().isEmpty());
            // An empty table alone does not rule out a duplicate send still pending, so remaining
            // work is settled before counting.
            Loopers.settle();
        } finally {
            // Restores the undelayed route even if the body threw, since ROUTES is shared by later
            // tests.
            AdServer.ROUTES.put("/api/eventReport.do", report);
        }
        List<String> sent = sent();
        // Arrival order depends on the delays, so the list is sorted; equality then means each
        // action arrived exactly once.
        Collections.sort(sent);
        assertEquals(List.of("fresh_3", "stored_1", "stored_2"), sent);
    }

    /**
     * True if any message logged under the ReportManager tag starts with the given text, so
     * trailing detail after it does not matter.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ReportManager")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }

    private void online(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how offline is modelled; true installs a connected Wi-Fi
        // NetworkInfo.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Points the proxy at a closed port, so a send fails as on a broken link. */
    private void unreachableServer(boolean unreachable) throws Exception {
        if (unreachable) {
            // Binds a free local port and closes it when the try ends, so the proxy port names a
            // port with no listener and connections to it fail.
            try (ServerSocket closed = new ServerSocket(0)) {
                System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            }
        } else {
            System.setProperty("http.proxyPort", port);
        }
    }

    private List<String> stored() {
        List<String> actions = new ArrayList<>();
        // Action of each stored ReportEvent row, in the order list() returns them.
        for (ReportEvent e : DBManager.getInstance(app).queryBuilder(ReportEvent.class).list()) {
            actions.add(e.getAction());
        }
        return actions;
    }

    private static List<String> sent() {
        List<String> actions = new ArrayList<>();
        // Action of each event AdServer received, in arrival order.
        for (Map<String, String> e : AdServer.events()) {
            actions.add(e.get("action"));
        }
        return actions;
    }
}
