/*
 * Binds the collection screen's views into the MineSCActivity fields and routes clicks on four of
 * them to onViewClicked. ButterKnife.bind(this) in the activity's onCreate calls bind after
 * setContentView, so every id must already exist in the inflated layout. unbind drops the
 * references again. All seven views are required, and the four clickable ones share one handler
 * that switches on the view id.
 */
package com.galtavel.yingshi.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class MineSCActivity$$ViewBinder<T extends MineSCActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from the layout, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.rcl_video, "field 'rclVideo'");
        target.rclVideo = finder.castView(view, R.id.rcl_video, "field 'rclVideo'");
        view = finder.findRequiredView(source, R.id.swp, "field 'swp'");
        target.swp = finder.castView(view, R.id.swp, "field 'swp'");
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        // ButterKnife's debouncing listener ignores clicks that come in too quickly after one
        // another, so a double tap calls onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_qx, "field 'tvQx' and method 'onViewClicked'");
        target.tvQx = finder.castView(view, R.id.tv_qx, "field 'tvQx'");
        // tv_qx, tv_quanxuan and tv_delete get the same kind of listener, and onViewClicked tells
        // them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_quanxuan, "field 'tvQuanxuan' and method 'onViewClicked'");
        target.tvQuanxuan = finder.castView(view, R.id.tv_quanxuan, "field 'tvQuanxuan'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onViewClicked'");
        target.tvDelete = finder.castView(view, R.id.tv_delete, "field 'tvDelete'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.ll_bottom, "field 'llBottom'");
        target.llBottom = finder.castView(view, R.id.ll_bottom, "field 'llBottom'");
    }

    @Override
    public void unbind(T target) {
        // Nulling every field leaves the activity holding no view references after unbind.
        target.rclVideo = null;
        target.swp = null;
        target.ivBack = null;
        target.tvQx = null;
        target.tvQuanxuan = null;
        target.tvDelete = null;
        target.llBottom = null;
    }
}
