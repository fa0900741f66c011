/*
 * A stand-in for the plug-in core's update server (not rebuilt): two routes of AdServer.
 *   /api/core/version.do  the core it offers, as the core's version query reads it:
 *                         {"coreId", "version", "url", "md5"} (the md5 computed from the zip).
 *   /core/vspcore.zip     that core's zip; "Range: bytes=N-" gives 206. The ranges asked are kept
 *                         (see ranges()).
 * It offers the app's own assets core under the built-in version 434029 (so nothing newer) until
 * offer() names another version and zip.
 */
package standin;

import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class VspCoreRoutes {
    private static int version = 434029;
    private static File zip = new File("src/main/assets/vspcore.zip");
    private static final List<String> ranges = new ArrayList<>();

    private VspCoreRoutes() {
    }

    /** The core the server offers from now on. */
    public static synchronized void offer(int coreVersion, File coreZip) {
        version = coreVersion;
        zip = coreZip;
        ranges.clear();
    }

    /** The Range headers of the zip's requests since the last offer() ("" for none). */
    public static synchronized List<String> ranges() {
        return new ArrayList<>(ranges);
    }

    static void register(Map<String, AdServer.Route> routes) {
        routes.put("/api/core/version.do", (ex, form) -> {
            JsonObject core = new JsonObject();
            synchronized (VspCoreRoutes.class) {
                core.addProperty("coreId", 1);
                core.addProperty("version", version);
                core.addProperty("url", "http://vsp.core-api.example/core/vspcore.zip?v=" + version);
                core.addProperty("md5", md5(zip));
            }
            AdServer.send(ex, 200, "application/json; charset=utf-8", core.toString().getBytes("UTF-8"));
        });
        routes.put("/core/vspcore.zip", (ex, form) -> {
            File file;
            synchronized (VspCoreRoutes.class) {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(range == null ? "" : range);
                file = zip;
            }
            AdServer.file(ex, file);
        });
    }

    private static String md5(File file) throws IOException {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(Files.readAllBytes(file.toPath()))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }
}
