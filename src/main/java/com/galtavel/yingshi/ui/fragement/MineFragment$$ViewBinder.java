/*
 * Finds each required view of MineFragment's layout by id, casts it and stores it in the matching
 * fragment field. It then attaches a debouncing click listener that forwards to onViewClicked on
 * the head picture, iv_xiaoxi, the name, the comment, message and history rows, and the collection
 * row. Each lookup is required, so a layout that lacks any of these ids fails while binding.
 * unbind nulls the twelve view fields.
 */
package com.galtavel.yingshi.ui.fragement;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class MineFragment$$ViewBinder<T extends com.galtavel.yingshi.ui.fragement.MineFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_mine_head_pic, "field 'ivMineHeadPic' and method 'onViewClicked'");
    target.ivMineHeadPic = finder.castView(view, R.id.iv_mine_head_pic, "field 'ivMineHeadPic'");
    // The debouncing listener drops a repeat click that arrives before the first one has been
    // handled, so a double tap does not start two screens.
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        // Passes the clicked view on, so onViewClicked can switch on its id.
        target.onViewClicked(v);
      }
    });
    // ivShezhi gets a field but no click listener; the settings screen is reached through
    // iv_xiaoxi instead.
    view = finder.findRequiredView(source, R.id.iv_shezhi, "field 'ivShezhi'");
    target.ivShezhi = finder.castView(view, R.id.iv_shezhi, "field 'ivShezhi'");
    view = finder.findRequiredView(source, R.id.iv_xiaoxi, "field 'ivXiaoxi' and method 'onViewClicked'");
    target.ivXiaoxi = finder.castView(view, R.id.iv_xiaoxi, "field 'ivXiaoxi'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_mine_name, "field 'tvMineName' and method 'onViewClicked'");
    target.tvMineName = finder.castView(view, R.id.tv_mine_name, "field 'tvMineName'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_1, "field 'rl1'");
    target.rl1 = finder.castView(view, R.id.rl_1, "field 'rl1'");
    view = finder.findRequiredView(source, R.id.Ll_mine_pl, "field 'LlMinePl' and method 'onViewClicked'");
    target.LlMinePl = finder.castView(view, R.id.Ll_mine_pl, "field 'LlMinePl'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Ll_mine_xx, "field 'LlMineXx' and method 'onViewClicked'");
    target.LlMineXx = finder.castView(view, R.id.Ll_mine_xx, "field 'LlMineXx'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.Ll_mine_ls, "field 'LlMineLs' and method 'onViewClicked'");
    target.LlMineLs = finder.castView(view, R.id.Ll_mine_ls, "field 'LlMineLs'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
    // These last fields are only stored, with no listeners attached.
    view = finder.findRequiredView(source, R.id.Ll_mine, "field 'LlMine'");
    target.LlMine = finder.castView(view, R.id.Ll_mine, "field 'LlMine'");
    view = finder.findRequiredView(source, R.id.iv_mine_sc, "field 'ivMineSc'");
    target.ivMineSc = finder.castView(view, R.id.iv_mine_sc, "field 'ivMineSc'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.swipeLayout, "field 'mSwipeLayout'");
    target.mSwipeLayout = finder.castView(view, R.id.swipeLayout, "field 'mSwipeLayout'");
    // rl_mine_sc gets a listener but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.rl_mine_sc, "method 'onViewClicked'");
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(
        android.view.View v
      ) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivMineHeadPic = null;
    target.ivShezhi = null;
    target.ivXiaoxi = null;
    target.tvMineName = null;
    target.rl1 = null;
    target.LlMinePl = null;
    target.LlMineXx = null;
    target.LlMineLs = null;
    target.LlMine = null;
    target.ivMineSc = null;
    target.recyclerView = null;
    target.mSwipeLayout = null;
  }
}
