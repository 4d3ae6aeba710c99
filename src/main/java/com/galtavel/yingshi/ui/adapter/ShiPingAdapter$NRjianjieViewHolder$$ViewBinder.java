/*
 * Fills the six view fields of ShiPingAdapter.NRjianjieViewHolder from its row and clears them
 * again. bind looks up each id under source, casts the view to the field's type and stores it in
 * the holder. unbind nulls the same six fields. The holder's constructor calls ButterKnife.bind
 * before it attaches click listeners, so these fields are set by the time tvSc, tvPl and ivShare
 * get their listeners.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class ShiPingAdapter$NRjianjieViewHolder$$ViewBinder<T extends ShiPingAdapter.NRjianjieViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws if the id is missing from the inflated layout, and the quoted
        // field name goes into that error message. castView fails the same way when the view is
        // not the field's declared type.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.tv_play_count, "field 'tvPlayCount'");
        target.tvPlayCount = finder.castView(view, R.id.tv_play_count, "field 'tvPlayCount'");
        view = finder.findRequiredView(source, R.id.tv_sc, "field 'tvSc'");
        target.tvSc = finder.castView(view, R.id.tv_sc, "field 'tvSc'");
        view = finder.findRequiredView(source, R.id.tv_pl, "field 'tvPl'");
        target.tvPl = finder.castView(view, R.id.tv_pl, "field 'tvPl'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = finder.findRequiredView(source, R.id.shipin_jianjie, "field 'shipinJianjie'");
        target.shipinJianjie = finder.castView(view, R.id.shipin_jianjie, "field 'shipinJianjie'");
    }

    @Override
    public void unbind(T target) {
        // Nulling each reference means the holder no longer keeps the row's views alive after
        // unbinding.
        target.tvTitle = null;
        target.tvPlayCount = null;
        target.tvSc = null;
        target.tvPl = null;
        target.ivShare = null;
        target.shipinJianjie = null;
    }
}
