/*
 * Exercises the collect list in MineSCActivity and the watch history in GuanKanLsActivity, both
 * opened from the main screen's mine tab. Collect tests log in a new account, fetch the server's
 * first page of videos into videos and save collects through direct OkGo calls. They then compare
 * the rows shown, the server's collect list and the EventBus codes received. History tests write
 * LiShi rows straight into the database and check order, opening and deletion against DataSupport.
 * Helpers wait on the main looper for data, bound rows and empty hints, because answers arrive on
 * network threads.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.ui.activity.GuanKanLsActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.MineSCActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.ColVideoAdapter;
import com.galtavel.yingshi.utils.DateTimeUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.BaseRequest;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CollectsHistoryTest extends AppTest {
    /**
     * Filled by collect(). Its indexes name the videos used in assertions.
     */
    private final JsonArray videos = new JsonArray();
    /**
     * Codes of the MessageEvents posted while this test is registered on the bus.
     */
    private final List<Integer> events = new ArrayList<>();
    /**
     * Created on the first open() and reused by later ones.
     */
    private MainActivity main;

    /**
     * Must be public and annotated for EventBus to deliver events to it.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getCode());
    }

    /**
     * Runs the request synchronously on the test thread and returns the data array of its JSON
     * reply.
     */
    private static JsonArray data(BaseRequest<?> request) throws Exception {
        return new JsonParser().parse(request.getCall().execute().body().string()).getAsJsonObject().getAsJsonArray("data");
    }

    private String video(int i, String field) {
        return videos.get(i).getAsJsonObject().get(field).getAsString();
    }

    /** A new user who collected videos 0..n-1 of the stand-in's list (so the newest collect is n-1). */
    private void collect(int n) throws Exception {
        loginNew();
        // Page 1 with size 20. Later indexes, up to 11, assume the server returns at least twelve
        // videos.
        videos.addAll(data(OkGo.get("http://media.example/api/video/get").params("page", 1).params("pageSize", 20)));
        for (int i = 0; i < n; i++) {
            // The response is closed at once, since only the save matters.
            OkGo.post("http://api.example/api/collect/save").params("videoId", video(i, "videoId")).getCall().execute().close();
        }
    }

    private static List<String> collectedIds() throws Exception {
        List<String> ids = new ArrayList<>();
        // Reads page 1 of 20, so at most 20 ids are returned.
        for (Object item : data(OkGo.get("http://video-api.example/api/collect/get").params("page", 1).params("pageSize", 20))) {
            ids.add(((JsonObject) item).get("videoId").getAsString());
        }
        return ids;
    }

    /** Opens a screen from the launcher's mine tab. */
    private <T extends Activity> T open(int entry, Class<T> type) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        click(main.findViewById(entry));
        // Each open takes the intent its click queued. Building the activity from it passes the
        // extras along.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static RecyclerView list(Activity activity, int id, int rows) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Waits for the adapter's data, not its views, to reach the given size.
        waitUntil(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == rows);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        // A holder exists only once its row is laid out, so rows off screen must be scrolled to
        // first.
        waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String hint(RecyclerView list) {
        // Grid cells are narrower than the list. A single full-width child with tv_hint is
        // therefore the empty view, not the last remaining cell.
        waitUntil(() -> list.getChildCount() == 1 && list.getChildAt(0).getWidth() == list.getWidth()
                && list.getChildAt(0).findViewById(R.id.tv_hint) != null);
        return text(list.getChildAt(0), R.id.tv_hint);
    }

    private static CheckBox box(RecyclerView list, int position, int id) {
        return (CheckBox) row(list, position).findViewById(id);
    }

    @Test
    public void collectsShowPagedGridRefreshOpenAndUnreadableVideoGoes() throws Exception {
        collect(11);
        MineSCActivity activity = open(R.id.rl_mine_sc, MineSCActivity.class);
        // Eleven collects fill only ten rows on the first page. Newest comes first, so row 0 is
        // video 10 and row 1 is video 9.
        RecyclerView list = list(activity, R.id.rcl_video, 10);
        assertEquals(video(10, "videoName"), text(row(list, 0), R.id.tv_title));
        assertEquals(video(10, "readNum") + "次观看", text(row(list, 0), R.id.tv_gkcs));
        assertEquals(video(9, "videoName"), text(row(list, 1), R.id.tv_title));
        // The cover loads asynchronously, so the test waits for its drawable.
        waitUntil(() -> ((ImageView) row(list, 0).findViewById(R.id.iv_sptu)).getDrawable() != null);

        OkGo.post("http://api.example/api/collect/save").params("videoId", video(11, "videoId")).getCall().execute().close();
        // A collect saved outside the screen appears at the top after a refresh.
        activity.onRefresh();
        waitUntil(() -> video(11, "videoName").equals(text(row(list, 0), R.id.tv_title)));
        // a pull while the next page still loads: that page's late answer does not take the list's place
        List<Integer> resets = resets(list);
        activity.onLoadMoreRequested();
        activity.onRefresh();
        settle();
        // With 12 collects and 10 per page, the late second page would hold 2. A reset to size 2
        // would mean that page replaced the list.
        assertFalse(resets.contains(2));
        assertEquals(10, ((ColVideoAdapter) list.getAdapter()).getData().size());

        // Scrolling to the end loads the next page. Twelve rows means its two oldest collects were
        // appended, with video 0 last.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // The list taken before the load also shows the appended row, so the adapter grows this
        // same list in place.
        List<MineScBean.DataBean> data = ((ColVideoAdapter) list.getAdapter()).getData();
        list(activity, R.id.rcl_video, 12);
        assertEquals(video(0, "videoName"), data.get(11).videoName);

        list.scrollToPosition(0);
        // After the refresh, video 11 sits in row 0, so row 1 is video 10. Its id and URL go to
        // ShipingActivity as extras.
        click(row(list, 1));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShipingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(video(10, "videoId"), play.getStringExtra(ShipingActivity.NID_EXTRA));
        assertEquals(video(10, "videoUrl"), play.getStringExtra(ShipingActivity.VIDEO_URL_EXTRA));
        // An OK result from the player makes the screen drop video 10. Eleven rows remain, video 9
        // moves up, and the server's list no longer has video 10.
        shadowOf(activity).receiveResult(play, Activity.RESULT_OK, null);
        list(activity, R.id.rcl_video, 11);
        assertEquals(video(9, "videoName"), text(row(list, 1), R.id.tv_title));
        List<String> ids = collectedIds();
        assertEquals(11, ids.size());
        assertFalse(ids.contains(video(10, "videoId")));
    }

    @Test
    public void editModeDeletesTickedCollectsInOneCall() throws Exception {
        collect(3);
        MineSCActivity activity = open(R.id.rl_mine_sc, MineSCActivity.class);
        RecyclerView list = list(activity, R.id.rcl_video, 3);
        TextView edit = (TextView) activity.findViewById(R.id.tv_qx);
        // Tick boxes stay hidden until edit mode.
        assertEquals(View.GONE, box(list, 0, R.id.cb_sc).getVisibility());
        click(edit);
        assertEquals("取消", edit.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_bottom).getVisibility());
        assertEquals(View.VISIBLE, box(list, 2, R.id.cb_sc).getVisibility());
        // Rows are newest first, so ticking rows 0 and 2 picks videos 2 and 0 and leaves video 1.
        click(box(list, 0, R.id.cb_sc));
        click(box(list, 2, R.id.cb_sc));
        // Registered only around the delete, and unregistered in finally so that a failed wait
        // cannot leave this test on the global bus.
        EventBus.getDefault().register(this);
        try {
            click(activity.findViewById(R.id.tv_delete));
            list(activity, R.id.rcl_video, 1);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals(video(1, "videoName"), text(row(list, 0), R.id.tv_title));
        // Both ticked collects are gone from the server after a single tap.
        assertEquals(1, collectedIds().size());
        // The delete posts a MessageEvent with code 110.
        assertTrue(events.contains(110));
    }

    @Test
    public void collectsNothingTickedCancelClearsTicksAndDeleteAll() throws Exception {
        collect(2);
        MineSCActivity activity = open(R.id.rl_mine_sc, MineSCActivity.class);
        RecyclerView list = list(activity, R.id.rcl_video, 2);
        View edit = activity.findViewById(R.id.tv_qx);
        click(edit);
        // Deleting with nothing ticked only shows a toast.
        click(activity.findViewById(R.id.tv_delete));
        assertEquals("请选择要删除收藏的视频", lastToast());
        click(box(list, 0, R.id.cb_sc));
        // Leaving edit mode hides the bottom bar. Entering it again shows that the earlier tick
        // was cleared.
        click(edit);
        assertEquals(View.GONE, activity.findViewById(R.id.ll_bottom).getVisibility());
        click(edit);
        assertFalse(box(list, 0, R.id.cb_sc).isChecked());
        // tv_quanxuan ticks every row.
        click(activity.findViewById(R.id.tv_quanxuan));
        assertTrue(box(list, 0, R.id.cb_sc).isChecked() && box(list, 1, R.id.cb_sc).isChecked());
        click(activity.findViewById(R.id.tv_delete));
        list(activity, R.id.rcl_video, 0);
        // When the list is empty, its hint view is shown.
        assertEquals("暂无收藏视频", hint(list));
        assertTrue(collectedIds().isEmpty());
    }

    /**
     * Saves a history row straight through LitePal. The id is "v" plus the name, and time sets the
     * row's place in the list.
     */
    private static void watched(String name, long time) {
        LiShi row = new LiShi();
        row.setVideoId("v" + name);
        row.setVideoName(name);
        row.setVideoUrl("http://video.example/files/v.mp4");
        row.setVideoImg("http://media.example/files/v1.png");
        row.setReadNum("7");
        row.setTime(time);
        row.save();
    }

    @Test
    public void historyNewestFirstOpensVideoAndDeletesTickedRows() {
        // With no history rows, the list shows only its hint.
        GuanKanLsActivity activity = open(R.id.Ll_mine_ls, GuanKanLsActivity.class);
        RecyclerView list = list(activity, R.id.rcl_push, 0);
        assertEquals("没有任何观看历史", hint(list));

        // Saved out of order. Times of 3000000, 2000000 and 1000000 put B, A and C in that order.
        watched("A", 2000000L);
        watched("B", 3000000L);
        watched("C", 1000000L);
        // A new screen is opened so that it reads the three saved rows.
        activity = open(R.id.Ll_mine_ls, GuanKanLsActivity.class);
        list = list(activity, R.id.rcl_push, 3);
        assertEquals("B", text(row(list, 0), R.id.tv_title));
        assertEquals("7次观看", text(row(list, 0), R.id.tv_gkcs));
        assertEquals(DateTimeUtils.formatTimestamp(3000000L), text(row(list, 0), R.id.tv_time));
        assertEquals("A", text(row(list, 1), R.id.tv_title));
        assertEquals("C", text(row(list, 2), R.id.tv_title));
        // An effectively final copy for the lambda, since list is reassigned.
        RecyclerView rows = list;
        waitUntil(() -> ((ImageView) rows.getChildAt(0).findViewById(R.id.iv_cover)).getDrawable() != null);

        // Row 1 is A, so its id "vA" goes to the player.
        click(row(list, 1));
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShipingActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("vA", play.getStringExtra(ShipingActivity.NID_EXTRA));

        View edit = activity.findViewById(R.id.tv_qx);
        click(edit);
        // Ticking row 1 (A) removes it from the list and from the database, and C moves up to row
        // 1.
        click(box(list, 1, R.id.cb_de));
        click(activity.findViewById(R.id.tv_delete));
        list(activity, R.id.rcl_push, 2);
        assertEquals("C", text(row(list, 1), R.id.tv_title));
        assertEquals(2, DataSupport.findAll(LiShi.class).size());

        click(box(list, 0, R.id.cb_de));
        // Toggling edit mode twice clears the tick on row 0. The following delete therefore
        // removes nothing and both rows stay.
        click(edit);
        click(edit);
        click(activity.findViewById(R.id.tv_delete));
        assertEquals(2, DataSupport.findAll(LiShi.class).size());
        // Select-all followed by delete empties the list and the database.
        click(activity.findViewById(R.id.tv_quanxuan));
        click(activity.findViewById(R.id.tv_delete));
        list(activity, R.id.rcl_push, 0);
        assertEquals("没有任何观看历史", hint(list));
        assertTrue(DataSupport.findAll(LiShi.class).isEmpty());
    }
}
