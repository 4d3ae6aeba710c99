/*
 * Connects the activity's layout to its fields. bind looks up fifteen views by resource id in the
 * given source, casts each to its field's type and stores it on the target. It also wires five of
 * them to the target's shared onClick through debouncing listeners. unbind clears the same fifteen
 * fields, so the fields are usable only between bind and unbind.
 */
package com.galtavel.yingshi.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ShipingActivity$$ViewBinder<T extends ShipingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from the source. castView fails the same way when the view's class does not match the
    // field. So every view bound here must exist in the layout with a matching type.
    view = finder.findRequiredView(source, R.id.rl_dingbu, "field 'rlDingbu'");
    target.rlDingbu = finder.castView(view, R.id.rl_dingbu, "field 'rlDingbu'");
    view = finder.findRequiredView(source, R.id.layout_top, "field 'layoutTop'");
    target.layoutTop = finder.castView(view, R.id.layout_top, "field 'layoutTop'");
    // The description names both the field and the click method because this view serves as both;
    // the string only feeds the error message.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_error, "field 'tvError'");
    target.tvError = finder.castView(view, R.id.tv_error, "field 'tvError'");
    view = finder.findRequiredView(source, R.id.et_shuru, "field 'etShuru'");
    target.etShuru = finder.castView(view, R.id.et_shuru, "field 'etShuru'");
    view = finder.findRequiredView(source, R.id.iv_plshu, "field 'ivPlshu' and method 'onClick'");
    target.ivPlshu = finder.castView(view, R.id.iv_plshu, "field 'ivPlshu'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pl, "field 'tvPl'");
    target.tvPl = finder.castView(view, R.id.tv_pl, "field 'tvPl'");
    view = finder.findRequiredView(source, R.id.iv_shoucan, "field 'ivShoucan' and method 'onClick'");
    target.ivShoucan = finder.castView(view, R.id.iv_shoucan, "field 'ivShoucan'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare' and method 'onClick'");
    target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pfs, "field 'llPfs'");
    target.llPfs = finder.castView(view, R.id.ll_pfs, "field 'llPfs'");
    view = finder.findRequiredView(source, R.id.tv_fabiao, "field 'tvFabiao' and method 'onClick'");
    target.tvFabiao = finder.castView(view, R.id.tv_fabiao, "field 'tvFabiao'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.linearLayout2, "field 'linearLayout2'");
    target.linearLayout2 = finder.castView(view, R.id.linearLayout2, "field 'linearLayout2'");
    view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
    target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    // The cast fixes the type, so the view under this id must be a JCVideoPlayerStandard or a
    // subclass of it.
    view = finder.findRequiredView(source, R.id.videoplayer, "field 'jcVideoPlayer'");
    target.jcVideoPlayer = finder.castView(view, R.id.videoplayer, "field 'jcVideoPlayer'");
  }

  @Override
  public void unbind(T target) {
    target.rlDingbu = null;
    target.layoutTop = null;
    target.ivBack = null;
    target.mRecyclerView = null;
    target.tvError = null;
    target.etShuru = null;
    target.ivPlshu = null;
    target.tvPl = null;
    target.ivShoucan = null;
    target.ivShare = null;
    target.llPfs = null;
    target.tvFabiao = null;
    target.linearLayout2 = null;
    target.llBottom = null;
    target.jcVideoPlayer = null;
  }
}
