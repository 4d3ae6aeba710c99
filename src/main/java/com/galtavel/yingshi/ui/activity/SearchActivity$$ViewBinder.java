/*
 * Binds SearchActivity's views. Each view is looked up in source by id, cast to the type of the
 * target field and stored in that field. Four of them (cancel, search, clear-key and clear-all)
 * also get a click listener that calls target.onViewClicked with the clicked view, so one switch
 * in the activity handles every button. bind has to run before the activity touches any of these
 * fields. unbind sets the same sixteen fields back to null.
 */
package com.galtavel.yingshi.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class SearchActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.SearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the layout has no view with this id. The last argument names the
    // field, or the field and method, for that error, so the message points at the field that has
    // no view.
    view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
    // castView returns the view as the declared type of tvTitle. A layout whose view has a
    // different type fails here and names the field.
    target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
    view = finder.findRequiredView(source, R.id.ll_sousu, "field 'llSousu'");
    target.llSousu = finder.castView(view, R.id.ll_sousu, "field 'llSousu'");
    // The tv_cancel id is bound to an ImageView field, so the layout view must be an ImageView for
    // the cast on the next line to succeed.
    view = finder.findRequiredView(source, R.id.tv_cancel, "field 'tCancel' and method 'onViewClicked'");
    target.tCancel = finder.castView(view, R.id.tv_cancel, "field 'tCancel'");
    // Attached right after the lookup, while view still holds tv_cancel, because view is
    // reassigned on the next lookup. The debouncing wrapper stops a quick repeat tap from calling
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_head, "field 'llHead'");
    target.llHead = finder.castView(view, R.id.ll_head, "field 'llHead'");
    view = finder.findRequiredView(source, R.id.tv_history, "field 'tvHistory'");
    target.tvHistory = finder.castView(view, R.id.tv_history, "field 'tvHistory'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.tv_hot, "field 'tvHot'");
    target.tvHot = finder.castView(view, R.id.tv_hot, "field 'tvHot'");
    view = finder.findRequiredView(source, R.id.recyclerView2, "field 'recyclerView2'");
    target.recyclerView2 = finder.castView(view, R.id.recyclerView2, "field 'recyclerView2'");
    view = finder.findRequiredView(source, R.id.ll_history, "field 'llHistory'");
    target.llHistory = finder.castView(view, R.id.ll_history, "field 'llHistory'");
    view = finder.findRequiredView(source, R.id.ll_hot, "field 'llHot'");
    target.llHot = finder.castView(view, R.id.ll_hot, "field 'llHot'");
    // tv_search, iv_del_key and iv_del_all follow the same three steps as tv_cancel: look up,
    // assign the field, then attach a listener that calls onViewClicked.
    view = finder.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'onViewClicked'");
    target.tvSearch = finder.castView(view, R.id.tv_search, "field 'tvSearch'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_key, "field 'ivDelKey' and method 'onViewClicked'");
    target.ivDelKey = finder.castView(view, R.id.iv_del_key, "field 'ivDelKey'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_del_all, "field 'ivDelAll' and method 'onViewClicked'");
    target.ivDelAll = finder.castView(view, R.id.iv_del_all, "field 'ivDelAll'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView3, "field 'recyclerView3'");
    target.recyclerView3 = finder.castView(view, R.id.recyclerView3, "field 'recyclerView3'");
    view = finder.findRequiredView(source, R.id.ll_search_finish, "field 'llSearchFinish'");
    target.llSearchFinish = finder.castView(view, R.id.ll_search_finish, "field 'llSearchFinish'");
    // swp is the swipe-refresh container around the result list. The activity registers itself as
    // its refresh listener.
    view = finder.findRequiredView(source, R.id.swp, "field 'swp'");
    target.swp = finder.castView(view, R.id.swp, "field 'swp'");
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared. Click listeners stay on the views and still refer to target.
    target.tvTitle = null;
    target.llSousu = null;
    target.tCancel = null;
    target.llHead = null;
    target.tvHistory = null;
    target.recyclerView = null;
    target.tvHot = null;
    target.recyclerView2 = null;
    target.llHistory = null;
    target.llHot = null;
    target.tvSearch = null;
    target.ivDelKey = null;
    target.ivDelAll = null;
    target.recyclerView3 = null;
    target.llSearchFinish = null;
    target.swp = null;
  }
}
