/*
 * Downloads one URL into directory/fileName on whatever thread runs it, writing to a ".temp"
 * sibling and renaming it when done. A run resumes from the temp file's size with an HTTP Range
 * request and checks free disk space. It then copies the body in 16 KB chunks and reports status,
 * once-a-second progress and errors through listener, which must be set before run. Status changes
 * either through setStatus, which notifies, or by direct writes, which do not; setting status 4
 * from another thread ends the copy loop. equals and hashCode identify a task by URL, directory
 * and file name, and copy gives a detached snapshot.
 */
package com.renvanex.display.download;

import com.renvanex.display.und.util.FileUtils;
import com.renvanex.display.und.util.Logger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownloadTask implements Cloneable, Runnable {
    /**
     * Only the constructor and setter set it; copy and Builder leave it null.
     */
    private Long taskId;
    private String url;
    private String fileName;
    private String directory;
    /**
     * Bytes in the temp file; during a run it advances only once per second and at the end, so it
     * can lag the bytes written.
     */
    private volatile long downloaded;
    private boolean wifiOnly;
    private long totalLength;

    /**
     * Volatile because other threads read status, speed and running through the getters while run
     * updates them.
     */
    private volatile int status;
    private volatile long speed;
    private volatile boolean running;

    /**
     * Set by the manager in the same package; volatile so the download thread sees the latest
     * assignment.
     */
    protected volatile DownloadListener2 listener;

    /**
     * Delegates to copy, so a clone also lacks listener, task id, speed and running.
     */
    @Override
    protected Object clone() {
        return copy();
    }

    /**
     * status stays 0, the value enqueue needs before it starts a download.
     */
    public DownloadTask(Long taskId, String url, String fileName, String directory, long downloaded, boolean wifiOnly, long totalLength) {
        this.taskId = taskId;
        this.url = url;
        this.fileName = fileName;
        this.directory = directory;
        this.downloaded = downloaded;
        this.wifiOnly = wifiOnly;
        this.totalLength = totalLength;
    }

    public DownloadTask() {
    }

    /**
     * Writes the status and notifies with the current progress. run uses this only for statuses 2
     * and 5 and writes the field directly elsewhere, which sends no callback.
     */
    public void setStatus(int status) {
        this.status = status;
        Logger.log("DownloadTask", "set status %d", status);
        if(listener != null) {
            //回调
            listener.onDownloadStatusChange(url, getStatus(), downloaded, totalLength, speed);
        } else {
            Logger.log("DownloadTask", "listener is null");
        }
    }

    public int getStatus() {
        return status;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public boolean isWifiOnly() {
        return wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public void setTotalLength(long totalLength) {
        this.totalLength = totalLength;
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * synchronized so one task object never downloads on two threads at once; a second caller
     * waits. status 0 and running true mark the start of a run.
     */
    @Override
    public final synchronized void run() {
        HttpURLConnection urlConnection = null;
        InputStream is = null;
        OutputStream os = null;
        status = 0;
        running = true;
        try {
            File file = new File(directory, fileName);
            File temp = new File(directory, fileName + ".temp");
            // The resume offset is the size of the partial file, 0 without one. For example, a
            // 1048576-byte temp file sends "Range: bytes=1048576-".
            if(temp.exists()) {
                FileInputStream fis = new FileInputStream(temp);
                downloaded = fis.available();
                fis.close();
            } else {
                downloaded = 0;
            }
            urlConnection = (HttpURLConnection) new URL(url).openConnection();
            //重连
            urlConnection.setRequestProperty("Range", "bytes=" + downloaded + "-");
            urlConnection.connect();
            // A server that ignores the range answers 200 with the whole file, which replaces the
            // partial file instead of being appended to it.
            if (downloaded > 0 && urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                downloaded = 0;
            }

            Logger.log("DownloadTask","already finished " + downloaded);
            Logger.log("DownloadTask","content length " + urlConnection.getContentLength());

            // A finished file whose size equals the reported content length counts as done: status
            // 5 is reported and nothing is downloaded. A file of any other size is deleted so the
            // temp file becomes the result.
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                int fileLen = fis.available();
                fis.close();
                //检查长度一致
                if (fileLen == urlConnection.getContentLength()) {
                    // completed
                    setStatus(5);
                    return;
                } else {
                    //删除文件，重新下载
                    file.delete();
                }
            }

            // create temp file if not exist
            if (!temp.exists()) {
                Logger.log("DownloadTask", "create temp file %s ", temp.getAbsolutePath());
                // mkdirs creates missing parent directories, since createNewFile fails without
                // them.
                temp.getParentFile().mkdirs();
                temp.createNewFile();
            }
            // if length has not been set
            if (downloaded == 0 && urlConnection.getContentLength() > 0) {
                totalLength = urlConnection.getContentLength();
            }

            // if out of disk
            long available = FileUtils.getAvailableSize(temp.getParent());
            if (available <= totalLength) {
                status = 0;
                listener.onDownloadError(url, 3);
                return;
            }

            // continue download
            //追加
            os = new FileOutputStream(temp, downloaded > 0);
            is = urlConnection.getInputStream();
            byte[] buffer = new byte[16384];
            // The first chunk is read before status 2 is announced, so a failing first read
            // reports error 1 and never reports running.
            int length = is.read(buffer);
            long finished = 0;
            long start = System.currentTimeMillis();
            // running
            setStatus(2);

            //读取
            while (length != -1 && downloaded != totalLength) {
                // Status 1 is silently turned into 2 and copying goes on. Any other status except
                // 4 skips both writing and reading, so the loop repeats until the status becomes
                // 1, 2 or 4.
                if (getStatus() == 2 || getStatus() == 1) {
                    status = 2;
                    //写入
                    os.write(buffer, 0, length);
                    finished += length;
                    long now = System.currentTimeMillis();
                    long time = now - start;
                    // Waiting a full second keeps time / 1000 at least 1. Speed is bytes per whole
                    // elapsed second: 5,000,000 bytes over 2,500 ms gives 5,000,000 / 2 =
                    // 2,500,000.
                    if (time >= 1000) {
                        downloaded += finished;
                        //进度回调
                        listener.onDownloadStatusChange(url, getStatus(), downloaded, totalLength, (finished / (time / 1000)));
                        //清理片段
                        finished = 0;
                        start = System.currentTimeMillis();
                    }
                    length = is.read(buffer);
                }

                // cancelled
                if (getStatus() == 4) {
                    break;
                }
            }

            // Adds the bytes from the last partial second so downloaded matches what was written.
            downloaded += finished;
            // The temp file is renamed even after a cancel, and the result is then deleted. Only a
            // non-cancelled, successful rename reports 5, and a failed rename reports nothing.
            if (temp.renameTo(file)) {
                if (getStatus() == 4) {
                    file.delete();
                } else {
                    Logger.log("DownloadTask", "download finished " + downloaded);
                    setStatus(5);
                }
            }
        } catch (MalformedURLException e) {
            // Caught before IOException, its superclass. The manager drops the task on code 2 and
            // retries on code 1.
            Logger.log("DownloadTask","MalformedURLException");
            status = 0;
            e.printStackTrace();
            listener.onDownloadError(url, 2);
        } catch (IOException e) {
            Logger.log("DownloadTask","IOException");
            status = 0;
            e.printStackTrace();
            listener.onDownloadError(url, 1);
        } catch (Exception e) {
            // Any other exception is reported like an I/O error, so the manager retries it too.
            Logger.log("DownloadTask","Unknown Exception");
            status = 0;
            e.printStackTrace();
            listener.onDownloadError(url, 1);
        } finally {
            Logger.log("DownloadTask", "finally");
            // Runs on every exit, including the early returns for a finished file or low space:
            // running and status reset without a callback, then the streams and connection close.
            running = false;
            status = 0;
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Tasks are equal when URL, directory and file name match, whatever their progress or status,
     * which lets the manager find copies with containsValue. These three fields must be non-null
     * on this side.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof DownloadTask) {
            DownloadTask another = (DownloadTask) obj;
            // means the same file
            result = (this.url.equals(another.url)) &&
                    (this.directory.equals(another.directory)) &&
                    (this.fileName.equals(another.fileName));
        } else {
            result = super.equals(obj);
        }
        return result;
    }

    /**
     * Hashes the same three fields as equals, with "\n" keeping splits apart: URL "ab" with
     * directory "c" gives "ab\nc", unlike URL "a" with directory "bc".
     */
    @Override
    public int hashCode() {
        return (url + "\n" + directory + "\n" + fileName).hashCode();
    }

    /**
     * Copies location, progress, wifi flag, total and status, and leaves taskId, listener, speed
     * and running at their defaults; a copy needs a listener before it can report.
     */
    protected DownloadTask copy() {
        DownloadTask task = new DownloadTask();
        task.url = this.url;
        task.fileName = this.fileName;
        task.directory = this.directory;
        task.downloaded = this.downloaded;
        task.wifiOnly = this.wifiOnly;
        task.totalLength = this.totalLength;
        task.status = this.status;
        return task;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    /**
     * Builds a fresh task with downloaded 0 and, unless changed, wifiOnly true; totalLength is
     * learnt from the first run's response.
     */
    public static class Builder {
        private String url;
        private String directory;
        private String fileName;
        private int downloaded = 0;
        private boolean wifiOnly = true;

        public DownloadTask.Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public DownloadTask.Builder setDirectory(String directory) {
            this.directory = directory;
            return this;
        }

        public DownloadTask.Builder setFileName(String fileName) {
            this.fileName = fileName;
            // Forces the ".apk" extension: "update" becomes "update.apk", while "update.apk" stays
            // as it is.
            if(!this.fileName.endsWith(".apk")) {
                this.fileName = fileName + ".apk";
            }
            return this;
        }

        public DownloadTask.Builder setWifiOnly(boolean wifiOnly) {
            this.wifiOnly = wifiOnly;
            return this;
        }

        public DownloadTask build() {
            DownloadTask downloadTask = new DownloadTask();
            downloadTask.url = this.url;
            downloadTask.directory = this.directory;
            downloadTask.fileName = this.fileName;
            downloadTask.wifiOnly = this.wifiOnly;
            downloadTask.downloaded = this.downloaded;
            return downloadTask;
        }
    }

    /**
     * finished is the byte count so far, length the expected total and speed bytes per second. run
     * reports errorCode 1 for a failed transfer, 2 for a bad URL and 3 for too little disk space.
     */
    public interface DownloadListener2 {
        void onDownloadStatusChange(String url, int status, long finished, long length, long speed);
        void onDownloadError(String url, int errorCode);
    }
}
