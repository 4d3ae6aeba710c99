/*
 * Settings screen that opens the font-size and about pages, switches night mode and logs out.
 * Night mode is stored inverted as the "isDay" preference. Each toggle changes the brightness and
 * posts event code 1. Logout clears the saved user, posts code 10001 and closes the screen.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.CompoundButton;

import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置：字体大小、夜间模式、关于我们、退出登录
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_font).setOnClickListener(this);
        findViewById(R.id.tv_about).setOnClickListener(this);
        View logout = findViewById(R.id.tv_logout);
        logout.setOnClickListener(this);
        // 登录后才显示退出登录
        logout.setVisibility(MyApp.getInstance().getUser() != null ? View.VISIBLE : View.GONE);
        SwitchCompat night = (SwitchCompat) findViewById(R.id.sw_night);
        // Checked means night. With no stored value the default true (day) leaves the switch off.
        // The listener is attached only after this line, so setting the initial state does not
        // fire it.
        night.setChecked(!PrefUtils.getBoolean("isDay", true));
        night.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The preference is written before the event is posted, so subscribers that read
                // "isDay" see the new value.
                PrefUtils.setBoolean("isDay", !isChecked);
                if (isChecked) {
                    setNightBrightness();
                } else {
                    setSystemBrightness();
                }
                EventBus.getDefault().post(new MessageEvent(1));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_font:
                ActivityUtils.start(this, SetFontActivity.class);
                break;
            case R.id.tv_about:
                ActivityUtils.start(this, GuyuwmActivity.class);
                break;
            case R.id.tv_logout:
                // Checked again because the user may already be null; then nothing is cleared,
                // posted or closed.
                if (MyApp.getInstance().getUser() != null) {
                    MyApp.getInstance().setUser(null);
                    // Code 10001 carries an empty string as data.
                    EventBus.getDefault().post(new MessageEvent(10001, ""));
                    finish();
                }
                break;
        }
    }
}
