/*
 * Drives the account screens end to end under Robolectric against the server: password and
 * SMS-code login, registration, reset by code, and password change. Each test builds activities
 * itself, follows the intents they start through next(), types into fields and taps buttons. It
 * then waits on the main looper for a toast, a finishing activity or the user held by MyApp. SMS
 * codes are read back from the log with smsCode. Numbers from newMobile keep each test off
 * accounts made by others.
 */
package com.galtavel.yingshi;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.activity.ForgetPasswdActivity;
import com.galtavel.yingshi.ui.activity.LoginActivity;
import com.galtavel.yingshi.ui.activity.MainActivity;
import com.galtavel.yingshi.ui.activity.PersonInfoActivity;
import com.galtavel.yingshi.ui.activity.PrivacyPolicyActivity;
import com.galtavel.yingshi.ui.activity.ZhuceActivity;
import com.lzy.okgo.OkGo;
import com.umeng.message.PushAgent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.HttpUrl;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Each call takes the next queued intent in order, so calls must follow the taps that started
     * them. Building from that same intent lets its extras reach onCreate.
     */
    private static <T extends Activity> T next(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Taps the button and gives the address of the call it sends. */
    private static HttpUrl sent(Activity a, int button) {
        // Uses performClick rather than click(), so the looper has not yet run when the pending
        // calls are read.
        a.findViewById(button).performClick();
        // The last pending call is the request this tap queued. It is read before idling, since an
        // answered call can leave the list. If the tap sent nothing, get() throws.
        List<Call> calls = OkGo.getInstance().getPendingCalls();
        HttpUrl url = calls.get(calls.size() - 1).request().url();
        shadowOf(getMainLooper()).idle();
        return url;
    }

    /** Taps the button and waits for the toast it shows. */
    private static void expectToast(Activity a, int button, String toast) {
        // Cleared first so that a toast with the same text left by an earlier tap cannot end the
        // wait.
        ShadowToast.reset();
        click(a.findViewById(button));
        waitUntil(() -> toast.equals(lastToast()));
    }

    /** Registers mobile/password through ZhuceActivity, opened from the login screen. */
    private static void register(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_zhuce));
        ZhuceActivity zhuce = next(login, ZhuceActivity.class);
        type(zhuce, R.id.edt_phone, mobile);
        type(zhuce, R.id.edt_new_passwd, password);
        // smsCode takes the newest log line for this number, so the code has to be requested
        // before it is read.
        click(zhuce.findViewById(R.id.tv_getcode));
        type(zhuce, R.id.edt_code, smsCode(mobile));
        click(zhuce.findViewById(R.id.btn_regist));
        waitUntil(zhuce::isFinishing);
        assertEquals("注册成功", lastToast());
    }

    @Test
    public void passwordLoginKeepsUserAndUpdatesMineTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager) main.findViewById(R.id.vp_main)).setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        click(main.findViewById(R.id.tv_mine_name));
        LoginActivity login = next(main, LoginActivity.class);
        // btn_regist switches the login screen to password mode, as loginAs also does, so that
        // edt_passwd is the field checked.
        click(login.findViewById(R.id.btn_regist));
        expectToast(login, R.id.btn_login, login.getString(R.string.info_incomplete));
        type(login, R.id.edt_phone, "13800000001");
        type(login, R.id.edt_passwd, "wrong");
        ((CheckBox) login.findViewById(R.id.cbx_agree)).setChecked(false);
        expectToast(login, R.id.btn_login, login.getString(R.string.confirm_protol));
        ((CheckBox) login.findViewById(R.id.cbx_agree)).setChecked(true);
        // A wrong password shows the server's message and stores no user.
        expectToast(login, R.id.btn_login, "手机号或密码错误");
        assertNull(MyApp.getInstance().getUser());
        type(login, R.id.edt_passwd, "123456");
        assertTrue(sent(login, R.id.btn_login).isHttps());
        waitUntil(login::isFinishing);
        User user = MyApp.getInstance().getUser();
        assertEquals("小明", user.nickname);
        // A new MyApp instance reads the same user id, so the login outlives the instance that
        // made it.
        assertEquals(user.userId, new MyApp().getUser().userId);
        // The mine tab, created before the login, now shows the nickname without being rebuilt.
        assertEquals("小明", text(main, R.id.tv_mine_name));
    }

    @Test
    public void codeLoginNeedsTheRightCode() throws Exception {
        // Keeps the last eight digits of an 11-digit fresh number and puts 199 in front, for
        // example 137 12345678 becomes 199 12345678: a valid number with no account.
        String mobile = "199" + newMobile().substring(3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String trueNum = login.getString(R.string.true_num);
        expectToast(login, R.id.tv_get_code, trueNum);
        // The malformed cases are a wrong prefix, a comma, ten digits and a letter. Each gets the
        // same toast as an empty number.
        for (String bad : new String[]{"12812345678", "1,812345678", "1381234567", "1381234567a"}) {
            type(login, R.id.edt_phone, bad);
            expectToast(login, R.id.tv_get_code, trueNum);
        }
        type(login, R.id.edt_phone, "");
        expectToast(login, R.id.btn_login, login.getString(R.string.info_incomplete));
        type(login, R.id.edt_phone, mobile);
        // With a valid number but no code, login reports a code error.
        expectToast(login, R.id.btn_login, login.getString(R.string.error_code));

        click(login.findViewById(R.id.tv_get_code));
        assertFalse(login.findViewById(R.id.tv_get_code).isEnabled());
        // Requesting a code disables the button and starts the countdown label. It reads 60 or 59
        // followed by the repost text, depending on whether a tick has already run.
        assertTrue(text(login, R.id.tv_get_code).matches("(60|59)" + login.getString(R.string.repost)));
        String code = smsCode(mobile);
        // Chooses a code that cannot be the real one: 1001 if the real code is 1000, otherwise
        // 1000.
        type(login, R.id.edt_code, code.equals("1000") ? "1001" : "1000");
        expectToast(login, R.id.btn_login, "验证码输入错误");
        assertNull(MyApp.getInstance().getUser());
        assertFalse(login.isFinishing());

        type(login, R.id.edt_code, code);
        click(login.findViewById(R.id.btn_login));
        waitUntil(login::isFinishing);
        User user = MyApp.getInstance().getUser();
        assertEquals(mobile, user.mobile);
        // The login sets the user id as the push alias, which is read from PushAgent's private
        // field by reflection.
        Field alias = PushAgent.class.getDeclaredField("alias");
        alias.setAccessible(true);
        assertEquals(user.userId, alias.get(MyApp.getInstance().getPushAgent()));
        // Advancing 60 seconds ends the countdown, which re-enables the button and restores its
        // label.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(login.findViewById(R.id.tv_get_code).isEnabled());
        assertEquals(login.getString(R.string.get_code), text(login, R.id.tv_get_code));
    }

    @Test
    public void loginScreenLinks() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to password mode so edt_passwd is shown.
        click(login.findViewById(R.id.btn_regist));
        EditText passwd = (EditText) login.findViewById(R.id.edt_passwd);
        assertSame(PasswordTransformationMethod.getInstance(), passwd.getTransformationMethod());
        // Each tap on iv_eye flips between showing and hiding the password.
        click(login.findViewById(R.id.iv_eye));
        assertSame(HideReturnsTransformationMethod.getInstance(), passwd.getTransformationMethod());
        click(login.findViewById(R.id.iv_eye));
        assertSame(PasswordTransformationMethod.getInstance(), passwd.getTransformationMethod());
        click(login.findViewById(R.id.tv_zhuce));
        assertEquals("注册", text(next(login, ZhuceActivity.class), R.id.tv_title));
        click(login.findViewById(R.id.tv_forget_passwd));
        ForgetPasswdActivity forget = next(login, ForgetPasswdActivity.class);
        // The default of -1 shows that the num extra is present and set to 0.
        assertEquals(0, forget.getIntent().getIntExtra("num", -1));
        assertEquals(login.getString(R.string.reset_passwd), text(forget, R.id.tv_title));
        click(login.findViewById(R.id.tv_agreement));
        PrivacyPolicyActivity policy = next(login, PrivacyPolicyActivity.class);
        ArrayList<View> shown = new ArrayList<>();
        // Exactly one view in the policy screen carries the policy text.
        policy.getWindow().getDecorView().findViewsWithText(shown, policy.getString(R.string.privacy_policy), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        click(policy.findViewById(R.id.iv_back));
        assertTrue(policy.isFinishing());
    }

    @Test
    public void registerRefusesIncompleteThenNewAccountLogsIn() {
        String mobile = "166" + newMobile().substring(3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login.findViewById(R.id.tv_zhuce));
        ZhuceActivity zhuce = next(login, ZhuceActivity.class);
        // With every field empty, the incomplete-info toast appears.
        expectToast(zhuce, R.id.btn_regist, zhuce.getString(R.string.info_incomplete));
        type(zhuce, R.id.edt_phone, mobile);
        // A made-up code, typed before any code was requested, is refused with the code error.
        type(zhuce, R.id.edt_code, "1234");
        type(zhuce, R.id.edt_new_passwd, "pw1");
        expectToast(zhuce, R.id.btn_regist, zhuce.getString(R.string.error_code));
        register(mobile, "pw1");
        // loginAs logs the new account in with the password chosen at registration.
        assertEquals(mobile, loginAs(mobile, "pw1").mobile);
    }

    @Test
    public void resetByCodeFromLoginScreenThenLogsIn() {
        String mobile = "191" + newMobile().substring(3);
        register(mobile, "pw1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Switches to password mode, which is where the forget link is shown.
        click(login.findViewById(R.id.btn_regist));
        click(login.findViewById(R.id.tv_forget_passwd));
        ForgetPasswdActivity forget = next(login, ForgetPasswdActivity.class);
        type(forget, R.id.edt_phone, mobile);
        type(forget, R.id.edt_new_passwd, "pw2");
        // A code that was never sent is refused.
        type(forget, R.id.edt_code, "1234");
        expectToast(forget, R.id.btn_regist, forget.getString(R.string.error_code));
        click(forget.findViewById(R.id.tv_getcode));
        // The countdown label appears only after the code request has gone through, so the log
        // then holds the code.
        waitUntil(() -> text(forget, R.id.tv_getcode).endsWith(forget.getString(R.string.repost)));
        type(forget, R.id.edt_code, smsCode(mobile));
        click(forget.findViewById(R.id.btn_regist));
        waitUntil(forget::isFinishing);
        assertEquals(mobile, loginAs(mobile, "pw2").mobile);
    }

    @Test
    public void changePasswordChecksOldAndRepeat() {
        String mobile = newMobile();
        register(mobile, "pw1");
        loginAs(mobile, "pw1");
        PersonInfoActivity person = Robolectric.buildActivity(PersonInfoActivity.class).setup().get();
        // rl_reset2_passwd opens the reset form with the logged-in number filled in and not
        // editable.
        click(person.findViewById(R.id.rl_reset2_passwd));
        ForgetPasswdActivity reset = next(person, ForgetPasswdActivity.class);
        assertEquals(mobile, text(reset, R.id.edt_phone));
        assertFalse(reset.findViewById(R.id.edt_phone).isFocusable());
        // rl_reset_passwd opens the change form, which asks for the old password.
        click(person.findViewById(R.id.rl_reset_passwd));
        ForgetPasswdActivity change = next(person, ForgetPasswdActivity.class);
        String incomplete = change.getString(R.string.info_incomplete);
        expectToast(change, R.id.btn_regist, incomplete);
        type(change, R.id.edt_old_passwd, "bad");
        type(change, R.id.edt_new_passwd, "pw2");
        // A repeated password that differs from the new one gets the same incomplete-info toast as
        // empty fields.
        type(change, R.id.edt_renew_passwd, "pw3");
        expectToast(change, R.id.btn_regist, incomplete);
        type(change, R.id.edt_renew_passwd, "pw2");
        // A wrong old password is caught by the server and its message is shown.
        expectToast(change, R.id.btn_regist, "原密码错误");
        type(change, R.id.edt_old_passwd, "pw1");
        assertTrue(sent(change, R.id.btn_regist).isHttps());
        waitUntil(change::isFinishing);
        // Clears the user so loginAs waits for the new login, rather than returning at once with
        // the old user.
        MyApp.getInstance().setUser(null);
        assertEquals(mobile, loginAs(mobile, "pw2").mobile);
    }
}
