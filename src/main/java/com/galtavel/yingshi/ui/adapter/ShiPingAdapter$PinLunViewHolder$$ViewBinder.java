/*
 * Looks up the eighteen views of a comment row, stores them in the matching fields of
 * ShiPingAdapter.PinLunViewHolder, and clears them on unbind. Each pair of lines does the same two
 * steps. findRequiredView resolves the id inside source and fails with the quoted field name if
 * the layout lacks it. castView then converts the result to the field's type. The holder
 * constructor calls bind before it sets click listeners on ivHead, ivLike, tvAnowerP, tvAllAnower
 * and tv_anower, so all of these must be present in item_pinlun.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

public class ShiPingAdapter$PinLunViewHolder$$ViewBinder<T extends ShiPingAdapter.PinLunViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every id here is required. A layout without Ll_pinlun, for example, makes bind throw
        // while the comment row is being created, even though the adapter never sets text on that
        // view.
        view = finder.findRequiredView(source, R.id.rl_hf, "field 'rlHf'");
        target.rlHf = finder.castView(view, R.id.rl_hf, "field 'rlHf'");
        view = finder.findRequiredView(source, R.id.tv_pls, "field 'tvPls'");
        target.tvPls = finder.castView(view, R.id.tv_pls, "field 'tvPls'");
        view = finder.findRequiredView(source, R.id.ll_pldb, "field 'llPldb'");
        target.llPldb = finder.castView(view, R.id.ll_pldb, "field 'llPldb'");
        view = finder.findRequiredView(source, R.id.iv_head, "field 'ivHead'");
        target.ivHead = finder.castView(view, R.id.iv_head, "field 'ivHead'");
        view = finder.findRequiredView(source, R.id.tv_name, "field 'tvName'");
        target.tvName = finder.castView(view, R.id.tv_name, "field 'tvName'");
        view = finder.findRequiredView(source, R.id.iv_like, "field 'ivLike'");
        target.ivLike = finder.castView(view, R.id.iv_like, "field 'ivLike'");
        view = finder.findRequiredView(source, R.id.tv_like_count, "field 'tvLikeCount'");
        target.tvLikeCount = finder.castView(view, R.id.tv_like_count, "field 'tvLikeCount'");
        // The quoted name follows the field as it is declared, rl_zj with an underscore, so error
        // messages match the holder's own field names.
        view = finder.findRequiredView(source, R.id.rl_zj, "field 'rl_zj'");
        target.rl_zj = finder.castView(view, R.id.rl_zj, "field 'rl_zj'");
        view = finder.findRequiredView(source, R.id.tv_plnr, "field 'tvPlnr'");
        target.tvPlnr = finder.castView(view, R.id.tv_plnr, "field 'tvPlnr'");
        view = finder.findRequiredView(source, R.id.tv_shijian, "field 'tvShijian'");
        target.tvShijian = finder.castView(view, R.id.tv_shijian, "field 'tvShijian'");
        view = finder.findRequiredView(source, R.id.tv_anower_p, "field 'tvAnowerP'");
        target.tvAnowerP = finder.castView(view, R.id.tv_anower_p, "field 'tvAnowerP'");
        view = finder.findRequiredView(source, R.id.tv_anower, "field 'tv_anower'");
        target.tv_anower = finder.castView(view, R.id.tv_anower, "field 'tv_anower'");
        view = finder.findRequiredView(source, R.id.tv_all_anower, "field 'tvAllAnower'");
        target.tvAllAnower = finder.castView(view, R.id.tv_all_anower, "field 'tvAllAnower'");
        view = finder.findRequiredView(source, R.id.rl_anower, "field 'rlAnower'");
        target.rlAnower = finder.castView(view, R.id.rl_anower, "field 'rlAnower'");
        view = finder.findRequiredView(source, R.id.tv_tishi, "field 'tvTishi'");
        target.tvTishi = finder.castView(view, R.id.tv_tishi, "field 'tvTishi'");
        view = finder.findRequiredView(source, R.id.iv_sofa, "field 'ivSofa'");
        target.ivSofa = finder.castView(view, R.id.iv_sofa, "field 'ivSofa'");
        view = finder.findRequiredView(source, R.id.tv_shafa, "field 'tvShafa'");
        target.tvShafa = finder.castView(view, R.id.tv_shafa, "field 'tvShafa'");
        // Ll_pinlun begins with a capital L in both the id and the field name, and the R.id lookup
        // is case-sensitive.
        view = finder.findRequiredView(source, R.id.Ll_pinlun, "field 'LlPinlun'");
        target.LlPinlun = finder.castView(view, R.id.Ll_pinlun, "field 'LlPinlun'");
    }

    @Override
    public void unbind(T target) {
        // unbind clears exactly the eighteen fields that bind filled. A field added to bind
        // without a matching line here would keep its view referenced after unbinding.
        target.rlHf = null;
        target.tvPls = null;
        target.llPldb = null;
        target.ivHead = null;
        target.tvName = null;
        target.ivLike = null;
        target.tvLikeCount = null;
        target.rl_zj = null;
        target.tvPlnr = null;
        target.tvShijian = null;
        target.tvAnowerP = null;
        target.tv_anower = null;
        target.tvAllAnower = null;
        target.rlAnower = null;
        target.tvTishi = null;
        target.ivSofa = null;
        target.tvShafa = null;
        target.LlPinlun = null;
    }
}
