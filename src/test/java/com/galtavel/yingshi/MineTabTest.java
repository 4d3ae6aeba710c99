/*
 * Drives the mine tab and the screens it leads to, logged out and logged in, against the server.
 * Setup goes through OkGo's own OkHttpClient, so the test's requests share the app's cookie jar
 * and login session. The flows cover the login gate for each cell, the collect grid and its
 * refresh, a session surviving an app restart, profile edits and head-image uploads, and the paged
 * list on a person's page. pull imitates the end of a swipe by calling the listener the screen set
 * on its SwipeRefreshLayout.
 */
package com.galtavel.yingshi;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.MineScBean;
import com.galtavel.yingshi.bean.PersonBean;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.activity.GuanKanLsActivity;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.MessageActivity;
import com.galtavel.yingshi.ui.activity.MineSCActivity;
import com.galtavel.yingshi.ui.activity.PersonActivity;
import com.galtavel.yingshi.ui.activity.PersonInfoActivity;
import com.galtavel.yingshi.ui.activity.PingLunActivity;
import com.galtavel.yingshi.ui.activity.SettingActivity;
import com.galtavel.yingshi.ui.activity.ShipingActivity;
import com.galtavel.yingshi.ui.adapter.TitledStatePagerAdapter;
import com.lzy.okgo.OkGo;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Supplier;

import okhttp3.Cookie;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class MineTabTest extends AppTest {

    private static byte[] http(String url, String... form) throws Exception {
        // With form values the request becomes a POST carrying only the first name and value; with
        // none it is a GET. Raw bytes are returned so callers can compare image contents or decode
        // JSON.
        Request.Builder b = new Request.Builder().url(url);
        if (form.length > 0) {
            b.post(new FormBody.Builder().add(form[0], form[1]).build());
        }
        return OkGo.getInstance().getOkHttpClient().newCall(b.build()).execute().body().bytes();
    }

    /** Collects the first n videos for the logged-in user, as the video screen does; the last is the newest. */
    private static List<String> collect(int n) throws Exception {
        // Asks for a page of size n, so indexes 0 to n-1 are read; fewer videos on the server
        // would make getJSONObject throw.
        JSONArray a = new JSONObject(new String(http("http://media.example/api/video/get?page=1&pageSize=" + n), "UTF-8")).getJSONArray("data");
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            ids.add(a.getJSONObject(i).getString("videoId"));
            // Collected in list order, so the newest collect is ids.get(n - 1), as the grid checks
            // with ids.get(6) for n = 7.
            http("http://api.example/api/collect/save", "videoId", ids.get(i));
        }
        return ids;
    }

    private static View mineTab(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_main);
        pager.setCurrentItem(1);
        // Idling after the switch lets the pager create and lay out the page before its view is
        // read.
        shadowOf(getMainLooper()).idle();
        return ((TitledStatePagerAdapter) pager.getAdapter()).getItem(1).getView();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String started(Activity activity) {
        // Removes the next started intent and returns its class name; with none started it fails
        // with a NullPointerException.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** What the layout does when a pull ends: shows the spinner and calls the listener the screen registered. */
    private static void pull(SwipeRefreshLayout swipe) throws Exception {
        // Reads the private listener field of the support SwipeRefreshLayout by name;
        // getDeclaredField throws if the class has no field of that name.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        // The spinner is turned on first, so the waits can see the screen turn it off when its
        // refresh ends.
        swipe.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    @Test
    public void loggedOutMineTabGatesToLogin() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        assertEquals("登录/注册", text(mine, R.id.tv_mine_name));
        // getCreatedFromResId shows the default head image was set from the headportrait resource.
        assertEquals(R.drawable.headportrait, shadowOf(((ImageView) mine.findViewById(R.id.iv_mine_head_pic)).getDrawable()).getCreatedFromResId());
        // Parallel arrays of cells and the screens they open: history and settings open without a
        // login, and the other four lead to the login screen.
        int[] ids = {R.id.tv_mine_name, R.id.Ll_mine_pl, R.id.Ll_mine_xx, R.id.rl_mine_sc, R.id.Ll_mine_ls, R.id.iv_xiaoxi};
        Class<?>[] to = {LoginActivity.class, LoginActivity.class, LoginActivity.class, LoginActivity.class, GuanKanLsActivity.class, SettingActivity.class};
        for (int i = 0; i < ids.length; i++) {
            click(mine.findViewById(ids[i]));
            assertEquals(to[i].getName(), started(main));
        }
    }

    @Test
    public void loggedInMineTabShowsUserAndCollects() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab is shown before the login, so the name and grid below must change in response to
        // it.
        View mine = mineTab(main);
        User user = loginNew();
        waitUntil(() -> user.nickname.equals(text(mine, R.id.tv_mine_name)));
        // the adapter is looked up each time: every 10001 (a login) builds a new one
        RecyclerView grid = (RecyclerView) mine.findViewById(R.id.recyclerView);
        Supplier<List<?>> data = () -> ((BaseQuickAdapter) grid.getAdapter()).getData();
        // One item and no data: the empty view with the collect hint.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals("快去收藏视频吧", text(grid, R.id.tv_hint));
        List<String> ids = collect(7);
        // A MessageEvent with code 110 is posted to get the grid to show the new collects.
        EventBus.getDefault().post(new MessageEvent(110));
        // Seven are collected but the grid holds six, newest first, so ids.get(6) is row 0.
        waitUntil(() -> data.get().size() == 6 && grid.findViewHolderForAdapterPosition(0) != null);
        assertEquals(ids.get(6), ((MineScBean.DataBean) data.get().get(0)).videoId);
        click(grid.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(ids.get(6), shadowOf(main).getNextStartedActivity().getStringExtra(ShipingActivity.NID_EXTRA));

        int[] ids2 = {R.id.Ll_mine_pl, R.id.Ll_mine_xx, R.id.rl_mine_sc, R.id.iv_mine_head_pic};
        Class<?>[] to = {PingLunActivity.class, MessageActivity.class, MineSCActivity.class, PersonInfoActivity.class};
        for (int i = 0; i < ids2.length; i++) {
            click(mine.findViewById(ids2[i]));
            assertEquals(to[i].getName(), started(main));
        }

        // Removes all seven collects in one request, with the ids joined by commas.
        http("http://api.example/api/collect/del", "cids", String.join(",", ids));
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) mine.findViewById(R.id.swipeLayout);
        pull(swipe);
        // The pull has to end with no data, the spinner off and the empty view back as the only
        // item.
        waitUntil(() -> data.get().isEmpty() && !swipe.isRefreshing() && grid.getAdapter().getItemCount() == 1);
    }

    @Test
    public void keptUserKeepsItsSessionAfterARestart() throws Exception {
        loginNew();
        List<String> ids = collect(1);
        MyApp.getInstance().onCreate(); // a restart: OkGo set up anew, the prefs kept
        // A new main activity after the restart must still load the collect made before it.
        View mine = mineTab(Robolectric.buildActivity(MainActivity.class).setup().get());
        RecyclerView grid = (RecyclerView) mine.findViewById(R.id.recyclerView);
        Supplier<List<?>> data = () -> ((BaseQuickAdapter) grid.getAdapter()).getData();
        waitUntil(() -> data.get().size() == 1);
        assertEquals(ids.get(0), ((MineScBean.DataBean) data.get().get(0)).videoId);
    }

    @Test
    public void profileEditsAreSavedAndFollowed() throws Exception {
        User user = loginNew();
        user.birth = "1990/05/20"; // kept in another pattern: the date row still opens the picker
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View mine = mineTab(main);
        click(mine.findViewById(R.id.iv_mine_head_pic));
        ActivityController<PersonInfoActivity> c = Robolectric.buildActivity(PersonInfoActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        PersonInfoActivity info = c.get();
        View v = info.getWindow().getDecorView();
        assertEquals(user.nickname, text(v, R.id.tv_name));
        // A new user has no gender, so the row shows its prompt text.
        assertEquals("请选择", text(v, R.id.tv_sex));

        click(info.findViewById(R.id.rl_nikename));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        EditText edit = (EditText) popup.getContentView().findViewById(R.id.et_nickname);
        // Saving an empty name only shows the toast.
        click(popup.getContentView().findViewById(R.id.tv_save));
        assertEquals("不能为空", lastToast());
        // The nanoTime suffix changes between runs, so the wait below cannot pass on a name kept
        // from an earlier run.
        String name = "新名" + System.nanoTime() % 10000;
        edit.setText(name);
        click(popup.getContentView().findViewById(R.id.tv_save));
        waitUntil(() -> name.equals(MyApp.getInstance().getUser().nickname));
        assertEquals(name, text(v, R.id.tv_name));
        assertFalse(popup.isShowing());

        click(info.findViewById(R.id.rl_sex));
        // Item 1 of the gender dialog is stored as gender "0" and shown as 女.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        waitUntil(() -> "0".equals(MyApp.getInstance().getUser().gender));
        assertEquals("女", text(v, R.id.tv_sex));

        click(info.findViewById(R.id.rl_date));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // updateDate takes a zero-based month, so (1991, 2, 3) is March 3rd and is saved as
        // 1991-03-03.
        picker.updateDate(1991, 2, 3);
        click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitUntil(() -> "1991-03-03".equals(MyApp.getInstance().getUser().birth));
        assertEquals("1991-03-03", text(v, R.id.tv_date));

        // Logging in again returns the stored profile; the single assert joins name, gender and
        // birth.
        JSONObject kept = new JSONObject(new String(http("http://api.example/api/user/login", "mobile", user.mobile), "UTF-8")).getJSONObject("data");
        assertEquals(name + "0" + "1991-03-03", kept.getString("nickname") + kept.getString("gender") + kept.getString("birth"));

        // Both password rows open the same screen, told apart by the num extra: 1 and 0.
        click(info.findViewById(R.id.rl_reset_passwd));
        assertEquals(1, shadowOf(info).getNextStartedActivity().getIntExtra("num", -1));
        click(info.findViewById(R.id.rl_reset2_passwd));
        assertEquals(0, shadowOf(info).getNextStartedActivity().getIntExtra("num", -1));

        // Tearing the info screen down comes first; the mine tab is then expected to show the new
        // name.
        c.pause().stop().destroy();
        waitUntil(() -> name.equals(text(mine, R.id.tv_mine_name)));
    }

    @Test
    public void headImageFromGalleryAndCameraIsUploaded() throws Exception {
        // Granted up front so that permission checks for the gallery and camera choices pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginNew();
        PersonInfoActivity info = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        byte[] photo = {1, 2, 3, 4};
        // A four-byte temp file is the picked image; the later download has to return these exact
        // bytes.
        File picked = File.createTempFile("pick", ".jpg");
        Files.write(picked.toPath(), photo);

        String old = MyApp.getInstance().getUser().headImg;
        click(info.findViewById(R.id.rl_head_portrait));
        // Item 0 of the head dialog is the gallery, which starts an ACTION_PICK for a result.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> !old.equals(MyApp.getInstance().getUser().headImg));
        // The new headImg URL is fetched with a GET and must return the uploaded bytes unchanged.
        assertArrayEquals(photo, http(MyApp.getInstance().getUser().headImg));

        String second = MyApp.getInstance().getUser().headImg;
        click(info.findViewById(R.id.rl_head_portrait));
        // Item 1 is the camera: its intent names an output URI, the photo is written to the
        // matching file under external storage with the leading "/external" cut from the path, and
        // the result comes back with no data.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult shot = shadowOf(info).getNextStartedActivityForResult();
        Uri out = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.write(new File(Environment.getExternalStorageDirectory(), out.getPath().substring("/external".length())).toPath(), photo);
        shadowOf(info).receiveResult(shot.intent, Activity.RESULT_OK, null);
        waitUntil(() -> !second.equals(MyApp.getInstance().getUser().headImg));

        // the login session ends on the server: the upload is refused and the user keeps its URL
        String kept = MyApp.getInstance().getUser().headImg;
        HttpUrl url = HttpUrl.parse("http://api.example/");
        // Saved straight into the client's jar for the API host with Max-Age=0, so the SID cookie
        // is already expired when stored.
        OkGo.getInstance().getOkHttpClient().cookieJar().saveFromResponse(url, Collections.singletonList(Cookie.parse(url, "SID=x; Max-Age=0")));
        click(info.findViewById(R.id.rl_head_portrait));
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(info).receiveResult(shadowOf(info).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitUntil(() -> "头像修改失败".equals(lastToast()));
        // After the refused upload the user's headImg is still the one from the camera upload.
        assertEquals(kept, MyApp.getInstance().getUser().headImg);
    }

    @Test
    public void personPageShowsCollectsPagedAndRefreshes() throws Exception {
        User user = loginNew();
        // Started with the application context, so the intent is taken from the application's
        // shadow.
        PersonActivity.start(RuntimeEnvironment.getApplication(), user.userId);
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        RecyclerView list = (RecyclerView) person.findViewById(R.id.recyclerView);
        waitUntil(() -> user.nickname.equals(text(person.getWindow().getDecorView(), R.id.tv_nickname)));
        // Waits for the empty view to exist before reading its hint.
        waitUntil(() -> list.findViewById(R.id.tv_hint) != null);
        assertEquals("还没有任何视频收藏哦~", text(list, R.id.tv_hint));

        // Eleven collects: one more than a page of ten.
        List<String> ids = collect(11);
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) person.findViewById(R.id.swp);
        pull(swipe);
        BaseQuickAdapter adapter = (BaseQuickAdapter) list.getAdapter();
        waitUntil(() -> adapter.getData().size() == 10 && !swipe.isRefreshing());
        // ids.get(10), the last one collected, heads page one.
        assertEquals(ids.get(10), ((PersonBean.DataBean.VideosBean) adapter.getData().get(0)).videoId);

        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        // Scrolling to the last item loads page two, whose single item is the oldest collect,
        // ids.get(0), at index 10.
        list.scrollToPosition(adapter.getItemCount() - 1);
        waitUntil(() -> adapter.getData().size() == 11);
        assertEquals(ids.get(0), ((PersonBean.DataBean.VideosBean) adapter.getData().get(10)).videoId);

        // Scrolling back and idling lays row 0 out again so it has a view holder to click.
        list.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        click(list.findViewHolderForAdapterPosition(0).itemView);
        assertEquals(ShipingActivity.class.getName(), started(person));
    }
}
