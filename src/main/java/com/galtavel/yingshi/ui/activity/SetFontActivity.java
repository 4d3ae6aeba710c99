/*
 * Lets the user choose one of three text sizes, previews the choice on tvContent, and saves it.
 * The stored fontSize codes 3, 6 and 5 mean small, middle and big, and map to button positions 0,
 * 1 and 2. Saving writes the code to SettingsStore, applies the matching theme, and posts a
 * MessageEvent with code 1 and the size's label through EventBus. It then sets RESULT_OK and
 * closes.
 */
package com.galtavel.yingshi.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.theme.skin.util.SettingsStore;
import com.galtavel.yingshi.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 设置字体
 */
public class SetFontActivity extends BaseActivity {
    @Bind(R.id.tv_content)
    TextView tvContent;
    @Bind(R.id.btn_small)
    Button btnSmall;
    @Bind(R.id.btn_middle)
    Button btnMiddle;
    @Bind(R.id.btn_big)
    Button btnBig;

    /**
     * The button order (small, middle, big) is the index that selectTab uses.
     */
    private List<Button> buttonList;
    private int fontSize;
    private String logTag="SetFontActivity";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_font);
        ButterKnife.bind(this);
        initFontButtons();
    }

    private void initFontButtons() {
        buttonList = new ArrayList<>();
        buttonList.add(btnSmall);
        buttonList.add(btnMiddle);
        buttonList.add(btnBig);
        // Without a stored value the code is 6 (middle). Any stored code other than 3, 5 or 6
        // leaves every button unselected. The preview text size changes only when a button is
        // clicked.
        fontSize= SettingsStore.getInt("fontSize",6);
        switch (fontSize) {
            case 3:
                selectTab(0);
                break;
            case 5:
                selectTab(2);
                break;
            case 6:
                selectTab(1);
                break;
        }
    }

    /**
     * 单击事件
     */
    @OnClick({R.id.iv_back, R.id.tv_save, R.id.btn_small, R.id.btn_middle, R.id.btn_big})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_save:
                saveFontSize();
                break;
            case R.id.btn_small:
                // The new code is held only in memory until tv_save is pressed. Closing with
                // iv_back discards it.
                fontSize = 3;
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                selectTab(0);
                break;
            case R.id.btn_middle:
                fontSize = 6;
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                selectTab(1);
                break;
            case R.id.btn_big:
                fontSize = 5;
                tvContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
                selectTab(2);
                break;
        }
    }
    //选中
    private void selectTab(int id){
        // Exactly three buttons are styled. An index outside 0 to 2 gives every button the
        // unselected style.
        for (int i = 0; i < 3; i++) {
            if (i ==id) {
                buttonList.get(i).setBackgroundResource(R.drawable.label2);
                buttonList.get(i).setTextColor(getResources().getColor(R.color.white));
            } else {
                buttonList.get(i).setBackgroundResource(R.drawable.label);
                buttonList.get(i).setTextColor(getResources().getColor(R.color.bg_red));
            }
        }
    }
    private void saveFontSize() {
        String desc = "";
        // The code is stored before the theme switch. Any code other than 3, 5 or 6 is still
        // stored, and desc stays empty.
        SettingsStore.setInt("fontSize", fontSize);
        switch (fontSize) {
            case 3:
                SetFontActivity.this.setTheme(R.style.Theme_Small);
                desc = getString(R.string.small);
                break;
            case 5:
                SetFontActivity.this.setTheme(R.style.Theme_Big);
                desc = getString(R.string.big);
                break;
            case 6:
                SetFontActivity.this.setTheme(R.style.Theme_Middle);
                desc = getString(R.string.middle);
                break;
        }
        // The event carries code 1 and the label of the chosen size. For example, choosing big
        // posts the string resource big.
        EventBus.getDefault().post(new MessageEvent(1, desc));
        setResult(Activity.RESULT_OK);
        SetFontActivity.this.finish();
    }

}
