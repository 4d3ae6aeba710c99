/*
 * Shows the about page. After binding, onCreate fills tvName with the app name and the package
 * version, and onViewClicked handles the three clickable views. Tapping the mail label copies its
 * shown text to the clipboard. Tapping the support label opens a chat URL built from serviceQq,
 * and falls back to a toast that shows the number when that fails.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.ToastUtils;

public class GuyuwmActivity extends BaseActivity{

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_yx)
    TextView tvYx;
    @Bind(R.id.tv_kf)
    TextView tvKf;


    private String serviceQq = "0000000000";
    private int versionCode;
    private String versionName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gywm);
        ButterKnife.bind(this);
        showVersion();
    }

    /**
     * Fills the version label. If the package lookup fails,
     * versionName stays null and the label reads the app name followed by "null".
     */
    private void showVersion() {
        PackageManager packageManager = getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionCode = packageInfo.versionCode;
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvName.setText(getString(R.string.app_name) + versionName);
    }

    @OnClick({R.id.iv_back, R.id.tv_yx, R.id.tv_kf})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_yx:
                // Uses the plain-text setText of android.content.ClipboardManager, so whatever
                // tvYx currently displays is what gets copied.
                ClipboardManager cm=(ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setText(tvYx.getText().toString());
                ToastUtils.show(this, "已经复制邮箱");
                break;
            case R.id.tv_kf:
                // serviceQq is appended to the query string as is, with no encoding.
                String url="mqqwpa://im/chat?chat_type=wpa&version=1&uin="+ serviceQq;//uin是发送过去的qq号码
                // startActivity throws when no installed app handles this URL scheme; the catch
                // turns any such failure into a toast instead of a crash.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(url)));
                } catch (Exception e) {
                    ToastUtils.show(this, "未安装手Q或安装的版本不支持,加客服QQ："+ serviceQq);
                }
                break;
        }
    }
}
