/*
 * Starts the main screen under Robolectric and checks three things: the application Robolectric
 * created is the one MyApp exposes, the tab strip has exactly two tabs titled 首页 and 我的, and the
 * pager's adapter supplies a ShiPinNRFragment at position 0 and a MineFragment at position 1.
 */
package com.galtavel.yingshi;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.adapter.TitledStatePagerAdapter;
import com.galtavel.yingshi.ui.fragement.MineFragment;
import com.galtavel.yingshi.ui.fragement.ShiPinNRFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

public class LauncherTest extends AppTest {
    @Test
    public void launcherStartsThroughMyAppWithHomeAndMineTabs() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // assertSame compares identity, so this fails if getInstance returns any object other than
        // the Application Robolectric built, even an equal one.
        assertSame(RuntimeEnvironment.getApplication(), MyApp.getInstance());
        TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_main);
        assertEquals(2, tabs.getTabCount());
        assertEquals("首页", tabs.getTabAt(0).getText().toString());
        assertEquals("我的", tabs.getTabAt(1).getText().toString());
        TitledStatePagerAdapter pager = (TitledStatePagerAdapter) ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter();
        assertTrue(pager.getItem(0) instanceof ShiPinNRFragment);
        assertTrue(pager.getItem(1) instanceof MineFragment);
    }
}
