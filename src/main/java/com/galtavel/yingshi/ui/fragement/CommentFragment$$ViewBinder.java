/*
 * Looks up the required RecyclerView by its id, casts it and stores it in the fragment's
 * rclComment field; unbind sets that field back to null.
 */
package com.galtavel.yingshi.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class CommentFragment$$ViewBinder<T extends com.galtavel.yingshi.ui.fragement.CommentFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rcl_push, "field 'rclComment'");
    target.rclComment = finder.castView(view, R.id.rcl_push, "field 'rclComment'");
  }

  @Override
  public void unbind(T target) {
    target.rclComment = null;
  }
}
