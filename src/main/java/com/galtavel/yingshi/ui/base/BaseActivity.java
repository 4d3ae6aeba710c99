/*
 * Gives subclasses a shared frame: portrait lock, a translucent tinted status bar, a title bar, a
 * font-size theme and a loading dialog. onCreate sets the order: it chooses the theme and installs
 * the skin inflater factory before the base layout is inflated. Subclass calls to setContentView
 * are then sent into the layout_content frame inside that base layout. The activity registers with
 * EventBus in onCreate and unregisters in onDestroy, and each onResume sets the window brightness
 * from the day/night preference.
 */
package com.galtavel.yingshi.ui.base;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.view.LayoutInflaterCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.theme.skin.InflaterFactory;
import com.galtavel.yingshi.theme.skin.util.SettingsStore;
import com.galtavel.yingshi.theme.skin.util.ThemeUtils;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.ui.widget.CustomDialog;
import com.galtavel.yingshi.utils.PrefUtils;
import com.umeng.message.PushAgent;

import java.lang.reflect.Field;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends AppCompatActivity {
    private FrameLayout contentContainer;
    private com.readystatesoftware.systembartint.SystemBarTintManager statusBarManager;
    RelativeLayout titleBar;
    private String TAG = "BaseActivity";
    public CustomDialog loadingDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // FLAG_TRANSLUCENT_STATUS exists only from API 19, so older devices keep an opaque status
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            setTranslucentStatus(true);
        }
        PushAgent.getInstance(this).onAppStart();
        // The tint manager fills the status bar area that the translucent flag leaves see-through.
        statusBarManager = new com.readystatesoftware.systembartint.SystemBarTintManager(this);
        statusBarManager.setStatusBarTintEnabled(true);
        statusBarManager.setStatusBarTintResource(R.drawable.statusbar_bg);  //通知栏所需颜色
        // Registration is needed for onEventReceived to get MessageEvents, and it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setFontSizeTheme();

        // The factory is installed before initContentView, so the base layout is inflated through
        // InflaterFactory.
        installLayoutInflaterFactory();
        initContentView();
        initLoadingDialog();
    }
    /**
     * 按保存的字号选主题
     */
    private void setFontSizeTheme() {
        // fontSize 3 selects the small theme and 5 the big one; any other value, including the
        // default 6 when nothing is stored, selects the middle theme.
        if (SettingsStore.getInt("fontSize",6) == 3){
            setTheme(R.style.Theme_Small);
        }else if (SettingsStore.getInt("fontSize",6) == 5){
            setTheme(R.style.Theme_Big);
        }else {
            setTheme(R.style.Theme_Middle);
        }
    }
    /**
     * 获得系统亮度
     */
    public int getScreenBrightness(){
        // Reads the system brightness setting on the usual 0 to 255 scale and falls back to 125
        // when the setting is not defined.
        return Settings.System.getInt(getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 125);
    }
    /**
     * 设置亮度
     * @param brightness (小于255)
     */
    public void setScreenBrightness(int brightness) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Maps 0 to 255 onto the window's 0.0 to 1.0 scale, so 10 gives about 0.039 and 255 gives
        // 1.0. Only this window changes; the system setting stays as it was.
        float f = brightness / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
    }
    /**
     * 按日间/夜间设置调整亮度
     */
    private void applyDayNightBrightness(){
        // isDay defaults to true, so with no stored preference the window follows the system
        // brightness.
        if (PrefUtils.getBoolean("isDay",true)){
            setSystemBrightness();
        }else {
            setNightBrightness();
        }
    }
    /**
     * 设置夜间时亮度
     */
    public void setNightBrightness(){
        try {
            // Night mode uses a fixed level of 10 out of 255, and any exception is ignored.
            setScreenBrightness(10);
        } catch (Exception e) {
        }
    }
    /**
     * 设置系统亮度
     */
    public void setSystemBrightness(){
        try {
            // Writes the current system level into the window, replacing a dim night value that
            // may have been set before. Failures are ignored.
            setScreenBrightness(getScreenBrightness());
        } catch (Exception e) {
        }
    }
    @TargetApi(19)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Sets or clears only the translucent-status bit and leaves the other window flags as
            // they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    private void initContentView() {
        // Calls the superclass directly because this class's own setContentView overrides need
        // contentContainer, which does not exist yet.
        super.setContentView(R.layout.baseactivity_layout);
        contentContainer =  (FrameLayout)findViewById(R.id.layout_content);
        // The title bar methods below use titleBar, so they only work once onCreate has run
        // initContentView.
        titleBar = (RelativeLayout)findViewById(R.id.rl_dingbu);
    }

    protected void setStatusBarColor(int colorValue) {
        statusBarManager.setStatusBarTintResource(colorValue);
    }
    protected void setTitleBarBackground(int backgroundResId) {
        titleBar.setBackgroundResource(backgroundResId);
    }
    protected void hideTitleBar(){
        titleBar.setVisibility(View.GONE);
    }
    protected void showTitleBar(){
        titleBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void setContentView(int layoutResID) {

        // Each content setter clears the frame first, so a second call replaces the content
        // instead of stacking it, then calls onContentChanged as the framework version does.
        contentContainer.removeAllViews();
        View.inflate(this, layoutResID, contentContainer);
        onContentChanged();
    }

    @Override
    public void setContentView(View view) {
        contentContainer.removeAllViews();
        contentContainer.addView(view);
        onContentChanged();
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        contentContainer.removeAllViews();
        contentContainer.addView(view, params);
        onContentChanged();
    }

    public void installLayoutInflaterFactory(){
        LayoutInflater layoutInflater = getLayoutInflater();
        try {
            // LayoutInflater rejects a second factory once mFactorySet is true, so the flag is
            // cleared by reflection first. If the field cannot be reached, the error is printed
            // and inflation keeps its default factory.
            Field field = LayoutInflater.class.getDeclaredField("mFactorySet");
            field.setAccessible(true);
            field.set(layoutInflater, false);
            LayoutInflaterCompat.setFactory(layoutInflater, new InflaterFactory(this));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventReceived(MessageEvent event) {
        if (event != null) {
            switch (event.getCode()) {
                // Code 1 takes the theme of the stored font size and applies it to the whole view
                // tree; other codes are ignored.
                case 1://日夜间切换
                    setFontSizeTheme();
                    ThemeUtils.applyTheme(getWindow().getDecorView(), getTheme());

                break;
            }
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        // The preference is read on every resume, so a day/night change made on another screen
        // takes effect when the user comes back.
        applyDayNightBrightness();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    protected void setTitleBarVisible(boolean visibility) {
        if (visibility) {
            titleBar.setVisibility(View.VISIBLE);
        } else {
            titleBar.setVisibility(View.GONE);
        }
    }
    private void initLoadingDialog() {
        // The dialog is built once in onCreate, and showLoading and hideLoading use it directly,
        // so they must not be called before onCreate.
        loadingDialog = new CustomDialog.Builder(this)
                .setCancelable(false)
                .setContentLayout(R.layout.dialog_loading)
                .setHeightRes(R.dimen.dialog_loginerror_height)
                .setWidthRes(R.dimen.dialog_loginerror_width)
                .setThemeResId(R.style.Dialog)
                .build();
    }
    public void showLoading(){
        loadingDialog.show();
    }
    public void hideLoading(){
        loadingDialog.dismiss();
    }

}
