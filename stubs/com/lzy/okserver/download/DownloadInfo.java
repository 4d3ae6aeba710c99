// Stand-in for OkServer 1.x DownloadInfo (not served): the state of one download task.
package com.lzy.okserver.download;

import com.lzy.okserver.listener.DownloadListener;

import okhttp3.Call;

public class DownloadInfo {

    String url;
    String targetPath;
    float progress;
    long totalLength;
    long downloadLength;
    long networkSpeed;
    int state;
    DownloadListener listener;
    Call call;

    public void setListener(DownloadListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    public String getUrl() {
        return url;
    }

    public String getTargetPath() {
        return targetPath;
    }

    public float getProgress() {
        return progress;
    }

    public long getTotalLength() {
        return totalLength;
    }

    public long getDownloadLength() {
        return downloadLength;
    }

    public long getNetworkSpeed() {
        return networkSpeed;
    }

    public int getState() {
        return state;
    }
}
