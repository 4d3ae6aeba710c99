/*
 * Tests the app's custom widgets, adapters, countdown timers and alarm helper under Robolectric
 * inside a plain activity. Each test builds one widget and drives it with clicks, text edits or by
 * moving the main looper's clock through idleFor. It then checks the views, the last toast, or the
 * ordered log that the shared Recorder fills from every listener callback. JUnit makes a new
 * instance for each test, so the log starts empty each time.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.chad.library.adapter.base.BaseViewHolder;
import com.galtavel.yingshi.bean.*;
import com.galtavel.yingshi.ui.adapter.*;
import com.galtavel.yingshi.ui.widget.*;
import com.galtavel.yingshi.ui.widget.a.*;
import com.galtavel.yingshi.ui.widget.b.*;
import com.jph.takephoto.model.TImage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.util.*;

import static android.os.Looper.getMainLooper;
import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class WidgetsTest extends AppTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> log = new ArrayList<>();
    private final Recorder recorder = new Recorder();

    /**
     * One object serves every listener the widgets take and turns each callback into a log entry:
     * a fixed word for events, the key or code itself for input, and tag plus remaining
     * milliseconds for ticks, so tag t with 3000 ms left logs t3000.
     */
    private class Recorder implements FrameAnimator.FrameListener, CodeView, PwdKeyboard.KeyListener, CountdownListener,
            TickTimer.TickListener {
        public void onFrameCycleStart() { log.add("start"); }
        public void onFinished() { log.add("finished"); }
        public void onCycleRepeat() { log.add("repeat"); }
        public void onPaused() { log.add("paused"); }
        public void addCode(String code) { log.add(code); }
        public void deleteCode() { log.add("del"); }
        public void onDelete() { log.add("onDelete"); }
        public void onKey(String num) { log.add("onKey" + num); }
        public void onTick(long remainingMillis, String tag) { log.add(tag + remainingMillis); }
        public void onFinish(String tag) { log.add(tag + " end"); }
    }

    private static void idleFor(long millis) {
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Measuring and laying out at exactly 480x1600 px right away gives the view a real size
     * without waiting for a layout pass from the looper.
     */
    private <T extends View> T show(T view) {
        activity.setContentView(view);
        view.measure(makeMeasureSpec(480, EXACTLY), makeMeasureSpec(1600, EXACTLY));
        view.layout(0, 0, 480, 1600);
        return view;
    }

    private static int frame(ImageView view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void frameAnimatorShowsFramesOnTimePausesAndResumes() {
        ImageView view = show(new ImageView(activity));
        FrameAnimator cycle = new FrameAnimator(view, new int[]{R.drawable.add, R.drawable.label, R.drawable.label2}, 100, 500);
        cycle.setListener(recorder);
        // The expected timeline is that at 150 ms the first frame shows, at 350 ms the third, and
        // at 850 ms the first again as a new cycle begins.
        idleFor(150);
        assertEquals(R.drawable.add, frame(view));
        idleFor(200);
        assertEquals(R.drawable.label2, frame(view));
        idleFor(500);
        assertEquals(R.drawable.add, frame(view));
        // While paused for 300 ms the frame must not move; 150 ms after resuming the second frame
        // shows.
        cycle.pause();
        idleFor(300);
        assertEquals(R.drawable.add, frame(view));
        cycle.resume();
        idleFor(150);
        assertEquals(R.drawable.label, frame(view));
        cycle.pause();
        idleFor(150);
        cycle.resume();
        idleFor(50);
        cycle.pause();
        cycle.resume();
        idleFor(600);
        // The first animator is paused before a second one takes the same ImageView, so only the
        // second sets frames in the last second; its last frame, label, must remain long after its
        // 50 and 80 ms frames.
        cycle.pause();
        new FrameAnimator(view, new int[]{R.drawable.add, R.drawable.label}, new int[]{50, 80}, false).setListener(recorder);
        idleFor(1000);
        assertEquals(R.drawable.label, frame(view));
        assertEquals(Arrays.asList("start", "repeat", "start", "repeat", "start", "start", "finished"), log);
    }

    @Test
    public void fadingTextViewCyclesItsTextsAndTakesAShorterList() {
        // The duration attribute is set to 1000 through an attribute set, and each 1500 ms of
        // idling must advance the view by one text.
        FadingTextView view = new FadingTextView(activity, Robolectric.buildAttributeSet().addAttribute(R.attr.duration, "1000").build());
        view.setTexts("早上 好 A", "中午 好 B", "晚上 好 C");
        show(view);
        Spanned text = (Spanned) view.getText();
        assertEquals("早上 好 A", text.toString());
        assertEquals(activity.getResources().getColor(R.color.text_instu),
                text.getSpans(text.length() - 1, text.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        idleFor(1500);
        assertEquals("中午 好 B", view.getText().toString());
        idleFor(1500);
        assertEquals("晚上 好 C", view.getText().toString());
        view.setTexts(Collections.singletonList("一 二 三"));
        idleFor(1500);
        assertEquals("一 二 三", view.getText().toString());
    }

    @Test
    public void unboundedGridViewMeasuresAllItsRows() {
        UnboundedGridView grid = new UnboundedGridView(activity, null);
        grid.setNumColumns(2);
        int[] heights = new int[2];
        // rows takes 1 and then 3: 1 item and then 5 items in two columns, that is one row and
        // three rows, stored at heights[0] and heights[1] through rows / 2.
        for (int rows = 1; rows <= 3; rows += 2) {
            grid.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(rows * 2 - 1, "x")));
            // The height spec is exactly 10 px, yet the measured height must exceed it and grow
            // threefold with three rows, so the grid measures every row instead of fitting the
            // spec.
            grid.measure(makeMeasureSpec(400, EXACTLY), makeMeasureSpec(10, EXACTLY));
            heights[rows / 2] = grid.getMeasuredHeight();
        }
        assertTrue(heights[0] > 10);
        assertEquals(3 * heights[0], heights[1]);
    }

    private static void press(View keyboard, int... keys) {
        for (int key : keys) {
            keyboard.findViewById(key).performClick();
        }
    }

    @Test
    public void pwdKeyboardEditsTheAmountAndTellsItsListeners() {
        PwdKeyboard keyboard = new PwdKeyboard(activity);
        EditText edit = new EditText(activity);
        keyboard.setEditView(edit);
        keyboard.setCodeView(recorder);
        keyboard.setListener(recorder);
        // Each key goes first to the code view as addCode and then to the listener as onKey, hence
        // the paired log entries.
        press(keyboard, R.id.keyboard_dot, R.id.keyboard_5);
        assertEquals(".5", edit.getText().toString());
        assertEquals(Arrays.asList(".", "onKey.", "5", "onKey5"), log);
        edit.setText("1234");
        // Delete takes the character before the cursor: with the cursor at 2 in 1234 the 2 goes,
        // leaving 134 with the cursor at 1.
        edit.setSelection(2);
        press(keyboard, R.id.keyboard_delete);
        assertEquals("134", edit.getText().toString());
        assertEquals(1, edit.getSelectionStart());
        edit.setText("12.34");
        // With two digits already after the point, a 5 at cursor 4 or 5 leaves the text unchanged,
        // while one at 1, before the point, is taken, giving 152.34.
        edit.setSelection(4);
        press(keyboard, R.id.keyboard_5);
        edit.setSelection(5);
        press(keyboard, R.id.keyboard_5);
        edit.setSelection(1);
        press(keyboard, R.id.keyboard_5);
        assertEquals("152.34", edit.getText().toString());
        edit.setText("100000000");
        // A further digit on 100000000 is refused with a toast saying the amount may not exceed
        // the set limit, and the hide key makes the keyboard GONE.
        press(keyboard, R.id.keyboard_1, R.id.keyboard_hide);
        assertEquals("100000000", edit.getText().toString());
        assertEquals("不能大于规定金额", lastToast());
        assertEquals(View.GONE, keyboard.getVisibility());
        keyboard.setIsDotVisible(false);
        keyboard.show();
        press(keyboard, R.id.keyboard_dot);
        assertEquals(Arrays.asList("del", "onDelete"), log.subList(4, 6));
        assertEquals(14, log.size());
    }

    @Test
    public void countdownRunsPausesResumesAndFinishes() {
        CountdownController countdown = new CountdownController(3000, 1000, "t");
        countdown.setListener(recorder);
        countdown.start();
        // Start reports the full 3000 at once and 2000 after one second; the five paused seconds
        // then add nothing.
        idleFor(1000);
        assertTrue(countdown.isRunning());
        countdown.pause();
        idleFor(5000);
        assertEquals(TimerState.PAUSE, countdown.getState());
        // Resume reports the 2000 left again, then 1000 and the end, all within the 3000 ms idled.
        countdown.resume();
        idleFor(3000);
        assertEquals(Arrays.asList("t3000", "t2000", "t2000", "t1000", "t end"), log);
        assertTrue(countdown.isFinished());
        countdown.start();
        idleFor(2500);
        assertTrue(countdown.isRunning());
        countdown.stop();
        assertTrue(countdown.isFinished());
        assertEquals(0, countdown.getRemainingMillis());
        countdown.start();
        idleFor(1000);
        countdown.pause();
        // Stopping a paused countdown finishes it too, and a resume afterwards does not set it
        // running.
        countdown.stop();
        assertTrue(countdown.isFinished());
        countdown.resume();
        assertFalse(countdown.isRunning());

        TickTimer timer = new TickTimer(2000, 1000, "k");
        timer.setListener(recorder);
        // The last three log entries must be k2000 at start, then k1000, then k end within the
        // 2000 ms idled.
        timer.start();
        idleFor(2000);
        assertEquals(Arrays.asList("k2000", "k1000", "k end"), log.subList(log.size() - 3, log.size()));
    }

    @Test
    public void alarmHelperSchedulesOnTheAskedDayAndCancels() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        long now = System.currentTimeMillis(), day = 24 * 3600 * 1000L;
        // The first alarm must be exact, with a zero window, due within the next day, and must
        // carry its message in the msg extra of its intent.
        AlarmHelper.scheduleAlarm(app, 1, 12, 0, 9, 0, "起床", 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(0, alarm.getWindowLengthMs());
        assertTrue(alarm.triggerAtTime > now && alarm.triggerAtTime <= now + day);
        assertEquals("起床", shadowOf(alarm.operation).getSavedIntent().getStringExtra("msg"));
        // the next day's alarm, as its receiver sets it when the first one goes off
        AlarmHelper.scheduleWindow(app, alarm.triggerAtTime + day, shadowOf(alarm.operation).getSavedIntent());
        for (ShadowAlarmManager.ScheduledAlarm daily : alarms.getScheduledAlarms()) {
            assertEquals(0, daily.getWindowLengthMs());
        }
        // One cancel call with 9 must remove both alarms: the first one and its next-day copy.
        AlarmHelper.cancelAlarm(app, AlarmHelper.ALARM_ACTION, 9);
        assertTrue(alarms.getScheduledAlarms().isEmpty());

        for (int weekday = 1; weekday <= 7; weekday++) {
            AlarmHelper.scheduleAlarm(app, 2, 12, 0, weekday, weekday, "周", 0);
        }
        Calendar at = Calendar.getInstance();
        // Each weekly alarm must fall on the weekday its request code gives by code % 7 + 1: code
        // 1 expects Calendar's Monday (2), and code 7 expects Sunday (1).
        for (ShadowAlarmManager.ScheduledAlarm weekly : alarms.getScheduledAlarms()) {
            at.setTimeInMillis(weekly.triggerAtTime);
            assertEquals(shadowOf(weekly.operation).getRequestCode() % 7 + 1, at.get(Calendar.DAY_OF_WEEK));
            assertTrue(weekly.triggerAtTime > now && weekly.triggerAtTime <= now + 7 * day);
            assertEquals(0, weekly.getWindowLengthMs());
        }
        assertEquals(7, alarms.getScheduledAlarms().size());
    }

    private RecyclerView list(RecyclerView.Adapter adapter) {
        RecyclerView view = new RecyclerView(activity);
        view.setLayoutManager(new LinearLayoutManager(activity));
        view.setAdapter(adapter);
        return show(view);
    }

    private static TextView text(View row, int id) {
        return (TextView) row.findViewById(id);
    }

    @Test
    public void feedbackAndAnswerRowsUseTheirLayouts() {
        // A row with text shows it in tv_feedback_right, a null one shows the greeting as a bare
        // TextView, and an image row fills iv_feed_img later, hence the wait.
        RecyclerView feedback = list(new FeedbackAdapter(Arrays.asList(new Feedback(1, "播放卡顿"), new Feedback(2, null),
                new Feedback(3, "http://media.example/files/v1.png"))));
        assertEquals("播放卡顿", text(feedback.getChildAt(0), R.id.tv_feedback_right).getText().toString());
        assertEquals("您好，请问有什么可以帮您？", ((TextView) feedback.getChildAt(1)).getText().toString());
        ImageView image = (ImageView) feedback.getChildAt(2).findViewById(R.id.iv_feed_img);
        waitUntil(() -> image.getDrawable() != null);
        PinLunDetail.DataBean.ReplysBean reply = new PinLunDetail.DataBean.ReplysBean();
        assertEquals(2, list(new InnerAnswerAdapter(R.layout.item_text_left, Arrays.asList(reply, reply))).getChildCount());
    }

    @Test
    public void imageGridAddsAnAddTileUpToMaxAndReportsClicks() {
        // With two images and a maximum of 3 the grid shows three tiles, the last an add tile with
        // its delete icon GONE, while getImages still holds only the two images.
        List<TImage> two = Arrays.asList(TImage.of("/a.jpg", TImage.FromType.OTHER), TImage.of("/b.jpg", TImage.FromType.OTHER));
        ImageGridAdapter adapter = new ImageGridAdapter(activity, two, 3);
        adapter.setItemClickListener((view, position) -> log.add(view.getId() + "@" + position));
        RecyclerView grid = list(adapter);
        assertEquals(3, grid.getChildCount());
        assertEquals(2, adapter.getImages().size());
        assertEquals(View.GONE, grid.getChildAt(2).findViewById(R.id.iv_del).getVisibility());
        grid.getChildAt(2).performClick();
        grid.getChildAt(1).findViewById(R.id.iv_del).performClick();
        // The add tile's click reports the tile itself, which has no id, while the delete icon
        // reports its own id with its row's position.
        assertEquals(Arrays.asList(View.NO_ID + "@2", R.id.iv_del + "@1"), log);
        // With three images the maximum is reached, so no add tile is appended and the count stays
        // 3.
        adapter.setImages(Arrays.asList(two.get(0), two.get(1), two.get(0)));
        assertEquals(3, adapter.getItemCount());
        assertEquals(3, adapter.getImages().size());
    }

    private static InviteFriend.DataBean.InvitersBean friend(String name, String activeDays) {
        InviteFriend.DataBean.InvitersBean friend = new InviteFriend.DataBean.InvitersBean();
        friend.setNickname(name);
        friend.setActiveDay(activeDays);
        return friend;
    }

    @Test
    public void friendRowsStripeAndMarkActiveFriends() {
        // The row is built in code with just the ids the adapter fills, so no layout resource is
        // inflated for the 0 passed to the adapter.
        RecyclerView friends = list(new FriendsAdapter(0, Arrays.asList(friend("小明", "4"), friend("小红", "3"))) {
            @Override
            public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                LinearLayout row = new LinearLayout(activity);
                row.setId(R.id.ll_content);
                for (int id : new int[]{R.id.iv_biaoji, R.id.tv_name, R.id.tv_active, R.id.tv_yestoday, R.id.tv_today, R.id.tv_count}) {
                    View cell = id == R.id.iv_biaoji ? new ImageView(activity) : new TextView(activity);
                    cell.setId(id);
                    row.addView(cell);
                }
                return new BaseViewHolder(row);
            }
        });
        View first = friends.getChildAt(0), second = friends.getChildAt(1);
        // Rows alternate f2f2f2 grey at position 0 and white at 1; the friend with 4 active days
        // shows the marker, and the one with 3 hides it but keeps its space.
        assertEquals(0xfff2f2f2, ((ColorDrawable) first.getBackground()).getColor());
        assertEquals(0xffffffff, ((ColorDrawable) second.getBackground()).getColor());
        assertEquals(View.VISIBLE, first.findViewById(R.id.iv_biaoji).getVisibility());
        assertEquals(View.INVISIBLE, second.findViewById(R.id.iv_biaoji).getVisibility());
        assertEquals("小红", text(second, R.id.tv_name).getText().toString());
        assertEquals("3", text(second, R.id.tv_active).getText().toString());
    }

    @Test
    public void viewListPagerAddsAndRemovesItsViews() {
        List<View> pages = Arrays.asList(new View(activity), new View(activity), new View(activity));
        ViewPager pager = new ViewPager(activity);
        pager.setAdapter(new ViewListPagerAdapter(pages));
        show(pager);
        // ViewPager keeps one page on each side of the current one by default, so at page 0 only
        // pages 0 and 1 are attached; jumping to page 2 must detach page 0.
        assertSame(pager, pages.get(1).getParent());
        assertNull(pages.get(2).getParent());
        pager.setCurrentItem(2, false);
        assertNull(pages.get(0).getParent());
        assertSame(pager, pages.get(2).getParent());
    }
}
