/*
 * Binds the footer holder's llFoot field to the ll_foot view of an inflated footer row and sets it
 * back to null on unbind, so the holder lets go of that view.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class ShiPinNRAdapter$FootViewHolder$$ViewBinder<T extends ShiPinNRAdapter.FootViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ll_foot, "field 'llFoot'");
        target.llFoot = finder.castView(view, R.id.ll_foot, "field 'llFoot'");
    }

    @Override public void unbind(T target) {
        target.llFoot = null;
    }
}
