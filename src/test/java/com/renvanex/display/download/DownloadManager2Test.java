package com.renvanex.display.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.renvanex.display.und.config.SdkConfig;
import com.renvanex.display.und.manager.DBManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import standin.AdServer;
import standin.Loopers;
import standin.Restart;

@RunWith(RobolectricTestRunner.class)
public class DownloadManager2Test {
    // the APKs of ads 1001 and 5003 in stubs/standin/ads.json
    private static final String DEMO = "http://img.union-api.example/files/demo.apk";
    private static final String MAPS = "http://img.union-api.example/files/maps.apk";

    private Application app;
    private final Statuses statuses = new Statuses();

    /** What the manager tells its listeners, as "url status" (errors as "url error code"). */
    static class Statuses implements DownloadTask.DownloadListener2 {
        final List<String> seen = new ArrayList<>();

        public void onDownloadStatusChange(String url, int status, long finished, long length, long speed) {
            seen.add(url + " " + status);
        }

        public void onDownloadError(String url, int errorCode) {
            seen.add(url + " error " + errorCode);
        }

        boolean has(String url, String what) {
            return seen.contains(url + " " + what);
        }
    }

    @Before
    public void setUp() {
        AdServer.start();
        app = RuntimeEnvironment.getApplication();
        network(ConnectivityManager.TYPE_WIFI);
        Restart.sdk(app, statuses);
    }

    @Test
    public void apkLandsWithStatus5_pausesAndResumes_isRestoredAfterRestart() throws Exception {
        CountDownLatch rest = slowLink("demo.apk");
        File temp = new File(SdkConfig.downloadDir, "1001.apk.temp");
        int half = bytes("demo.apk").length / 2;
        DownloadManager2.getInstance().enqueue(task(DEMO, "1001"));
        Loopers.idleUntil(() -> temp.length() == half && statuses.has(DEMO, "2"));
        DownloadManager2.getInstance().pause(DEMO);
        Loopers.idleUntil(() -> statuses.has(DEMO, "3"));
        rest.countDown();
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        // paused: the rest has arrived but is not written
        assertEquals(half, temp.length());
        assertFalse(statuses.has(DEMO, "5"));

        DownloadManager2.getInstance().resume(DEMO);
        Loopers.idleUntil(() -> statuses.has(DEMO, "5"));
        assertArrayEquals(bytes("demo.apk"), Files.readAllBytes(new File(SdkConfig.downloadDir, "1001.apk").toPath()));
        assertTrue(stored().isEmpty());

        // enqueued offline: kept in the database, downloaded by the next process (on mobile data,
        // as the task is not wifi-only)
        network(-1);
        DownloadManager2.getInstance().enqueue(task(MAPS, "5003"));
        assertEquals(List.of(MAPS), stored());
        network(ConnectivityManager.TYPE_MOBILE);
        Statuses restarted = new Statuses();
        Restart.sdk(app, restarted);
        Loopers.idleUntil(() -> restarted.has(MAPS, "5"));
        assertArrayEquals(bytes("maps.apk"), Files.readAllBytes(new File(SdkConfig.downloadDir, "5003.apk").toPath()));
        assertTrue(stored().isEmpty());
    }

    @Test
    public void wifiOnlyTaskWaitsOnMobile_startsOnWifi_pausesOffline_resumesOnWifi() throws Exception {
        CountDownLatch rest = slowLink("maps.apk");
        network(ConnectivityManager.TYPE_MOBILE);
        DownloadTask wifiOnly = new DownloadTask.Builder().setUrl(MAPS).setFileName("5003")
                .setDirectory(SdkConfig.downloadDir).build();
        DownloadManager2.getInstance().enqueue(wifiOnly);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(MAPS + " 0"), statuses.seen);

        connect(ConnectivityManager.TYPE_WIFI);
        Loopers.idleUntil(() -> statuses.has(MAPS, "2"));
        connect(-1);
        Loopers.idleUntil(() -> statuses.has(MAPS, "3"));
        connect(ConnectivityManager.TYPE_WIFI);
        rest.countDown();
        Loopers.idleUntil(() -> statuses.has(MAPS, "5"));
        assertArrayEquals(bytes("maps.apk"), Files.readAllBytes(new File(SdkConfig.downloadDir, "5003.apk").toPath()));
    }

    @Test
    public void badUrlIsDropped_aFinishedFileIsNotFetchedAgain_removeDeletesRowAndFiles() throws Exception {
        DownloadManager2.getInstance().enqueue(task("ftp://img.union-api.example/files/demo.apk", "1"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("ftp://img.union-api.example/files/demo.apk error 2"), statuses.seen);

        // the same APK again, already complete on disk: done at once, the file untouched
        File done = new File(SdkConfig.downloadDir, "1001.apk");
        Files.write(done.toPath(), bytes("demo.apk"));
        long modified = (done.lastModified() / 1000 - 60) * 1000;
        done.setLastModified(modified);
        DownloadManager2.getInstance().enqueue(task(DEMO, "1001"));
        Loopers.idleUntil(() -> statuses.has(DEMO, "5"));
        assertEquals(modified, done.lastModified());
        assertTrue(stored().isEmpty());

        network(-1);
        File partial = new File(SdkConfig.downloadDir, "5003.apk.temp");
        Files.write(partial.toPath(), new byte[]{1, 2, 3});
        DownloadManager2.getInstance().enqueue(task(MAPS, "5003"));
        DownloadManager2.getInstance().remove(MAPS);
        ShadowLooper.idleMainLooper();
        assertTrue(statuses.has(MAPS, "4"));
        assertFalse(partial.exists());
        assertTrue(stored().isEmpty());
        assertEquals(null, DownloadManager2.getInstance().getTask(MAPS));
    }

    @Test
    public void aTaskWithAnOffsetButNoPartialFileCompletes_aServerIgnoringTheRangeRestartsTheFile() throws Exception {
        // the APK is complete on disk, its partial file renamed away; the task still holds an offset
        byte[] demo = bytes("demo.apk");
        File done = new File(SdkConfig.downloadDir, "1001.apk");
        Files.write(done.toPath(), demo);
        DownloadTask finished = task(DEMO, "1001");
        finished.setDownloaded(demo.length / 2);
        DownloadManager2.getInstance().enqueue(finished);
        Loopers.idleUntil(() -> statuses.has(DEMO, "5"));
        assertArrayEquals(demo, Files.readAllBytes(done.toPath()));

        // half of maps.apk on disk; the server sends the whole file with 200
        byte[] maps = bytes("maps.apk");
        Files.write(new File(SdkConfig.downloadDir, "5003.apk.temp").toPath(), Arrays.copyOf(maps, maps.length / 2));
        AdServer.ROUTES.put("/files/maps.apk", (ex, form) -> {
            ex.sendResponseHeaders(200, maps.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(maps);
            }
        });
        DownloadManager2.getInstance().enqueue(task(MAPS, "5003"));
        Loopers.idleUntil(() -> statuses.has(MAPS, "5"));
        assertArrayEquals(maps, Files.readAllBytes(new File(SdkConfig.downloadDir, "5003.apk").toPath()));
        assertFalse(statuses.seen.toString().contains("error"));
    }

    @After
    public void tearDown() {
        for (CountDownLatch latch : links) {
            latch.countDown();
        }
        AdServer.ROUTES.remove("/files/demo.apk");
        AdServer.ROUTES.remove("/files/maps.apk");
    }

    private final List<CountDownLatch> links = new ArrayList<>();

    /** A slow link to the stand-in's file: half of it, then the rest once the latch is let go. */
    private CountDownLatch slowLink(String name) throws Exception {
        byte[] file = bytes(name);
        CountDownLatch rest = new CountDownLatch(1);
        links.add(rest);
        AdServer.ROUTES.put("/files/" + name, (ex, form) -> {
            ex.getResponseHeaders().set("Content-Range", "bytes 0-" + (file.length - 1) + "/" + file.length);
            ex.sendResponseHeaders(206, file.length);
            OutputStream out = ex.getResponseBody();
            out.write(file, 0, file.length / 2);
            out.flush();
            try {
                rest.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            out.write(file, file.length / 2, file.length - file.length / 2);
            out.close();
        });
        return rest;
    }

    private static DownloadTask task(String url, String orderId) {
        return new DownloadTask.Builder().setUrl(url).setFileName(orderId)
                .setDirectory(SdkConfig.downloadDir).setWifiOnly(false).build();
    }

    private static byte[] bytes(String name) throws Exception {
        return Files.readAllBytes(new File(AdServer.DIR, "files/" + name).toPath());
    }

    private List<String> stored() {
        List<String> urls = new ArrayList<>();
        for (DownloadTask t : DBManager.getInstance(app).queryBuilder(DownloadTask.class).list()) {
            urls.add(t.getUrl());
        }
        return urls;
    }

    /** As network, then tells the app that the connection changed. */
    private void connect(int type) {
        network(type);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /** Connects the device to a network of the given type, or to none for -1. */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }
}
