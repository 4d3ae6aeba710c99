/*
 * Robolectric tests for LookImageActivity, which shows, zooms, saves and closes a network image,
 * and for DownloadActivity, which confirms, downloads, pauses, resumes, retries and installs an
 * update. Activities are built from intents: look() builds the viewer for a URL extra, and
 * started() builds a DownloadActivity from the intent recorded by its launcher. Saved and
 * installed files are compared byte for byte with the stub files the test server serves.
 * slowServer() runs a local HTTP server slow enough that progress and pausing can be seen, and the
 * FileImageDecoder shadow lets image saving decode from a file descriptor.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.ImageDecoder;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.galtavel.yingshi.ui.activity.DownloadActivity;
import com.galtavel.yingshi.ui.activity.LookImageActivity;
import com.shizhefei.view.largeimage.LargeImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowImageDecoder;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.time.Duration;

import uk.co.senab.photoview.PhotoView;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ImageAndUpdateTest extends AppTest {

    /** Robolectric's legacy ImageDecoder lacks the SDK 35 file entry that MediaStore.insertImage takes. */
    @Implements(ImageDecoder.class)
    public static class FileImageDecoder extends ShadowImageDecoder {
        @Implementation
        protected static ImageDecoder nCreate(FileDescriptor fd, long length, boolean preferAnimation, ImageDecoder.Source src) {
            // Wraps the descriptor in a stream and reuses the input-stream entry point with an
            // 8192-byte buffer; length and preferAnimation are not used.
            return ImageDecoder_nCreateInputStream(new FileInputStream(fd), new byte[8192], src);
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static LookImageActivity look(String url) {
        // LookImageActivity reads the image address from the "URL" extra.
        Intent intent = new Intent(app(), LookImageActivity.class).putExtra("URL", url);
        return Robolectric.buildActivity(LookImageActivity.class, intent).setup().get();
    }

    private static DownloadActivity started(Activity from) {
        // Takes the next intent recorded on from, so each call must follow one startWith call and
        // uses up that intent.
        return Robolectric.buildActivity(DownloadActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] served(String name) throws Exception {
        // The path is relative to the working directory and holds the same files the test server
        // serves.
        return Files.readAllBytes(new File("stubs/standin/files", name).toPath());
    }

    /** Serves 2000 bytes in ten steps of 150 ms, so a download is seen under way. */
    private static int slowServer() throws Exception {
        // Port 0 lets the system pick a free port, which is returned so the test can build the
        // URL.
        ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try (Socket s = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // Reads request headers up to the blank line; if a client closes early,
                    // readLine gives null, the exception is swallowed and the loop accepts again.
                    while (!in.readLine().isEmpty()) {
                    }
                    OutputStream out = s.getOutputStream();
                    out.write("HTTP/1.1 200 OK\r\nContent-Length: 2000\r\n\r\n".getBytes());
                    // 10 writes of 200 bytes with 150 ms pauses: about 1.5 s for all 2000 bytes.
                    for (int i = 0; i < 10; i++) {
                        out.write(new byte[200]);
                        out.flush();
                        Thread.sleep(150);
                    }
                } catch (Exception e) {
                }
            }
        });
        // A daemon thread keeps the endless accept loop from holding the JVM open.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }

    @Test
    @Config(shadows = FileImageDecoder.class)
    public void stillImageShowsZoomsSavesAndTapCloses() throws Exception {
        LookImageActivity activity = look("http://media.example/files/v1.png");
        LargeImageView large = (LargeImageView) activity.findViewById(R.id.networkDemo_photoView);
        waitUntil(() -> large.getVisibility() == View.VISIBLE);
        // The progress label reaches 100% and then hides, and the GIF view stays hidden for a
        // still image.
        assertEquals("100%", text(activity, R.id.tv_xiazai));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_xiazai).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.iv_photo).getVisibility());
        assertNotNull(large.getDrawable());
        // Zoom is limited to scales from 1x to 4x.
        assertEquals(1f, large.getMinimumScale(), 0);
        assertEquals(4f, large.getMaximumScale(), 0);

        click(activity.findViewById(R.id.btn_baocun));
        waitUntil(() -> lastToast() != null);
        assertEquals("已保存至手机相册>jinruqiwen文件夹下", lastToast());
        File[] saved = new File(Environment.getExternalStorageDirectory(), "jinruqiwen").listFiles();
        // Saving writes exactly one .png into the jinruqiwen folder on external storage, with the
        // same bytes as served.
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".png"));
        assertArrayEquals(served("v1.png"), Files.readAllBytes(saved[0].toPath()));
        Intent scan = shadowOf(app()).getBroadcastIntents().get(shadowOf(app()).getBroadcastIntents().size() - 1);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals("file://" + saved[0].getPath(), scan.getDataString());

        // A tap on the large image closes the viewer.
        click(large);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void gifShowsInPhotoViewAndTapCloses() {
        LookImageActivity activity = look("http://video.example/files/a.gif");
        PhotoView photo = (PhotoView) activity.findViewById(R.id.iv_photo);
        waitUntil(() -> photo.getDrawable() instanceof GifDrawable);
        assertEquals(View.VISIBLE, photo.getVisibility());
        // A GIF goes to the PhotoView, and the large-image view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.networkDemo_photoView).getVisibility());
        long now = SystemClock.uptimeMillis();
        float x = photo.getWidth() / 2f, y = photo.getHeight() / 2f;
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling one second lets a single tap be confirmed, since a double tap cannot follow in
        // that time, and the tap closes the activity.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingImageFailsToSaveAndBackCloses() {
        LookImageActivity activity = look("http://media.example/files/none.png");
        click(activity.findViewById(R.id.btn_baocun));
        waitUntil(() -> lastToast() != null);
        // With no image to save, the save-failure toast appears; the back button still closes the
        // activity.
        assertEquals(app().getString(R.string.save_fail), lastToast());
        click(activity.findViewById(R.id.btn_back));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void detailsConfirmDownloadsWithProgressAndInstalls() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // startWithDetails returns true and starts DownloadActivity from the given activity.
        assertTrue(DownloadActivity.startWithDetails("http://check.example/files/update.apk", "修复问题", "2.0", from));
        DownloadActivity activity = started(from);
        assertEquals("修复问题", text(activity, R.id.message));
        assertEquals("2.0", text(activity, R.id.tv_version));
        // The details layout asks for confirmation before anything downloads.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.notifyLayout).getVisibility());

        activity.findViewById(R.id.sure_text).performClick();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Confirming posts a notification using the update layout and switches the screen to the
        // download layout.
        assertEquals(R.layout.notification_apk_updata, shadowOf(notifications).getAllNotifications().get(0).contentView.getLayoutId());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.downloadLayout).getVisibility());
        waitUntil(activity::isFinishing);
        assertEquals("22 B/22 B", text(activity, R.id.downloadSize));
        assertEquals("100.0%", text(activity, R.id.tvProgress));
        assertTrue(text(activity, R.id.netSpeed).matches("\\d.*/s"));
        // The 22-byte file gives "22 B/22 B", 100.0% and a bar progress of 22, so the bar counts
        // bytes.
        assertEquals(22, ((ProgressBar) activity.findViewById(R.id.pbProgress)).getProgress());
        assertEquals(app().getString(R.string.downloaded2), lastToast());
        // When the download is done the notification is cleared, and an install intent with the
        // APK MIME type is started.
        assertEquals(0, shadowOf(notifications).size());
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertArrayEquals(served("update.apk"), Files.readAllBytes(new File(install.getData().getPath()).toPath()));

        DownloadActivity.startWithDetails("http://check.example/files/update.apk", "修复问题", "2.0", from);
        DownloadActivity again = started(from);
        // With the file already downloaded, the button offers to install, and clicking it installs
        // the same file URI.
        assertEquals(app().getString(R.string.install_intime), text(again, R.id.start));
        click(again.findViewById(R.id.start));
        assertEquals(install.getData(), shadowOf(again).getNextStartedActivity().getData());
    }

    @Test
    public void directDownloadPausesAndResumes() throws Exception {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadActivity.startWithUrl("http://localhost:" + slowServer() + "/update.apk", from);
        DownloadActivity activity = started(from);
        ProgressBar bar = (ProgressBar) activity.findViewById(R.id.pbProgress);
        waitUntil(() -> bar.getProgress() > 0);
        // Progress is above zero but below the maximum, so the slow download is still under way.
        assertTrue(bar.getProgress() < bar.getMax());
        assertEquals(app().getString(R.string.downloading2), text(activity, R.id.start));
        // Clicking while downloading pauses, and the label changes to the continue text.
        click(activity.findViewById(R.id.start));
        waitUntil(() -> text(activity, R.id.start).equals(app().getString(R.string.click_continue)));
        assertFalse(activity.isFinishing());
        click(activity.findViewById(R.id.start));
        waitUntil(activity::isFinishing);
        // 2000 bytes shown as "2.00 kB" means this size text divides by 1000; the installed file
        // holds all 2000 bytes after resuming.
        assertEquals("2.00 kB/2.00 kB", text(activity, R.id.downloadSize));
        assertEquals(2000, new File(shadowOf(activity).getNextStartedActivity().getData().getPath()).length());
    }

    @Test
    public void failedDownloadShowsErrorAndRetries() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        DownloadActivity.startWithUrl("http://news.example/files/none.apk", from);
        DownloadActivity activity = started(from);
        String error = app().getString(R.string.error_download);
        waitUntil(() -> text(activity, R.id.start).equals(error));
        // The 404 response sets the button to the download error text and toasts "HTTP 404".
        assertEquals("HTTP 404", lastToast());
        click(activity.findViewById(R.id.start));
        // Clicking retries, which fails again with a second toast, and the activity stays open.
        waitUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(error, text(activity, R.id.start));
        assertFalse(activity.isFinishing());
    }
}
