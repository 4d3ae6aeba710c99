/*
 * Wires the six views of a video row into ShiPingViewHolder: each id is found in the source view,
 * cast to the field's declared type and assigned, and unbind sets the same six fields to null. The
 * holder constructor triggers this through ButterKnife.bind before it adds click listeners, so
 * those fields are already set when the listeners are attached.
 */
package com.galtavel.yingshi.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galtavel.yingshi.R;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class ShiPinNRAdapter$ShiPingViewHolder$$ViewBinder<T extends ShiPinNRAdapter.ShiPingViewHolder> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // castView casts to the field's type, so the videoplayer view in item_shipin_shipin must
        // be a JCVideoPlayerStandard; a missing id or a wrong type stops the bind with the quoted
        // field name in the error.
        view = finder.findRequiredView(source, R.id.videoplayer, "field 'jcVideoPlayer'");
        target.jcVideoPlayer = finder.castView(view, R.id.videoplayer, "field 'jcVideoPlayer'");
        view = finder.findRequiredView(source, R.id.tv_pinlushu, "field 'tvPinlushu'");
        target.tvPinlushu = finder.castView(view, R.id.tv_pinlushu, "field 'tvPinlushu'");
        view = finder.findRequiredView(source, R.id.iv_sc, "field 'ivSc'");
        target.ivSc = finder.castView(view, R.id.iv_sc, "field 'ivSc'");
        view = finder.findRequiredView(source, R.id.tv_play_count, "field 'tvPlayCount'");
        target.tvPlayCount = finder.castView(view, R.id.tv_play_count, "field 'tvPlayCount'");
        view = finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'");
        target.ivShare = finder.castView(view, R.id.iv_share, "field 'ivShare'");
        view = finder.findRequiredView(source, R.id.Ll_shipin, "field 'LlShipin'");
        target.LlShipin = finder.castView(view, R.id.Ll_shipin, "field 'LlShipin'");
    }

    @Override public void unbind(T target) {
        target.jcVideoPlayer = null;
        target.tvPinlushu = null;
        target.ivSc = null;
        target.tvPlayCount = null;
        target.ivShare = null;
        target.LlShipin = null;
    }
}
