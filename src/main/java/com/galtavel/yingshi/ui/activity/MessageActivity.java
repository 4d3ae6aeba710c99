/*
 * Shows two message lists, system notices and user messages, as swipeable pages under a tab strip.
 * The screen opens on the page given by the intent's "type" extra. onCreate must bind the views
 * before initTabs, which builds the pager adapter from matching title and fragment lists.
 */
package com.galtavel.yingshi.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.ui.adapter.FragmentTitlePagerAdapter;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.ui.fragement.SysMessageFragment;
import com.galtavel.yingshi.ui.fragement.XitongXxFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageActivity extends BaseActivity {

    @Bind(R.id.tab_message)
    TabLayout tabMessage;
    @Bind(R.id.vp_message)
    ViewPager vpMessage;
    private FragmentTitlePagerAdapter pagerAdapter;
    /**
     * This initial 2 is always replaced from the intent in initTabs, where the
     * default is 0.
     */
    private int defaultTab = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg);
        initTabs();
    }


    private void initTabs() {

        List<String> titles = new ArrayList<>();
        titles.add("系统通知");
        titles.add("用户消息");

        // Fragments must follow the order of the titles, because index 0 pairs the first title
        // with the first fragment.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(SysMessageFragment.newInstance());
        fragments.add(XitongXxFragment.newInstance());

        pagerAdapter = new FragmentTitlePagerAdapter(getSupportFragmentManager(), titles, fragments);
        // With two pages, a limit of 2 keeps both fragments alive, so switching tabs recreates
        // neither.
        vpMessage.setOffscreenPageLimit(2);   //设置预加载页面
        vpMessage.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tab labels from the adapter's page titles, so the adapter
        // must be set first.
        tabMessage.setupWithViewPager(vpMessage);
        defaultTab = getIntent().getIntExtra("type", 0);
        // A missing extra opens page 0, and values 0 and 1 select the two pages.
        vpMessage.setCurrentItem(defaultTab);
    }


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

}
