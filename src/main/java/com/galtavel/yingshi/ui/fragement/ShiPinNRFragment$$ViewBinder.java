/*
 * Binds the fragment's layout views to its fields by resource id and routes the search row's click
 * to onViewClicked; unbind then clears the same fields. bind looks up each id as a required view,
 * casts it to the field's declared type and assigns it. unbind nulls exactly the seven fields that
 * bind sets, so the two methods must be changed together whenever a binding is added or removed.
 */
package com.galtavel.yingshi.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class ShiPinNRFragment$$ViewBinder<T extends ShiPinNRFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is absent from source, and the quoted text names the
    // field in that error; castView then converts the view to the field's type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'");
    view = finder.findRequiredView(source, R.id.tv_tuijin, "field 'tvTuijin'");
    target.tvTuijin = finder.castView(view, R.id.tv_tuijin, "field 'tvTuijin'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_top, "field 'layoutTop'");
    view = finder.findRequiredView(source, R.id.layout_foot, "field 'layoutFoot'");
    target.layoutFoot = finder.castView(view, R.id.layout_foot, "field 'layoutFoot'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_sousu, "field 'llSousu' and method 'onViewClicked'");
    target.llSousu = finder.castView(view, R.id.ll_sousu, "field 'llSousu'");
    // The debouncing wrapper suppresses rapid repeated taps, so one tap forwards a single
    // onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // After the view is destroyed, these fields are null, so code that runs later (delayed
    // runnables, network callbacks) must not assume they are set.
    target.mRecyclerView = null;
    target.mSwipeLayout = null;
    target.tvTuijin = null;
    target.layoutTop = null;
    target.layoutFoot = null;
    target.tvTitle = null;
    target.llSousu = null;
  }
}
