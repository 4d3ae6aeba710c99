/*
 * Shows the static agreement layout; the only control it wires up is the back button, which closes
 * the screen.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.base.BaseActivity;

/**
 * 用户协议
 */
public class PrivacyPolicyActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy_policy);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
