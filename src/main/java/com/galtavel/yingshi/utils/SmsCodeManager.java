/*
 * Keeps one shared manager that registers a callback with SMSSDK for SMS code checks. register
 * must run on a thread with a Looper, because the Handler it creates binds to that thread. The
 * callback reports a successful code submission to the VerifyListener and shows error toasts
 * through that Handler. Both handlers are built once and reused on later calls.
 */
package com.galtavel.yingshi.utils;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.galtavel.yingshi.MyApp;

import org.json.JSONException;
import org.json.JSONObject;

public class SmsCodeManager {
    private Handler handler;
    private EventHandler eventHandler;
    private String tag = "SMSManager";
    private static SmsCodeManager instance=null;

    //验证成功的接口
    public interface VerifyListener{
        public void onVerified();
    }

    private VerifyListener verifyListener;

    public void setVerifyListener(VerifyListener verifyListener) {
        this.verifyListener = verifyListener;
    }

    /**
     * synchronized stops two threads from each creating an instance on the first call.
     */
    public static synchronized SmsCodeManager getInstance(){
        if (instance==null){
            instance=new SmsCodeManager();
        }
        return instance;
    }

    public void register() {
        //提示toast
        if (eventHandler == null) {
            // arg1 1 means a wrong code and 2 means any other failure; the toasts run on the
            // thread that called register.
            handler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    if (msg.arg1 == 1) {
                        Toast.makeText(MyApp.getAppContext(), "验证码输入错误", Toast.LENGTH_SHORT).show();
                    }else if(msg.arg1 == 2){
                        Toast.makeText(MyApp.getAppContext(),"获取验证码失败" , Toast.LENGTH_SHORT).show();
                    }
                    super.handleMessage(msg);
                }
            };
        }

        if (eventHandler == null) {
            /**
             * 短信验证结果回调
             */
            eventHandler = new EventHandler() {
                public void afterEvent(int event, int result, Object data) {
                    if (result == SMSSDK.RESULT_COMPLETE) {
                        // 成功了
                        if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            // verifyListener is called without a null check, so it must be set
                            // before a code is submitted. Afterwards every SMSSDK handler is
                            // unregistered, so register must be called again for another check.
                            Logger.error(tag,"验证码验证成功");

                            //提交验证码成功后的操作
                            verifyListener.onVerified();
                            SMSSDK.unregisterAllEventHandler();
                        }
                    } else {
                        try {
                            ((Throwable) data).printStackTrace();
                            Throwable t = (Throwable) data;

                            String errorMsg = t.getMessage();
                            // The error's message is parsed as JSON: status 468 leads to the
                            // wrong-code toast, and any other status to the fetch-failure toast.
                            // If the message isn't JSON, no toast is shown and only the trace is
                            // printed.
                            JSONObject json = new JSONObject(errorMsg);
                            String des = json.optString("detail");//错误描述
                            int status = json.optInt("status");//错误代码
                            Message msg = new Message();
                            if (status == 468) {
                                msg.arg1 = 1;
                                handler.sendMessage(msg);
                            }else{
                                msg.arg1 = 2;
                                handler.sendMessage(msg);
                            }

                            Logger.error(tag,"des= " + des);
                        } catch (JSONException e) {
                            ((Throwable) data).printStackTrace();
                        }
                        Logger.error(tag,"data= "+data);
                    }
                }
            };
        }
        // 注册接口
        SMSSDK.registerEventHandler(eventHandler);
    }

    public void unregister(){
        // Removes only this manager's handler and leaves any others registered.
        SMSSDK.unregisterEventHandler(eventHandler);
    }
}
