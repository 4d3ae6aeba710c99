/*
 * Connects DownloadActivity's annotated fields to views looked up from a source by resource id,
 * and sends clicks on four of those views to the activity's single mOnClick handler. bind must run
 * before the activity touches any of these fields. findRequiredView fails when an id is absent
 * rather than leaving a field null. unbind clears every field that bind set.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class DownloadActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.DownloadActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // view is reused for each lookup, so a click listener must be attached right after its view is
    // cast and before view moves on to the next id.
    View view;
    // The third argument only labels the field in the failure message when the id is missing from
    // the layout.
    view = finder.findRequiredView(source, R.id.message, "field 'message'");
    target.message = finder.castView(view, R.id.message, "field 'message'");
    view = finder.findRequiredView(source, R.id.quit_text, "field 'quitText' and method 'mOnClick'");
    target.quitText = finder.castView(view, R.id.quit_text, "field 'quitText'");
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap reaches mOnClick
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.sure_text, "field 'sureText' and method 'mOnClick'");
    target.sureText = finder.castView(view, R.id.sure_text, "field 'sureText'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.notifyLayout, "field 'notifyLayout'");
    target.notifyLayout = finder.castView(view, R.id.notifyLayout, "field 'notifyLayout'");
    view = finder.findRequiredView(source, R.id.downloadSize, "field 'downloadSize'");
    target.downloadSize = finder.castView(view, R.id.downloadSize, "field 'downloadSize'");
    view = finder.findRequiredView(source, R.id.tvProgress, "field 'tvProgress'");
    target.tvProgress = finder.castView(view, R.id.tvProgress, "field 'tvProgress'");
    view = finder.findRequiredView(source, R.id.netSpeed, "field 'netSpeed'");
    target.netSpeed = finder.castView(view, R.id.netSpeed, "field 'netSpeed'");
    view = finder.findRequiredView(source, R.id.pbProgress, "field 'pbProgress'");
    target.pbProgress = finder.castView(view, R.id.pbProgress, "field 'pbProgress'");
    // The layout id start is bound to the field named download, so the id and the field name
    // differ here.
    view = finder.findRequiredView(source, R.id.start, "field 'download' and method 'mOnClick'");
    target.download = finder.castView(view, R.id.start, "field 'download'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mOnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.downloadLayout, "field 'downloadLayout'");
    target.downloadLayout = finder.castView(view, R.id.downloadLayout, "field 'downloadLayout'");
    view = finder.findRequiredView(source, R.id.tv_version, "field 'tvVersion'");
    target.tvVersion = finder.castView(view, R.id.tv_version, "field 'tvVersion'");
    view = finder.findRequiredView(source, R.id.fl_down, "field 'flDown' and method 'mOnClick'");
    target.flDown = finder.castView(view, R.id.fl_down, "field 'flDown'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.mOnClick(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulls each bound field so the activity no longer references its views; the click listeners
    // set in bind stay attached to the views themselves.
    target.message = null;
    target.quitText = null;
    target.sureText = null;
    target.notifyLayout = null;
    target.downloadSize = null;
    target.tvProgress = null;
    target.netSpeed = null;
    target.pbProgress = null;
    target.download = null;
    target.downloadLayout = null;
    target.tvVersion = null;
    target.flDown = null;
  }
}
