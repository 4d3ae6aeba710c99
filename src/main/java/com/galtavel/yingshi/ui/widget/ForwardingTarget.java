package com.galtavel.yingshi.ui.widget;

import android.graphics.drawable.Drawable;

/**
 * ForwardingTarget is a glide target that extend can hook the method of glide.
 */
public class ForwardingTarget<Z> implements com.bumptech.glide.f.b.m<Z> {

    private com.bumptech.glide.f.c request;
    /**
     * Subclasses override a method, call super to keep forwarding, and add their own step around
     * it.
     */
    protected final com.bumptech.glide.f.b.m<Z> target;

    /**
     * target may be null. In that case every call does nothing, except that the request is still
     * stored.
     */
    public ForwardingTarget(com.bumptech.glide.f.b.m<Z> target) {
        this.target = target;
    }

    @Override
    public void a(com.bumptech.glide.f.b.k cb) {
        if (target != null) {
            target.a(cb);
        }
    }

    @Override
    public void a(Drawable placeholder) {
        if (target != null) {
            target.a(placeholder);
        }
    }

    @Override
    public void a(Exception e, Drawable errorDrawable) {
        if (target != null) {
            target.a(e, errorDrawable);
        }
    }

    @Override
    public void a(Z resource, com.bumptech.glide.f.a.c<? super Z> glideAnimation) {
        if (target != null) {
            target.a(resource, glideAnimation);
        }
    }

    @Override
    public void b(Drawable placeholder) {
        if (target != null) {
            target.b(placeholder);
        }
    }

    @Override
    public com.bumptech.glide.f.c c_() {
        // Returns the request stored by a(request), not one read from target.
        return request;
    }

    @Override
    public void a(com.bumptech.glide.f.c request) {
        // The request is stored before forwarding, so c_() still returns it when there is no
        // target.
        this.request = request;
        if (target != null) {
            target.a(request);
        }
    }

    @Override
    public void g() {
        if (target != null) {
            target.g();
        }
    }

    @Override
    public void h() {
        if (target != null) {
            target.h();
        }
    }

    @Override
    public void i() {
        if (target != null) {
            target.i();
        }
    }
}
