/*
 * Wraps another Glide Target and passes each callback through to it unchanged, skipping the call
 * when the wrapped target is null. Subclasses override single callbacks and call super to keep
 * forwarding. Nothing is buffered or reordered: each call reaches the wrapped target at the moment
 * Glide makes it.
 */
package com.galtavel.yingshi.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * ForwardingTarget is a glide target that extend can hook the method of glide.
 */
public class ForwardingTarget<Z> implements com.bumptech.glide.request.target.Target<Z> {

    /**
     * Set only through setRequest, whether or not a wrapped target exists.
     */
    private com.bumptech.glide.request.Request request;
    /**
     * Protected so subclasses can reach it; it may be null, so every forward checks it first.
     */
    protected final com.bumptech.glide.request.target.Target<Z> target;

    public ForwardingTarget(com.bumptech.glide.request.target.Target<Z> target) {
        this.target = target;
    }

    @Override
    public void getSize(com.bumptech.glide.request.target.SizeReadyCallback cb) {
        // With no wrapped target, cb is never called, so no size is ever reported for the load.
        if (target != null) {
            target.getSize(cb);
        }
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        if (target != null) {
            target.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        if (target != null) {
            target.onLoadFailed(e, errorDrawable);
        }
    }

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> glideAnimation) {
        if (target != null) {
            target.onResourceReady(resource, glideAnimation);
        }
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        if (target != null) {
            target.onLoadCleared(placeholder);
        }
    }

    @Override
    public com.bumptech.glide.request.Request getRequest() {
        // Returns the request stored by setRequest(request), not one read from target.
        return request;
    }

    @Override
    public void setRequest(com.bumptech.glide.request.Request request) {
        // The request is stored before forwarding, so getRequest() still returns it when there is no
        // target.
        this.request = request;
        if (target != null) {
            target.setRequest(request);
        }
    }

    @Override
    public void onStart() {
        if (target != null) {
            target.onStart();
        }
    }

    @Override
    public void onStop() {
        if (target != null) {
            target.onStop();
        }
    }

    @Override
    public void onDestroy() {
        if (target != null) {
            target.onDestroy();
        }
    }
}
