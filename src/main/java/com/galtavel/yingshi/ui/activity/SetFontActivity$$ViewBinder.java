/*
 * Binds SetFontActivity's views. tvContent and the three size buttons are looked up by id and
 * stored in their fields. The three buttons, plus the back and save views, each get a debounced
 * click listener that calls target.onClick. The back and save views have no field, so unbind
 * clears only four fields.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class SetFontActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.SetFontActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the named field in its message when the layout has no view with
    // this id.
    view = finder.findRequiredView(source, R.id.tv_content, "field 'tvContent'");
    target.tvContent = finder.castView(view, R.id.tv_content, "field 'tvContent'");
    view = finder.findRequiredView(source, R.id.btn_small, "field 'btnSmall' and method 'onClick'");
    target.btnSmall = finder.castView(view, R.id.btn_small, "field 'btnSmall'");
    // The listener is attached before view is reassigned to the next lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_middle, "field 'btnMiddle' and method 'onClick'");
    target.btnMiddle = finder.castView(view, R.id.btn_middle, "field 'btnMiddle'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_big, "field 'btnBig' and method 'onClick'");
    target.btnBig = finder.castView(view, R.id.btn_big, "field 'btnBig'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    // Only a listener is attached here, because the activity declares no field for the back view.
    view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_save, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Listeners are left in place. Only the four fields are cleared.
    target.tvContent = null;
    target.btnSmall = null;
    target.btnMiddle = null;
    target.btnBig = null;
  }
}
