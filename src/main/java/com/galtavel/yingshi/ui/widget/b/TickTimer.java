/*
 * A CountDownTimer that forwards each tick and its finish, along with an optional tag string, to a
 * single TickListener.
 */
package com.galtavel.yingshi.ui.widget.b;

import android.os.CountDownTimer;

/**
 * 带标签的倒计时器
 */
public class TickTimer extends CountDownTimer {
    /**
     * 标签
     */
    public String tag;

    /**
     * This constructor leaves tag null, so the listener receives null unless the public field is
     * assigned.
     */
    public TickTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }

    public TickTimer(long millisInFuture, long countDownInterval, String tag) {
        super(millisInFuture, countDownInterval);
        this.tag = tag;
    }

    /**
     * Must be set before start(), because onTick and onFinish call it without a null check and a
     * missing listener throws NullPointerException on the first callback.
     */
    private TickListener listener;

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished, tag);
    }

    @Override
    public void onFinish() {
        listener.onFinish(tag);
    }

    public interface TickListener {

        /**
         * 刻度
         *
         * @param remainingMillis 剩余毫秒数
         * @param tag             标签
         */
        void onTick(long remainingMillis, String tag);

        /**
         * 结束
         *
         * @param tag 标签
         */
        void onFinish(String tag);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(TickListener listener) {
        this.listener = listener;
    }

}
