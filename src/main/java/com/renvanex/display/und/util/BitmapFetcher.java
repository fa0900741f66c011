/*
 * Downloads an image over HTTP and decodes it into a Bitmap, returning null on an empty URL, a
 * non-200 status, an exception or a failed decode. Off the main thread loadBitmap calls fetch
 * directly; on the main thread it runs fetch on a new worker and waits for it. loadBitmapAsync
 * runs loadBitmap on its own thread and hands the result to the callback on that same thread.
 */
package com.renvanex.display.und.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 取网络图片。loadBitmap 同步返回（在主线程调用时，下载放到工作线程上，主线程等待结果）；
 * loadBitmapAsync 在后台线程下载，结果（失败为 null）在该后台线程回调。
 */
public class BitmapFetcher {
    /**
     * Ten seconds, used for both the connect and read timeouts; the main-thread wait in loadBitmap
     * is twice this.
     */
    private static final int TIMEOUT = 10 * 1000;

    private BitmapFetcher() {
    }

    /**
     * @return 图片，网址为空、下载或解码失败时为 null
     */
    public static Bitmap loadBitmap(Context context, final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Network calls on the main thread throw NetworkOnMainThreadException, so the download
        // moves to a worker while this thread blocks on join.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            final Bitmap[] result = new Bitmap[1];
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    result[0] = fetch(url);
                }
            }, "BitmapFetcher");
            thread.start();
            try {
                // Waits at most 20 seconds; if the worker is still running, result[0] is still
                // null and null is returned while the download carries on in the background.
                thread.join(2 * TIMEOUT);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return result[0];
        }
        return fetch(url);
    }

    private static Bitmap fetch(String url) {
        HttpURLConnection connection = null;
        InputStream is = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            // Every status other than 200 is treated as failure and the status is logged.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Logger.log("BitmapFetcher", "load %s failed, code %d", url, connection.getResponseCode());
                return null;
            }
            is = connection.getInputStream();
            return BitmapFactory.decodeStream(is);
        } catch (Exception e) {
            Logger.log("BitmapFetcher", "load %s failed, %s", url, e.toString());
            return null;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception ignored) {
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public static void loadBitmapAsync(final Context context, final String url, final BitmapCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // This runs on a worker thread, so loadBitmap takes the direct fetch branch
                // instead of starting a second thread.
                Bitmap bitmap = loadBitmap(context, url);
                if (callback != null) {
                    callback.onResult(bitmap);
                }
            }
        }, "BitmapFetcher").start();
    }

    public interface BitmapCallback {
        void onResult(Bitmap bitmap);
    }
}
