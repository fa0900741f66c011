package com.cyrevo.android.vsp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.cyrevo.android.vsp.http.download.engine.DownloadEngine;
import com.cyrevo.android.vsp.util.PreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.AdServer;
import standin.Loopers;
import standin.Restart;
import standin.VspCoreRoutes;

@RunWith(RobolectricTestRunner.class)
public class VspSDKTest {
    private static final File ASSETS_ZIP = new File("src/main/assets/vspcore.zip");
    private final List<String> results = new ArrayList<>();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        AdServer.start();
        VspCoreRoutes.offer(434029, ASSETS_ZIP);
        VspSDK.initialize(app);
        VspSDK.setVspServiceInitedCallBack(new VspInitedCallBack() {
            @Override
            public void vspInited() {
                results.add("inited");
            }

            @Override
            public void vspInitFailed() {
                results.add("failed");
            }
        });
        results.clear(); // VspManager is one per JVM: a core loaded by an earlier test is reported at once
    }

    /** VspSDK.init, then the callback it ends in. */
    private String init() {
        VspSDK.init(app);
        Loopers.idleUntil(() -> !results.isEmpty());
        return results.remove(0);
    }

    @Test
    public void assetsCoreIsUnzippedOnFirstStartAndLoadedFromItsFilesAfter() throws Exception {
        assertEquals("inited", init());
        assertTrue(new File(app.getDir("vspcore_assets_so", Context.MODE_PRIVATE), "libvspcore.so").isFile());
        File jar = new File(app.getDir("vspcore_assets_dex", Context.MODE_PRIVATE), "vspcore.jar");
        assertTrue(jar.setLastModified(1000));

        assertEquals("inited", init());
        assertEquals(1000, jar.lastModified());
    }

    @Test
    public void newerCoreIsResumedFromItsPartFileThenUnzippedAndLoaded() throws Exception {
        VspCoreRoutes.offer(434030, ASSETS_ZIP);
        File part = new File(app.getFilesDir(), "vsp_download/vspcore_434030.zip.kod");
        part.getParentFile().mkdirs();
        Files.write(part.toPath(), Arrays.copyOf(Files.readAllBytes(ASSETS_ZIP.toPath()), 300));

        assertEquals("inited", init());
        assertEquals(Arrays.asList("bytes=0-", "bytes=300-"), VspCoreRoutes.ranges());
        assertEquals(434030, PreferenceUtils.getInt(app, "vsp_core_version_code", 0));
        assertTrue(new File(app.getDir("vspcore_download_dex", Context.MODE_PRIVATE), "vspcore.jar").isFile());

        VspCoreRoutes.offer(434030, ASSETS_ZIP); // next start: the downloaded core is loaded, nothing fetched
        assertEquals("inited", init());
        assertTrue(VspCoreRoutes.ranges().isEmpty());
    }

    @Test
    public void coreDownloadCutOffByARestartIsResumedAndOnlyEndsInInited() throws Exception {
        VspCoreRoutes.offer(434033, ASSETS_ZIP);
        String url = "http://vsp.core-api.example/core/vspcore.zip?v=434033";
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // first run: the download engine keeps the task in its database, and 300 bytes arrived
        Restart.vspDownloadEngine();
        shadowOf(cm).setActiveNetworkInfo(null);
        VspSDK.init(app);
        Loopers.idleUntil(() -> DownloadEngine.getInstance().isTaskExists(url));
        Files.write(new File(app.getFilesDir(), "vsp_download/vspcore_434033.zip.kod").toPath(),
                Arrays.copyOf(Files.readAllBytes(ASSETS_ZIP.toPath()), 300));

        // the next start restores the task and resumes it: the core loads, and nothing fails first
        shadowOf(cm).setActiveNetworkInfo(network);
        Restart.vspDownloadEngine();
        assertEquals("inited", init());
        assertTrue(VspCoreRoutes.ranges().contains("bytes=300-"));
        assertTrue(results.isEmpty());
    }

    @Test
    public void pluginIsInstalledQueriedStartedAndUninstalled() {
        assertEquals("inited", init());
        String apk = new File(AdServer.DIR, "files/demo.apk").getPath();

        assertEquals(1, VspSDK.installPlugin(apk));
        assertTrue(VspSDK.isPluginInstalled("com.example.demo"));
        assertEquals("com.example.demo", VspSDK.getPackageInfo("com.example.demo").packageName);
        VspSDK.startApp(app, "com.example.demo");
        assertEquals(new ComponentName("com.example.demo", "com.example.demo.MainActivity"),
                shadowOf(app).getNextStartedActivity().getComponent());

        Intent service = new Intent().setClassName("com.example.demo", "com.example.demo.SyncService");
        VspSDK.startService(service);
        assertEquals(service, shadowOf(app).getNextStartedService());

        VspSDK.uninstallPlugin("com.example.demo");
        assertFalse(VspSDK.isPluginInstalled("com.example.demo"));
    }

    @Test
    public void debugTypeIsRefusedAndBadCoreZipsFailInit() throws Exception {
        try {
            VspSDK.init(app, 3);
            fail();
        } catch (IllegalArgumentException expected) {
            assertEquals("StrategyType.TYPE_DEBUG should not be use!", expected.getMessage());
        }

        File corrupt = new File(app.getFilesDir(), "corrupt.zip");
        Files.write(corrupt.toPath(), "not a zip".getBytes("UTF-8"));
        VspCoreRoutes.offer(434031, corrupt);
        assertEquals("failed", init());
        assertEquals(0, VspSDK.installPlugin(new File(AdServer.DIR, "files/demo.apk").getPath()));

        File sealed = new File(app.getFilesDir(), "sealed.zip"); // its dex jar would need a cipher
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(sealed))) {
            zip.putNextEntry(new ZipEntry("vspcore.jar"));
            zip.write("sealed dex".getBytes("UTF-8"));
            zip.putNextEntry(new ZipEntry("libvspcore.so"));
            zip.write(new byte[] {0x7f, 'E', 'L', 'F'});
        }
        VspCoreRoutes.offer(434032, sealed);
        assertEquals("failed", init());
    }
}
