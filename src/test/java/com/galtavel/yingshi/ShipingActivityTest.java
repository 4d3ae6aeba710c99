/*
 * Robolectric tests for the video detail screen. Each detail is launched through
 * ShipingActivity.launch from one MainActivity the test keeps. The detail list puts a header at
 * adapter position 0, three recommended videos at 1 to 3, and comments from position 4 on. Tests
 * drive the player, comments, replies, likes, collecting, the share popup and the back result.
 * They check the list rows, the LitePal tables LiShi and Comment, started intents, toasts, and
 * events that reach the mine tab or arrive from the comment detail screen.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.bean.PinLunDetail;
import com.galtavel.yingshi.db.Comment;
import com.galtavel.yingshi.db.LiShi;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.PersonActivity;
import com.galtavel.yingshi.ui.activity.PinLunDetailActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.fragement.MineFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.litepal.crud.DataSupport;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ShipingActivityTest extends AppTest {
    /**
     * The video address passed to every launch; the player must end up with exactly this url.
     */
    static final String URL = "http://video.example/files/v.mp4";
    /**
     * Created on the first open() and reused, so every detail in a test is started from the same
     * MainActivity and posts events it can receive.
     */
    MainActivity main;

    ShipingActivity open(String id) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        // launch starts the detail from main, and the recorded intent is then used to build the
        // activity under test.
        ShipingActivity.launch(URL, id, main);
        ShipingActivity a = Robolectric.buildActivity(ShipingActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Returns once either the loaded bottom bar or the error text is shown, so open() also
        // covers a detail that fails to load.
        waitUntil(() -> a.findViewById(R.id.ll_bottom).isShown() || a.findViewById(R.id.tv_error).isShown());
        return a;
    }

    static RecyclerView list(Activity a) {
        return (RecyclerView) a.findViewById(R.id.recyclerView);
    }

    static View row(ShipingActivity a, int pos) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, so the
        // row is scrolled into place and the looper drained first.
        list(a).scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        return list(a).findViewHolderForAdapterPosition(pos).itemView;
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static int icon(View v, int id) {
        // Gives the resource id the ImageView's current drawable was created from, such as
        // R.drawable.like_on.
        return shadowOf(((ImageView) v.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static void send(ShipingActivity a, String s) {
        ((EditText) a.findViewById(R.id.et_shuru)).setText(s);
        click(a.findViewById(R.id.tv_fabiao));
        // The publish button is taken to be enabled again once the send has finished, so polling
        // it makes send() wait for the reply.
        waitUntil(() -> a.findViewById(R.id.tv_fabiao).isEnabled());
    }

    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    static TextView count(ShipingActivity a) {
        // The comment count in the bottom bar ll_pfs, as opposed to the count in the header row.
        return (TextView) a.findViewById(R.id.ll_pfs).findViewById(R.id.tv_pl);
    }

    /** On wifi the player starts the video at once. */
    static void wifi() {
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
    }

    static PopupWindow share(ShipingActivity a) {
        // Tapping the share icon opens a PopupWindow, read back as the latest one the application
        // showed.
        click(a.findViewById(R.id.ll_pfs).findViewById(R.id.iv_share));
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void detailShowsVideoRecommendsCommentsAndCountsThePlayAndHistory() {
        ShipingActivity a = open("3");
        JCVideoPlayer player = (JCVideoPlayer) a.findViewById(R.id.videoplayer);
        assertEquals(URL, player.url);
        // Without wifi the player stays in its normal state and does not start the video.
        assertEquals(JCVideoPlayer.CURRENT_STATE_NORMAL, player.currentState);
        View head = row(a, 0);
        assertEquals("猫咪的一天", text(head, R.id.tv_title));
        String count = text(head, R.id.tv_pl);
        assertEquals(count, count(a).getText().toString());
        int reads = Integer.parseInt(text(head, R.id.tv_play_count).replace("次观看", ""));
        assertEquals("家常红烧肉做法", text(row(a, 1), R.id.tv_title));
        assertEquals("古镇旅行vlog", text(row(a, 3), R.id.tv_title));
        int last = list(a).getAdapter().getItemCount() - 1;
        // Items are one header, three recommendations and the comments, so the last index is count
        // + 3; for example 5 comments give 9 items, last index 8.
        assertEquals(Integer.parseInt(count), last - 3);
        assertTrue(text(head, R.id.tv_sc).matches("\\d+"));
        assertEquals("猫咪好可爱", text(row(a, last), R.id.tv_plnr));
        assertEquals("小红", text(row(a, last), R.id.tv_name));
        // The read is counted asynchronously, and the screen logs a line starting 统计阅读= once it is
        // done.
        waitUntil(() -> ShadowLog.getLogsForTag("ShipingActivity").stream().anyMatch(l -> l.msg.startsWith("统计阅读=")));

        wifi();
        ShipingActivity b = open("3");
        // After wifi() the second detail starts preparing the video immediately.
        assertEquals(JCVideoPlayer.CURRENT_STATE_PREPARING, ((JCVideoPlayer) b.findViewById(R.id.videoplayer)).currentState);
        // Opening the same video again shows one more play than the first open's header did.
        assertEquals((reads + 1) + "次观看", text(row(b, 0), R.id.tv_play_count));
        List<LiShi> history = DataSupport.findAll(LiShi.class).stream().filter(l -> l.getVideoId().equals("3")).collect(Collectors.toList());
        // Two opens of video 3 leave a single history row, holding the latest read count.
        assertEquals(1, history.size());
        assertEquals("猫咪的一天", history.get(0).getVideoName());
        assertEquals(reads + 1 + "", history.get(0).getReadNum());
    }

    @Test
    public void scrollingToTheEndAppendsTheNextCommentPage() {
        loginNew();
        ShipingActivity a = open("12");
        // Twelve sent comments plus any existing ones guarantee more than one page of ten.
        for (int i = 0; i < 12; i++) {
            send(a, "第" + i + "条");
        }
        ShipingActivity b = open("12");
        RecyclerView rv = list(b);
        int total = Integer.parseInt(count(b).getText().toString());
        // A fresh open shows 4 fixed rows and a first page of 10 comments.
        assertEquals(14, rv.getAdapter().getItemCount());
        List<Integer> inserted = inserts(rv);
        rv.smoothScrollToPosition(13);
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // Page two appends at most ten more; for example 14 comments end at 18 items.
        waitUntil(() -> rv.getAdapter().getItemCount() == 4 + Math.min(total, 20));
        // A single value is recorded, equal to the number of comments page two brings.
        assertEquals(Collections.singletonList(Math.min(total, 20) - 10), inserted);
        assertEquals(View.GONE, row(b, 13).findViewById(R.id.tv_tishi).getVisibility());
        // Comments are newest first, so the twelfth sent sits at position 4 and the first one sent
        // at position 15, which is on page two.
        assertEquals("第0条", text(row(b, 4 + 11), R.id.tv_plnr));
        assertEquals("第11条", text(row(b, 4), R.id.tv_plnr));
    }

    @Test
    public void loggedOutStarPopupCollectAndSendOpenLogin() {
        ShipingActivity a = open("2");
        click(a.findViewById(R.id.iv_shoucan));
        // Logged out, the star, the popup's collect button and publish each start LoginActivity
        // instead of acting.
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        click(share(a).getContentView().findViewById(R.id.btn_collect));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
        ((EditText) a.findViewById(R.id.et_shuru)).setText("好看");
        click(a.findViewById(R.id.tv_fabiao));
        assertEquals(LoginActivity.class.getName(), next(a).getComponent().getClassName());
    }

    @Test
    public void starAndPopupCollectFollowInTheMineGrid() {
        loginNew();
        ShipingActivity a = open("5");
        RecyclerView grid = null;
        // The mine tab's fragment is found among main's fragments so its collection grid can be
        // watched.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) {
                grid = (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        BaseQuickAdapter<MineScBean.DataBean, ?> mine = (BaseQuickAdapter<MineScBean.DataBean, ?>) grid.getAdapter();
        click(a.findViewById(R.id.iv_shoucan));
        // Starring the video adds it to the mine grid, so collecting reaches a screen that is
        // already open.
        waitUntil(() -> mine.getData().size() == 1);
        assertEquals("5", mine.getData().get(0).videoId);
        assertEquals(R.drawable.shoucang_on, icon(a.getWindow().getDecorView(), R.id.iv_shoucan));
        PopupWindow popup = share(a);
        click(popup.getContentView().findViewById(R.id.btn_collect));
        waitUntil(() -> mine.getData().isEmpty());
        // Collecting from the popup toggles the star off again and dismisses the popup.
        assertFalse(popup.isShowing());
        assertEquals(R.drawable.shoucang, icon(a.getWindow().getDecorView(), R.id.iv_shoucan));
        // Nothing was logged under the EventBus tag during the collect flow.
        assertTrue(ShadowLog.getLogsForTag("EventBus").isEmpty());
    }

    @Test
    public void sharePopupSharesCopiesAndReports() throws Exception {
        ShipingActivity a = open("6");
        click(share(a).getContentView().findViewById(R.id.btn_wechat));
        // With no app handling the share intent, the first share only shows a failure toast.
        assertEquals("分享失败", lastToast());
        ComponentName app = new ComponentName("share.app", "share.app.Send");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(app);
        // Registering a text/plain ACTION_SEND handler makes every later share resolvable.
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(app, new IntentFilter(Intent.ACTION_SEND, "text/plain"));
        for (int id : new int[]{R.id.btn_circle, R.id.btn_wechat, R.id.btn_qq, R.id.btn_qq_zone, R.id.btn_weibo}) {
            PopupWindow popup = share(a);
            click(popup.getContentView().findViewById(id));
            // The started intent carries the real ACTION_SEND intent in EXTRA_INTENT, whose text
            // ends with the video's share link.
            Intent send = next(a).getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://share.example?videoId=6"));
            assertFalse(popup.isShowing());
        }
        click(share(a).getContentView().findViewById(R.id.btn_copy));
        ClipboardManager cm = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare share link, without other text, into the clipboard.
        assertEquals("http://share.example?videoId=6", cm.getText().toString());
        assertEquals("链接已复制", lastToast());
        click(share(a).getContentView().findViewById(R.id.btn_report));
        // Reporting answers asynchronously, so the test waits for its toast.
        waitUntil(() -> "举报成功，我们会尽快处理".equals(lastToast()));
    }

    @Test
    public void commentGoesOnTopCountsUpIsRecordedAndOpensItsAuthorUnlessSensitive() {
        loginNew();
        ShipingActivity a = open("7");
        TextView count = count(a);
        int before = Integer.parseInt(count.getText().toString());
        send(a, "你真是个混蛋");
        // A comment containing a blocked word is refused with a toast and leaves the count
        // unchanged.
        assertEquals("请注意文明用语", lastToast());
        assertEquals(before + "", count.getText().toString());
        send(a, "拍得不错");
        assertEquals((before + 1) + "", count.getText().toString());
        // An accepted comment goes to position 4, the first comment slot, and the count rises by
        // one.
        assertEquals("拍得不错", text(row(a, 4), R.id.tv_plnr));
        Comment c = DataSupport.findAll(Comment.class).get(0);
        // The saved Comment row has type 0 and the video id as nid.
        assertEquals("0", c.getType());
        assertEquals("7", c.getNid());
        assertEquals("拍得不错", c.getContent());
        click(row(a, 4).findViewById(R.id.iv_head));
        Intent person = next(a);
        assertEquals(PersonActivity.class.getName(), person.getComponent().getClassName());
        // Tapping the new comment's avatar opens PersonActivity for the logged-in user's id.
        assertEquals(MyApp.getInstance().getUser().userId, person.getStringExtra("uid"));
    }

    @Test
    public void replyShowsUnderTheCommentAndDetailEventsReachIt() {
        String me = loginNew().nickname;
        ShipingActivity a = open("1");
        View r = row(a, 4);
        String nick = text(r, R.id.tv_name);
        click(r.findViewById(R.id.tv_anower_p));
        EditText box = (EditText) a.findViewById(R.id.et_shuru);
        // The reply button fills the box with @nickname: so the reply is aimed at that comment's
        // author.
        assertEquals("@" + nick + ":", box.getText().toString());
        click(a.findViewById(R.id.tv_fabiao));
        // Sending only that prefix counts as empty input and is refused.
        assertEquals("请输入内容", lastToast());
        box.append("谢谢");
        click(a.findViewById(R.id.tv_fabiao));
        // The reply shows under the comment as the sender's nickname, a colon and @nickname
        // followed by the text, without the prefix's colon; the box is cleared.
        waitUntil(() -> text(row(a, 4), R.id.tv_anower).equals(me + ":@" + nick + "谢谢"));
        assertEquals("", box.getText().toString());

        click(row(a, 4).findViewById(R.id.tv_anower));
        assertEquals(MyApp.getInstance().getUser().userId, next(a).getStringExtra("uid"));
        click(row(a, 4).findViewById(R.id.tv_all_anower));
        Intent detail = next(a);
        assertEquals(PinLunDetailActivity.class.getName(), detail.getComponent().getClassName());
        PinLunDetail.DataBean data = new PinLunDetail.DataBean();
        data.content = "再来一条";
        data.nickname = me;
        // Code 5 carries a new reply from the detail screen and code 6 a like change; the open
        // detail applies both to row 4.
        EventBus.getDefault().post(new MessageEvent(5, data));
        data = new PinLunDetail.DataBean();
        data.isLike = true;
        data.likeNum = "9";
        EventBus.getDefault().post(new MessageEvent(6, data));
        shadowOf(getMainLooper()).idle();
        assertEquals(me + ":@" + nick + "再来一条", text(row(a, 4), R.id.tv_anower));
        assertEquals("9", text(row(a, 4), R.id.tv_like_count));
        assertEquals(R.drawable.like_on, icon(row(a, 4), R.id.iv_like));
    }

    @Test
    public void likeUnlikeAndRecommendation() {
        loginNew();
        ShipingActivity a = open("1");
        int likes = Integer.parseInt(text(row(a, 4), R.id.tv_like_count));
        click(row(a, 4).findViewById(R.id.iv_like));
        // A like raises the count by one and turns the icon on; a second click brings both back.
        waitUntil(() -> text(row(a, 4), R.id.tv_like_count).equals(likes + 1 + ""));
        assertEquals(R.drawable.like_on, icon(row(a, 4), R.id.iv_like));
        click(row(a, 4).findViewById(R.id.iv_like));
        waitUntil(() -> text(row(a, 4), R.id.tv_like_count).equals(likes + ""));
        assertEquals(R.drawable.like, icon(row(a, 4), R.id.iv_like));

        click(row(a, 1));
        Intent other = next(a);
        assertEquals(ShipingActivity.class.getName(), other.getComponent().getClassName());
        // Row 1 is the first recommendation, and tapping it opens another detail with that video's
        // id, here 2.
        assertEquals("2", other.getStringExtra(ShipingActivity.NID_EXTRA));
    }

    @Test
    public void backGivesResultOkOnlyWhenTheDetailCannotBeRead() throws Exception {
        wifi();
        ShipingActivity a = open("4");
        click(((JCVideoPlayerStandard) a.findViewById(R.id.videoplayer)).fullscreenButton);
        assertNotNull(a.findViewById(JCVideoPlayer.FULLSCREEN_ID));
        Thread.sleep(300); // the player takes no back press in its first 300 ms of fullscreen
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back first leaves fullscreen, removing the fullscreen view, without finishing the
        // screen.
        assertNull(a.findViewById(JCVideoPlayer.FULLSCREEN_ID));
        assertFalse(a.isFinishing());
        click(a.findViewById(R.id.iv_back));
        assertTrue(a.isFinishing());
        // Leaving a detail that loaded gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(a).getResultCode());
        ShipingActivity gone = open("0");
        // Video id 0 cannot be read, so the error text shows and leaving gives RESULT_OK.
        assertEquals("数据异常，请稍后再试", text(gone.getWindow().getDecorView(), R.id.tv_error));
        click(gone.findViewById(R.id.iv_back));
        assertTrue(gone.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(gone).getResultCode());
    }
}
