package com.cyrevo.android.vsp.http.download.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.cyrevo.android.vsp.http.download.DownloadManager2;
import com.cyrevo.android.vsp.http.download.db.DownloadDatabase;
import com.cyrevo.android.vsp.http.download.model.DownloadInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.AdServer;
import standin.Loopers;
import standin.VspCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private static final String CORE_URL = "http://vsp.core-api.example/core/vspcore.zip?v=";
    private Application app;
    private File dir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        dir = new File(app.getFilesDir(), "engine");
        AdServer.start();
        VspCoreRoutes.offer(434029, new File("src/main/assets/vspcore.zip"));
        DownloadManager2.getInstance().init(app);
    }

    /** Starts the download and returns "status/error code" of each update up to the first of the given status. */
    private List<String> download(String url, String md5, int untilStatus) {
        final List<String> updates = new ArrayList<>();
        final int[] last = {0};
        DownloadInfo info = new DownloadInfo(url, dir, "core.zip", md5);
        info.setMobileNetworkAllowed(true);
        DownloadManager2.getInstance().download(info, entry -> {
            DownloadException e = entry.getException();
            updates.add(entry.getStatus() + "/" + (e == null ? 0 : e.getErrorCode()));
            last[0] = entry.getStatus();
        });
        Loopers.idleUntil(() -> last[0] == untilStatus);
        return updates;
    }

    private static String lastOf(List<String> updates) {
        return updates.isEmpty() ? "" : updates.get(updates.size() - 1);
    }

    @Test
    public void failedTransfersEndWithTheirCodesAndKeepTheirProgress() throws Exception {
        assertEquals("107/202", lastOf(download("http://vsp.core-api.example/files/missing.zip", "", 107)));

        String url = CORE_URL + "bad-md5";
        assertEquals("113/212", lastOf(download(url, "00000000000000000000000000000000", 113)));
        DownloadEntry kept = DownloadDatabase.getInstance().getInfo(url).getEntry();
        assertEquals(113, kept.getStatus());
        assertEquals(new File("src/main/assets/vspcore.zip").length(), kept.getDownloadedLength());
        assertFalse(new File(dir, "core.zip.kod").exists());
        assertFalse(new File(dir, "core.zip").exists());
    }

    @Test
    public void tasksAreRefusedOrKeptWaitingByTheEngineRules() {
        assertEquals("108/201", lastOf(download("vsp.core-api.example/core/vspcore.zip", "", 108)));

        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        String url = CORE_URL + "offline";
        assertEquals("106/0", lastOf(download(url, "", 106)));
        assertEquals(106, DownloadDatabase.getInstance().getInfo(url).getEntry().getStatus());
        // a task the engine holds is not added again through DownloadManager2; the engine refuses it
        List<String> again = new ArrayList<>();
        DownloadInfo info = new DownloadInfo(url, dir, "core.zip", "");
        DownloadManager2.getInstance().download(info, entry -> again.add(entry.getStatus() + "/" + entry.getException().getErrorCode()));
        DownloadEngine.getInstance().startDownload(info);
        Loopers.idleUntil(() -> !again.isEmpty());
        assertEquals(Arrays.asList("108/207"), again);
    }
}
