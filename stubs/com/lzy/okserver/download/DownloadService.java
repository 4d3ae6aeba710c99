// Stand-in for OkServer 1.x DownloadService (not served): holds the process-wide DownloadManager.
package com.lzy.okserver.download;

public class DownloadService {

    private static DownloadManager manager;

    public static synchronized DownloadManager getDownloadManager() {
        if (manager == null) {
            manager = new DownloadManager();
        }
        return manager;
    }
}
