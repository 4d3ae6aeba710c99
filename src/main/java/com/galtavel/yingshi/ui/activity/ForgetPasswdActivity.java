/*
 * Lets a user set a new password either with an SMS code (mode 0) or with the old password (any
 * other mode), chosen by the int extra that start() puts under "num". onCreate shows the rows for
 * that mode, and onClick routes every bound click. In mode 0 the get-code button runs
 * checkAccountThenSendCode, which for a known account calls sendVerificationCode; submit then
 * hands the typed code to the SMS SDK, and onVerified posts the new password with the phone. In
 * the other mode submit calls changePassword directly. phone and newPasswd are re-read on each
 * click and are what the later requests send.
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
import com.galtavel.yingshi.utils.SmsCodeManager;
import com.galtavel.yingshi.utils.ToastUtils;
import com.galtavel.yingshi.utils.Logger;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码activity
 */

public class ForgetPasswdActivity extends BaseActivity implements SmsCodeManager.VerifyListener {
    /**
     * Filled by ForgetPasswdActivity$$ViewBinder when ButterKnife.bind runs in onCreate and nulled
     * by its unbind, so none of these may be touched before bind.
     */
    @Bind(R.id.iv_back)    ImageView ivBack;
    @Bind(R.id.tv_title)    TextView  tvTitle;
    @Bind(R.id.edt_phone)    EditText  edtPhone;
    @Bind(R.id.ll_phone)    LinearLayout  llPhone;
    @Bind(R.id.edt_code)    EditText  edtCode;
    @Bind(R.id.tv_getcode)    TextView   tvGetcode;
    @Bind(R.id.ll_code)    LinearLayout  llCode;
    @Bind(R.id.edt_old_passwd)    EditText  edtOldPasswd;
    @Bind(R.id.iv_old_show)    ImageView  ivOldShow;
    @Bind(R.id.rl_old_pwd)    LinearLayout    rlOldPwd;
    @Bind(R.id.edt_new_passwd)    EditText  edtNewPasswd;
    @Bind(R.id.iv_new_show)    ImageView  ivNewShow;
    @Bind(R.id.rl_new_pwd)    LinearLayout   rlNewPwd;
    @Bind(R.id.edt_renew_passwd)    EditText  edtRenewPasswd;
    @Bind(R.id.iv_renew_show)    ImageView  ivRenewShow;
    @Bind(R.id.rl_renew_pwd)    LinearLayout   rlRenewPwd;
    @Bind(R.id.btn_regist)    Button  btnRegist;

    
    private boolean codeRequested = false;
    /**
     * 是否已发送验证码
     */
    private boolean codeSent = false;
    /**
     * Log tag used when the code check succeeds in onVerified.
     */
    private String tag=ForgetPasswdActivity.class.getSimpleName();
    /**
     * 0：通过验证码重置密码，其它：通过旧密码修改密码
     */
    private int mode=0;
    /**
     * Copied from edtPhone at the start of each onClick; checkAccountThenSendCode,
     * sendVerificationCode and onVerified read this copy rather than the input.
     */
    private String phone;
    /**
     * Copied from edtNewPasswd on each click and sent by onVerified, so it holds whatever was
     * typed at the last click.
     */
    private String newPasswd;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_passwd);
        ButterKnife.bind(this);
        //初始化控件
        mode=getIntent().getIntExtra("num",0);
        // A missing extra reads as 0, so a plain Intent opens the SMS reset form. The new-password
        // row is not toggled in either branch and stays as laid out.
        if(mode==0){
            tvTitle.setText(getString(R.string.reset_passwd));
            llCode.setVisibility(View.VISIBLE);
            llPhone.setVisibility(View.VISIBLE);
            rlOldPwd.setVisibility(View.GONE);
            rlRenewPwd.setVisibility(View.GONE);
            // A logged-in user gets their stored mobile filled in and made unfocusable, so the
            // code can only go to that number.
            if(MyApp.getInstance().getUser()!=null){
                edtPhone.setText(MyApp.getInstance().getUser().mobile);
                edtPhone.setFocusable(false);
            }
        }else{
            tvTitle.setText(getString(R.string.per_reset_passwd));
            llCode.setVisibility(View.GONE);
            llPhone.setVisibility(View.GONE);
            rlOldPwd.setVisibility(View.VISIBLE);
            rlRenewPwd.setVisibility(View.VISIBLE);
        }

        //初始化密码状态
        edtOldPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Every field starts masked with its eye icon unselected; onClick treats isSelected() as
        // the shown flag, so the two must start in agreement.
        ivOldShow.setSelected(false);
        edtNewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivNewShow.setSelected(false);
        edtRenewPasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        ivRenewShow.setSelected(false);

        // Shared helper: registered in sendVerificationCode, given this activity as listener on
        // submit, and unregistered in onVerified.
        smsCodeHelper = SmsCodeManager.getInstance();
    }

    @OnClick({R.id.iv_back, R.id.tv_getcode,
              R.id.iv_old_show, R.id.iv_new_show, R.id.iv_renew_show,
              R.id.btn_regist})
    public void onClick(View view) {
        // Read before the switch, so every click, including back and the eye icons, refreshes
        // phone and newPasswd.
        phone=edtPhone.getText().toString();
        newPasswd=edtNewPasswd.getText().toString();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_getcode://获取验证码
                // Disabled at once so a second tap cannot start another check. It is re-enabled
                // right here on a bad number, or by the check request's onAfter.
                tvGetcode.setEnabled(false);
                if(isValidPhone(phone)){
                    checkAccountThenSendCode();
                }else{
                    ToastUtils.show(this, getString(R.string.true_num));
                    tvGetcode.setEnabled(true);
                }

                break;
            case R.id.iv_old_show:
                // Selected means the text is shown: tapping a shown field masks it again, tapping
                // a masked one shows it in plain text.
                if (ivOldShow.isSelected()) {
                    //隐藏密码
                    edtOldPasswd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivOldShow.setSelected(false);
                } else {
                    //显示密码
                    edtOldPasswd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivOldShow.setSelected(true);
                }
                break;
            case R.id.iv_new_show:
                if (ivNewShow.isSelected()) {
                    //隐藏密码
                    edtNewPasswd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivNewShow.setSelected(false);
                } else {
                    //显示密码
                    edtNewPasswd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivNewShow.setSelected(true);
                }
                break;

            case R.id.iv_renew_show:
                if (ivRenewShow.isSelected()) {
                    //隐藏密码
                    edtRenewPasswd.setTransformationMethod(PasswordTransformationMethod
                            .getInstance());
                    ivRenewShow.setSelected(false);
                } else {
                    //显示密码
                    edtRenewPasswd.setTransformationMethod(HideReturnsTransformationMethod
                            .getInstance());
                    ivRenewShow.setSelected(true);
                }
                break;
            case R.id.btn_regist: //点击提交
                if(mode==0){
                    String code=edtCode.getText().toString();
                    if(TextUtils.isEmpty(phone)||TextUtils.isEmpty(code)||TextUtils.isEmpty(newPasswd)){
                        ToastUtils.show(this,getString(R.string.info_incomplete));
                    }else{
                        // A code is only submitted once sendVerificationCode has run. This
                        // activity is then set as the helper's listener, so a successful check
                        // reaches onVerified.
                        if(codeSent){
                            SMSSDK.submitVerificationCode("86", phone, code);
                            smsCodeHelper.setVerifyListener(this);
                        }else{
                            ToastUtils.show(this,getString(R.string.error_code));
                        }

                    }
                }else{
                    String oldPwd=edtOldPasswd.getText().toString();
                    String newPwd=edtNewPasswd.getText().toString();
                    String renewPwd=edtRenewPasswd.getText().toString();
                    // All three entries must be non-empty, and the two new entries must match
                    // exactly, before any request is made.
                    if(TextUtils.isEmpty(oldPwd)||TextUtils.isEmpty(newPwd)||TextUtils.isEmpty(renewPwd)){
                        ToastUtils.show(this,getString(R.string.info_incomplete));
                    }else{
                        if(!newPwd.equals(renewPwd)){
                            ToastUtils.show(this,getString(R.string.info_incomplete));
                        }else{
                            changePassword(oldPwd,newPwd);

                        }

                    }
                }

                break;
        }
    }

    private void changePassword(String oldPwd,String newPwd) {
        // The loading view opened here is closed in both onSuccess and onError.
        showLoading();
        OkGo.post("https://api.example/api/user/up")
                .params("oldPwd", oldPwd)
                .params("password", newPwd)
                .execute(new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    try {
                        JSONObject json = new JSONObject(s);
                        // status is read with optString and compared as the text "200", so a
                        // missing status gives "" and counts as failure. A missing msg makes
                        // getString throw, which shows the generic error toast instead.
                        String status = json.optString("status");
                        String msg = json.getString("msg");

                        // Only status 200 closes the screen; in both branches the server's msg is
                        // shown.
                        if(status.equals("200")) {
                            ToastUtils.show(MyApp.getAppContext(), msg);
                            finish();
                        } else {
                            ToastUtils.show(MyApp.getAppContext(), msg);
                        }
                    } catch(JSONException e) {
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                    }
                    hideLoading();
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    ToastUtils.show(MyApp.getAppContext(),  getString(R.string.error_network));
                    hideLoading();
                }
            });
    }


    /**
     * 验证码校验成功，提交新密码
     */
    @Override
    public void onVerified() {
        // Stops SMS result handling once the code is accepted, pairing the register call in
        // sendVerificationCode.
        smsCodeHelper.unregister();
       
        OkGo.post("https://api.example/api/user/eu")
                .params("password",newPasswd)
                .params("mobile",phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            // Here status goes through getInt, which throws when it is absent or
                            // not convertible to an int; that case lands in the error_message
                            // toast.
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // On 200 the screen closes, and the server's msg is toasted whatever
                            // the status.
                            if(status == 200) {
                                finish();
                            }
                            ToastUtils.show(MyApp.getAppContext(), msg);
                        }catch(JSONException e) {
                            ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_message));
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.error_network));
                    }
                });
        Logger.info(tag,"验证成功");
    }
    /**
     * 校验手机号是否有账号，有则发送验证码
     */
    private void checkAccountThenSendCode() {
        OkGo.post("http://check.example/api/u/eu")
                .params("mobile", phone)
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(String s, Call call, Response response) {
                        try {
                            JSONObject json = new JSONObject(s);
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // Status 1 stops here with the no_account toast; any other status goes
                            // on to send the code.
                            if(status == 1){ //无此账号
                                ToastUtils.show(MyApp.getAppContext(), getString(R.string.no_account));
                            }else{
                                sendVerificationCode();
                            }
                        } catch(JSONException e) {
                            // A malformed reply only prints the stack trace, so no code is sent
                            // and the user sees no message.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        // onAfter runs after success or error, so the button is usable again
                        // whatever the outcome. When a code was sent, each tick of the timer
                        // disables it again.
                        tvGetcode.setEnabled(true);
                    }
                });
    }

    private void sendVerificationCode() {
        //发送验证码
        smsCodeHelper.register();
        // 60 000 ms in total with one tick per 1 000 ms, which gives about sixty ticks before
        // onFinish.
        countDownTimer = new ResendCodeTimer(60 * 1000, 1 * 1000);
        countDownTimer.start();
        SMSSDK.getVerificationCode("86", phone, new OnSendMessageHandler() {
            @Override
            public boolean onSendMessage(String s, String s1) {
                return false;
            }
        });
        // Set as soon as the request is issued, not on confirmed delivery. Nothing resets it, so
        // later submits keep passing this check.
        codeSent = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no code was ever requested; cancelling stops ticks from updating tvGetcode
        // after the activity is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * 验证手机号码
     *
     * @param mobiles
     * @return boolean
     */
    public static boolean isValidPhone(String mobiles) {
        // Needs exactly 11 digits, starting with 1 and then a digit from 3 to 9. For example,
        // 13812345678 matches, while 12812345678 fails on its second digit and any length other
        // than 11 fails. The pattern is compiled again on every call.
        Pattern p = Pattern.compile("^[1][3-9][0-9]{9}$");
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    
    
    private ResendCodeTimer countDownTimer;
    private SmsCodeManager smsCodeHelper;
    
    /**
     * Inner class, so its callbacks use this activity's tvGetcode and getString directly.
     */
    class ResendCodeTimer extends CountDownTimer {
        
        public ResendCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }
        
        @Override
        public void onTick(long millisUntilFinished) {
            tvGetcode.setEnabled(false);
            // Integer division truncates: millisUntilFinished 59 999 gives 59, shown ahead of the
            // repost text.
            tvGetcode.setText(millisUntilFinished / 1000+getString(R.string.repost));
            
        }
        
        @Override
        public void onFinish() {
            // Restores the button's label and lets the user ask for a new code.
            tvGetcode.setEnabled(true);
            tvGetcode.setText(getString(R.string.get_code));
        }
    }

    /**
     * 跳转
     *
     * @param context
     * @param num
     */
    public static void start(Context context, int num) {
        // The num value becomes mode in onCreate: 0 opens the SMS reset, any other value opens the
        // old-password form.
        Intent intent = new Intent(context, ForgetPasswdActivity.class);
        intent.putExtra("num", num);
        context.startActivity(intent);
    }
}
