// Stand-in for OkServer 1.x DownloadListener (not served): task events, called on the main thread.
package com.lzy.okserver.listener;

import com.lzy.okserver.download.DownloadInfo;

public abstract class DownloadListener {

    /** Called on every change of the task: state, length or speed. */
    public abstract void onProgress(DownloadInfo downloadInfo);

    public abstract void onFinish(DownloadInfo downloadInfo);

    public abstract void onError(DownloadInfo downloadInfo, String errorMsg, Exception e);
}
