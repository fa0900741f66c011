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
import com.cyrevo.android.vsp.http.download.util.ChannelUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.IntUnaryOperator;

import standin.AdServer;
import standin.Loopers;
import standin.VspCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class DownloadEngineTest {
    private static final String CORE_URL = "http://vsp.core-api.example/core/vspcore.zip?v=";
    private static final File ZIP = new File("src/main/assets/vspcore.zip");
    private static final String SERVED = "/served/";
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

    @After
    public void tearDown() {
        AdServer.ROUTES.keySet().removeIf(path -> path.startsWith(SERVED));
    }

    /**
     * A route of the stand-in that reads no Range header: request n (0 first) gets the code answer(n),
     * with the core zip as its body unless the code is 404.
     */
    private String serve(String name, IntUnaryOperator answer) throws IOException {
        byte[] body = Files.readAllBytes(ZIP.toPath());
        AtomicInteger requests = new AtomicInteger();
        AdServer.ROUTES.put(SERVED + name, (ex, form) -> {
            int code = answer.applyAsInt(requests.getAndIncrement());
            ex.sendResponseHeaders(code, code == 404 ? -1 : body.length);
            ex.getResponseBody().write(code == 404 ? new byte[0] : body);
        });
        return "http://vsp.core-api.example" + SERVED + name;
    }

    /** Starts the download and returns "status/error code" of each update up to the first of the given status. */
    private List<String> download(String url, String md5, int untilStatus) {
        return download(new DownloadInfo(url, dir, "core.zip", md5), untilStatus);
    }

    private List<String> download(DownloadInfo info, int untilStatus) {
        final List<String> updates = new ArrayList<>();
        final int[] last = {0};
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
        assertEquals(0, kept.getDownloadedLength()); // the deleted file's length is not kept
        assertFalse(new File(dir, "core.zip.kod").exists());
        assertFalse(new File(dir, "core.zip").exists());
    }

    @Test
    public void aResumeThatGets200IsWrittenFromTheStartAndAPermanentErrorIsNotRetried() throws Exception {
        dir.mkdirs();
        Files.write(new File(dir, "core.zip.kod").toPath(), new byte[300]);
        String md5 = ChannelUtils.getFileCid(ZIP);
        assertEquals("103/0", lastOf(download(serve("resumed.zip", n -> 200), md5, 103)));
        assertEquals(md5, ChannelUtils.getFileCid(new File(dir, "core.zip")));

        // the file is gone from the server after the first answer
        assertEquals("107/202", lastOf(download(serve("gone.zip", n -> n == 0 ? 200 : 404), "", 107)));
    }

    @Test
    public void aMostlyDoneDownloadNeedsSpaceOnlyForWhatIsLeft() throws Exception {
        dir.mkdirs();
        long total = dir.getUsableSpace(); // more than the disk holds with the 1.2 headroom
        long done = total - ZIP.length();
        File part = new File(dir, "core.zip.kod");
        try (RandomAccessFile file = new RandomAccessFile(part, "rw")) {
            file.setLength(done); // sparse: takes no room
        }
        DownloadInfo info = new DownloadInfo(serve("mostly-done.zip", n -> 206), dir, "core.zip", "");
        info.getEntry().setTotalLength(total);
        info.getEntry().setDownloadedLength(done);
        try {
            assertEquals("103/0", lastOf(download(info, 103)));
            assertEquals(total, new File(dir, "core.zip").length());
        } finally {
            part.delete();
            new File(dir, "core.zip").delete();
        }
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
