/*
 * Robolectric tests that drive MainActivity's home feed from launch through refresh, paging,
 * inline playback, sharing and collecting. start() builds and resumes the activity, keeps it in
 * controller and main, keeps its RecyclerView in list, and waits for the first rows, so every
 * helper that reads rows, tabs or popups depends on start() or an equivalent setup running first.
 * drag() plays a slow finger gesture that pull() and the paging test reuse. play() prepares the
 * shadow media player for URL and hands the player a surface so it reaches the playing state.
 * Expected titles, counts and tip texts come from the responses the test environment serves.
 */
package com.galtavel.yingshi;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.TransitionDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.SearchActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.utils.PrefUtils;
import com.lzy.okgo.OkGo;

import fm.jiecao.jcvideoplayer_lib.JCMediaManager;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import okhttp3.OkHttpClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeFeedTest extends AppTest {
    /**
     * The only media source registered with ShadowMediaPlayer in play(); tappingRowOpensItsVideo
     * expects rows to carry this URL as well.
     */
    private static final String URL = "http://video.example/files/v.mp4";
    /**
     * Set by start() and by refreshWhoseInitFailsEndsAndTheNextOneLoads; recreate and reattach
     * tests must read main or list again because the old references point at discarded views.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RecyclerView list;

    private void start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = (RecyclerView) main.findViewById(R.id.recyclerView);
        // waitUntil comes from AppTest; returning only once the adapter has items means row() and
        // title() have something to look at.
        waitUntil(() -> list.getAdapter().getItemCount() > 0);
    }

    private View row(int position) {
        // Returns null when that position is not laid out, for example after it has scrolled off
        // screen, so row() and title() then give null instead of throwing.
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String title(int position) {
        // Also null for a row with no videoplayer view, such as the footer row.
        View player = row(position) == null ? null : row(position).findViewById(R.id.videoplayer);
        return player == null ? null : ((JCVideoPlayerStandard) player).titleTextView.getText().toString();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private int count() {
        return list.getAdapter().getItemCount();
    }

    private View tab(int position) {
        // The tab views are children of tab_main's first child; position 0 is the home tab, which
        // the retap tests click to trigger a refresh.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.tab_main)).getChildAt(0)).getChildAt(position);
    }

    private PopupWindow share(int position) {
        click(row(position).findViewById(R.id.iv_share));
        // The same PopupWindow comes back on each open, which lets tests keep one reference and
        // its content view across repeated share() calls.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A finger moved from fromY to toY and lifted after holding still (no fling). */
    private static void drag(View view, int fromY, int toY) {
        // Twelve events 100 ms apart: DOWN at fromY, MOVEs reaching toY at i = 10, then UP at toY
        // after one still step; for 10 to 600, i = 5 gives 10 + 590 * 5 / 10 = 305.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, action, 100, fromY + (toY - fromY) * Math.min(i, 10) / 10, 0));
        }
    }

    private void pull() {
        // Pulling down 590 px on the SwipeRefreshLayout, then idling 500 ms, lets the spinner's
        // animation run so it can fire onRefresh.
        drag(main.findViewById(R.id.swipeLayout), 10, 600);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    private JCVideoPlayerStandard play(int position) {
        JCVideoPlayerStandard player = (JCVideoPlayerStandard) row(position).findViewById(R.id.videoplayer);
        // Declares a 60 s duration for URL; without it the shadow player has no media info for
        // this source and the player would not reach the playing state.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL, null), new ShadowMediaPlayer.MediaInfo(60000, 0));
        click(player.startButton);
        Dialog wifi = ShadowDialog.getLatestDialog();
        // A confirmation dialog may appear before playback starts; pressing its positive button
        // lets playback go ahead.
        if (wifi != null && wifi.isShowing()) {
            click(((AlertDialog) wifi).getButton(DialogInterface.BUTTON_POSITIVE));
        }
        // Robolectric draws no TextureView: hand over its surface as the platform does
        JCMediaManager.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 200);
        // Only after the surface is handed over does the player move to CURRENT_STATE_PLAYING.
        waitUntil(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_PLAYING);
        return player;
    }

    private static String collects() throws Exception {
        // Asks the server directly for the first page of ten collected items and returns the raw
        // JSON body, which is checked for a videoId string.
        return OkGo.get("http://videoapp.example/api/collect/get").params("page", 1).params("pageSize", 10)
                .getCall().execute().body().string();
    }

    /** GETs of user/init: the fragment logs "----" before each. */
    private static int initCalls() {
        int n = 0;
        // ShadowLog keeps entries for the whole test, so the count covers every activity built in
        // it.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ShiPinNRFragment")) {
            n += item.msg.equals("----") ? 1 : 0;
        }
        return n;
    }

    @Test
    public void firstOpenInitsThenShowsFeedAndHotKeyword() {
        // Stored before launch so the search bar shows it as soon as the first screen appears.
        PrefUtils.putString("HOT", "猫咪");
        start();
        // One init request on first launch, after which the init preference is true.
        assertEquals(1, initCalls());
        assertTrue(PrefUtils.getBoolean("init", false));
        assertEquals("大家都在搜：猫咪", text(R.id.tv_title));
        waitUntil(() -> "城市夜景延时摄影".equals(title(0)));
        assertEquals(5, count());
        assertEquals("为您推荐了5条新内容", text(R.id.tv_tuijin));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void pullToRefreshPutsNextBatchOnTopOrSaysNoUpdate() {
        // the spinner calls onRefresh when its animation ends, which needs drawn frames
        ShadowView.setUseRealDrawTraversals(true);
        start();
        // A second launch in the same test starts with the preferences and cache the first one
        // left behind.
        start();
        // the cached first batch shows, then the server's second batch replaces it
        waitUntil(() -> "古镇旅行vlog".equals(title(0)));
        assertEquals(5, count());
        // Lets timed work queued on the main looper finish before the gesture starts.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull();
        waitUntil(() -> "快手早餐做法".equals(title(0)));
        // The refreshed batch is put above the existing five, giving 10 rows with the new title at
        // position 0.
        assertEquals(10, count());
        assertEquals("为您推荐了5条新内容", text(R.id.tv_tuijin));
        // the tip bar (the player rows have a layout_top of their own)
        View tip = (View) main.findViewById(R.id.tv_tuijin).getParent();
        assertEquals(View.VISIBLE, tip.getVisibility());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The tip bar hides itself within two seconds of showing.
        assertEquals(View.GONE, tip.getVisibility());
        pull();
        waitUntil(() -> count() == 15);
        pull();
        // The third refresh adds five rows (15) and the fourth adds one (16).
        waitUntil(() -> count() == 16);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        pull();
        waitUntil(() -> tip.getVisibility() == View.VISIBLE);
        assertEquals("暂无更新，请稍后再来", text(R.id.tv_tuijin));
        // A refresh that brings nothing shows the no-update text, adds no rows and stops the
        // spinner.
        assertEquals(16, count());
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
        // Two launches and five pulls still made only one init request, so refreshes do not repeat
        // it.
        assertEquals(1, initCalls());
    }

    @Test
    public void scrollingToTheEndAppendsNextBatchWithFooter() {
        start();
        // inserts comes from AppTest and records the list's insert notifications; a list holding
        // the single value 5 is expected for the first appended batch.
        List<Integer> inserted = inserts(list);
        // Dragging up by 2300 px scrolls to the end, which triggers loading the next page.
        drag(list, 300, -2000);
        waitUntil(() -> count() == 10);
        assertEquals(Collections.singletonList(5), inserted);
        drag(list, 300, -2000);
        assertEquals("春季花海航拍", title(8));
        // At this point position 9 holds the footer layout, not a player.
        assertEquals(R.id.ll_foot, row(9).getId());
        waitUntil(() -> count() == 15);
        drag(list, 300, -2000);
        waitUntil(() -> count() == 20);
        drag(list, 300, -2000);
        waitUntil(() -> count() == 21);
        drag(list, 300, -2000);
        // the empty batch turns the footer off
        waitUntil(() -> "街头延时摄影".equals(title(20)));
        assertEquals(21, count());
    }

    @Test
    public void rowPlaysInlineAndIsReleasedOutOfViewOnTabChangeAndPause() {
        start();
        JCVideoPlayerStandard player = play(0);
        assertEquals(URL, player.url);
        assertEquals("城市夜景延时摄影", player.titleTextView.getText().toString());
        // The thumbnail arrives as a TransitionDrawable, which is a cross-fading image load.
        waitUntil(() -> player.thumbImageView.getDrawable() instanceof TransitionDrawable);
        // Dragging up by 300 px moves row 0 out of view, and the player returns to its normal
        // state.
        drag(list, 300, 0);
        waitUntil(() -> player.currentState == JCVideoPlayer.CURRENT_STATE_NORMAL);
        JCVideoPlayerStandard second = play(1);
        click(tab(1));
        // Switching tabs resets the playing row, and pausing the activity resets the next one.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, second.currentState);
        click(tab(0));
        JCVideoPlayerStandard third = play(1);
        controller.pause();
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, third.currentState);
    }

    @Test
    public void backLeavesFullscreenFirst() throws Exception {
        start();
        click(play(0).fullscreenButton);
        assertNotNull(main.findViewById(JCVideoPlayer.FULLSCREEN_ID));
        Thread.sleep(300); // the player takes no back press in its first 300 ms of fullscreen
        // The first back press only leaves fullscreen; the second finishes the activity.
        main.onBackPressed();
        assertNull(main.findViewById(JCVideoPlayer.FULLSCREEN_ID));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void feedPagedAwayWhileLoadingLoadsAgainOnReturn() {
        start();
        Fragment home = main.getSupportFragmentManager().getFragments().get(0);
        // Retapping home starts a load, and the fragment is then detached while that load is still
        // running.
        tab(0).performClick();
        // what a pager does to a page it leaves and comes back to
        main.getSupportFragmentManager().beginTransaction().detach(home).commitNow();
        // The pending load completes while no view is attached.
        settle();
        main.getSupportFragmentManager().beginTransaction().attach(home).commitNow();
        // Attaching builds a new view hierarchy, so list must be looked up again from the
        // fragment's view.
        list = (RecyclerView) home.getView().findViewById(R.id.recyclerView);
        waitUntil(() -> count() == 5);
        tab(0).performClick();
        waitUntil(() -> count() == 10);
    }

    @Test
    public void tappingRowOpensItsVideo() {
        start();
        click(row(1));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ShipingActivity.class.getName(), next.getComponent().getClassName());
        // Row 1 carries nid "2" and the registered URL.
        assertEquals("2", next.getStringExtra(ShipingActivity.NID_EXTRA));
        assertEquals(URL, next.getStringExtra(ShipingActivity.VIDEO_URL_EXTRA));
    }

    @Test
    public void tappingSearchBarOpensSearch() {
        start();
        click(main.findViewById(R.id.ll_sousu));
        assertEquals(SearchActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void retappingHomeTabRefreshes() {
        start();
        tab(0).performClick();
        // The spinner shows at once; the refreshed batch then lands on top, giving 10 rows.
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
        waitUntil(() -> "古镇旅行vlog".equals(title(0)));
        assertEquals(10, count());
    }

    @Test
    public void refreshWhoseInitFailsEndsAndTheNextOneLoads() throws Exception {
        // no network for the app's calls until the field is set back
        Field client = OkGo.class.getDeclaredField("client");
        client.setAccessible(true);
        // The original client is kept so it can be restored later; until then the interceptor
        // makes every request fail with an IOException.
        OkHttpClient up = OkGo.getInstance().getOkHttpClient();
        client.set(OkGo.getInstance(), up.newBuilder().addInterceptor(chain -> {
            throw new IOException("no network");
        }).build());
        // start() cannot be used here because it would wait for rows that never arrive.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        list = (RecyclerView) main.findViewById(R.id.recyclerView);
        settle();
        tab(0).performClick();
        settle();
        assertEquals(main.getString(R.string.error_network), lastToast());
        // The failed refresh shows the network error toast and the spinner stops.
        assertFalse(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
        client.set(OkGo.getInstance(), up);
        tab(0).performClick();
        // With the network back, the next retap loads the first five rows.
        waitUntil(() -> count() == 5);
    }

    @Test
    public void retappingHomeTabAfterRecreateRefreshesTheShownFeed() {
        start();
        controller.recreate();
        // recreate() replaces the activity instance, so main must be fetched again before the tab
        // is clicked.
        main = controller.get();
        tab(0).performClick();
        assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipeLayout)).isRefreshing());
    }

    @Test
    public void shareGoesThroughPlatformsAndCopiesLink() throws Exception {
        start();
        PopupWindow popup = share(0);
        View view = popup.getContentView();
        click(view.findViewById(R.id.btn_wechat));
        // No app handles ACTION_SEND yet, so sharing fails and the popup stays open.
        assertEquals("分享失败", lastToast());
        assertTrue(popup.isShowing());
        ComponentName app = new ComponentName("com.example.chat", "com.example.chat.Send");
        // Registering an activity that accepts text/plain ACTION_SEND lets each platform button
        // start a chooser.
        shadowOf(main.getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(main.getPackageManager()).addIntentFilterForActivity(app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        for (int id : new int[]{R.id.btn_circle, R.id.btn_wechat, R.id.btn_qq, R.id.btn_qq_zone, R.id.btn_weibo}) {
            share(0);
            click(view.findViewById(id));
            assertFalse(popup.isShowing());
            // The chooser intent wraps the SEND intent in EXTRA_INTENT.
            Intent send = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("http://share.videoapp.example?videoId=1"));
            // Only the circle button uses the video title as the subject; the other buttons use
            // the app name.
            assertEquals(id == R.id.btn_circle ? "城市夜景延时摄影" : main.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        }
        share(0);
        click(view.findViewById(R.id.btn_copy));
        assertFalse(popup.isShowing());
        ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://share.videoapp.example?videoId=1", clipboard.getText().toString());
        assertEquals("链接已复制", lastToast());
    }

    @Test
    public void collectFromPopupNeedsLoginThenTogglesOnServer() throws Exception {
        start();
        PopupWindow popup = share(1);
        View collect = popup.getContentView().findViewById(R.id.btn_collect);
        click(collect);
        // Without a logged-in user, collecting opens LoginActivity.
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        loginNew();
        click(collect);
        waitUntil(() -> !popup.isShowing());
        // Row 1 has videoId 2, and the server now lists it as collected.
        assertTrue(collects().contains("\"videoId\":\"2\""));
        share(1);
        // Reopening the popup shows the filled icon; a second click removes the item on the server
        // and shows the plain icon again.
        assertEquals(R.drawable.more_collect_on, shadowOf(collect.getBackground()).getCreatedFromResId());
        click(collect);
        waitUntil(() -> !popup.isShowing());
        assertFalse(collects().contains("\"videoId\":\"2\""));
        share(1);
        assertEquals(R.drawable.more_collect, shadowOf(collect.getBackground()).getCreatedFromResId());
    }
}
