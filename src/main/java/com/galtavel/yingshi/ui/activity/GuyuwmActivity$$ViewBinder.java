/*
 * Connects the about screen's views to GuyuwmActivity. bind finds four views by id and stores them
 * in target's fields. Clicks on iv_back, tv_yx and tv_kf go through debouncing listeners to
 * target.onViewClicked. A missing id makes findRequiredView fail with the given description.
 * unbind clears the same four fields, so it must change together with bind.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class GuyuwmActivity$$ViewBinder<T extends com.galtavel.yingshi.ui.activity.GuyuwmActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        target.ivBack = finder.castView(view, R.id.iv_back, "field 'ivBack'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // tvName gets no listener; the activity only sets its text.
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.tv_yx, "field 'tvYx' and method 'onViewClicked'");
        target.tvYx = finder.castView(view, R.id.tv_yx, "field 'tvYx'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_kf, "field 'tvKf' and method 'onViewClicked'");
        target.tvKf = finder.castView(view, R.id.tv_kf, "field 'tvKf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.ivBack = null;
        target.tvName = null;
        target.tvYx = null;
        target.tvKf = null;
    }
}
