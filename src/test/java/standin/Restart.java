package standin;

import android.app.Application;

import com.cyrevo.android.vsp.http.download.engine.DownloadEngine;
import com.renvanex.display.download.DownloadManager2;
import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.manager.DBManager;
import com.renvanex.display.und.manager.UndManager;

import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Starts the ad SDK again as a new process would: the database, report and download singletons
 * forget what they held in memory, then UndManager.init runs (the test JVM keeps statics alive).
 */
public final class Restart {
    private Restart() {
    }

    public static void sdk(Application app, DownloadTask.DownloadListener2 listener) {
        ReflectionHelpers.setStaticField(DBManager.class, "instance", null);
        ReflectionHelpers.setStaticField(ReportManager.class, "instance", ReflectionHelpers.callConstructor(ReportManager.class));
        DownloadManager2 downloads = DownloadManager2.getInstance();
        ReflectionHelpers.setField(downloads, "context", null);
        ReflectionHelpers.setField(downloads, "tasks", new HashMap<>());
        ReflectionHelpers.setField(downloads, "listeners", new ArrayList<>());
        if (listener != null) {
            downloads.registerListener(listener);
        }
        UndManager.getInstance().init(app);
    }

    /** The plug-in SDK's download engine reads its tasks from its database again at its next init. */
    public static void vspDownloadEngine() {
        ReflectionHelpers.setField(DownloadEngine.getInstance(), "mInitialized", false);
    }
}
