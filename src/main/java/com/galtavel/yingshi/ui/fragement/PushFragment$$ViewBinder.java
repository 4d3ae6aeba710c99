/*
 * Binds the RecyclerView with id rcl_push into PushFragment.rclPush when ButterKnife.bind runs,
 * and sets that field back to null on unbind.
 */
package com.galtavel.yingshi.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class PushFragment$$ViewBinder<T extends PushFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcl_push, "field 'rclPush'");
    target.rclPush = finder.castView(view, R.id.rcl_push, "field 'rclPush'");
  }

  @Override
  public void unbind(T target) {
    target.rclPush = null;
  }
}
