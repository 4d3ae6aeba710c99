/*
 * Drives the message, comment-detail and push screens against the server and checks what they
 * show. Server state is set up with call, which posts through OkGo's client on the test thread, so
 * each change is in place before the screen that shows it is opened. commentRepliedTo fills the
 * videoId, commentId and xiaohong fields that later assertions read, and it needs me to be set by
 * loginNew first. fromMine, tab, list and row walk from the mine tab down to a single list row,
 * pumping the main looper where layout is posted. Pushes go straight to the PushAgent message
 * handler, and their effects are read back from notifications, prefs and the LitePal tables.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.PinLunDetail;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.db.Push;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.MessageActivity;
import com.galtavel.yingshi.ui.activity.PersonActivity;
import com.galtavel.yingshi.ui.activity.PinLunDetailActivity;
import com.galtavel.yingshi.ui.activity.PingLunActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.fragement.SysMessageFragment;
import com.galtavel.yingshi.ui.fragement.XitongXxFragment;
import com.galtavel.yingshi.utils.PrefUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.PostRequest;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MessagesTest extends AppTest {
    /**
     * Base that the comment, reply, like and user paths are appended to; the video and notice
     * requests use other bases.
     */
    static final String API = "http://api.example/api/";
    /**
     * Set by loginNew in each test; commentRepliedTo reads its userId and mobile.
     */
    User me;
    /**
     * Filled by commentRepliedTo: the video that was commented on, the new comment's id, and the
     * id of the user who replies.
     */
    String videoId, commentId, xiaohong;
    /**
     * Latest MessageEvent seen on the default EventBus; only commentDetailRepliesAndLikes
     * registers this object, so in the other tests it stays null.
     */
    MessageEvent event;

    /**
     * EventBus calls this only while the object is registered, and each post overwrites the last,
     * so assertions can only see the most recent event.
     */
    @Subscribe
    public void onEvent(MessageEvent event) {
        this.event = event;
    }

    /** A synchronous call to the stand-in in OkGo's session. */
    static JSONObject call(String url, Object... params) throws Exception {
        // Params are read two at a time as name and value: with (url, "videoId", v, "content", c)
        // the loop runs for i = 0 and i = 2. An odd count throws at params[i + 1], and a name that
        // is not a String throws at the cast.
        PostRequest request = OkGo.post(url);
        for (int i = 0; i < params.length; i += 2) {
            request.params((String) params[i], params[i + 1]);
        }
        // The body is read on the calling thread and parsed as a JSON object, so a response that
        // is not an object fails the test with a JSONException.
        return new JSONObject(request.getCall().execute().body().string());
    }

    /** The logged-in user comments on a video; 小红 replies to it n times and likes it. */
    void commentRepliedTo(int n) throws Exception {
        // The first video in the listing is the one used; the comment below is saved as whoever is
        // logged in at this point, which is me.
        videoId = call("http://media.example/api/video/get").getJSONArray("data").getJSONObject(0).getString("videoId");
        commentId = call(API + "comment/save", "videoId", videoId, "content", "我的评论").getString("data");
        // Logging in with another mobile switches the shared session to that user, so the replies
        // and the like below come from 小红 and are addressed to me.
        xiaohong = call(API + "user/login", "mobile", "13900000002").getJSONObject("data").getString("userId");
        for (int i = 0; i < n; i++) {
            call(API + "reply/save", "toUserid", me.userId, "commentId", commentId, "content", "回复" + i, "videoId", videoId);
        }
        // Sent with type 2 and the comment's id; it is the single like that the later tests count
        // on the comment.
        call(API + "like/save", "type", 2, "id", commentId);
        // Logs back in as me so that screens opened afterwards load my messages rather than 小红's.
        call(API + "user/login", "mobile", me.mobile);
    }

    static void push(String json) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The JSON is wrapped as a UMessage and handed to the registered message handler, which is
        // called directly on the test thread.
        PushAgent.getInstance(context).getMessageHandler().handleMessage(context, new UMessage(new JSONObject(json)));
    }

    /** Clicks a cell of the mine tab and starts the screen it asks for. */
    static <T extends Activity> T fromMine(int id, Class<T> screen) {
        // A fresh main activity each time; item 1 of its pager is the mine tab, whose cells are
        // then found by id on the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        click(main.findViewById(id));
        // The screen is built from the intent that the click started, so the extras the click put
        // on it reach the new activity.
        return Robolectric.buildActivity(screen, started(main, screen)).setup().get();
    }

    static Intent started(Activity activity, Class<?> screen) {
        // Removes and returns the next started intent; if nothing was started it is null and the
        // test fails at getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Shows tab i of the screen's pager and returns its fragment. */
    static Fragment tab(Activity activity, int pager, int i) {
        ((ViewPager) activity.findViewById(pager)).setCurrentItem(i);
        // Indexing getFragments by i assumes the pager added its pages in position order;
        // setCurrentItem first makes sure page i exists.
        return ((AppCompatActivity) activity).getSupportFragmentManager().getFragments().get(i);
    }

    static RecyclerView list(Fragment fragment, int id) {
        return (RecyclerView) fragment.getView().findViewById(id);
    }

    static List<?> data(RecyclerView list) {
        // Reads the adapter's data list, not its item count, so empty views and the load-more
        // footer are left out: in noticesAndUserMessages size is 3 while row 3 is the footer.
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData();
    }

    static int size(RecyclerView list) {
        return data(list).size();
    }

    static View row(RecyclerView list, int i) {
        // Runs the main looper in 20 ms steps until position i has a bound view holder; it never
        // scrolls, so i must fall within the laid-out range.
        waitUntil(() -> {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            return list.findViewHolderForAdapterPosition(i) != null;
        });
        // Looked up again here because the polling lambda can only return a boolean.
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    static String text(View view, int id) {
        // id 0 means the row itself is the TextView, as with the load-more footer read at position
        // 3.
        return ((TextView) (id == 0 ? view : view.findViewById(id))).getText().toString();
    }

    /** The row whose view id shows text. */
    static View row(RecyclerView list, int id, String text) {
        // Walks positions from 0 until the text matches; with no match it goes on past the end of
        // the list, so it is only used for texts known to be shown.
        int i = 0;
        while (!text.equals(text(row(list, i), id))) {
            i++;
        }
        return row(list, i);
    }

    static PopupWindow popup() {
        // The popup most recently shown for the application; each use follows the click that opens
        // it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void noticesAndUserMessages() throws Exception {
        // A new user, so the only user messages are the reply and the like that
        // commentRepliedTo(1) creates.
        me = loginNew();
        commentRepliedTo(1);
        MessageActivity activity = fromMine(R.id.Ll_mine_xx, MessageActivity.class);
        SysMessageFragment sys = (SysMessageFragment) tab(activity, R.id.vp_message, 0);
        RecyclerView notices = list(sys, R.id.rcl_message);
        // A new user gets three notices; the wait after it looks for the footer at position 3,
        // showing that paging has ended.
        waitUntil(() -> size(notices) == 3);
        assertEquals("欢迎使用", text(row(notices, 0), R.id.tv_message_title));
        waitUntil(() -> "没有更多数据".equals(text(row(notices, 3), 0)));
        // The more button is used twice: cancel closes the popup and changes nothing, then delete
        // removes the first notice and the count drops from 3 to 2.
        click(row(notices, 0).findViewById(R.id.iv_more));
        assertTrue(popup().isShowing());
        click(popup().getContentView().findViewById(R.id.tv_cancel));
        assertFalse(popup().isShowing());
        click(row(notices, 0).findViewById(R.id.iv_more));
        click(popup().getContentView().findViewById(R.id.tv_delete));
        assertFalse(popup().isShowing());
        waitUntil(() -> size(notices) == 2);
        // Kept for an identity check: after the refresh the adapter has to hold a different list
        // object.
        List<?> shown = data(notices);
        // a pull while the next page still loads: that page's late (empty) answer does not take the list's place
        List<Integer> resets = resets(notices);
        // A load-more request is started and, before it answers, a refresh; settle then lets both
        // answers arrive.
        sys.onLoadMoreRequested();
        sys.onRefresh();
        settle();
        assertFalse(resets.contains(0));
        assertTrue(data(notices) != shown);
        assertEquals(2, size(notices));
        // The deleted notice does not come back with the refresh, so the notice that followed it
        // is now on top.
        assertEquals("新版本上线", text(row(notices, 0), R.id.tv_message_title));

        // Moving the pager to page 1 creates the user-message tab, which loads its own list.
        RecyclerView messages = list(tab(activity, R.id.vp_message, 1), R.id.rcl_message);
        waitUntil(() -> size(messages) == 2);
        // The like was sent after the reply in commentRepliedTo and it comes first, so the newest
        // message is on top.
        assertEquals("小红 点赞了你的评论：我的评论", text(row(messages, 0), R.id.tv_message_content));
        assertEquals("小红 回复你：回复0", text(row(messages, 1), R.id.tv_message_content));
        // Clicking the reply row opens the comment detail with the comment and video ids as
        // extras.
        click(row(messages, 1));
        Intent detail = started(activity, PinLunDetailActivity.class);
        assertEquals(commentId, detail.getStringExtra("commentId"));
        assertEquals(videoId, detail.getStringExtra("videoId"));
    }

    @Test
    public void tabsPagedAwayWhileLoadingLoadAgainOnReturn() {
        me = loginNew();
        MessageActivity activity = fromMine(R.id.Ll_mine_xx, MessageActivity.class);
        SysMessageFragment sys = (SysMessageFragment) tab(activity, R.id.vp_message, 0);
        XitongXxFragment xx = (XitongXxFragment) activity.getSupportFragmentManager().getFragments().get(1);
        waitUntil(() -> size(list(sys, R.id.rcl_message)) == 3);
        // Both tabs start a reload, and the fragments are detached while the reloads run; settle
        // lets the answers reach the detached fragments.
        sys.onRefresh();
        xx.onRefresh();
        // what a pager does to pages it leaves and comes back to, here while their lists still load
        activity.getSupportFragmentManager().beginTransaction().detach(sys).detach(xx).commitNow();
        settle();
        activity.getSupportFragmentManager().beginTransaction().attach(sys).attach(xx).commitNow();
        // Detaching destroys each fragment's view, so the list is looked up anew and must fill
        // again with the three notices after reattaching.
        waitUntil(() -> size(list(sys, R.id.rcl_message)) == 3);
    }

    @Test
    public void emptyMessagesThenPagesOfTen() throws Exception {
        me = loginNew();
        // Deletes each notice the server lists for this user so that both tabs open empty.
        JSONArray all = call("http://video.example/api/notice/get").getJSONArray("data");
        for (int i = 0; i < all.length(); i++) {
            call("http://video.example/api/notice/del", "noticeId", all.getJSONObject(i).getString("noticeId"));
        }
        MessageActivity activity = fromMine(R.id.Ll_mine_xx, MessageActivity.class);
        RecyclerView notices = list(tab(activity, R.id.vp_message, 0), R.id.rcl_message);
        // With no data, row 0 is the adapter's empty view carrying the hint.
        assertEquals("暂无系统通知", text(row(notices, 0), R.id.tv_hint));
        XitongXxFragment xx = (XitongXxFragment) tab(activity, R.id.vp_message, 1);
        RecyclerView messages = list(xx, R.id.rcl_message);
        assertEquals("暂无系统消息", text(row(messages, 0), R.id.tv_hint));

        // Eleven replies plus one like make twelve messages: a first page of ten, then two more.
        commentRepliedTo(11);
        xx.onRefresh();
        waitUntil(() -> size(messages) == 10);
        // Running the looper for 100 ms lets the first page finish laying out; scrolling to
        // position 10, the first past that page, then requests page two.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        messages.scrollToPosition(10);
        waitUntil(() -> size(messages) == 12);
        messages.scrollToPosition(12);
        // Position 12 comes after the twelve items and is the footer showing no more pages follow.
        assertEquals("没有更多数据", text(row(messages, 12), 0));
    }

    @Test
    public void commentDetailRepliesAndLikes() throws Exception {
        me = loginNew();
        commentRepliedTo(1);
        // Registered so that onEvent records what the detail screen posts.
        EventBus.getDefault().register(this);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // A bare host activity is used so that the intent start builds can be caught and checked.
        PinLunDetailActivity.start(commentId, videoId, host);
        PinLunDetailActivity detail = Robolectric.buildActivity(PinLunDetailActivity.class, started(host, PinLunDetailActivity.class)).setup().get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rcl_detail);
        // Two rows: the comment itself, then its one reply.
        waitUntil(() -> size(list) == 2);
        assertEquals("我的评论", text(row(list, 0), R.id.tv_plnr));
        // The count of 1 is 小红's like from commentRepliedTo.
        assertEquals("1", text(row(list, 0), R.id.tv_like_count));
        assertEquals("小红:@" + me.nickname, text(row(list, 1), R.id.tv_name2));
        assertEquals("回复0", text(row(list, 1), R.id.tv_anower));
        // Tapping the replier's name opens the profile screen with 小红's user id.
        click(row(list, 1).findViewById(R.id.tv_name2));
        assertEquals(xiaohong, started(detail, PersonActivity.class).getStringExtra("uid"));

        EditText input = (EditText) detail.findViewById(R.id.et_reply);
        input.setText("你是垃圾");
        // The first text only brings up the warning toast; the later wait for exactly three rows
        // shows it added no reply.
        click(detail.findViewById(R.id.tv_send));
        assertEquals("请注意文明用语", lastToast());
        input.setText("谢谢");
        click(detail.findViewById(R.id.tv_send));
        waitUntil(() -> size(list) == 3);
        assertEquals("谢谢", text(row(list, 2), R.id.tv_anower));
        // The last event has code 5 and carries the new reply as a PinLunDetail.DataBean with my
        // nickname.
        assertEquals(5, event.getCode());
        assertEquals("谢谢", ((PinLunDetail.DataBean) event.getData()).content);
        assertEquals(me.nickname, ((PinLunDetail.DataBean) event.getData()).nickname);
        // The server now holds two replies, 小红's and the one just sent.
        assertEquals(2, call(API + "comment/get", "commentId", commentId).getJSONObject("data").getJSONArray("replys").length());

        // Two taps on the comment's like button take the count from 1 to 2 with isLike true, then
        // back to 1 with isLike false; each tap posts an event with code 6.
        for (String likes : new String[]{"2", "1"}) {
            click(row(list, 0).findViewById(R.id.iv_like2));
            waitUntil(() -> likes.equals(text(row(list, 0), R.id.tv_like_count)));
            assertEquals(6, event.getCode());
            assertEquals(likes.equals("2"), ((PinLunDetail.DataBean) event.getData()).isLike);
            assertEquals(likes, ((PinLunDetail.DataBean) event.getData()).likeNum);
        }
        // Liking the reply raises its own count to 1, separately from the comment's.
        click(row(list, 1).findViewById(R.id.iv_like3));
        waitUntil(() -> "1".equals(text(row(list, 1), R.id.tv_like_count2)));
        // The server agrees: the comment ended unliked and the first reply is liked.
        JSONObject server = call(API + "comment/get", "commentId", commentId).getJSONObject("data");
        assertFalse(server.getBoolean("isLike"));
        assertTrue(server.getJSONArray("replys").getJSONObject(0).getBoolean("isLike"));
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void pushesAndMyComments() throws Exception {
        me = loginNew();
        // Shared tail of the two video pushes: it closes the extra object and the message, so each
        // string it is added to leaves extra open.
        String video = ",\"nid\":\"2\",\"playUrl\":\"http://video.example/files/v.mp4\"}}";
        // Three pushes: a reply, a video push with type 1, and one with no extra at all.
        push("{\"title\":\"夜景\",\"text\":\"说得好\",\"extra\":{\"type\":\"reply\",\"uid\":\"7\",\"username\":\"小红\"" + video);
        push("{\"title\":\"新片\",\"text\":\"快来看\",\"extra\":{\"type\":\"1\"" + video);
        push("{\"title\":\"公告\",\"text\":\"维护\"}");
        ShadowNotificationManager notes = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // The first push is read as notification 4002 and the third as 4004, which is also the
        // value kept in the notificationid pref.
        assertEquals("夜景", notes.getNotification(4002).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("公告", notes.getNotification(4004).extras.getString(Notification.EXTRA_TITLE));
        assertEquals(4004, PrefUtils.getInt("notificationid", 0));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ShipingActivity.launch("http://video.example/files/v.mp4", "2", host);
        ShipingActivity shiping = Robolectric.buildActivity(ShipingActivity.class, started(host, ShipingActivity.class)).setup().get();
        // Opening the video screen writes one LiShi row; waiting for it makes sure the screen has
        // loaded before the comment is sent.
        waitUntil(() -> DataSupport.findAll(LiShi.class).size() == 1);
        ((EditText) shiping.findViewById(R.id.et_shuru)).setText("我的评论");
        click(shiping.findViewById(R.id.tv_fabiao));
        // Two Comment rows: the one from the reply push and the one just sent; both show up in the
        // comments tab below.
        waitUntil(() -> DataSupport.findAll(Comment.class).size() == 2);

        PingLunActivity activity = fromMine(R.id.Ll_mine_pl, PingLunActivity.class);
        RecyclerView comments = list(tab(activity, R.id.vp_pinglun, 0), R.id.rcl_push);
        waitUntil(() -> size(comments) == 2);
        // Opening the comments screen has cleared every notification and set the pref back to
        // 4001.
        assertEquals(0, notes.size());
        assertEquals(4001, PrefUtils.getInt("notificationid", 0));
        // Rows are found by their text, since the test does not fix their order.
        View mine = row(comments, R.id.tv_comment, "我的评论");
        click(mine.findViewById(R.id.iv_cover));
        assertEquals("2", started(activity, ShipingActivity.class).getStringExtra("nid"));
        View reply = row(comments, R.id.tv_content, "说得好");
        assertEquals("小红回复了你：", text(reply, R.id.tv_name));
        click(reply.findViewById(R.id.tv_name));
        assertEquals("7", started(activity, PersonActivity.class).getStringExtra("uid"));
        // Deleting both rows empties the list, shows the empty hint and removes both Comment rows
        // from the database.
        click(reply.findViewById(R.id.iv_delte));
        click(row(comments, 0).findViewById(R.id.iv_delte));
        assertEquals("还没有评论", text(row(comments, 0), R.id.tv_hint));
        assertEquals(0, DataSupport.findAll(Comment.class).size());

        // The push tab lists the two pushes that are not replies: the video one and the one with
        // no extra.
        RecyclerView pushes = list(tab(activity, R.id.vp_pinglun, 1), R.id.rcl_push);
        waitUntil(() -> size(pushes) == 2);
        click(row(pushes, R.id.tv_title, "公告"));
        // A push with no video opens nothing when clicked.
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(row(pushes, R.id.tv_title, "新片"));
        assertEquals("2", started(activity, ShipingActivity.class).getStringExtra("nid"));
        // Deletes row 0 through its popup twice; each time the list and the Push table shrink
        // together, from 2 to 1 to 0.
        for (int n = 1; n >= 0; n--) {
            click(row(pushes, 0).findViewById(R.id.iv_more));
            click(popup().getContentView().findViewById(R.id.tv_delete));
            assertFalse(popup().isShowing());
            assertEquals(n, size(pushes));
            assertEquals(n, DataSupport.findAll(Push.class).size());
        }
        assertEquals("暂无推送消息", text(row(pushes, 0), R.id.tv_hint));
    }

    @Test
    public void noCommentsNoPushes() {
        loginNew();
        PingLunActivity activity = fromMine(R.id.Ll_mine_pl, PingLunActivity.class);
        // For a new user both tabs of the comments screen show only their empty hint in row 0.
        assertEquals("还没有评论", text(row(list(tab(activity, R.id.vp_pinglun, 0), R.id.rcl_push), 0), R.id.tv_hint));
        assertEquals("暂无推送消息", text(row(list(tab(activity, R.id.vp_pinglun, 1), R.id.rcl_push), 0), R.id.tv_hint));
    }
}
