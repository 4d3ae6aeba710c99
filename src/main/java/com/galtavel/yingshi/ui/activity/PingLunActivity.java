/*
 * Shows the user's comment list and push list as two tabs. The two fragments and the "评论" and "推送"
 * titles are paired by index, passed to the pager adapter, and the TabLayout takes its tabs from
 * that pager. The back button closes the screen.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.adapter.FragmentStateTabAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.ui.fragement.CommentFragment;
import com.galtavel.yingshi.ui.fragement.PushFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：评论和推送两个标签
 */
public class PingLunActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pinglun);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        List<Fragment> fragments = new ArrayList<>();
        // The order here must match the titles below: index 0 is comments and index 1 is pushes.
        fragments.add(CommentFragment.newInstance());
        fragments.add(PushFragment.newInstance());
        List<String> titles = new ArrayList<>();
        titles.add("评论");
        titles.add("推送");
        ViewPager pager = (ViewPager) findViewById(R.id.vp_pinglun);
        pager.setAdapter(new FragmentStateTabAdapter(getSupportFragmentManager(), fragments, titles));
        ((TabLayout) findViewById(R.id.tab_pinglun)).setupWithViewPager(pager);
    }
}
