/*
 * Looks up three views of an ad row by id, casts each to the type of the matching
 * GuangGaoViewHolder field and stores it there; unbind sets the same three fields to null.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class ShiPinNRAdapter$GuangGaoViewHolder$$ViewBinder<T extends ShiPinNRAdapter.GuangGaoViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails, naming the quoted field, when the id is not in the row, so each
        // listed id must exist in the item_shipin_gg layout the adapter inflates for this holder.
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_tu_gg, "field 'ivgg'");
        target.ivgg = finder.castView(view, R.id.iv_tu_gg, "field 'ivgg'");
        view = finder.findRequiredView(source, R.id.Ll_shipin_gg, "field 'LlShipinGg'");
        target.LlShipinGg = finder.castView(view, R.id.Ll_shipin_gg, "field 'LlShipinGg'");
    }

    @Override public void unbind(T target) {
        target.tvTitle = null;
        target.ivgg = null;
        target.LlShipinGg = null;
    }
}
