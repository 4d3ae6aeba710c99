/*
 * Wires the views of ForgetPasswdActivity to its fields and click handler. bind looks up each view
 * by its resource id in the given source, casts it to the field's declared type and stores it on
 * the target. For six clickable views it also attaches a listener that forwards to target.onClick.
 * unbind clears the same seventeen fields, so it belongs after bind, once the views are no longer
 * needed.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class ForgetPasswdActivity$$ViewBinder<T extends ForgetPasswdActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs both a field and a click listener, so the listener goes on
    // the same instance that was stored in the field.
    View view;
    // The text given to findRequiredView names the field and method and serves as the description
    // in the error ButterKnife raises when the id is not found in the layout.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    // Debouncing drops a click that arrives right after another accepted click, so a quick double
    // tap reaches onClick once. Every listener here calls the same onClick, which switches on the
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views with no click handler are found, cast and assigned in one expression; castView takes
    // the id and description again only for its own error message.
    target.tvTitle = finder.castView(finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'"), R.id.tv_title, "field 'tvTitle'");
    target.edtPhone = finder.castView(finder.findRequiredView(source, R.id.edt_phone, "field 'edtPhone'"), R.id.edt_phone, "field 'edtPhone'");
    target.llPhone = finder.castView(finder.findRequiredView(source, R.id.ll_phone, "field 'llPhone'"), R.id.ll_phone, "field 'llPhone'");
    target.edtCode = finder.castView(finder.findRequiredView(source, R.id.edt_code, "field 'edtCode'"), R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, R.id.tv_getcode, "field 'tvGetcode' and method 'onClick'");
    target.tvGetcode = finder.castView(view, R.id.tv_getcode, "field 'tvGetcode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llCode = finder.castView(finder.findRequiredView(source, R.id.ll_code, "field 'llCode'"), R.id.ll_code, "field 'llCode'");
    target.edtOldPasswd = finder.castView(finder.findRequiredView(source, R.id.edt_old_passwd, "field 'edtOldPasswd'"), R.id.edt_old_passwd, "field 'edtOldPasswd'");
    view = finder.findRequiredView(source, R.id.iv_old_show, "field 'ivOldShow' and method 'onClick'");
    target.ivOldShow = finder.castView(view, R.id.iv_old_show, "field 'ivOldShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlOldPwd = finder.castView(finder.findRequiredView(source, R.id.rl_old_pwd, "field 'rlOldPwd'"), R.id.rl_old_pwd, "field 'rlOldPwd'");
    target.edtNewPasswd = finder.castView(finder.findRequiredView(source, R.id.edt_new_passwd, "field 'edtNewPasswd'"), R.id.edt_new_passwd, "field 'edtNewPasswd'");
    view = finder.findRequiredView(source, R.id.iv_new_show, "field 'ivNewShow' and method 'onClick'");
    target.ivNewShow = finder.castView(view, R.id.iv_new_show, "field 'ivNewShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlNewPwd = finder.castView(finder.findRequiredView(source, R.id.rl_new_pwd, "field 'rlNewPwd'"), R.id.rl_new_pwd, "field 'rlNewPwd'");
    target.edtRenewPasswd = finder.castView(finder.findRequiredView(source, R.id.edt_renew_passwd, "field 'edtRenewPasswd'"), R.id.edt_renew_passwd, "field 'edtRenewPasswd'");
    view = finder.findRequiredView(source, R.id.iv_renew_show, "field 'ivRenewShow' and method 'onClick'");
    target.ivRenewShow = finder.castView(view, R.id.iv_renew_show, "field 'ivRenewShow'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rlRenewPwd = finder.castView(finder.findRequiredView(source, R.id.rl_renew_pwd, "field 'rlRenewPwd'"), R.id.rl_renew_pwd, "field 'rlRenewPwd'");
    // btn_regist is the submit button for both modes; onClick decides between the code check and
    // the old-password change.
    view = finder.findRequiredView(source, R.id.btn_regist, "field 'btnRegist' and method 'onClick'");
    target.btnRegist = finder.castView(view, R.id.btn_regist, "field 'btnRegist'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Fields are nulled in the order they were bound; the listeners set in bind stay attached to
    // the views.
    target.ivBack = null;
    target.tvTitle = null;
    target.edtPhone = null;
    target.llPhone = null;
    target.edtCode = null;
    target.tvGetcode = null;
    target.llCode = null;
    target.edtOldPasswd = null;
    target.ivOldShow = null;
    target.rlOldPwd = null;
    target.edtNewPasswd = null;
    target.ivNewShow = null;
    target.rlNewPwd = null;
    target.edtRenewPasswd = null;
    target.ivRenewShow = null;
    target.rlRenewPwd = null;
    target.btnRegist = null;
  }
}
