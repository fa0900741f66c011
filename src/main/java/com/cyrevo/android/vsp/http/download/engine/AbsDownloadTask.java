package com.cyrevo.android.vsp.http.download.engine;

import android.text.TextUtils;

import com.cyrevo.android.vsp.http.download.model.DownloadInfo;
import com.cyrevo.android.vsp.http.download.util.ChannelUtils;
import com.cyrevo.android.vsp.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public abstract class AbsDownloadTask implements DownloadTask2 {
    private static final String TAG = AbsDownloadTask.class.getSimpleName();
    // 当前任务开始时间
    private volatile long startTime;
    // 该任务历史耗时
    private volatile long elapsed;
    // 下载状态（初始等待状态）
    private volatile int status = 100;
    // 是否为暂停（等待状态）
    private volatile boolean paused = false;
    // 下载任务基本信息
    private final DownloadInfo taskInfo;
    // 下载任务进度
    private final DownloadEntry progress;
    // 回调监听器
    private final Callback listener;
    // 是否已交给线程池执行
    private volatile boolean running = false;

    // 构造函数
    public AbsDownloadTask(DownloadInfo taskInfo, Callback listener) {
        this.taskInfo = taskInfo;
        this.listener = listener;
        progress = this.taskInfo.getEntry();
        startTime = this.taskInfo.getStartTime();
        elapsed = this.taskInfo.getElapsedTime();
        status = progress.getStatus();
        paused = false;
    }

    // 更新下载状态
    private void updateStatus(int newStatus) {
        // While the task is still locally waiting but the saved entry says downloading, the local
        // status follows the entry. The stored exception is always cleared with a new status.
        if (status == 100
                && progress.getStatus() == 101) {
            status = 101;
        }
        progress.setStatus(newStatus);
        // 清空异常信息
        progress.setException(null);
    }

    // 将httpConnection of inputStream 中的数据读取然后写入本地文件
    private void transferData(InputStream inputStream, OutputStream outputStream)
            throws DownloadException {
        Logger.debug(TAG, "start downloadData");
        byte[] buffer = new byte[16384];
        int count = 0;
        long persize = 0;
        long lastUpdateTime = 0;
        // Only the remaining bytes must fit. With 1.2x headroom, 100 MB left needs more than 120
        // MB usable.
        long remaining = progress.getTotalLength() - progress.getDownloadedLength();
        checkSpace(taskInfo.getSaveDir(),remaining);
        while (true) {
            checkPausedOrCanceled();
            try {
                count = inputStream.read(buffer);
            } catch (IOException e) {
                throw new DownloadException(203,
                        "Http inputStream read error", e);
            }
            try {
                if (count != -1) {
                    outputStream.write(buffer, 0, count);
                    progress.setDownloadedLength(progress.getDownloadedLength() + count);
                    persize = persize + count;
                }
                long now = System.currentTimeMillis();
                // Progress is saved and reported at most once per second while data arrives. The
                // end-of-stream read (-1) always passes through, so the final length is saved
                // before the loop breaks.
                if ((now - lastUpdateTime) < 1000L && count != -1) {
                    continue;
                }
                // Total elapsed time is this run's time since startTime plus the time saved from
                // earlier runs.
                long dtime = now - startTime;
                taskInfo.setElapsedTime(dtime + elapsed);
                updateStatus(101);
                progress.setIntervalBytes(persize);
                saveTaskInfo(taskInfo);
                persize = 0;
                // Pause or cancel is checked only after saving, so the stored downloaded length
                // matches the bytes already written to the file.
                if (count != -1) {
                    // 下载完成了不用检查
                    checkPausedOrCanceled();
                }
                listener.onUpdateStatus(progress);
                if (count == -1) {
                    break;
                }
                lastUpdateTime = now;
            } catch (IOException e) {
                throw new DownloadException(204,
                        "Fail write buffer to file", e);
            }
        }
    }

    // 处理httpConnection的回调数据
    private void handleResponse(HttpURLConnection httpConnection, boolean isPartialSuccess)
            throws DownloadException {
        // 数据总长度（先获取Header中的Content-Length，若无效再使用getContentLength()）
        long length;
        String contentLength = httpConnection.getHeaderField("Content-Length");
        // Empty, "0" or "-1" fall back to getContentLength(), which is -1 when unknown. Such a
        // length then fails the length > 0 check below with 202.
        if (TextUtils.isEmpty(contentLength) || "0".equals(contentLength)
                || "-1".equals(contentLength)) {
            length = httpConnection.getContentLength();
        } else {
            length = Long.parseLong(contentLength);
        }
        progress.setTotalLength(length);

        // 数据最后修改时间（先获取Header中的Last-Modified，若未获取成功则沿用任务已保存的值）
        long lastModifiedTime = taskInfo.getLastModified();
        String lastModifiedHeader = httpConnection.getHeaderField("Last-Modified");
        // The pattern's 'GMT' is a literal and no zone is set, so parse and format both use the
        // default zone. The resulting yyyyMMddHHmmss digits repeat the header's own wall-clock
        // fields as one long.
        final SimpleDateFormat df = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'",
                Locale.ENGLISH);
        if (!TextUtils.isEmpty(lastModifiedHeader)) {
            try {
                Date date = df.parse(lastModifiedHeader);
                df.applyPattern("yyyyMMddHHmmss");
                lastModifiedTime = Long.parseLong(df.format(date));
                Logger.debug(TAG, "lastModifiedTime:" + lastModifiedTime);
            } catch (ParseException ignored) {
            }
        }

        // 文件是否存在
        File file = getFile(taskInfo);
        boolean isExistFile = file.exists();

        // 下载重置的原因：
        // a、服务器未返回部分内容（不支持断点续传）
        // b、文件最后修改时间与任务已保存文件修改时间不同（可能服务器资源修改，导致可能不支持断点续传）
        // c、下载文件丢失
        if (!isPartialSuccess || lastModifiedTime != taskInfo.getLastModified() || (!isExistFile)) {
            // 清除该任务之前进度
            progress.setDownloadedLength(0L);
        }

        // 保存该任务最后修改时间
        taskInfo.setLastModified(lastModifiedTime);
        Logger.debug(TAG, "length:" + length);

        // The space check here uses the whole length, not the remaining part, because progress may
        // just have been reset to zero.
        if (length > 0) {
            checkSpace(taskInfo.getSaveDir(),length);
        } else {
            throw new DownloadException(202,
                    "length <= 0");
        }
    }

    // 执行连接任务
    private void executeConnection(URL url) throws DownloadException {
        HttpURLConnection httpConnection = null;
        DownloadException exception = null;
        Logger.debug(TAG, "start executeConnection url：" + url);
        // 更新下载状态
        updateStatus(101);
        // 保存任务信息
        saveTaskInfo(taskInfo);
        // 如果暂停或取消，抛出异常
        checkPausedOrCanceled();
        // 通知监听器进度更新
        listener.onUpdateStatus(progress);
        try {
            httpConnection = (HttpURLConnection) url.openConnection();
            // 不自动跟随重定向
            httpConnection.setInstanceFollowRedirects(false);
            // 连接超时10s
            httpConnection.setConnectTimeout(10000);
            // 读取超时10s
            httpConnection.setReadTimeout(10000);
            // 请求方法
            httpConnection.setRequestMethod("GET");
            // 用户代理
            httpConnection.setRequestProperty("User-Agent", "vsp");
            // 断点续传：Bytes=0-，从头开始下载
            httpConnection.setRequestProperty("Range", "bytes=" + 0 + "-");
            // 响应码
            int code = httpConnection.getResponseCode();
            Logger.debug(TAG, "responseCode:" + code);
            // 服务器返回完整内容
            if (code == HttpURLConnection.HTTP_OK) {
                handleResponse(httpConnection, false);
            } // 服务器支持Range请求，可断点续传
            else if (code == HttpURLConnection.HTTP_PARTIAL) {

                handleResponse(httpConnection, true);
            }

            // 支持的响应码为以上两种，否则为非支持响应码
            else {
                throw new DownloadException(202,
                        "UnSupported response code:" + code);
            }
        } catch (ProtocolException e) {
            // ProtocolException is an IOException, so it must be caught first. It maps to 202 and
            // is not retried.
            throw new DownloadException(202,
                    "Protocol error", e);
        } catch (IOException e) {
            // The IO error is kept and handled after finally, so the connection is closed before
            // the 5 s wait.
            exception = new DownloadException(203,
                    "IO error", e);
        } finally {
            if (httpConnection != null) {
                httpConnection.disconnect();
                Logger.debug(TAG, "httpConnection.disconnected");
            }
        }

        if (exception != null) {
            switch (exception.getErrorCode()) {
                case 203:
                    // 5s后重连
                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw exception;
                    }
                    // Retries every 5 s until the connection succeeds or fails with another code.
                    // An interrupted sleep ends the retries with the IO error.
                    executeConnection(url);
                    break;
                default:
                    throw exception;
            }
        }
    }

    // 检查存储路径是否可写，且可用空间不少于所需长度的1.2倍
    private boolean checkSpace(File downloadPath, long len) throws DownloadException {
        String path = downloadPath.getPath();
            if (ChannelUtils.isWritable(path)) {
                long pathUsableSpace = ChannelUtils.getAvailableSize(path);
                // Equal counts as not enough. The method either returns true or throws, never
                // false.
                if ((1.2 * len) >= pathUsableSpace) {
                    throw new DownloadException(
                            208,
                            "storage space not enough");
                }
                return true;
            }
            Logger.error(TAG, "absTask checkSpace can't write " + path);
            throw new DownloadException(
                    209,
                    "storage can not write");
    }

    private void executeDownload( URL url) throws DownloadException {
        Logger.debug(TAG, "start executeDownload url：" + url);
        DownloadException exception = null;
        updateStatus(101);
        // 保存任务信息
        saveTaskInfo(taskInfo);
        // 如果暂停或取消，抛出异常
        checkPausedOrCanceled();
        // 通知监听器进度更新
        listener.onUpdateStatus(progress);
        try {
            // 断点续传
            if (progress.getDownloadedLength() < progress.getTotalLength()) {
                resumeDownload();
            }
            // 下载完成后对文件的处理
            handleDownloadResult();
        } catch (DownloadException e) {
            exception = e;
        }
        if (exception != null) {
            switch (exception.getErrorCode()) {
                // 网络异常
                case 203:

                    try {
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        throw exception;
                    }
                    executeDownload(url);
                    break;
                default:
                    /*
                     * 若非用户导致的暂停
                     */
                    if (status == 100) {
                        // If resume() has set status back to 100 meanwhile, the download restarts
                        // instead of reporting the error. Pause and cancel leave status at 106 or
                        // 105, so their 299 is rethrown.
                        executeDownload(url);
                    } else {
                        throw exception;
                    }
            }
        }
    }
    private URL createUrl() throws DownloadException {
        String name = taskInfo.getUrl();
        URL url;
        try {
            url = new URL(name);
        } catch (MalformedURLException e) {
            throw new DownloadException(200,
                    "Bad url.", e);
        }
        return url;
    }
    // 处理下载结果
    private void handleDownloadResult() throws DownloadException {
        Logger.debug(TAG, "TaskID " + taskInfo.getId()
                + " handleDownloadResult");
        File file = getFile(taskInfo);
        //校验文件
        if (verifyFile(file, taskInfo.getChecksum())) {
            if (!renameFile(file)) {
                throw new DownloadException(204,
                        "Download File rename fail");
            }
            finishDownload();
        } else {
            // A file that fails verification is deleted, so the next attempt starts from an empty
            // file.
            file.delete();
            progress.setDownloadedLength(0L);
            throw new DownloadException(
                    212,
                    "Download File is Inconsistent ");
        }
    }

    // 完成下载
    private void finishDownload() {
        Logger.debug(TAG, "TaskID " + taskInfo.getId() + " finishDownload()");
        // The local status is set first so that later checks see the finished state.
        status = 103;
        updateStatus(status);
        long now = System.currentTimeMillis();
        long dTime = now - startTime;
        taskInfo.setElapsedTime(dTime + elapsed);
        saveTaskInfo(taskInfo);
        progress.setElapsedTime(taskInfo.getElapsedTime());
        // 通知监听器进度更新
        listener.onUpdateStatus(progress);
    }

    /**
     * 断点续传
     */
    private void resumeDownload() throws DownloadException {
        File file = getFile(taskInfo);
        HttpURLConnection httpConnection = null;
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // 已下载长度（断点）
            long breakpoint = file.length();
            progress.setDownloadedLength(breakpoint);
            URL resumeUrl = new URL(taskInfo.getUrl());
            httpConnection = (HttpURLConnection) resumeUrl.openConnection();
            httpConnection.setConnectTimeout(20 * 1000);
            httpConnection.setReadTimeout(10 * 1000);
            httpConnection.setRequestProperty("User-Agent", "vsp");
            httpConnection.setRequestProperty("Range", "bytes=" + breakpoint
                    + "-");
            int code = httpConnection.getResponseCode();
            // A server that ignores the Range header answers 200 with the whole file, which is then
            // written from the start. Other codes than 200 and 206 are not retried.
            if (code == HttpURLConnection.HTTP_OK) {
                progress.setDownloadedLength(0L);
            } else if (code != HttpURLConnection.HTTP_PARTIAL) {
                throw new DownloadException(202, "UnSupported response code:" + code);
            }
            inputStream = httpConnection.getInputStream();
            // A partial answer opens the file in append mode, so new bytes go after the breakpoint.
            fileOutputStream = new FileOutputStream(file, code == HttpURLConnection.HTTP_PARTIAL);
            transferData(inputStream, fileOutputStream);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            throw new DownloadException(201,
                    "url is not legal,absDownloadTask");
        } catch (IOException e) {
            e.printStackTrace();
            throw new DownloadException( 203,
                    "IO error", e);
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (httpConnection != null) {
                httpConnection.disconnect();
            }
        }
    }

    protected abstract File getFile(DownloadInfo info);

    protected abstract boolean verifyFile(File file, String checksum);

    protected abstract boolean renameFile(File file);

    // 检查暂停、取消
    private void checkPausedOrCanceled() throws DownloadException {
        if (isCancelRequested()) {
            Logger.debug(TAG, " checkPausedOrCanceled cancel delete chunk ");
            throw new DownloadException(299, "DownloadTask canceled!");
        }
        if (isStopped() || isPauseRequested()) {
            // 更新到指定状态
            updateStatus(status);
            saveTaskInfo(taskInfo);
            throw new DownloadException(299, "DownloadTask paused!");
        }

    }

    @Override
    public synchronized void cancel() {
        status = 105;
        // Cancel writes 105 into the progress at once. Pause only changes the local status and is
        // saved at the next check.
        updateStatus(105);

    }

    @Override
    public synchronized void pause() {
        status = 106;
    }

    @Override
    public boolean isPaused() {
        return paused;
    }

    @Override
    public void resume() {
        status = 100;
        updateStatus(100);
    }

    @Override
    public boolean isStopped() {
        return (status == 104);
    }

    public boolean isPauseRequested() {
        return (status == 106);
    }

    public boolean isCancelRequested() {
        return (status == 105);
    }

    @Override
    public boolean isDownloading() {
        return (progress.getStatus() == 101);
    }

    @Override
    public boolean isPausedState() {
        return (progress.getStatus() == 106);
    }

    @Override
    public boolean isCanceled() {
        return (progress.getStatus() == 105);
    }

    @Override
    public boolean isErrored() {
        return (progress.getStatus() == 107);
    }

    @Override
    public int getPriority() {
        return taskInfo.getPriority();
    }

    /**
     * 获取下载任务信息
     */
    @Override
    public DownloadInfo getInfo() {
        return taskInfo;
    }

    /**
     * 获取下载进度
     */
    @Override
    public DownloadEntry getEntry() {
        return progress;
    }

    @Override
    public void setPaused(boolean paused) {
        this.paused = paused;

    }

    @Override
    public void setRunning(boolean running) {
        this.running = running;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    /**
     * 执行内部下载连接
     */
    @Override
    public void run() {
        Logger.debug(TAG, " absTask Run");

        try {
            checkPausedOrCanceled();
            long curtime = System.currentTimeMillis();
            URL url = createUrl();
            /*
             * 初始化当前任务开始时间
             */
            if (startTime == 0) {
                // The task's first start time is stored only once. The local startTime below is
                // reset on every run, so elapsed time counts only this run.
                startTime = curtime;
                taskInfo.setStartTime(curtime);
            }
            startTime = curtime;
            synchronized (this) {
                // A pause or cancel asked for since the check above is kept.
                if (!isPauseRequested() && !isCancelRequested()) {
                    status = 101;
                }
            }
            taskInfo.setLastModified(startTime);
            updateStatus(status);
            saveTaskInfo(taskInfo);
            checkPausedOrCanceled();
            listener.onUpdateStatus(progress);
            // 尚无耗时记录，且总长度未知
            if (elapsed == 0 && taskInfo.getEntry().getTotalLength() == 0) {
                //先进行连接
                executeConnection(url);
            }

            long now = System.currentTimeMillis();
            taskInfo.setElapsedTime(elapsed + now - startTime);
            saveTaskInfo(taskInfo);
            checkPausedOrCanceled();
            listener.onUpdateStatus(progress);
            // 判断空间使用情况（只需容下尚未下载的部分）
            if(checkSpace(taskInfo.getSaveDir(), progress.getTotalLength() - progress.getDownloadedLength())) {
                executeDownload(url);
            }
        } catch (DownloadException e) {
            Logger.debug(TAG, "error code:" + e.getErrorCode() + "mStatus:" + status);
            switch (e.getErrorCode()) {
                case 203:
                    // A network error that reaches here leaves the task paused (106) rather than
                    // errored.
                    status = 106;
                    break;
                case 212:
                    // A failed verification (212) gets its own final status 113.
                    status = 113;
                    break;
                case 299:
                    updateStatus(status);
                    // A cancelled task returns without saving or notifying, because cancel()
                    // already set its status.
                    if (isCanceled()) {
                        this.setPaused(false);

                        return;
                    }
                    progress.setException(null);
                    break;
                default:
                    status = 107;
                    break;
            }
            updateStatus(status);
            if (e.getErrorCode() != 299) {
                progress.setException(e);
            }
            // 保存任务信息
            saveTaskInfo(taskInfo);
            // 执行监听器的进度更新
            listener.onUpdateStatus(progress);
        }

        Logger.debug(TAG, " absDownloadTask END");
        // Reached on every path except a cancelled 299, which returns early.
        this.setPaused(false);
    }

    protected abstract void saveTaskInfo(DownloadInfo info);

}
