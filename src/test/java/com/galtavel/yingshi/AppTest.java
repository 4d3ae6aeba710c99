package com.galtavel.yingshi;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.lzy.okgo.OkGo;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Base of the app's tests: the real MyApp under Robolectric, the server stand-in on this machine. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Runs the main looper until done holds; the stand-in answers on OkHttp's threads. */
    protected static void waitUntil(BooleanSupplier done) {
        // Gives up after 10 s; each round idles the main looper before testing done, so posted
        // answers run first.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                // The pause lets OkHttp's threads deliver answers.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Runs the main looper until every call sent has been answered (or dropped). */
    protected static void settle() {
        waitUntil(() -> OkGo.getInstance().getPendingCalls().isEmpty());
    }

    /** The row counts a list's adapter is reset to (setNewData) from now on. */
    protected static List<Integer> resets(RecyclerView list) {
        // Records only onChanged, the full reset that setNewData sends; range notifications are
        // ignored. The observer stays registered for the list's life.
        List<Integer> sizes = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Size taken when notified, after the data was replaced.
                sizes.add(((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
            }
        });
        return sizes;
    }

    /** The row counts reported inserted into a list from now on. */
    protected static List<Integer> inserts(RecyclerView list) {
        List<Integer> counts = new ArrayList<>();
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int n) {
                // n is the number of rows inserted, not their start.
                counts.add(n);
            }
        });
        return counts;
    }

    /** A click as a user makes it; idles after, so ButterKnife's debounce lets the next one through. */
    protected static void click(View view) {
        view.performClick();
        shadowOf(getMainLooper()).idle();
    }

    /** Logs in through LoginActivity's password mode. */
    protected static User loginAs(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // btn_regist switches to password mode.
        click(login.findViewById(R.id.btn_regist));
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.edt_passwd)).setText(password);
        click(login.findViewById(R.id.btn_login));
        // Returns as soon as any user is set, so a logged-in user must be cleared first.
        waitUntil(() -> MyApp.getInstance().getUser() != null);
        return MyApp.getInstance().getUser();
    }

    /** Logs in a new account through LoginActivity's SMS code mode (the stand-in logs the code). */
    protected static User loginNew() {
        String mobile = newMobile();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edt_phone)).setText(mobile);
        // The code must be requested before smsCode can find it.
        click(login.findViewById(R.id.tv_get_code));
        ((EditText) login.findViewById(R.id.edt_code)).setText(smsCode(mobile));
        click(login.findViewById(R.id.btn_login));
        waitUntil(() -> MyApp.getInstance().getUser() != null);
        return MyApp.getInstance().getUser();
    }

    /** A mobile number no account has yet. */
    protected static String newMobile() {
        // Eight digits after 137: nanoTime 5012345678 gives 12345678 + 100000000 = 112345678,
        // first digit dropped, so 13712345678.
        return "137" + String.valueOf(100000000L + (System.nanoTime() % 100000000L)).substring(1);
    }

    /** The last code the SMS stand-in "sent" to mobile. */
    protected static String smsCode(String mobile) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("SMSSDK");
        // Newest entry first, so a repeated request yields its latest code.
        for (int i = logs.size() - 1; i >= 0; i--) {
            if (logs.get(i).msg.startsWith("code for " + mobile + ": ")) {
                return logs.get(i).msg.substring(("code for " + mobile + ": ").length());
            }
        }
        throw new AssertionError("no code for " + mobile);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
