// Stand-in for OkServer 1.x DownloadManager (not served): downloads on its own thread pool, one task per key.
package com.lzy.okserver.download;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lzy.okserver.listener.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Response;

public class DownloadManager {

    public static final int WAITING = 1, DOWNLOADING = 2, PAUSE = 3, FINISH = 4, ERROR = 5;

    /**
     * Tasks live only in this map, so they are gone when the process ends. OkServer keeps its
     * tasks in its database, so they last across restarts.
     */
    private final Map<String, DownloadInfo> tasks = new HashMap<>();
    private final ThreadPoolExecutor threadPool =
            new ThreadPoolExecutor(3, 99, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
    /**
     * This stays null until setTargetFolder is called, so a task started before then ends in ERROR
     * when FileCallback builds its file. OkServer starts out with a default download folder.
     */
    private String targetFolder;

    DownloadManager() {
        threadPool.allowCoreThreadTimeOut(true);
    }

    public void setTargetFolder(String targetFolder) {
        this.targetFolder = targetFolder;
    }

    public ThreadPoolExecutor getThreadPool() {
        return threadPool;
    }

    public DownloadInfo getDownloadInfo(String taskKey) {
        return tasks.get(taskKey);
    }

    /** Starts the task, or restarts a paused or failed one from the beginning. */
    public void addTask(String taskKey, BaseRequest request, DownloadListener listener) {
        DownloadInfo info = tasks.get(taskKey);
        if (info == null) {
            info = new DownloadInfo();
            info.url = request.getUrl();
            tasks.put(taskKey, info);
        } else if (info.state == WAITING || info.state == DOWNLOADING) {
            return;
        }
        final DownloadInfo task = info;
        final Call call = request.getCall();
        final FileCallback callback = new FileCallback(targetFolder, null) {
            @Override
            public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
                task.downloadLength = currentSize;
                task.totalLength = totalSize;
                task.progress = progress;
                task.networkSpeed = networkSpeed;
                update(task, DOWNLOADING, null);
            }
        };
        task.listener = listener;
        task.call = call;
        update(task, WAITING, null);
        threadPool.execute(new Runnable() {
            @Override
            public void run() {
                File file = null;
                Exception error = null;
                try {
                    Response response = call.execute();
                    if (!response.isSuccessful()) {
                        response.close();
                        throw new IOException("HTTP " + response.code());
                    }
                    file = callback.convertSuccess(response);
                } catch (Exception e) {
                    error = e;
                }
                finish(task, call, file, error);
            }
        });
    }

    public void pauseTask(String taskKey) {
        DownloadInfo info = tasks.get(taskKey);
        if (info != null && info.call != null) {
            info.call.cancel();
        }
    }

    public void removeTask(String taskKey) {
        pauseTask(taskKey);
        tasks.remove(taskKey);
    }

    private void finish(final DownloadInfo info, final Call call, final File file, final Exception e) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                if (call.isCanceled()) {
                    update(info, PAUSE, null);
                } else if (e != null) {
                    update(info, ERROR, e);
                } else {
                    info.targetPath = file.getAbsolutePath();
                    update(info, FINISH, null);
                }
            }
        });
    }

    private void update(DownloadInfo info, int state, Exception e) {
        info.state = state;
        if (info.listener != null) {
            info.listener.onProgress(info);
            if (state == FINISH) {
                info.listener.onFinish(info);
            } else if (state == ERROR) {
                info.listener.onError(info, e.getMessage(), e);
            }
        }
    }
}
