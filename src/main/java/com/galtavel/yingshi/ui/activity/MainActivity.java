/*
 * Hosts the two main pages, the home video list and the "mine" page, in a ViewPager tied to a
 * TabLayout. Tapping the home tab again asks its fragment to refresh. The back key goes to the
 * video player first. Activity results are passed on to the Umeng share SDK.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.adapter.TitledStatePagerAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.ui.fragement.MineFragment;
import com.galtavel.yingshi.ui.fragement.ShiPinNRFragment;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面：首页（视频）和我的两个标签
 */
public class MainActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Fragments and titles are paired by index; position 0 must stay ShiPinNRFragment, because
        // the reselect handler casts page 0 to that type.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new ShiPinNRFragment());
        fragments.add(new MineFragment());
        List<String> titles = new ArrayList<>();
        titles.add("首页");
        titles.add("我的");
        final ViewPager pager = (ViewPager) findViewById(R.id.vp_main);
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_main);
        final TitledStatePagerAdapter adapter = new TitledStatePagerAdapter(getSupportFragmentManager(), fragments, titles);
        pager.setAdapter(adapter);
        tabs.setupWithViewPager(pager);
        // Only reselection is handled; selecting and unselecting a tab are left to
        // setupWithViewPager.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // 再次点击首页：刷新（页面显示的那个实例，恢复后也是）
                if (tab.getPosition() == 0) {
                    ((ShiPinNRFragment) adapter.instantiateItem(pager, 0)).onRefreshRequested();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity closes only when the player did not consume the press.
        if (!JCVideoPlayer.backPress()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the Umeng share SDK, which needs them to finish its share and login
        // flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
