/*
 * Background daemon thread that drains the offline download queue. Each pass checks for a stop
 * request, the network and disk space, takes the next stored task, fetches the comic's detail
 * (retrying once) and writes each listed image into the image cache, sending progress and status
 * changes to OfflineTaskManager. Failures inside a task go through handleException, which pauses,
 * parks or fails the task; pausing throws ShutdownException, an InterruptedException that run
 * treats as the signal to stop. Tracking events and toasts reach the UI thread through two reused
 * Action runnables. When the loop ends, run clears its progress fields and calls each shutdown
 * listener.
 */
package com.fenvidor.comic.features.offline;

import android.os.Process;
import android.text.TextUtils;

import com.fenvidor.comic.R;
import com.fenvidor.comic.XMApp;
import com.fenvidor.comic.db.model.ComicDetailModel;
import com.fenvidor.comic.fresco.ImageLoadManager;
import com.fenvidor.comic.network.OkHttpUtils;
import com.fenvidor.comic.rest.APIRestClient;
import com.fenvidor.comic.rest.api.ComicDetailResponse;
import com.fenvidor.comic.rest.model.ComicImage;
import com.fenvidor.comic.thread.ThreadUtils;
import com.fenvidor.comic.util.FileUtils;
import com.fenvidor.comic.util.NetworkUtils;
import com.fenvidor.comic.util.RetrofitErrorUtil;
import com.fenvidor.comic.util.UIUtils;
import com.fenvidor.comic.util.Utility;
import com.fenvidor.library.tracker.entity.ComicDownloadSuccessModel;
import com.fenvidor.library.util.log.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * setDaemon in the constructor means a running download never keeps the process alive on its own;
 * as a Thread, each worker instance can be started only once.
 */
public class OfflineTaskWorker extends Thread {

    public static final String TAG = OfflineTaskWorker.class.getSimpleName();

    /**
     * Set by run once the loop decides to end; volatile so isStopped on other threads sees it. The
     * Throwable handler also reads it to choose between rethrowing and leaving quietly.
     */
    private volatile boolean stopped;
    /**
     * Not volatile: requestStop() writes it from another thread and the loop may see it late; the
     * interrupt() in requestStop() is what wakes blocking I/O.
     */
    private boolean stopRequested;
    /**
     * Hold the running task's id and, in currentTotalSize, its topic id; both go back to 0 when
     * run ends.
     */
    private volatile int currentProgress;
    private volatile long currentTotalSize;

    /**
     * Created lazily; copy-on-write lists let run iterate the listeners while other threads add or
     * remove them without locking.
     */
    private CopyOnWriteArrayList<OnStartUpListener> startUpListeners;
    private CopyOnWriteArrayList<OnShutdownListener> shutdownListeners;

    /**
     * Single reused runnables; the worker fills in their fields before each post to the UI thread.
     */
    private final Action trackAction = new Action(); // 埋点
    private final Action toastAction = new Action(); // Toast

    public OfflineTaskWorker() {
        setDaemon(true);
    }

    /**
     * Adds a listener once, ignoring null and duplicates. The list is created under a class-wide
     * lock with a second null check, so two threads cannot each install their own list.
     */
    public void addShutdownListener(OnShutdownListener listener) {
        if (listener != null) {
            if (shutdownListeners == null) {
                synchronized (OfflineTaskWorker.class) {
                    if (shutdownListeners == null) {
                        shutdownListeners = new CopyOnWriteArrayList<>();
                    }
                }
            }
            if (!shutdownListeners.contains(listener)) {
                shutdownListeners.add(listener);
            }
        }
    }

    /**
     * Tolerates a null listener or a list that was never created.
     */
    public void removeShutdownListener(OnShutdownListener listener) {
        if (listener != null && shutdownListeners != null && shutdownListeners.size() != 0) {
            shutdownListeners.remove(listener);
        }
    }

    /**
     * Sets the flag checked at the top of each loop pass and before each image, then interrupts so
     * blocking I/O can end early; handleException treats a resulting InterruptedIOException as a
     * pause.
     */
    void requestStop() {
        stopRequested = true;
        interrupt();
    }

    boolean isStopped() {
        return stopped;
    }

    int getCurrentProgress() {
        return currentProgress;
    }

    @Override
    public void run() {
        // The raised priority applies to this thread for the rest of run.
        Process.setThreadPriority(Process.THREAD_PRIORITY_FOREGROUND);

        if (startUpListeners != null && startUpListeners.size() > 0) {
            for (OnStartUpListener listener : startUpListeners) {
                listener.onStartUp();
            }
        }

        if (Log.isDebug()) {
            Log.d(TAG, new Object[]{"工作机启动........"});
        }

        // Each pass handles one task; the loop ends only through a break or a rethrown Throwable,
        // and every break follows stopped being true.
        while (true) {
            if (this.stopRequested) {
                this.stopped = true;
                break;
            }

            if (!NetworkUtils.isNetworkAvailable()) {
                this.stopped = true;
                if (Log.isDebug()) {
                    Log.d(TAG, new Object[]{"网络断开........"});
                }
                break;
            }
            OfflineTask task;
            try {
                // A null or invalid task is treated as nothing left to do, so the worker shuts
                // down instead of polling.
                task = OfflineTask.queryNextTask();
                if (task != null && task.isValid()) {
                    // Disk space is checked only once a task exists, so an empty queue never shows
                    // the low-space toast.
                    if (!OfflineTaskManager.getInstance().isDiskSpaceEnough()) {
                        this.stopped = true;
                        if (Log.isDebug()) {
                            Log.d(TAG, new Object[]{"磁盘空间不足500M........"});
                        }
                        ThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UIUtils.showToastRes(R.string.offline_disk_less_than_500m);
                            }
                        });
                        break;
                    }
                } else {
                    this.stopped = true;
                    if (Log.isDebug()) {
                        Log.d(TAG, new Object[]{"数据库中无下载任务, shutdown"});
                    }
                    break;
                }
                // The task id of the running task, which getWorkerProgress reports.
                this.currentProgress = task.getTaskId();
                this.currentTotalSize = task.getTopicId();
                // A false result leaves the loop to move on to the next task; a pause that escapes
                // download arrives as an exception instead.
                boolean succeeded = download(task);
                if (succeeded) {
                    markComplete(task);

                    if (Log.isDebug()) {
                        Log.d(TAG, "任务下载成功，task: ", task);
                    }

                    trackResult(task, "");

                    // The toast uses the name getCompletedName returns for the topic; an empty
                    // name skips the toast, but the tracking event above has already been sent.
                    String comicName = OfflineTask.getCompletedName(task.getTopicId());
                    if (!TextUtils.isEmpty(comicName)) {
                        toastAction.type = 1;
                        toastAction.data = comicName;
                        ThreadUtils.runOnUiThread(toastAction);
                    }
                }
            } catch (Exception e) {
                if (Log.isDebug()) {
                    e.printStackTrace();
                }
                if (e instanceof InterruptedException) {
                    // 意思是应该关闭工作机了
                    this.stopped = true;
                    if (Log.isDebug()) {
                        e.printStackTrace();
                        Log.d(TAG, new Object[]{"中断，shutdown"});
                    }
                }
            } catch (Throwable e) {
                if (!stopped) {
                    throw e;
                } else {
                    break;
                }

            }
            if (stopped) {
                break;
            }
        }

        // Cleared before the listeners run, so they observe an idle worker.
        stopRequested = false;
        currentProgress = 0;
        currentTotalSize = 0;
        if (shutdownListeners != null && shutdownListeners.size() > 0) {
            for (OnShutdownListener listener : shutdownListeners) {
                listener.onShutdown();
            }
        }

        if (Log.isDebug()) {
            Log.d(TAG, new Object[]{"工作机停止！"});
        }
    }

    /**
     * Marks the task downloading, fetches the comic detail, then walks the image list: files
     * already cached count as done, and missing ones are fetched and written. Returns true only
     * when the loop finishes, returns false when it gives up on the task, and throws
     * ShutdownException when paused between images.
     */
    private boolean download(OfflineTask task) throws Exception {
        markDownloading(task);

        // 下载漫画详情页接口资源
        Response<ComicDetailResponse> detailResponse = null;
        try {
            detailResponse = APIRestClient.getInstance().fetchComicDetail(task.getComicId());

            if (Log.isDebug()) {
                Log.d(TAG, "漫画详情页接口第一次请求完成, Response: ", detailResponse);
            }
        } catch (Exception e) {
            handleException(e, task, "漫画详情页接口请求失败");
        }

        // A true result from handleError is taken as an error response; the request is repeated
        // exactly once, and a second error fails the task.
        if (RetrofitErrorUtil.handleError(XMApp.getInstance(), detailResponse, true)) {
            try {
                detailResponse = APIRestClient.getInstance().fetchComicDetail(task.getComicId());

                if (Log.isDebug()) {
                    Log.d(TAG, "漫画详情页接口重试请求完成, Response: ", detailResponse);
                }
            } catch (Exception e) {
                handleException(e, task, "漫画详情页接口请求失败");
            }
            if (Log.isDebug()) {
                Log.i(TAG, "漫画详情页接口重试完成！");
            }
            if (RetrofitErrorUtil.handleError(XMApp.getInstance(), detailResponse, true)) {
                onTaskFailed(task, "漫画详情页接口请求失败");
                return false;
            }
        }

        // Reached only with a response that handleError accepted.
        ComicDetailResponse detail = detailResponse.body();
        if (detail == null || !detail.isValid()) {
            onTaskFailed(task, "漫画详情页接口请求失败");
            return false;
        }

        // 接口返回了有效的数据
        List<ComicImage> list = detail.getAllImage();
        // 需要下载的图片总数
        final int totalImage = Utility.size(list);
        task.setTotalCount(totalImage);

        for (ComicImage image : list) {
            // pauseAndShutdown always throws, so a stop request between images leaves this method
            // through ShutdownException.
            if (stopRequested) {
                pauseAndShutdown(task);
            }

            if (image == null) {
                continue;
            }

            String key = image.getKey();
            // An image without a key has no cache path, so the whole task fails at once instead of
            // skipping that image.
            if (TextUtils.isEmpty(key)) {
                markFailed(task);
                if (Log.isDebug()) {
                    Log.d(TAG, "图片key为空，shutdown: ", detail);
                }
                trackResult(task, "图片key为空");
                return false;
            } else {
                task.setCurrentImageKey(key);
                // 有key的图片我们就以key为name来存
                File imageFile = ImageLoadManager.getInstance().getCacheFile(key);
                // Written files are named after the key, so a file left by an earlier run counts
                // as downloaded here.
                if (FileUtils.fileExists(imageFile)) {
                    task.setDownloadedCount(task.getDownloadedCount() + 1);
                    continue;
                }
                // 图片不存在，需要下载
                String url = image.getUrl();
                if (TextUtils.isEmpty(url)) {
                    markFailed(task);
                    if (Log.isDebug()) {
                        Log.d(TAG, "图片url为空，shutdown: ", detail);
                    }
                    trackResult(task, "图片url为空");
                    return false;
                } else {
                    okhttp3.Response imageResponse = null;
                    // The finally block returns false whenever no response was obtained, which
                    // also replaces any exception thrown from the catch, including
                    // ShutdownException; handleException has already set the task's status, and a
                    // pending stop request is picked up at the top of run's loop.
                    try {
                        imageResponse = OkHttpUtils.execute(url);

                        if (imageResponse == null) {
                            return false;
                        }
                    } catch (Exception e) {
                        handleException(e, task, "图片请求失败");
                    } finally {
                        // 请求失败时（包括中断）直接结束本次下载
                        if (imageResponse == null) {
                            return false;
                        }
                    }
                    if (!imageResponse.isSuccessful()) {
                        if (Log.isDebug()) {
                            Log.d(TAG, "图片请求失败，shutdown, url: ", url);
                        }
                        onTaskFailed(task, "图片请求失败");
                        return false;
                    }

                    ResponseBody body = imageResponse.body();
                    if (body == null) {
                        if (Log.isDebug()) {
                            Log.d(TAG, "图片请求body为空，shutdown, url: ", url);
                        }
                        onTaskFailed(task, "图片请求失败");
                        return false;
                    }

                    InputStream inputStream = body.byteStream();
                    if (inputStream == null) {
                        if (Log.isDebug()) {
                            Log.d(TAG, "图片请求body为空，shutdown, url: ", url);
                        }
                        onTaskFailed(task, "图片请求失败");
                        return false;
                    }
                    // saveDetail runs after every written image, so the stored detail exists as
                    // soon as any image of the comic is on disk.
                    if (writeImage(task, inputStream, imageFile)) {
                        task.setDownloadedCount(task.getDownloadedCount() + 1);
                        ComicDetailModel.saveDetail(detail);
                    } else {
                        if (Log.isDebug()) {
                            Log.d(TAG, "图片写入磁盘出错，shutdown, url: ", url);
                        }
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Streams the body into imageFile in 1 KB chunks, updating the task's current file size as it
     * goes. Example: a 2500-byte image read in full chunks reports 1024, 2048, then 2500. On any
     * failure the downloaded size is put back to its value on entry and the partial file is
     * deleted, so a half-written image never passes the fileExists check in download.
     */
    private boolean writeImage(OfflineTask task, InputStream inputStream, File imageFile) {
        boolean result = false;
        long oldProgress = task.getDownloadedSize();
        FileOutputStream fos = null;
        try {
            // An image key may name sub-folders (e.g. "img/comic/1/1.png").
            File parent = imageFile.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(imageFile);
            byte[] buf = new byte[1024];
            long totalBytesRead = 0;
            int bytesRead;
            OfflineTaskManager taskManager = OfflineTaskManager.getInstance();
            while ((bytesRead = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, bytesRead);
                totalBytesRead += bytesRead;
                // Progress is pushed after every chunk read.
                task.setCurrentFileSize(totalBytesRead);
                taskManager.notifyTaskProgress(task);
            }
            fos.flush();
            result = true;
        } catch (Exception e) {
            handleException(e, task, "文件写入失败");
            if (Log.isDebug()) {
                Log.d(TAG, new Object[]{"文件写入异常....."});
            }
        } finally {
            FileUtils.closeQuietly(fos);
            FileUtils.closeQuietly((Closeable) inputStream);
            if (!result) {
                // 写入失败，恢复最初下载进度，并且删除该文件
                task.setDownloadedSize(oldProgress);
                imageFile.delete();
            } else {
                OfflineTask.saveDownloadedSize(task.getComicId(), task.getDownloadedSize()); // 一张图片下载完成之后记录一次
            }
            // 中断异常也在这里结束，返回写入结果
            return result;
        }
    }

    /**
     * Guarded by isFinished so a task already in a finished state is not marked failed or tracked
     * a second time.
     */
    private void onTaskFailed(OfflineTask task, String error) {
        if (!task.isFinished()) {
            markFailed(task);
            trackResult(task, error);
        }
    }

    /**
     * The mark methods differ only in the status code written: -10 here, 10 for downloading and 40
     * for complete; each then goes through updateTask.
     */
    private void markFailed(OfflineTask task) {
        task.setStatus(-10);
        updateTask(task);
    }

    private void markDownloading(OfflineTask task) {
        task.setStatus(10);
        updateTask(task);
    }

    private void markComplete(OfflineTask task) {
        task.setStatus(40);
        updateTask(task);
    }

    /**
     * Every status change passes through here, so the update mark and the manager's notification
     * stay in step.
     */
    private void updateTask(OfflineTask task) {
        task.markUpdated();
        OfflineTaskManager.getInstance().notifyTaskChanged(task);
    }

    /**
     * Reuses one Action; successful tasks report an empty error string.
     */
    private void trackResult(OfflineTask task, String error) {
        trackAction.type = 2;
        trackAction.data = task;
        trackAction.reason = error;
        ThreadUtils.runOnUiThread(trackAction);
    }

    /**
     * Sorts an exception into three outcomes. With no network the task gets status 20 and no
     * exception is thrown; with a stop request or an interrupt-type I/O error the task is paused
     * and ShutdownException is thrown; anything else fails the task. SocketTimeoutException
     * extends InterruptedIOException, so it is excluded explicitly and a timeout counts as a
     * failure.
     */
    private void handleException(Exception exception, OfflineTask task, String error) throws ShutdownException {
        if (!NetworkUtils.isNetworkAvailable()) {
            // 可以认为是断网了
            if (task.getStatus() != 0) {
                task.setStatus(20);
            }
            updateTask(task);
        } else if (stopRequested || (exception instanceof InterruptedIOException
                && !(exception instanceof SocketTimeoutException))) {
            // 主动暂停任务，或者被通知停止了工作机，不以失败计算
            pauseAndShutdown(task);
        } else {
            onTaskFailed(task, error);
        }

        if (Log.isDebug()) {
            exception.printStackTrace();
            Log.d(TAG, "exception_name: ", exception.getMessage(), ", exception_type: ", exception.getClass().getCanonicalName());
        }
    }

    /**
     * As in handleException, a status of 0 is kept. The throw is unconditional, so callers never
     * continue past this call.
     */
    private void pauseAndShutdown(OfflineTask task) throws ShutdownException {
        if (task.getStatus() != 0) {
            task.setStatus(30);
        }
        updateTask(task);

        if (Log.isDebug()) {
            Log.i(TAG, "任务被中断.....");
        }

        throw new ShutdownException("OfflineTaskWorker shutdown");
    }

    /**
     * Type 1 shows the completion toast with data as the comic name; type 2 sends a tracking event
     * built from the task in data and from reason. After running, each branch passes itself to
     * ThreadUtils.removeCallbacks.
     */
    private class Action implements Runnable {
        private int type;
        private Object data;
        private Object reason;

        public Action() {
        }

        @Override
        public void run() {
            if (type == 1) {
                if (data instanceof String) {
                    UIUtils.showToast(UIUtils.formatString(R.string.topic_download_success, new Object[]{data.toString()}));

                    if (Log.isDebug()) {
                        Log.d(TAG, "弹Toast: ", data);
                    }
                }
                ThreadUtils.removeCallbacks(this);
            } else if (type == 2) {
                if (data instanceof OfflineTask) {
                    OfflineTask task = (OfflineTask) data;

                    // A reason that is not a String is tracked as an empty failure reason.
                    ComicDownloadSuccessModel.create().triggerPage(task.getTriggerPage())
                            .comicId(task.getComicId())
                            .comicName(task.getTitle())
                            .failreason(reason instanceof String ? reason.toString() : "")
                            .successDownloadCnt(task.getDownloadedCount())
                            .totalDownload(task.getTotalCount()).track();
                }
                ThreadUtils.removeCallbacks(this);
            }
        }
    }

    /**
     * Extends InterruptedException so run's catch treats a pause exactly like a thread interrupt
     * and stops the worker.
     */
    class ShutdownException extends InterruptedException {
        public ShutdownException(String detailMessage) {
            super(detailMessage);
        }
    }

    /**
     * Called on the worker thread after the loop ends and the progress fields are cleared.
     */
    public interface OnShutdownListener {
        public void onShutdown();
    }

    /**
     * Called on the worker thread at the start of run, before the first task is taken.
     */
    public interface OnStartUpListener {
        public void onStartUp();
    }
}
