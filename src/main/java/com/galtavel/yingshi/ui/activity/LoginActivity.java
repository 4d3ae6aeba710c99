/*
 * Drives a login screen that offers password login and SMS-code login over one shared phone field.
 * The passwordMode flag, switched by btn_regist, decides which input row is visible and which
 * branch btn_login takes. Code login needs an order of calls: sendVerificationCode first requests
 * a code and sets isCodeSended, then btn_login submits the typed code to SMSSDK, and the
 * onVerified callback runs loginWithPhoneCode on the UI thread. Both login requests finish the
 * same way on a "200" status: they store the user in MyApp, bind a push alias, set RESULT_OK, post
 * MessageEvent 10001 on EventBus and close the activity.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.OnSendMessageHandler;
import cn.smssdk.SMSSDK;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.Login;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.ActivityUtils;
import com.galtavel.yingshi.utils.EncodeUtil;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.RsaUtil;
import com.galtavel.yingshi.utils.SmsCodeManager;
import com.galtavel.yingshi.utils.ToastUtils;
import com.umeng.message.UTrack;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity implements SmsCodeManager.VerifyListener {

    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.edt_passwd)
    EditText edtPasswd;
    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_login)
    TextView tvLogin;
    @Bind(R.id.tv_forget_passwd)
    TextView tvForgetPasswd;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.tv_get_code)
    TextView tvGetCode;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.btn_regist)
    Button btnRegist;
    @Bind(R.id.cbx_agree)
    CheckBox cbxAgree;
    @Bind(R.id.tv_agreement)
    TextView tvAgreement;
    @Bind(R.id.iv_eye)
    ImageView ivEye;
    @Bind(R.id.tv_zhuce)
    TextView tvZhuce;
    @Bind(R.id.iv_logo)
    ImageView ivLogo;
    @Bind(R.id.iv_logo_name)
    TextView ivLogoName;

    /**
     * 验证码发送的手机号
     */
    private String phone;
    /**
     * Refreshed from edtPasswd on every login tap, so it never carries stale input between
     * attempts.
     */
    private String password;
    /**
     * Shared singleton; it is registered before a code is requested and unregistered once
     * verification succeeds.
     */
    private SmsCodeManager smsManager;
    /**
     * A new timer is created for each code request; onDestroy cancels it so ticks do not touch
     * views after the activity is gone.
     */
    private CodeCountDownTimer codeCountDownTimer;
    /**
     * Starts false, meaning code mode, which matches initContentView showing llCode and hiding
     * llPhone.
     */
    private boolean passwordMode = false;
    /**
     * Gates code submission in btn_login; nothing in this class sets it back to false.
     */
    private boolean isCodeSended = false;//判断验证码是否发送过


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The translucent status-bar flag exists only from API 19, so older devices skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        // Must run before hideTitleBar and initContentView, because they use the bound view
        // fields.
        ButterKnife.bind(this);
        hideTitleBar();
        initContentView();
    }

    private void initContentView() {
        //默认为隐藏密码
        edtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The eye icon's selected state mirrors visibility: false means the password is masked,
        // and iv_eye toggles both together.
        ivEye.setSelected(false);
        // The agreement box starts checked; both login branches refuse to proceed while it is
        // unchecked.
        cbxAgree.setChecked(true);
        llPhone.setVisibility(View.GONE);
        llCode.setVisibility(View.VISIBLE);
        //验证码管理类
        smsManager = SmsCodeManager.getInstance();
    }

    private String logTag = "LoginActivity";

    /**
     * Single handler for all eight tappable views, reached through the debouncing listeners that
     * bind attaches.
     */
    @OnClick({R.id.iv_back, R.id.btn_regist, R.id.tv_zhuce, R.id.tv_get_code, R.id.btn_login, R.id.tv_forget_passwd, R.id.iv_eye, R.id.tv_agreement})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Toggles the mode. From the start state (false) one tap shows llPhone, hides llCode,
            // swaps to login_text and login_text4, and sets true; a second tap restores the code
            // layout.
            case R.id.btn_regist:
                if (passwordMode) {
                    llPhone.setVisibility(View.GONE);
                    llCode.setVisibility(View.VISIBLE);
                    tvLogin.setText(getString(R.string.login_text2));
                    btnRegist.setText(getString(R.string.login_text3));
                    passwordMode = false;
                } else {
                    llPhone.setVisibility(View.VISIBLE);
                    llCode.setVisibility(View.GONE);
                    tvLogin.setText(getString(R.string.login_text));
                    btnRegist.setText(getString(R.string.login_text4));
                    passwordMode = true;
                }
                break;
            case R.id.tv_zhuce:
                ActivityUtils.start(LoginActivity.this, ZhuceActivity.class);
                break;
            case R.id.iv_eye:
                if (ivEye.isSelected()) {
                    edtPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivEye.setSelected(false);
                } else {
                    edtPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivEye.setSelected(true);
                }
                break;
            case R.id.tv_forget_passwd:
                // The 0 argument is passed through to ForgetPasswdActivity, which defines its
                // meaning.
                ForgetPasswdActivity.start(this, 0);
                break;
            case R.id.tv_get_code:
                // The button is disabled first so repeated taps cannot request several codes; it
                // stays disabled on success, and the countdown re-enables it.
                tvGetCode.setEnabled(false);
                phone = edtPhone.getText().toString();
                // For example, "13812345678" passes (11 digits, a leading 1, a second digit of 3
                // to 9), while "12812345678" fails on its second digit; the emptiness check runs
                // first.
                if (!TextUtils.isEmpty(phone) && isValidPhone(phone)) {
                    sendVerificationCode();
                } else {
                    tvGetCode.setEnabled(true);
                    ToastUtils.show(this, getString(R.string.true_num));
                }
                break;
            case R.id.btn_login:
                phone = edtPhone.getText().toString();
                password = edtPasswd.getText().toString();
                if (passwordMode) {
                    // Password mode needs both fields filled and the agreement checked before any
                    // request is sent.
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
                        ToastUtils.show(this, getString(R.string.info_incomplete));
                    } else {
                        if (!cbxAgree.isChecked()) {
                            ToastUtils.show(this, getString(R.string.confirm_protol));
                        } else
                            loginWithPassword();
                    }
                } else {
                    // Code mode does not check that the code is non-empty; it checks only the
                    // phone, the agreement and whether a code was requested.
                    String code = edtCode.getText().toString();
                    phone = edtPhone.getText().toString();
                    if (TextUtils.isEmpty(phone)) {
                        ToastUtils.show(this, getString(R.string.info_incomplete));
                    } else {
                        if (!cbxAgree.isChecked()) {
                            ToastUtils.show(this, getString(R.string.confirm_protol));
                        } else {
                            if (isCodeSended) {
                                // Submits with the country code "86", the same one used when
                                // requesting the code.
                                SMSSDK.submitVerificationCode("86", phone, code);
                                // Sets this activity as the SmsCodeManager listener, so a
                                // successful check arrives at onVerified.
                                smsManager.setVerifyListener(this);
                            } else {
                                ToastUtils.show(this, getString(R.string.error_code));
                            }
                        }

                    }
                }
                break;
            case R.id.tv_agreement:
                ActivityUtils.start(LoginActivity.this, PrivacyPolicyActivity.class);
                break;
        }
    }

    /**
     * 用用户名和密码来登录
     */
    private void loginWithPassword() {
        // Shows the loading indicator before the request; the callbacks hide it again.
        showLoading();
        phone = edtPhone.getText().toString();
        password = edtPasswd.getText().toString();
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
            ToastUtils.show(this, getString(R.string.input_info));
            return;
        }
        // Sends the phone and password as form parameters; the reply is read twice, first as a raw
        // JSONObject for status and msg, then through Gson as Login to get the user data.
        OkGo.post("https://api.example/api/user/login")
                .params("mobile", phone)
                .params("password", password).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                Logger.error(logTag, "s=" + s);
                try {
                    JSONObject person = (JSONObject) new JSONTokener(s).nextValue();
                    Logger.error(logTag, " person.getString(\"status\")" + person.getString("status"));
                    // The status is compared as the string "200", so a numeric field in the JSON
                    // still matches through getString.
                    if (person.getString("status").equals("200")) {
                        User user = GsonUtils.fromJson(s, Login.class).data;
                        MyApp.getInstance().setUser(user);
                        // Called after setUser, because bindUserAlias reads the user id back from
                        // MyApp.
                        bindUserAlias();
                        LoginActivity.this.setResult(RESULT_OK);
                        // Code 10001 tells EventBus subscribers that a user has logged in.
                        EventBus.getDefault().post(new MessageEvent(10001, ""));
                        LoginActivity.this.finish();
                    } else {
                        ToastUtils.show(MyApp.getAppContext(), person.getString("msg"));
                    }
                } catch (Exception e) {
                    // Any parse failure, including a missing status field, ends up as a generic
                    // error toast.
                    ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                }
                // Runs after the success branch, the failure branch and the catch alike.
                hideLoading();
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                hideLoading();
            }
        });
    }

    /**
     * Registers the logged-in user id as a push alias of type "userId"; the result is only logged,
     * and login does not wait for it.
     */
    private void bindUserAlias() {
        MyApp.getInstance().getPushAgent().addAlias(MyApp.getInstance().getUser().userId, "userId", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                Logger.error(logTag, "160  isSuccess =" + isSuccess);
            }
        });
    }

    /**
     * 用手机号和验证码来登录或注册
     */
    private void loginWithPhoneCode() {
        // Reached only through onVerified, after SMSSDK has confirmed the code; the request itself
        // sends just the mobile number.
        phone = edtPhone.getText().toString();
        String invite = etInviteCode.getText().toString();
        if (TextUtils.isEmpty(invite)) {

        } else {
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, getString(R.string.input_info));
            return;
        }
        OkGo.post("http://api.example/api/user/login")
                .params("mobile", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            // Parsed straight into Login with Gson; a null status makes equals
                            // throw, which falls through to the catch.
                            Login login = GsonUtils.fromJson(s, Login.class);
                            Logger.error(logTag, "s=" + s);
                            if (login.status.equals("200")) {
                                User user = login.data;
                                MyApp.getInstance().setUser(user);
                                bindUserAlias();
                                LoginActivity.this.setResult(RESULT_OK);
                                EventBus.getDefault().post(new MessageEvent(10001, ""));
                                LoginActivity.this.finish();
                            } else {
                                ToastUtils.show(MyApp.getAppContext(), login.msg);
                            }
                        } catch (Exception e) {
                            Logger.error(logTag, getString(R.string.error_data_resolve));
                            ToastUtils.show(LoginActivity.this, getString(R.string.error_message));
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                        hideLoading();
                    }
                });
    }


    /**
     * 第3方登录
     *
     * @param openId
     * @param imageUrl
     * @param name
     * @param source
     */
    private void loginWithOpenId(String openId, String imageUrl, String name, String source) {
        // Builds a comma-joined "nickname:…,img:…,openId:…,type:…" string with the image URL
        // encoded, encrypts it with the embedded public key, encodes the result, and posts it as a
        // single "data" parameter.
        String PUBLIC_KEY1 = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCnBjtNwZScfkjWlH+Dj4GKvR5RVjuUfBjJ7eONGj1EP1zJ94/CxfLApyePeULNVVrK/YqgopIeY52aBw+vxgBgQeIjiV/eSm0LRN9GeIc77qKDQj/bUW2km8gyIp0SziAaqVUHZ2RQSagm8FMUbKi/LMy1tZoPlzM53r2p92gmnQIDAQAB";
        String infoSource = "nickname:" + name + ",img:" + EncodeUtil.encode(imageUrl) + ",openId:" + openId + ",type:" + source;
        infoSource = EncodeUtil.encode(RsaUtil.encryptByPublicKey(infoSource, PUBLIC_KEY1));
        OkGo.post("http://api.example/api/u/ol")
                .params("data", infoSource)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            Login login = GsonUtils.fromJson(s, Login.class);
                            // This endpoint signals success with status "1", not the "200" the
                            // other two logins expect.
                            if (login.status.equals("1")) {
                                User user = login.data;
                                MyApp.getInstance().setUser(user);
                                LoginActivity.this.hideLoading();
                                LoginActivity.this.setResult(RESULT_OK);
                                EventBus.getDefault().post(new MessageEvent(10001, ""));
                                LoginActivity.this.finish();
                            } else {
                                ToastUtils.show(MyApp.getAppContext(), login.msg);
                            }
                        } catch (Exception e) {
                            ToastUtils.show(LoginActivity.this, getString(R.string.error_message));
                        }

                    }

                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Clears any loading indicator still showing when the screen comes back to the foreground.
        hideLoading();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers the case where no code was ever requested, since the timer is only
        // created in sendVerificationCode.
        if (codeCountDownTimer != null) {
            codeCountDownTimer.cancel();
        }
    }


    /**
     * 获取验证码
     */

    private void sendVerificationCode() {
        // Registers the manager before the request so that the verification callback can reach it,
        // then starts a 60-second countdown that ticks every second.
        smsManager.register();
        codeCountDownTimer = new CodeCountDownTimer(60000, 1000);
        codeCountDownTimer.start();
        SMSSDK.getVerificationCode("86", phone, new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String country, String phone) {
                return false;
            }
        });
        // Set as soon as the request is issued, not when delivery is confirmed.
        isCodeSended = true;
    }

    @Override
    public void onVerified() {
        smsManager.unregister();
        // The UI thread is used because showLoading and loginWithPhoneCode touch views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LoginActivity.this.showLoading();
                loginWithPhoneCode();
            }
        });
    }

    /**
     * An inner class, so its callbacks can reach tvGetCode and getString on the activity.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetCode.setEnabled(false);
            // The remaining milliseconds are divided by 1000 with integer division, so a tick at
            // 59400 ms shows "59" followed by the repost text.
            tvGetCode.setText(millisUntilFinished / 1000 + getString(R.string.repost));
        }

        @Override
        public void onFinish() {
            // Re-enables the button and restores its label, allowing a new code request.
            tvGetCode.setEnabled(true);
            tvGetCode.setText(getString(R.string.get_code));
        }
    }

    public static boolean isValidPhone(String mobile) {
        // The pattern is compiled again on every call, and matches requires the whole string to
        // fit: exactly 11 digits in all.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");  //验证手机号
        Matcher m = p.matcher(mobile);
        return m.matches();
    }

    /**
     * Returns true when the device reports no default light sensor, and false otherwise.
     */
    public static Boolean isLightSensorMissing(Context context) {
        SensorManager mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor lightSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        if (lightSensor == null) {
            return true;
        } else {
            return false;
        }
    }
}
