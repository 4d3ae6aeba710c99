/*
 * Binds the rcl_message RecyclerView and the swp SwipeRefreshLayout into SysMessageFragment when
 * ButterKnife.bind runs; a missing id makes binding fail with the given field description. unbind
 * nulls both fields.
 */
package com.galtavel.yingshi.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class SysMessageFragment$$ViewBinder<T extends SysMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcl_message, "field 'rclMessage'");
    target.rclMessage = finder.castView(view, R.id.rcl_message, "field 'rclMessage'");
    view = finder.findRequiredView(source, R.id.swp, "field 'swp'");
    target.swp = finder.castView(view, R.id.swp, "field 'swp'");
  }

  @Override
  public void unbind(T target) {
    target.rclMessage = null;
    target.swp = null;
  }
}
