/*
 * Robolectric tests for the settings screens: font size, night mode, the about screen and logout.
 * Each test checks stored preferences, the MessageEvent codes posted on the default EventBus, and
 * what other screens show afterwards. Font sizes are compared in pixels through sp(), because
 * TextView.getTextSize reports pixels. The fontSize value stored in SettingsStore decides which
 * text size a newly built screen uses; a save also reaches screens that are already open.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.provider.Settings;
import android.support.v7.widget.SwitchCompat;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.theme.skin.util.SettingsStore;
import com.galtavel.yingshi.ui.activity.GuyuwmActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.SetFontActivity;
import com.galtavel.yingshi.ui.activity.SettingActivity;
import com.galtavel.yingshi.utils.PrefUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTest {

    public static class Events {
        /**
         * Each posted MessageEvent code is appended in order of arrival, so tests can check that a
         * code was posted at all.
         */
        final List<Integer> codes = new ArrayList<>();

        @Subscribe
        public void on(MessageEvent event) {
            codes.add(event.getCode());
        }
    }

    private static Events listen() {
        Events events = new Events();
        // Registered on the shared default bus, so it also hears events posted by any activity
        // under test.
        EventBus.getDefault().register(events);
        return events;
    }

    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * Clicks the view and returns the intent the activity tried to start; Robolectric records the
     * start without launching the target.
     */
    private static Intent open(Activity from, int viewId) {
        click(from.findViewById(viewId));
        return shadowOf(from).getNextStartedActivity();
    }

    /**
     * Converts sp to pixels with the application's display metrics; for example sp(15) equals 15
     * times the scaled density.
     */
    private static float sp(float size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                RuntimeEnvironment.getApplication().getResources().getDisplayMetrics());
    }

    private static float textSize(int fontSize) {
        // The value must be stored before the screen is built, because the built SettingActivity
        // is what shows the resulting size.
        SettingsStore.setInt("fontSize", fontSize);
        return ((TextView) settings().findViewById(R.id.tv_font)).getTextSize();
    }

    @Test
    public void fontSizeIsPreviewedSavedAndOpensScreensInItsTheme() {
        Intent intent = open(settings(), R.id.tv_font);
        assertEquals(SetFontActivity.class.getName(), intent.getComponent().getClassName());
        SetFontActivity font = Robolectric.buildActivity(SetFontActivity.class, intent).setup().get();
        TextView content = (TextView) font.findViewById(R.id.tv_content);
        click(font.findViewById(R.id.btn_big));
        // Each size button restyles the preview at once: big is 22 sp, middle 18 sp and small 15
        // sp.
        assertEquals(sp(22), content.getTextSize(), 0.1);
        click(font.findViewById(R.id.btn_middle));
        assertEquals(sp(18), content.getTextSize(), 0.1);
        click(font.findViewById(R.id.btn_small));
        assertEquals(sp(15), content.getTextSize(), 0.1);
        Events events = listen();
        click(font.findViewById(R.id.tv_save));
        // Saving after picking small stores 3; the default 6 passed to getInt would fail the
        // assertion if nothing had been saved.
        assertEquals(3, SettingsStore.getInt("fontSize", 6));
        // Code 1 is the event the save posts for other screens to react to.
        assertTrue(events.codes.contains(1));
        assertTrue(font.isFinishing());
        // A settings screen built after the save comes up at the saved 15 sp.
        assertEquals(sp(15), ((TextView) settings().findViewById(R.id.tv_font)).getTextSize(), 0.1);
    }

    @Test
    public void savedFontSizeReachesTheScreensAlreadyOpen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetFontActivity font = Robolectric.buildActivity(SetFontActivity.class).setup().get();
        click(font.findViewById(R.id.btn_big));
        click(font.findViewById(R.id.tv_save));
        // MainActivity was set up before the save, yet its title shows the saved 22 sp, so saving
        // restyles screens already open.
        assertEquals(sp(22), ((TextView) main.findViewById(R.id.tv_title)).getTextSize(), 0.1);
    }

    @Test
    public void storedSizePicksSmallBigOrMiddleTheme() {
        assertEquals(sp(15), textSize(3), 0.1);
        assertEquals(sp(22), textSize(5), 0.1);
        assertEquals(sp(18), textSize(6), 0.1);
        // Stored 3 gives small and 5 gives big, while 6 and 4 both give the middle size.
        assertEquals(sp(18), textSize(4), 0.1);
    }

    @Test
    public void nightModeIsStoredAndDimsEveryScreenOnResume() {
        // The system brightness of 200 becomes the window's screenBrightness as 200/255 while it
        // is day.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, 200);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(200 / 255f, main.get().getWindow().getAttributes().screenBrightness, 0.001);
        Events events = listen();
        SettingActivity settings = settings();
        click(settings.findViewById(R.id.sw_night));
        assertTrue(((SwitchCompat) settings.findViewById(R.id.sw_night)).isChecked());
        // Switching night on stores isDay as false and posts code 1.
        assertFalse(PrefUtils.getBoolean("isDay", true));
        assertTrue(events.codes.contains(1));
        // Brightness is only checked after a pause and resume; at night the window uses 10/255.
        main.pause().resume();
        assertEquals(10 / 255f, main.get().getWindow().getAttributes().screenBrightness, 0.001);
        click(settings.findViewById(R.id.sw_night));
        assertTrue(PrefUtils.getBoolean("isDay", false));
        main.pause().resume();
        // Switching back restores the system brightness on the next resume.
        assertEquals(200 / 255f, main.get().getWindow().getAttributes().screenBrightness, 0.001);
    }

    @Test
    public void aboutShowsVersionCopiesMailAndOpensQqChat() {
        Intent intent = open(settings(), R.id.tv_about);
        assertEquals(GuyuwmActivity.class.getName(), intent.getComponent().getClassName());
        GuyuwmActivity about = Robolectric.buildActivity(GuyuwmActivity.class, intent).setup().get();
        assertEquals("影视1.0", ((TextView) about.findViewById(R.id.tv_name)).getText().toString());
        // Tapping the mail text copies exactly the text shown into the clipboard.
        click(about.findViewById(R.id.tv_yx));
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(((TextView) about.findViewById(R.id.tv_yx)).getText().toString(), clipboard.getText().toString());
        assertEquals("已经复制邮箱", lastToast());
        // With checkActivities(true), an intent that no activity resolves makes startActivity fail
        // instead of being recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        click(about.findViewById(R.id.tv_kf));
        // With no app able to open the chat link, the tap shows a toast ending in the given
        // digits.
        assertTrue(lastToast().endsWith("0000000000"));
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("mqqwpa");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "Chat");
        // Registering an activity that filters ACTION_VIEW on the mqqwpa scheme makes the chat
        // intent resolvable, so the next tap starts it.
        shadowOf(about.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(about.getPackageManager()).addIntentFilterForActivity(qq, filter);
        Intent chat = open(about, R.id.tv_kf);
        assertTrue(chat.getDataString().startsWith("mqqwpa://im/chat"));
    }

    @Test
    public void logOutClearsTheUserForGoodAndTheMineTabFollows() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        loginAs("13800000001", "123456");
        SettingActivity settings = settings();
        View logout = settings.findViewById(R.id.tv_logout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        Events events = listen();
        click(logout);
        assertNull(MyApp.getInstance().getUser());
        // Logout stores an empty string for the user key, not null, and posts code 10001.
        assertEquals("", PrefUtils.getString("user", null));
        assertTrue(events.codes.contains(10001));
        assertTrue(settings.isFinishing());
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        waitUntil(() -> main.findViewById(R.id.tv_mine_name) != null);
        assertEquals("登录/注册", ((TextView) main.findViewById(R.id.tv_mine_name)).getText().toString());
    }

    @Test
    public void logOutWhenLoggedOutDoesNothing() {
        SettingActivity settings = settings();
        View logout = settings.findViewById(R.id.tv_logout);
        // With nobody logged in the logout entry is hidden, and clicking it neither finishes the
        // screen nor posts 10001.
        assertEquals(View.GONE, logout.getVisibility());
        Events events = listen();
        click(logout);
        assertFalse(settings.isFinishing());
        assertFalse(events.codes.contains(10001));
    }
}
