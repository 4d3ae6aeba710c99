/*
 * Looks up the eight views of a recommended-video row, assigns them to
 * ShiPingAdapter.TUIJINViewHolder, and clears them on unbind. Each id must exist in the row
 * layout. If one is missing, findRequiredView throws with the quoted field name. castView converts
 * the view to the field's declared type.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class ShiPingAdapter$TUIJINViewHolder$$ViewBinder<T extends ShiPingAdapter.TUIJINViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.iv_tu, "field 'ivTu'");
        target.ivTu = finder.castView(view, R.id.iv_tu, "field 'ivTu'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tvTitle'");
        target.tvTitle = finder.castView(view, R.id.tv_title, "field 'tvTitle'");
        view = finder.findRequiredView(source, R.id.iv_gaobqian, "field 'ivGaobqian'");
        target.ivGaobqian = finder.castView(view, R.id.iv_gaobqian, "field 'ivGaobqian'");
        view = finder.findRequiredView(source, R.id.tv_shijian, "field 'tvShijian'");
        target.tvShijian = finder.castView(view, R.id.tv_shijian, "field 'tvShijian'");
        view = finder.findRequiredView(source, R.id.tv_pl, "field 'tvPl'");
        target.tvPl = finder.castView(view, R.id.tv_pl, "field 'tvPl'");
        view = finder.findRequiredView(source, R.id.rl_ll, "field 'rlLl'");
        target.rlLl = finder.castView(view, R.id.rl_ll, "field 'rlLl'");
        view = finder.findRequiredView(source, R.id.ve2, "field 've2'");
        // ve2 is declared as a plain View, so the found view is stored without a cast. The adapter
        // only toggles its visibility, to mark the last recommendation.
        target.ve2 = view;
        // Ll_tuijian has to resolve because the holder attaches its only click listener to this
        // view right after binding.
        view = finder.findRequiredView(source, R.id.Ll_tuijian, "field 'LlTuijian'");
        target.LlTuijian = finder.castView(view, R.id.Ll_tuijian, "field 'LlTuijian'");
    }

    @Override
    public void unbind(T target) {
        target.ivTu = null;
        target.tvTitle = null;
        target.ivGaobqian = null;
        target.tvShijian = null;
        target.tvPl = null;
        target.rlLl = null;
        target.ve2 = null;
        target.LlTuijian = null;
    }
}
