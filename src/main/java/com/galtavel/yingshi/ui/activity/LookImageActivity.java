/*
 * A full-screen portrait viewer that downloads one image from the URL passed in the intent, shows
 * its progress as a percentage, and then displays it. A GIF goes to a PhotoView and any other type
 * goes to a zoomable large-image view. onCreate binds the views, styles the status bar, registers
 * the progress-reporting Glide module, starts the load and then applies a brightness level. The
 * extension taken in loadImage is kept in fileType, which decides both the display path and the
 * extension of a saved copy. Saving fetches the URL again through OkGo into a folder on external
 * storage and asks the media scanner to index the file.
 */
package com.galtavel.yingshi.ui.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SizeReadyCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.widget.OkHttpProgressGlideModule;
import com.galtavel.yingshi.ui.widget.ProgressTarget;
import com.galtavel.yingshi.utils.PrefUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;
import com.shizhefei.view.largeimage.LargeImageView;

import java.io.File;
import java.io.FileNotFoundException;

import okhttp3.Call;
import okhttp3.Response;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LookImageActivity extends FragmentActivity {

    private String logTag = "LookImageActivity";
    private String imageUrl;
    /**
     * Holds the last three characters of the URL, set in loadImage. It is compared with "gif" and
     * reused as the saved file's extension.
     */
    private String fileType;
    @Bind(R.id.networkDemo_photoView)
    LargeImageView largeImageView;
    @Bind(R.id.iv_photo)
    PhotoView ivPhoto;
    @Bind(R.id.btn_back)
    Button btnBack;
    @Bind(R.id.tv_xiazai)
    TextView tvXiazai;
    @Bind(R.id.btn_baocun)
    Button btnBaocun;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); //强制竖屏
        setContentView(R.layout.activity_look_image);
        // Views must be bound before the lines below touch the buttons or the image views.
        ButterKnife.bind(this);
        // The translucent-status window flag exists only from API 19, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true); //设置状态栏透明
        }
        // The tint manager paints a black band behind the now translucent status bar.
        com.readystatesoftware.systembartint.SystemBarTintManager mTintManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        mTintManager.setStatusBarTintResource(R.color.black);
        // Alpha values out of 255 make the button backgrounds partly see-through, with the back
        // button more opaque than the save button.
        btnBaocun.getBackground().setAlpha(100);
        btnBack.getBackground().setAlpha(200);


//       声明OkHttpClient并设置其进度侦听器的Glide组件
        Glide glide = Glide.get(this);
        OkHttpProgressGlideModule module = new OkHttpProgressGlideModule();
        module.registerComponents(this, glide);

        imageUrl = getIntent().getStringExtra("URL");
        loadImage(imageUrl);
        initListeners();
        initBrightness();
    }

    /**
     * A tap on either image view closes the viewer, so the image itself acts as the dismiss
     * control.
     */
    private void initListeners() {
        ivPhoto.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                finish();
                Logger.error(logTag,"ivPhoto");
            }
        });
        largeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                Logger.error(logTag,"largeImageView");
            }
        });
        // Fixes zoom to between 1x and 4x, whatever the image size and whatever limits the library
        // suggests.
        largeImageView.setCriticalScaleValueHook(new LargeImageView.CriticalScaleValueHook() {
            @Override
            public float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale) {
                return 1.0f;
            }
            @Override
            public float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale) {
                return 4.0f;
            }
        });
    }

    /**
     * Sets or clears only the translucent-status bit in the window flags. For example, on=false
     * ANDs the flags with the inverted mask, which removes that bit and keeps every other flag.
     */
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    /**
     * Expects a non-null URL of at least three characters. For example, ".../a.gif" gives fileType
     * "gif", while ".../pic.jpeg" gives "peg". Glide downloads the raw file into the
     * ProgressTarget, and its callbacks update the percentage text and then pick the viewer.
     */
    private void loadImage(String url) {
        fileType = url.substring(url.length() - 3, url.length());
        Logger.error(logTag,"url="+url +"  type="+fileType);
        final ProgressTarget<String, File> target = new ProgressTarget<String, File>(url, null) {
            @Override
            public void onLoadStarted(Drawable drawable) {
                super.onLoadStarted(drawable);
                tvXiazai.setVisibility(View.VISIBLE);
                tvXiazai.setText("0%");
                Logger.error(logTag,"onLoadStarted");
            }

            @Override
            public void onProgress(long bytesRead, long expectedLength) {
                int progress;
                // A non-positive expected length means the size is unknown, so the text stays at
                // 0% and nothing is divided by zero. For example, 3000 of 12000 bytes gives
                // 100*3000/12000 = 25; the product is computed in long before the division.
                if (expectedLength > 0) {
                    progress = (int) (100 * bytesRead / expectedLength);
                } else {
                    progress = 0;
                }
                tvXiazai.setText(progress + "%");
                Logger.error(logTag,"onProgress" + progress);
            }

            @Override
            public void onResourceReady(File resource, GlideAnimation<? super File> glideAnimation) {  //加载完成
                super.onResourceReady(resource, glideAnimation);
                tvXiazai.setVisibility(View.GONE);
                // Only GIFs go to the PhotoView, through a second Glide load using the application
                // context. Any other type is decoded by LargeImageView directly from the
                // downloaded file.
                if ("gif".equals(fileType)) {
                    ivPhoto.setVisibility(View.VISIBLE);
                    Glide.with(MyApp.getAppContext()).load(resource).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(ivPhoto);
                } else {
                    largeImageView.setImage(new com.shizhefei.view.largeimage.factory.FileBitmapDecoderFactory(resource));
                    largeImageView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void getSize(SizeReadyCallback cb) {
                // Integer.MIN_VALUE for both dimensions asks Glide for the original size, so it
                // does not wait for a view to be measured.
                cb.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
            }
        };
        // downloadOnly delivers the fetched File to target instead of a decoded bitmap.
        Glide.with(this).load(url).downloadOnly(target);
    }


    /**
     * Both buttons arrive here through the binder's debounced listeners, and the view id picks the
     * action.
     */
    @OnClick({R.id.btn_back, R.id.btn_baocun})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_baocun:
                saveImage();
                break;
        }
    }

    /**
     * 保存图片到手机
     */
    public void saveImage() {
        File file = new File(Environment.getExternalStorageDirectory(), "jinruqiwen");// 制定文件夹名字
        if (!file.exists()) {
            file.mkdir();
        }
        final String dir = Environment.getExternalStorageDirectory() + "/jinruqiwen";
        // The current time in milliseconds plus the extension gives each save its own name; for
        // example, fileType "png" yields a name like 123456789.png.
        final String fileName = System.currentTimeMillis() + "." + fileType;

        // The image is fetched again from the URL rather than copied from Glide's download, and
        // FileCallback writes it to dir/fileName.
        OkGo.get(imageUrl)
                .execute(new FileCallback(dir, fileName) {
                    @Override
                    public void onSuccess(File file, Call call, Response response) {
                        ToastUtils.show(LookImageActivity.this, "已保存至手机相册>jinruqiwen文件夹下");
                        try {
                            // Adds a copy to the media store. A missing file, or an image too large
                            // to decode, is only logged, and the scan broadcast is still sent.
                            MediaStore.Images.Media.insertImage(MyApp.getAppContext().getContentResolver(),
                                    file.getAbsolutePath(), fileName, null);
                        } catch (FileNotFoundException | OutOfMemoryError e) {
                            e.printStackTrace();
                        }
                        // 最后通知图库更新
                        getBaseContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory() + "/jinruqiwen/" + fileName)));
                    }

                    @Override
                    public void downloadProgress(long currentSize, long totalSize, float progress, long networkSpeed) {

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        // A failed save only shows a toast; nothing is retried.
                        ToastUtils.show(LookImageActivity.this, getString(R.string.save_fail));
                    }
                });
    }

    /**
     * The "isDay" preference defaults to true, so the system brightness is used unless night mode
     * was stored.
     */
    private void initBrightness() {
        if (PrefUtils.getBoolean("isDay", true)) {
            setSystemBrightness();
        } else {
            setNightBrightness();
        }
    }

    /**
     * Level 10 of 255 is about 0.04 as a window brightness fraction. Any exception is swallowed,
     * which leaves the current brightness unchanged.
     */
    public void setNightBrightness() {
        try {
            setScreenBrightness(10);
        } catch (Exception e) {
        }
    }

    /**
     * 设置成系统亮度
     */
    public void setSystemBrightness() {
        try {
            setScreenBrightness(getSystemBrightness());
        } catch (Exception e) {
        }
    }

    /**
     * Converts a 0 to 255 level into the 0.0 to 1.0 screenBrightness of this window only. For
     * example, 125 becomes about 0.49.
     */
    public void setScreenBrightness(int value) {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        float f = value / 255.0F;
        lp.screenBrightness = f;
        window.setAttributes(lp);
    }

    /**
     * Reads the system brightness setting and falls back to 125 when the setting is not found.
     */
    public int getSystemBrightness() {
        return Settings.System.getInt(getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }
}
