package standin;

import android.app.Application;

import com.cyrevo.android.vsp.http.download.engine.DownloadEngine;
import com.renvanex.display.download.DownloadManager2;
import com.renvanex.display.download.DownloadTask;
import com.renvanex.display.report.ReportManager;
import com.renvanex.display.und.manager.DBManager;
import com.renvanex.display.und.manager.UndManager;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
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
        try {
            set(DBManager.class, null, "instance", null);
            Constructor<ReportManager> reports = ReportManager.class.getDeclaredConstructor();
            reports.setAccessible(true);
            set(ReportManager.class, null, "instance", reports.newInstance());
            DownloadManager2 downloads = DownloadManager2.getInstance();
            set(DownloadManager2.class, downloads, "context", null);
            set(DownloadManager2.class, downloads, "tasks", new HashMap<>());
            set(DownloadManager2.class, downloads, "listeners", new ArrayList<>());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        if (listener != null) {
            DownloadManager2.getInstance().registerListener(listener);
        }
        UndManager.getInstance().init(app);
    }

    /** The plug-in SDK's download engine reads its tasks from its database again at its next init. */
    public static void vspDownloadEngine() {
        try {
            set(DownloadEngine.class, DownloadEngine.getInstance(), "mInitialized", false);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void set(Class<?> type, Object target, String name, Object value) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
