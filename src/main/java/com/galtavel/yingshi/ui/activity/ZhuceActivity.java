/*
 * Runs a phone-number registration screen: the user enters a mobile number, requests an SMS code,
 * types the code and a password, and the number and password are posted to the server once the
 * code is verified. onClick reads the phone and new-password fields on every click, then
 * dispatches by view id. The get-code path validates the number and calls sendVerificationCode,
 * which registers the shared SmsCodeManager, starts a 60-second countdown and asks the SMS SDK for
 * a code. The register path submits the typed code only after a code was requested and makes this
 * activity the manager's verify listener. onVerified unregisters the manager and posts the
 * registration request.
 */
package com.galtavel.yingshi.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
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
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.SmsCodeManager;
import com.galtavel.yingshi.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ZhuceActivity extends BaseActivity implements SmsCodeManager.VerifyListener {

    @Bind(R.id.iv_back)
    ImageView ivBack;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.edt_phone)
    EditText edtPhone;
    @Bind(R.id.ll_phone)
    LinearLayout llPhone;
    @Bind(R.id.edt_code)
    EditText edtCode;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.ll_code)
    LinearLayout llCode;
    @Bind(R.id.edt_old_passwd)
    EditText edtOldPasswd;
    @Bind(R.id.iv_old_show)
    ImageView ivOldShow;
    @Bind(R.id.rl_old_pwd)
    LinearLayout rlOldPwd;
    @Bind(R.id.edt_new_passwd)
    EditText edtNewPasswd;
    @Bind(R.id.iv_new_show)
    ImageView ivNewShow;
    @Bind(R.id.rl_new_pwd)
    LinearLayout rlNewPwd;
    @Bind(R.id.edt_renew_passwd)
    EditText edtRenewPasswd;
    @Bind(R.id.iv_renew_show)
    ImageView ivRenewShow;
    @Bind(R.id.rl_renew_pwd)
    LinearLayout rlRenewPwd;
    @Bind(R.id.btn_regist)
    Button btnRegist;
    private boolean isChecked = false;
    /**
     * Overwritten by every click, so onVerified sends the phone and password as they were at the
     * latest click.
     */
    private String phone;
    private String newPassword;
    /**
     * Set once a code has been requested and never reset, so it only gates whether the register
     * button may submit a code.
     */
    private boolean codeSent = false;
    /**
     * Kept as a field so onDestroy can cancel a running countdown.
     */
    private CodeCountDown countDownTimer;
    private String tag = ZhuceActivity.class.getSimpleName();
    private int counter = 0;
    private SmsCodeManager smsManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_zhuce);
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg);
        tvTitle.setText("注册");
        // Only the phone, code and new-password rows stay visible; the old-password and
        // repeat-password rows are hidden.
        llCode.setVisibility(View.VISIBLE);
        llPhone.setVisibility(View.VISIBLE);

        rlOldPwd.setVisibility(View.GONE);
        rlRenewPwd.setVisibility(View.GONE);
        // All three password fields start masked with their eye icons unselected, which keeps the
        // toggles' rule: selected means shown as plain text.
        edtOldPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivOldShow.setSelected(false);
        edtNewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivNewShow.setSelected(false);
        edtRenewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivRenewShow.setSelected(false);

        smsManager = SmsCodeManager.getInstance();
    }


    @OnClick({R.id.iv_back, R.id.tv_getcode, R.id.iv_old_show, R.id.iv_new_show, R.id.iv_renew_show, R.id.btn_regist})
    public void onClick(View view) {
        phone = edtPhone.getText().toString();
        newPassword = edtNewPasswd.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode:
                // The get-code button is disabled before validation so a second tap cannot start
                // another request. It is re-enabled only when the number is invalid; otherwise the
                // countdown keeps it disabled until it finishes.
                tvGetcode.setEnabled(false);
                //验证手机号是否正确
                if (!isPhoneValid(phone)) {
                    ToastUtils.show(this, getString(R.string.true_num));
                    tvGetcode.setEnabled(true);
                    return;
                }
                sendVerificationCode();//调用短信sdk；
                break;
            case R.id.iv_old_show:
                if (ivOldShow.isSelected()) {
                    edtOldPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivOldShow.setSelected(false);
                } else {
                    edtOldPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivOldShow.setSelected(true);
                }
                break;
            case R.id.iv_new_show:
                if (ivNewShow.isSelected()) {
                    edtNewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivNewShow.setSelected(false);
                } else {
                    edtNewPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivNewShow.setSelected(true);
                }
                break;
            case R.id.iv_renew_show:
                if (ivRenewShow.isSelected()) {
                    edtRenewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    ivRenewShow.setSelected(false);
                } else {
                    edtRenewPasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivRenewShow.setSelected(true);
                }
                break;
            case R.id.btn_regist:
                String code = edtCode.getText().toString();
                // The password is only checked for being non-empty; it is not compared with the
                // repeat field.
                if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code) || TextUtils.isEmpty(newPassword)) {
                    ToastUtils.show(this, getString(R.string.info_incomplete));
                    return;
                }
                // Without a requested code the submit is refused. With one, the typed code goes to
                // the SDK with the same country code used when requesting it, and this activity is
                // registered to receive the result in onVerified.
                if (codeSent) {
                    SMSSDK.submitVerificationCode("86", phone, code);
                    smsManager.setVerifyListener(this);
                } else {
                    ToastUtils.show(this, getString(R.string.error_code));
                }
                break;
        }
    }

    /**
     * Unregisters the manager first so no further verification callbacks arrive, then posts the
     * stored phone and password to the registration endpoint.
     */
    @Override
    public void onVerified() {
        //注销短信验证监听
        smsManager.unregister();
        //验证成功 上传服务器
        OkGo.post("https://api.example/api/user/reg")
                .params("mobile", phone)
                .params("password", newPassword)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            // The response must be JSON with an int "status" and a string "msg".
                            // Bad JSON or a missing key throws JSONException and shows the generic
                            // error toast instead.
                            JSONObject json = new JSONObject(s);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            Logger.error(tag, "status=" + status + "------msg="+msg);
                            // Only status 200 closes the screen, but the server's msg is toasted
                            // in every case. The toast uses the application context because the
                            // activity may already be finishing.
                            if(status == 200){
                                finish();
                            }
                            ToastUtils.show(MyApp.getAppContext(), msg);
                        } catch (JSONException e) {
                            ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                    }
                });
        // This is logged as soon as the request is enqueued, before any server response.
        Logger.info(tag, "验证成功");
    }

    /**
     * Registers the manager, starts the countdown, then requests the code. codeSent is set right
     * after the request call, whatever the outcome of sending.
     */
    private void sendVerificationCode() {
        smsManager.register();
        // 60 * 1000 ms total with a 1000 ms tick, which gives about one label update per second
        // for a minute.
        countDownTimer = new CodeCountDown(60 * 1000, 1000);
        countDownTimer.start();
        SMSSDK.getVerificationCode("86", phone, new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String s, String s1) {
                return false;
            }
        });
        codeSent = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the timer from writing to tvGetcode after the activity is destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Accepts exactly 11 digits, starting with 1 and then a digit from 3 to 9. The pattern is
     * compiled again on each call.
     */
    public static boolean isPhoneValid(String number) {
        String mobile = "^[1][3-9][0-9]{9}$";
        Pattern p = Pattern.compile(mobile);
        Matcher m = p.matcher(number);
        return m.matches();
    }

    /**
     * An inner class, so its callbacks update the activity's tvGetcode directly.
     */
    class CodeCountDown extends CountDownTimer {

        public CodeCountDown(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setEnabled(false);
            // Integer division turns the remaining milliseconds into whole seconds; for example,
            // 59400 ms shows 59 followed by the repost string.
            tvGetcode.setText(millisUntilFinished / 1000 + getString(R.string.repost));
        }

        @Override
        public void onFinish() {
            // When the countdown ends, the button is re-enabled and shows its original label, so a
            // new code can be requested.
            tvGetcode.setEnabled(true);
            tvGetcode.setText(getString(R.string.get_code));
        }
    }

    /**
     * Builds an explicit intent for this screen and puts the given int under the "num" extra
     * before starting it.
     */
    public static void start(Context context, int num) {
        Intent intent = new Intent(context, ZhuceActivity.class);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }
}
