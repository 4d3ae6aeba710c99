/*
 * Glide target wrapper that registers itself with OkHttpProgressGlideModule under a key made from
 * the model while a load runs, from onLoadStarted until the load succeeds, fails or is cleared.
 * The key comes from toKey, which is String.valueOf(model) unless a subclass overrides it. Both
 * register and unregister calls go through toKey, so they use the same key for one model.
 */
package com.galtavel.yingshi.ui.widget;

import android.graphics.drawable.Drawable;

public abstract class ProgressTarget<T, Z> extends ForwardingTarget<Z> implements OkHttpProgressGlideModule.ProgressListener {
    private T model;
    /**
     * False only between startListening and stopListening.
     */
    private boolean ignoreProgress = true;
    public ProgressTarget(T model, com.bumptech.glide.request.target.Target<Z> target) {
        super(target);
        this.model = model;
    }

    /**
     * 返回请求对象
     *
     * @return 返回model对象
     */
    public final T getModel() {
        return model;
    }

    public final void setModel(T model) {
        // Cancels any load on this target before the model is replaced.
        com.bumptech.glide.Glide.clear(this);
        this.model = model;
    }

    /**
     * Transform model to string.
     *
     * @param model model object
     * @return string representation
     */
    protected String toKey(T model) {
        return String.valueOf(model);
    }

    @Override
    public float getProgressGranularity() {
        return 1.0f;
    }

    private void startListening() {
        OkHttpProgressGlideModule.addListener(toKey(model), this);
        ignoreProgress = false;
    }

    private void stopListening() {
        ignoreProgress = true;
        // Runs before model is set to null, since the key is built from model.
        OkHttpProgressGlideModule.removeListener(toKey(model));
        // After this a new load needs setModel; otherwise toKey gets null and the key becomes
        // "null".
        model = null;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        startListening();
    }

    @Override
    public void onResourceReady(Z resource, com.bumptech.glide.request.animation.GlideAnimation<? super Z> glideAnimation) {
        stopListening();
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        stopListening();
        super.onLoadFailed(e, errorDrawable);
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        stopListening();
        super.onLoadCleared(placeholder);
    }
}
