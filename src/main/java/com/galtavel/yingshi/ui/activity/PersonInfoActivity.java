/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender and birth date. onCreate
 * binds the views, fills them from the app's cached User, and builds a date picker seeded from
 * that user's birth. Each edit posts one field to the server. On status "200" the callback writes
 * the new value into the cached User and onto the screen; otherwise it shows a toast. Avatar
 * picking and cropping go through a lazily built TakePhoto instance, which needs this activity's
 * results, permission results and saved state passed on to it. userChanged lets onDestroy post
 * event 10001 when an avatar upload succeeded or a code-2 event arrived.
 */
package com.galtavel.yingshi.ui.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;
import com.lzy.okgo.OkGo;
import com.galtavel.yingshi.MyApp;
import com.galtavel.yingshi.R;
import com.galtavel.yingshi.bean.Bean;
import com.galtavel.yingshi.bean.MessageEvent;
import com.galtavel.yingshi.bean.User;
import com.galtavel.yingshi.ui.base.BaseActivity;
import com.galtavel.yingshi.ui.widget.AnimatedPopupWindow;
import com.galtavel.yingshi.ui.widget.CircleTransform;
import com.galtavel.yingshi.utils.GsonUtils;
import com.galtavel.yingshi.utils.Logger;
import com.galtavel.yingshi.utils.ToastUtils;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * TakeResultListener receives the picked or captured image. InvokeListener lets TakePhoto ask this
 * activity to check permissions before it runs a pick.
 */
public class PersonInfoActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    private String TAG = "PersonInfoActivity";
    private String nickname;
    @Bind(R.id.iv_head_pic)
    ImageView ivHeadPic;

    //昵称
    @Bind(R.id.tv_name)
    TextView tvName;
    @Bind(R.id.tv_sex)
    TextView tvSex;
    @Bind(R.id.tv_date)
    TextView tvDate;
    /**
     * Built once in initTimePicker. Clicks on rl_date only show it.
     */
    private TimePickerView timePicker;
    /**
     * Birth date text, which initTimePicker parses as yyyy-MM-dd to seed the picker. It is set by
     * showUserInfo and by code-4 events.
     */
    private String birth;


    /**
     * Created on the first call to showNicknameDialog and reused, together with nicknameView, for
     * every later nickname edit.
     */
    private AnimatedPopupWindow nicknamePopup;
    private View nicknameView;
    @Bind(R.id.ll_contain)
    LinearLayout llContain;

    /**
     * Becomes true after an avatar upload succeeds or a code-2 event arrives. onDestroy reads it
     * to decide whether to announce the change.
     */
    private boolean userChanged=false;

    /**
     * Created lazily, so always reach it through getTakePhoto rather than reading the field.
     */
    private TakePhoto takePhoto;
    /**
     * Holds a TakePhoto call that was put on hold (WAIT) while permissions were requested, so
     * onRequestPermissionsResult can resume it.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_info);
        // Must follow setContentView, because binding looks up views in the layout just set and
        // showUserInfo then writes into those fields.
        ButterKnife.bind(this);
        setStatusBarColor(R.color.zhutibg);
        // showUserInfo must run before initTimePicker, because it fills birth, and the
        // picker's starting date is read from that field.
        showUserInfo();

        initTimePicker();

    }

    /**
     * Copies MyApp's cached User into the views. Gender "0" shows girl and "1" shows boy; any
     * other value, including null, shows the not-selected text. An empty or null birth also shows
     * the not-selected text.
     */
    private void showUserInfo() {

        User user = MyApp.getInstance().getUser();
        // CircleTransform crops the avatar into a circle before it goes into ivHeadPic.
        Glide.with(this).load(user.headImg).transform(new CircleTransform(this)).into(ivHeadPic);

        nickname = user.nickname;
        tvName.setText(user.nickname);

        birth = user.birth;
        if (TextUtils.isEmpty(birth)) {
            tvDate.setText(getString(R.string.is_select));
        } else {
            tvDate.setText(birth);
        }

        if ("0".equals(user.gender)) {
            tvSex.setText(getString(R.string.girl));
        } else if ("1".equals(user.gender)) {
            tvSex.setText(getString(R.string.boy));
        } else {
            tvSex.setText(getString(R.string.is_select));
        }
    }

    @OnClick({R.id.iv_back, R.id.rl_head_portrait, R.id.rl_nikename, R.id.rl_sex,
            R.id.rl_date, R.id.rl_reset_passwd, R.id.rl_reset2_passwd})
    public void onClick(View view) {

        // One handler serves every clickable row, bound both by the annotation and by the binder,
        // and it branches on the clicked view's id.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.rl_head_portrait:

                // Item 0 picks from the gallery and item 1 captures with the camera. Both then
                // crop into the same new file built below.
                final String items[] = { getString(R.string.select_photo),getString(R.string.take_photo)};
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Runs before each pick, so the TakePhoto instance carries its options
                        // when the pick starts.
                        configTakePhoto();
                        // The name is the current time in milliseconds, so each pick writes its
                        // own file instead of reusing an earlier one.
                        File file=new File(Environment.getExternalStorageDirectory(), "/temp/"+System.currentTimeMillis() + ".jpg");
                        // Creates the temp folder the first time it is needed. The mkdirs result
                        // is not checked.
                        if (!file.getParentFile().exists())file.getParentFile().mkdirs();
                        // The authority must match a FileProvider declared for the app, with a
                        // path covering this folder. Otherwise getUriForFile throws
                        // IllegalArgumentException.
                        Uri imageUri = FileProvider.getUriForFile(PersonInfoActivity.this, "com.galtavel.yingshi.fileprovider", file);
                        Logger.error(TAG,""+imageUri);
                        switch (item) {
                            case 0:
                                getTakePhoto().onPickFromGalleryWithCrop(imageUri,buildCropOptions());
                                break;
                            case 1:
                                getTakePhoto().onPickFromCaptureWithCrop(imageUri,buildCropOptions());
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                builder.create().show();

                break;
            case R.id.rl_nikename:

                showNicknameDialog();
                break;
            case R.id.rl_sex:

                final String [] items2= { getString(R.string.boy),getString(R.string.girl)};
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
                builder1.setItems(items2, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        // Dialog order is boy, girl, but the codes sent are "1" for boy and "0"
                        // for girl, matching the mapping in showUserInfo.
                        switch (item) {
                            case 0:
                                updateGender("1");
                                Logger.error(TAG,""+1);
                                break;
                            case 1:
                                updateGender("0");
                                Logger.error(TAG,""+0);
                                break;
                        }
                        dialog.dismiss();
                    }
                });
                builder1.create().show();
                break;
            case R.id.rl_date:
                // timePicker is built in initTimePicker, at today if birth fails to parse there.
                timePicker.show();
                break;

            case R.id.rl_reset_passwd: // 修改密码
                // This row passes 1 and the second-password row passes 0. ForgetPasswdActivity
                // receives that value.
                ForgetPasswdActivity.start(PersonInfoActivity.this, 1);
                break;
            case R.id.rl_reset2_passwd: //修改二级密码

                ForgetPasswdActivity.start(PersonInfoActivity.this, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Builds the picker a single time. It starts at birth when set, or at now when empty, is
     * bounded by two fixed Calendar dates, and shows only the year, month and day columns.
     * Confirming a date formats it and sends it through updateBirth.
     */
    private void initTimePicker() {

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar selectedDate;
            if (TextUtils.isEmpty(birth)) {
                selectedDate = Calendar.getInstance();
            } else {
                Date date = sdf.parse(birth);
                selectedDate = Calendar.getInstance();
                selectedDate.setTime(date);//这里可以设置初始显示，不设置默认现在
            }

            Calendar startDate = Calendar.getInstance();
            startDate.set(1958,12,01);
            Calendar endDate = Calendar.getInstance();
            // Calendar months count from zero, so 11 here is December.
            endDate.set(2018,11,31);

            // The callback runs only when the user confirms. Cancelling leaves birth and the
            // server untouched.
            timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {//选中事件回调
                    updateBirth(formatDate(date));
                }
            })
                    .setDate(selectedDate) //设置默认显示时间
                    .setRangDate(startDate, endDate)
                    .setType(new boolean[]{true, true, true, false, false, false})
                    .setCancelText("取消")
                    .setSubmitText("确定")
                    .setSubCalSize(15)
                    .setSubmitColor(Color.parseColor("#F8CA2F"))
                    .setCancelColor(Color.parseColor("#999999"))
                    .setLabel("", "", "", "", "", "")//单位
                    .setDividerColor(Color.parseColor("#FF232E"))
                    .build();


        } catch (ParseException e) {
            e.printStackTrace();
            // A birth in another pattern opens the picker at today, as an empty one does.
            birth = null;
            // The recursion stops after one step: birth is now null, so the second call takes the
            // empty branch, which cannot throw ParseException.
            initTimePicker();
        }

    }

    /**
     * Delivered on the main thread because it writes to views. Code 2 carries a new nickname and
     * sets userChanged. Code 4 stores a birth but leaves tvDate and the built picker unchanged.
     * Code 3 is only logged, and a null event or any other code is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent<String> event){

        if (event!=null && event.getCode()==2){
            nickname=event.getData();
            tvName.setText(event.getData());
            Logger.error(TAG,"111"+event.getData());
            userChanged=true;
        }else if (event!=null && event.getCode()==3){

            Logger.error(TAG,"111"+event.getData());
        }else if (event!=null && event.getCode()==4){

            Logger.error(TAG,"111"+event.getData());
            birth=event.getData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userChanged){
            EventBus.getDefault().post(new MessageEvent(10001,""));
        }

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void takeSuccess(TResult result) {
        Logger.info(TAG, "takeSuccess：" + result.getImage().getOriginalPath());
        uploadHeadImage(new File(result.getImage().getOriginalPath()));
    }

    /**
     * Sends the image as the "images" form field. Glide shows the local file right away, before
     * the server answers. On status "200" the cached User's headImg becomes the returned data and
     * userChanged is set; otherwise a toast reports the failure.
     */
    private void uploadHeadImage(File file) {
        OkGo.post("http://api.example/api/user/ui").params("images", file).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                super.onBefore(request);
                // Loading shows in onBefore and hides in onAfter, which OkGo calls after both
                // success and error.
                showLoading();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                // GsonUtils parses the reply into Bean, and status is compared as the string
                // "200".
                Bean bean = GsonUtils.fromJson(s, Bean.class);
                Logger.error(TAG, "S=" + s);
                if (bean.status.equals("200")) {
                    User user = MyApp.getInstance().getUser();
                    user.headImg = bean.data;
                    MyApp.getInstance().setUser(user);
                    userChanged=true;
                } else {
                    ToastUtils.show(MyApp.getAppContext(), getString(R.string.modify_photo_fail));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(MyApp.getAppContext(), getString(R.string.net_connect_fail));
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                hideLoading();
            }
        });
        Glide.with(this).load(file).transform(new CircleTransform(this)).into(ivHeadPic);
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Logger.info(TAG, "takeFail：" + msg);
    }

    @Override
    public void takeCancel() {
        Logger.info(TAG, "takeCancel：");
    }

    //纠正拍照的图片方向
    private void configTakePhoto(){
        TakePhotoOptions.Builder builder=new TakePhotoOptions.Builder();
        builder.setCorrectImage(true);
        getTakePhoto().setTakePhotoOptions(builder.create());
    }

    /**
     * Square 1:1 crop scaled to 80 by 80 pixels. It uses TakePhoto's own crop screen rather than
     * another app's.
     */
    private CropOptions buildCropOptions(){
        CropOptions.Builder builder=new CropOptions.Builder();
        builder.setAspectX(1).setAspectY(1).setOutputX(80).setOutputY(80);
        builder.setWithOwnCrop(true);
        return builder.create();
    }

    /**
     * 在activity或fragment的onSaveInstanceState方法中存储状态
     * <p>
     * Stores an instance of TakePhoto at the bundle
     */
    @Override
    protected void onSaveInstanceState(Bundle outState){
        // Goes through getTakePhoto, so the instance is created here even if no pick has happened
        // yet.
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * 把onActivityResult方法的参数传递给TakePhoto的同名方法
     * <p>
     * Pass the activity result to TakePhoto
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data){
        // Gallery, camera and crop replies all arrive here. Only TakePhoto can turn them into
        // calls to takeSuccess, takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 实现InvokeListener 接口的invoke方法
     * <p>
     * Implement the invoke method
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Checks the permissions the pending TakePhoto method needs. On WAIT the call is kept in
        // invokeParam, and the returned type tells the proxy to hold the call until the permission
        // result comes back.
        PermissionManager.TPermissionType type=PermissionManager.checkPermission(TContextWrap.of(this),invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam=invokeParam;
        }
        return type;
    }

    /**
     * 把onRequestPermissionsResult方法的参数传递给TakePhoto的同名方法
     * <p>
     * Pass the onRequestPermissionsResult method to TakePhoto with the same parameters
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Uses the stored invokeParam to either rerun or drop the held call, depending on the
        // result type.
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    /**
     * 获取TakePhoto实例
     * <p>
     * Returns the TakePhoto
     */
    public TakePhoto getTakePhoto(){
        if (takePhoto==null){
            // TakePhotoInvocationHandler wraps the real TakePhotoImpl in a proxy that calls invoke
            // on this activity before each TakePhoto method. The TakePhotoImpl inside sends its
            // results to this activity too.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    /**
     * Uses the same yyyy-MM-dd pattern that initTimePicker parses, so a saved birth can seed the
     * picker when the screen opens again.
     */
    private String formatDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(date);
    }

    /**
     * Posts the new birth. A JSON reply with status "200" shows the date and saves it to the
     * cached User; any other status shows the reply's msg in a toast. A reply that is not JSON
     * falls into the catch and shows the generic error text.
     */
    private void updateBirth(final String birth) {
        OkGo.post("http://api.example/api/user/eu")
                .params("birth", birth)
                .execute(new com.lzy.okgo.callback.StringCallback() {
                    @Override
                    public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                        super.onBefore(request);
                        showLoading();
                    }

                    @Override
                    public void onSuccess(String s, Call call, Response response) {

                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            Logger.error(TAG, "S=" + s);
                            if (jsonObject.optString("status").equals("200")) {
                                tvDate.setText(birth);

                                User user = MyApp.getInstance().getUser();
                                user.birth = birth;
                                MyApp.getInstance().setUser(user);
                            } else {
                                ToastUtils.show(MyApp.getAppContext(), jsonObject.optString("msg"));
                            }
                        } catch (Exception e) {
                            ToastUtils.show(PersonInfoActivity.this, getString(R.string.error_message));
                        }

                    }

                    @Override
                    public void onError(Call call, Response response, Exception e) {
                        super.onError(call, response, e);
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.net_connect_fail));
                    }

                    @Override
                    public void onAfter(@Nullable String s, @Nullable Exception e) {
                        super.onAfter(s, e);
                        hideLoading();
                    }
                });
    }

    /**
     * Sends "1" or "0" as gender. On success tvSex follows the same mapping as showUserInfo,
     * except that any code other than "0" shows boy here.
     */
    private void updateGender(final String gender) {
        OkGo.post("http://api.example/api/user/eu").params("gender", gender).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    Logger.error(TAG, "S=" + s);

                    if (jsonObject.optString("status").equals("200")) {
                        if (gender.equals("0")) {
                            tvSex.setText(getString(R.string.girl));
                        } else {
                            tvSex.setText(getString(R.string.boy));
                        }

                        User user = MyApp.getInstance().getUser();
                        user.gender = gender;
                        MyApp.getInstance().setUser(user);
                    } else {
                        ToastUtils.show(MyApp.getAppContext(), jsonObject.optString("msg"));
                    }
                } catch (Exception e) {
                    ToastUtils.show(PersonInfoActivity.this, getString(R.string.error_message));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(MyApp.getAppContext(), getString(R.string.net_connect_fail));
                hideLoading();
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                hideLoading();
            }
        });
    }

    /**
     * Reuses one popup and one content view. Each call shows the popup at the bottom of llContain
     * and puts a fresh listener on the save button, replacing the earlier one. The text field
     * keeps whatever was typed last time.
     */
    private void showNicknameDialog() {
        if (nicknamePopup == null) {
            nicknamePopup = new AnimatedPopupWindow(this);
            nicknameView = LayoutInflater.from(this).inflate(R.layout.nickname_view, null);
        }
        nicknamePopup.setContentView(nicknameView);
        nicknamePopup.showAtLocation(llContain, Gravity.BOTTOM, 0, 0);

        nicknamePopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        nicknamePopup.setOutsideTouchable(true);
        nicknamePopup.setFocusable(true);

        final EditText editText = (EditText) nicknameView.findViewById(R.id.et_nickname);
        TextView saveBt = (TextView) nicknameView.findViewById(R.id.tv_save);

        saveBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String nickname = editText.getText().toString();
                // Empty input only shows a toast. The popup stays open and nothing is sent.
                if (TextUtils.isEmpty(nickname)) {
                    ToastUtils.show(MyApp.getAppContext(), "不能为空");
                } else {
                    updateNickname(nickname);
                }
            }
        });
    }

    /**
     * On status "200" this saves the name to the cached User, posts event code 2 with the new name
     * for subscribers, shows the name and closes the popup. Any other status keeps the popup open
     * so the user can try again.
     */
    private void updateNickname(final String nickname) {

        OkGo.post("http://api.example/api/user/eu").params("nickname", nickname).execute(new com.lzy.okgo.callback.StringCallback() {
            @Override
            public void onBefore(com.lzy.okgo.request.BaseRequest request) {
                super.onBefore(request);
                showLoading();
            }

            @Override
            public void onSuccess(String s, Call call, Response response) {
                try {
                    Bean bean = GsonUtils.fromJson(s, Bean.class);
                    Logger.error(TAG, "S=" + s);

                    if (bean.status.equals("200")) {
                        User user = MyApp.getInstance().getUser();
                        user.nickname = nickname;
                        MyApp.getInstance().setUser(user);
                        // Any subscriber to code 2 gets the name here. This activity's onEvent, if
                        // registered, also sets userChanged from it.
                        EventBus.getDefault().post(new MessageEvent(2,nickname));
                        tvName.setText(nickname);

                        if (nicknamePopup != null) {
                            nicknamePopup.dismiss();
                        }
                    } else {
                        ToastUtils.show(MyApp.getAppContext(), getString(R.string.modify_fail));
                    }
                } catch (Exception e) {
                    ToastUtils.show(PersonInfoActivity.this, getString(R.string.error_message));
                }
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                ToastUtils.show(MyApp.getAppContext(), getString(R.string.net_connect_fail));
            }

            @Override
            public void onAfter(@Nullable String s, @Nullable Exception e) {
                super.onAfter(s, e);
                if (loadingDialog != null) {
                    hideLoading();
                }
            }
        });
    }
}
