// Stand-in for OkGo 2.x FileCallback (not served): streams the body to a file, reporting progress.
package com.lzy.okgo.callback;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {

    private final String destFileDir;
    private final String destFileName;

    /** A null file name is taken from the response's Content-Disposition or the URL. */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String name = destFileName;
        if (name == null) {
            String disposition = response.header("Content-Disposition", "");
            int i = disposition.indexOf("filename=");
            List<String> segments = response.request().url().pathSegments();
            name = i >= 0 ? disposition.substring(i + 9).replace("\"", "") : segments.get(segments.size() - 1);
        }
        // A null destFileDir makes new File throw here; OkGo instead falls back to a download
        // folder on external storage.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, name);
        ResponseBody body = response.body();
        long total = body.contentLength();
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            long current = 0;
            long lastSize = 0;
            long lastTime = System.currentTimeMillis();
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = System.currentTimeMillis();
                if (now - lastTime >= 200) {
                    postProgress(current, total, (current - lastSize) * 1000 / (now - lastTime));
                    lastSize = current;
                    lastTime = now;
                }
            }
            long now = System.currentTimeMillis();
            postProgress(current, Math.max(total, current), (current - lastSize) * 1000 / Math.max(1, now - lastTime));
        } finally {
            in.close();
            out.close();
        }
        return file;
    }

    private void postProgress(final long current, final long total, final long speed) {
        OkGo.getInstance().getDelivery().post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, total > 0 ? (float) current / total : 0, speed);
            }
        });
    }
}
