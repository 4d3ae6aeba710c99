/*
 * Puts the image viewer's layout views into LookImageActivity's fields and sends taps on the back
 * and save buttons to its onClick. unbind clears those fields again. bind has to run after the
 * activity's layout is set, because each required lookup fails when its view id is missing from
 * the hierarchy.
 */
package com.galtavel.yingshi.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galtavel.yingshi.R;
import com.shizhefei.view.largeimage.LargeImageView;

import uk.co.senab.photoview.PhotoView;

public class LookImageActivity$$ViewBinder<T extends LookImageActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.networkDemo_photoView, "field 'largeImageView'");
        target.largeImageView = finder.castView(view, R.id.networkDemo_photoView, "field 'largeImageView'");
        view = finder.findRequiredView(source, R.id.iv_photo, "field 'ivPhoto'");
        target.ivPhoto = finder.castView(view, R.id.iv_photo, "field 'ivPhoto'");
        // This view is both stored in a field and given a listener, so the lookup message names
        // the field and the method.
        view = finder.findRequiredView(source, R.id.btn_back, "field 'btnBack' and method 'onClick'");
        target.btnBack = finder.castView(view, R.id.btn_back, "field 'btnBack'");
        // ButterKnife's debouncing listener suppresses rapid repeated clicks, so a quick double
        // tap reaches onClick only once.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
        view = finder.findRequiredView(source, R.id.tv_xiazai, "field 'tvXiazai'");
        target.tvXiazai = finder.castView(view, R.id.tv_xiazai, "field 'tvXiazai'");
        view = finder.findRequiredView(source, R.id.btn_baocun, "field 'btnBaocun' and method 'onClick'");
        target.btnBaocun = finder.castView(view, R.id.btn_baocun, "field 'btnBaocun'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override
                    public void doClick(
                            View v
                    ) {
                        target.onClick(v);
                    }
                });
    }

    /**
     * Only the five field references are cleared here; the click listeners attached in bind stay
     * on the views.
     */
    @Override
    public void unbind(T target) {
        target.largeImageView = null;
        target.ivPhoto = null;
        target.btnBack = null;
        target.tvXiazai = null;
        target.btnBaocun = null;
    }
}
