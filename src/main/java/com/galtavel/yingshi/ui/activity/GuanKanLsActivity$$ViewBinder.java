/*
 * Wires the watch-history screen's views into GuanKanLsActivity. bind looks up seven views by id
 * in source and casts each into the matching target field. Four of them (iv_back, tv_qx,
 * tv_quanxuan, tv_delete) also get a debouncing click listener that forwards to
 * target.onViewClicked. findRequiredView fails with the quoted description if an id is missing, so
 * every id here must exist in the inflated layout. unbind nulls the same seven fields, so a field
 * added to or removed from bind must be changed in unbind too.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class GuanKanLsActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.GuanKanLsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for each lookup, so each setOnClickListener below attaches to the
        // view found just before it.
        View view;
        // The rcl_push id is bound to the field rclHistory. The field name and the id differ, so
        // keep both in step when renaming.
        view = finder.findRequiredView(source, R.id.rcl_push, "field 'rclHistory'");
        target.rclHistory = finder.castView(view, R.id.rcl_push, "field 'rclHistory'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not
        // run onViewClicked twice in a row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
        target.tvQx = finder.castView(view, R.id.tv_qx, "field 'tvQx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // rlTitle and llBottom get no listener; they are only held as fields, and llBottom's
        // visibility is switched by the activity.
        view = finder.findRequiredView(source, R.id.rl_title, "field 'rlTitle'");
        target.rlTitle = finder.castView(view, R.id.rl_title, "field 'rlTitle'");
        view = finder.findRequiredView(source, R.id.tv_quanxuan, "field 'tvQuanxuan' and method 'onViewClicked'");
        target.tvQuanxuan = finder.castView(view, R.id.tv_quanxuan, "field 'tvQuanxuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    }

    /**
     * Drops every view reference that bind set, so the fields are null after the activity calls
     * ButterKnife.unbind in onDestroy.
     */
    @Override
    public void unbind(T target) {
        target.rclHistory = null;
        target.ivBack = null;
        target.tvQx = null;
        target.rlTitle = null;
        target.tvQuanxuan = null;
        target.tvDelete = null;
        target.llBottom = null;
    }
}
