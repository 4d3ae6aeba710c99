/*
 * Shows a screen that downloads an APK from a URL passed in the launching intent and then starts
 * installing it. onCreate binds the views and reads the extras. If the download manager already
 * has a record for the URL, the screen attaches its listener and shows progress. Otherwise it
 * either shows a description with confirm and quit buttons or, with no description, starts the
 * download at once. The listener feeds each change into updateProgress, which refreshes the views
 * and posts to handler, which mirrors the percentage into a status-bar notification; onResume
 * checks whether an install started here took effect.
 */
package com.galtavel.yingshi.ui.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.GetRequest;
import com.lzy.okserver.download.DownloadService;
import com.lzy.okserver.download.DownloadManager;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.utils.AppUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.PrefUtils;
import com.galtavel.yingshi.utils.ToastUtils;

import java.io.File;

/**
 * 功能：下载并安装 APK
 */

public class DownloadActivity extends Activity {

    /**
     * Each bound field stays null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.message)
    TextView message;
    @Bind(R.id.quit_text)
    TextView quitText;
    @Bind(R.id.sure_text)
    TextView sureText;
    @Bind(R.id.notifyLayout)
    LinearLayout notifyLayout;
    @Bind(R.id.downloadSize)
    TextView downloadSize;
    @Bind(R.id.tvProgress)
    TextView tvProgress;
    @Bind(R.id.netSpeed)
    TextView netSpeed;
    @Bind(R.id.pbProgress)
    ProgressBar pbProgress;
    @Bind(R.id.start)
    Button download;
    @Bind(R.id.downloadLayout)
    RelativeLayout downloadLayout;
    @Bind(R.id.tv_version)
    TextView tvVersion;
    @Bind(R.id.fl_down)
    FrameLayout flDown;

    /**
     * Set once in initDownloadTask and used for every add, pause and remove call on url.
     */
    private DownloadManager downloadManager;
    private DownloadListener listener;
    /**
     * The manager's record for url, or null while the URL has never been added; onResume and
     * onDestroy act on it only when it is non-null.
     */
    private com.lzy.okserver.download.DownloadInfo task;
    /**
     * GET request for url, built once and reused each time the task is added again.
     */
    private GetRequest request;
    private String url;

    /**
     * Set only on the path without a description and left false otherwise, so on that path a tap
     * on start while downloading pauses the task.
     */
    private boolean isWifi;
    /**
     * Intent extra keys shared by the two start methods and initDownloadTask; the writer and the
     * reader must use the same key.
     */
    private static String EXTRA_URL = "url";
    private static String EXTRA_DESCRIPTION = "jianjie";
    private static String EXTRA_VERSION_NAME = "verce_name";
    private String description = null;
    /**
     * startDownload, or finding an existing record, sets this to 2; a tap on fl_down closes the
     * screen only at 2.
     */
    private int state; // 1去下载 2正在下载,0初始状态,不存在
    private String logTag = "DownloadActivity";
    /**
     * Set after the FINISH branch opens the installer; onResume then checks whether the APK was
     * installed.
     */
    private boolean installLaunched = false; //是否已经启动过安装
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);

        // bind must precede initDownloadTask, which writes to message, tvVersion and the progress
        // views.
        ButterKnife.bind(this);

        initDownloadTask();
    }

    /**
     * 初始化下载任务
     */
    private void initDownloadTask() {

        url = getIntent().getStringExtra(EXTRA_URL);
        description = getIntent().getStringExtra(EXTRA_DESCRIPTION);
        versionName = getIntent().getStringExtra(EXTRA_VERSION_NAME);
        // The target folder and the core pool size of 4 are applied to the manager each time this
        // screen is created.
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.setTargetFolder(Environment.getExternalStorageDirectory().getAbsolutePath());
        downloadManager.getThreadPool().setCorePoolSize(4);
        listener = new DownloadListener();
        request = OkGo.get(url);

        // A non-null record means the URL was added earlier, for example on a previous visit, so
        // the screen shows its progress instead of asking again.
        task = downloadManager.getDownloadInfo(url); //首次下载为null
        if (task != null) {
            task.setListener(listener);
            updateProgress(task); //获取状态，更新进度
            state = 2;
        } else {
            // A description extra means startWithDetails was used, so the screen shows the text
            // and version and waits for sure_text or quit_text.
            if (description != null) {   // 对话框形式
                state = 1;
                message.setText(description);
                tvVersion.setText(versionName);

            } else {  // 非对话框形式
                // getNetworkType returns -1 when there is no active network, and that counts as
                // not Wi-Fi.
                int type = getNetworkType(this);
                if (type == ConnectivityManager.TYPE_WIFI) {// wifi
                    isWifi = true;
                } else {
                    Logger.info(logTag, "33");
                    isWifi = false;
                }
                // 直接添加到下载队列,即开始下载
                startDownload();
            }

        }

        // Brightness is applied on every creation, after the task has been set up.
        applyBrightness();
        int type = getNetworkType(this);
        Logger.error(logTag, "type=" + type);
    }

    /**
     * 第一次进入 或者安装完成返回
     */
    @Override
    protected void onResume() {
        super.onResume();
        Logger.error(logTag, "onResume()");

        // On the first resume installLaunched is false, so only the progress is refreshed. After
        // the installer was launched, if isApkInstalled reports false the record is removed so
        // that a later start downloads again; if it reports true the screen closes.
        if (task != null) {
            if (installLaunched) {
                Logger.error(logTag, "isAZ=" + installLaunched);
                Logger.error(logTag, "shiaa=" + task.getTargetPath());
                if (!AppUtils.isApkInstalled(this, new File(task.getTargetPath()))) {
                    downloadManager.removeTask(url);
                    Logger.error(logTag, "没有安装");
                } else {
                    finish();
                }

            }
            updateProgress(task); // 获取状态，更新进度
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Detaching the listener keeps progress callbacks from reaching this activity after it is
        // destroyed.
        if (task != null) {
            task.removeListener();
        }
        //退出时取消通知
        if (notificationManager != null) {
            notificationManager.cancelAll();
        }
    }

    /**
     * All four clickable ids route here; for start, the action also depends on the record's
     * current state.
     */
    @OnClick({R.id.start, R.id.fl_down, R.id.quit_text, R.id.sure_text})
    public void mOnClick(View view) {
        switch (view.getId()) {
            case R.id.quit_text:
                finish();
                break;
            case R.id.sure_text:
                //新建通知栏(开始下载)
                initNotification();
                startDownload();
                break;
            // Once a download is underway the background tap closes the screen; in the confirm
            // form it does nothing.
            case R.id.fl_down:
                if (state == 2) {
                    finish();
                }
                break;
            case R.id.start:
                //下载APK

                if (notificationManager != null) {
                    notificationManager.cancelAll();
                }
                initNotification();

                // The record is read again because it may have been added or removed since
                // onCreate.
                task = downloadManager.getDownloadInfo(url); //首次下载为null
                if (task == null) {
                    // 直接添加到下载队列,即开始下载
                    downloadManager.addTask(url, request, listener);

                } else {
                    switch (task.getState()) {
                        case 0:
                        // Both the initial state 0 and PAUSE resume by adding the URL again with
                        // the same request and listener.
                        case DownloadManager.PAUSE:
                            downloadManager.addTask(task.getUrl(), request, listener);
                            break;
                        case DownloadManager.DOWNLOADING:
                            // On Wi-Fi a tap while downloading changes nothing.
                            if (!isWifi) {
                                downloadManager.pauseTask(task.getUrl());
                            }
                            break;
                        case DownloadManager.FINISH: //已经下载好了(安装)
                            Logger.info(logTag, "Path=" + task.getTargetPath());
                            Logger.error(logTag, "length=" + task.getTargetPath().length());
                            // If the APK reports as installed, a toast is shown and the screen
                            // closes; otherwise the installer opens and the flag lets onResume
                            // check the outcome.
                            if (AppUtils.isApkInstalled(this, new File(task.getTargetPath()))) {
                                ToastUtils.show(this, getString(R.string.installed));
                                finish();
                            } else {
                                //跳转到安装界面
                                AppUtils.installApk(this, new File(task.getTargetPath()));
                                installLaunched = true;
                            }
                            break;
                        case DownloadManager.ERROR:  // 下载出错，点击重试
                            //删除 然后继续下载
                            if (task == null) {
                                // 直接添加到下载队列,即开始下载
                                downloadManager.addTask(url, request, listener);
                            } else {
                                // The failed record is removed and the labels are reset to
                                // placeholders, then the URL is queued again as a new task.
                                downloadManager.removeTask(task.getUrl());
                                downloadSize.setText("--M/--M");
                                netSpeed.setText("---/s");
                                tvProgress.setText("--.--%");
                                pbProgress.setProgress(0);
                                download.setText(getString(R.string.downloading));

                                // 直接添加到下载队列,即开始下载
                                downloadManager.addTask(url, request, listener);
                            }
                            break;
                        default:
                            break;
                    }
                }

                break;

        }
    }

    /**
     * Called from onCreate, onResume and the listener's onProgress. It switches to the progress
     * layout, formats the sizes and speed, derives the percentage and sets the button label from
     * the state.
     */
    private void updateProgress(com.lzy.okserver.download.DownloadInfo task) {
        //更新进度
        notifyLayout.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);
        String curr = Formatter.formatFileSize(this, task.getDownloadLength());
        String total = Formatter.formatFileSize(this, task.getTotalLength());
        downloadSize.setText(curr + "/" + total);

        String speed = Formatter.formatFileSize(this, task.getNetworkSpeed());
        netSpeed.setText(speed + "/s");

        // getProgress is a fraction. For example, 0.123456 becomes round(1234.56) = 1235, then
        // 1235 / 100 = 12.35, shown as 12.35%.
        tvProgress.setText(((Math.round(task.getProgress() * 10000)) * 1.0f / 100) + "%");

        // The max and progress are byte counts cast to int, so the bar stays proportional while
        // the total fits in an int.
        pbProgress.setMax((int) task.getTotalLength());
        pbProgress.setProgress((int) task.getDownloadLength());

        //更新通知栏进度
        progress = (int) ((Math.round(task.getProgress() * 10000)) * 1.0f / 100);

        // 更新进度
        Message msg = new Message();
        msg.what = 0;
        msg.obj = progress;
        handler.sendMessage(msg);

        // At 100 the handler also clears the notifications and shows the install-now label;
        // message 0 is queued first, so it is handled before message 1.
        if (progress == 100) {
            handler.sendEmptyMessage(1);
        }

        // FINISH and any other unlisted state leave the label as it was.
        switch (task.getState()) { //获取当前状态
            case 0:
                download.setText(getString(R.string.click_download));
                break;
            case DownloadManager.WAITING:
                download.setText(getString(R.string.wait));
                break;
            case DownloadManager.DOWNLOADING:
                download.setText(getString(R.string.downloading2));
                break;
            case DownloadManager.PAUSE:
                download.setText(getString(R.string.click_continue));
                break;
            case DownloadManager.ERROR:
                download.setText(getString(R.string.error_download));
                break;
            default:
                break;
        }
    }

    //通过接口把状态发生改变的task返回到Activity中
    private class DownloadListener extends com.lzy.okserver.listener.DownloadListener {
        @Override
        public void onProgress(com.lzy.okserver.download.DownloadInfo task) {
            updateProgress(task);
        }


        /**
         * The installer is launched and the screen closes at once, so on this path installLaunched
         * and onResume play no part.
         */
        @Override
        public void onFinish(com.lzy.okserver.download.DownloadInfo task) {
            Toast.makeText(DownloadActivity.this, getString(R.string.downloaded2), Toast.LENGTH_SHORT).show();

            AppUtils.installApk(DownloadActivity.this, new File(task.getTargetPath()));
            finish();
        }

        /**
         * 下载出错
         */
        @Override
        public void onError(com.lzy.okserver.download.DownloadInfo task, String msg, Exception e) {
            // An error only shows a toast; the record is kept, and the ERROR branch of the start
            // button restarts it.
            if (msg != null) {
                Toast.makeText(DownloadActivity.this, msg, Toast.LENGTH_SHORT).show();
            }

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back builds the notification if it does not exist yet and finishes; onDestroy later
        // cancels all notifications, and super still handles the key.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {

            initNotification();
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A whole-number percentage written by updateProgress and read by handler message 0, not taken
     * from msg.obj.
     */
    private int progress;
    /**
     * Null until initNotification first runs; the handler and onDestroy check it before use.
     */
    private NotificationManager notificationManager;
    private Notification notification;

    /**
     * 初始化通知
     */
    private void initNotification() {

        // 实例化通知栏
        if (notification == null) {
            // Built once per activity, and later calls return without posting. It uses the legacy
            // Notification fields with a custom RemoteViews layout and posts under id 0, the same
            // id that handler updates.
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notification = new Notification();
            notification.icon = R.mipmap.ic_launcher;
            notification.tickerText = getString(R.string.downloading2);
            notification.contentView = new RemoteViews(this.getPackageName(), R.layout.notification_apk_updata);
            // 发送该通知
            notificationManager.notify(0, notification);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // what 0 redraws the custom layout's text and bar and posts id 0 again; what 1 clears
            // the notifications and switches the button to the install-now label.
            switch (msg.what) {

                case 0:

                    if (notification != null && notificationManager != null) {
                        notification.contentView.setTextViewText(R.id.content_view_text1, progress + "%");
                        notification.contentView.setProgressBar(R.id.content_view_progress, 100, progress, false);
                        notificationManager.notify(0, notification);
                    }
                    break;
                case 1:

                    if (notificationManager != null) {
                        notificationManager.cancelAll();
                    }
                    download.setText(getString(R.string.install_intime));
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Sets state to 2. Only when no record is held does it build the notification, queue url and
     * show the progress layout; with a record it does nothing more.
     */
    private void startDownload() {
        state = 2;

        Logger.info(logTag, "2222");

        if (task == null) {
            Logger.info(logTag, "3333");

            //新建通知栏(开始下载)
            initNotification();

            // 直接添加到下载队列,即开始下载
            downloadManager.addTask(url, request, listener);

            notifyLayout.setVisibility(View.GONE);
            downloadLayout.setVisibility(View.VISIBLE);

            // 如果下载任务不存在
            if (task == null) {
                downloadManager.addTask(url, request, listener);

            } else {
                downloadManager.removeTask(task.getUrl());
                downloadSize.setText("--M/--M");
                netSpeed.setText("---/s");
                tvProgress.setText("--.--%");
                pbProgress.setProgress(0);
                download.setText(getString(R.string.downloading));

                // 直接添加到下载队列,即开始下载
                downloadManager.addTask(url, request, listener);
            }
            // Kept so that leaving the screen removes its listener from the task.
            task = downloadManager.getDownloadInfo(url);

        }

    }

    /**
     * @param url     下载地址
     * @param details APP升级描述
     * @param version APP版本
     */
    public static boolean startWithDetails(String url, String details, String version, Activity activity) {
        // Opens the screen in dialog form, because a non-null details string makes
        // initDownloadTask wait for confirmation. CLEAR_TOP closes activities above an existing
        // instance in the task, and the method always returns true.
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_DESCRIPTION, details);
        intent.putExtra(EXTRA_VERSION_NAME, version);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return true;
    }

    /**
     * @param url 下载地址
     */
    public static boolean startWithUrl(String url, Activity activity) {

        // Without the description extra, the screen starts downloading as soon as it is created.
        Intent intent = new Intent(activity, DownloadActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        return true;
    }

    // 获取当前的上网类型
    public static int getNetworkType(Context context) {
        // Returns the ConnectivityManager type of the active network, for example TYPE_WIFI, or -1
        // for a null context or when no network is available.
        if (context != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
            if (networkinfo != null && networkinfo.isAvailable()) {
                return networkinfo.getType();
            }
        }

        return -1;
    }

    /*--------------------------------------启动时，应用亮度处理st------------------------------------*/

    /**
     * 白天 设置跟随系统亮度
     * 晚上 设置成最暗
     */
    private void applyBrightness() {
        // isDay defaults to true, so with no stored preference the system brightness is used.
        boolean isDay = PrefUtils.getBoolean("isDay", true);

        if (isDay) {
            setSystemBrightness();

        } else {
            setNightBrightness();
        }
    }


    /**
     * 设置晚上最暗
     */
    public void setNightBrightness() {
        try {
            // On the 0 to 255 scale, 10 becomes about 0.039 in setScreenBrightness.
            setScreenBrightness(10);
        } catch (Exception ignored) {
        }

    }


    /**
     * 白天跟随系统
     */
    public void setSystemBrightness() {
        try {
            // Any failure reading or applying the setting is ignored, and the window keeps its
            // current brightness.
            setScreenBrightness(getSystemBrightness());
        } catch (Exception ignored) {
        }
    }

    /**
     * 设置屏幕亮度
     */
    public void setScreenBrightness(int value) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Converts a 0 to 255 setting to the 0.0 to 1.0 fraction the window uses; for example, 125
        // gives about 0.49.
        lp.screenBrightness = value / 255f;
        window.setAttributes(lp);
    }


    /**
     * 获取系统亮度
     */
    public int getSystemBrightness() {
        // Falls back to 125 when the system brightness setting is not found.
        return Settings.System.getInt(getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS,
                125);
    }

    /*--------------------------------------启动时，应用亮度处理en------------------------------------*/
}
