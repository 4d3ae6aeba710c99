/*
 * Looks up every view the login screen needs by resource id inside source, casts it to the type of
 * the matching field, and stores it on the target activity. The eight tappable views also get a
 * click listener, and each of them forwards to the target's single onClick, which branches on the
 * view id. unbind clears the same eighteen fields, so the activity stops holding references to
 * those views. bind has to run before the activity reads any of these fields.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

/**
 * Typed on the concrete activity so that it can assign the activity's package-private fields
 * directly, without reflection.
 */
public class LoginActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One scratch reference is reused for every lookup, so a click listener must be attached
        // right after its own cast and before the next findRequiredView overwrites the reference.
        View view;
        // findRequiredView fails at once when the id is absent from source, and the description
        // string names the field in that failure, so a layout without edt_phone breaks here rather
        // than later with a null field.
        view = finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'");
        // castView converts the found view to the field's declared type, so a layout element of
        // the wrong widget type fails at bind time.
        target.edtPhone = finder.castView(view, R.id.edt_phone, "field 'edtPhone'");
        view = finder.findRequiredView(source, R.id.edt_passwd, "field 'edtPasswd'");
        target.edtPasswd = finder.castView(view, R.id.edt_passwd, "field 'edtPasswd'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // The debouncing listener drops further taps until the current one has been handled, so a
        // quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // Passes the tapped view on unchanged, because the target's onClick decides what
                // to do from its id.
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
        target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
        view = finder.findRequiredView(source, R.id.tv_forget_passwd, "field 'tvForgetPasswd' and method 'onClick'");
        target.tvForgetPasswd = finder.castView(view, R.id.tv_forget_passwd, "field 'tvForgetPasswd'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'");
        target.llPhone = finder.castView(view, R.id.ll_phone, "field 'llPhone'");
        view = finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'");
        target.edtCode = finder.castView(view, R.id.edt_code, "field 'edtCode'");
        view = finder.findRequiredView(source, R.id.tv_get_code, "field 'tvGetCode' and method 'onClick'");
        target.tvGetCode = finder.castView(view, R.id.tv_get_code, "field 'tvGetCode'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.et_invite_code, "field 'etInviteCode'");
        target.etInviteCode = finder.castView(view, R.id.et_invite_code, "field 'etInviteCode'");
        view = finder.findRequiredView(source, R.id.ll_code, "field 'llCode'");
        target.llCode = finder.castView(view, R.id.ll_code, "field 'llCode'");
        view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'onClick'");
        target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
        target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.cbx_agree, "field 'cbxAgree'");
        target.cbxAgree = finder.castView(view, R.id.cbx_agree, "field 'cbxAgree'");
        view = finder.findRequiredView(source, R.id.tv_agreement, "field 'tvAgreement' and method 'onClick'");
        target.tvAgreement = finder.castView(view, R.id.tv_agreement, "field 'tvAgreement'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_eye, "field 'ivEye' and method 'onClick'");
        target.ivEye = finder.castView(view, R.id.iv_eye, "field 'ivEye'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_zhuce, "field 'tvZhuce' and method 'onClick'");
        target.tvZhuce = finder.castView(view, R.id.tv_zhuce, "field 'tvZhuce'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        // The logo views are only stored and get no listener, matching their absence from the
        // activity's click-id list.
        view = finder.findRequiredView(source, R.id.iv_logo, "field 'ivLogo'");
        target.ivLogo = finder.castView(view, R.id.iv_logo, "field 'ivLogo'");
        view = finder.findRequiredView(source, R.id.iv_logo_name, "field 'ivLogoName'");
        target.ivLogoName = finder.castView(view, R.id.iv_logo_name, "field 'ivLogoName'");
    }

    /**
     * Reverses bind field by field, and it must name exactly the fields that bind set, or the
     * activity keeps stale view references.
     */
    @Override
    public void unbind(T target) {
        // Only the fields are nulled; the listeners stay on the views themselves.
        target.edtPhone = null;
        target.edtPasswd = null;
        target.ivBack = null;
        target.tvLogin = null;
        target.tvForgetPasswd = null;
        target.llPhone = null;
        target.edtCode = null;
        target.tvGetCode = null;
        target.etInviteCode = null;
        target.llCode = null;
        target.btnLogin = null;
        target.btnRegist = null;
        target.cbxAgree = null;
        target.tvAgreement = null;
        target.ivEye = null;
        target.tvZhuce = null;
        target.ivLogo = null;
        target.ivLogoName = null;
    }
}
