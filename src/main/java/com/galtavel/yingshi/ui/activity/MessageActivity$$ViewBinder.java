/*
 * Binds MessageActivity's tab strip and pager from its layout and sends taps on the back icon to
 * its no-argument onClick. unbind clears only those two fields.
 */
package com.galtavel.yingshi.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tab_message, "field 'tabMessage'");
        target.tabMessage = finder.castView(view, R.id.tab_message, "field 'tabMessage'");
        view = finder.findRequiredView(source, R.id.vp_message, "field 'vpMessage'");
        target.vpMessage = finder.castView(view, R.id.vp_message, "field 'vpMessage'");
        // The back icon has no field, so it is looked up only to attach the listener; a missing id
        // still fails the bind.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick();
                    }
                });
    }

    @Override
    public void unbind(T target) {
        target.tabMessage = null;
        target.vpMessage = null;
    }
}
