/*
 * Control surface only: callers drive a countdown through five parameterless void calls.
 */
package com.galtavel.yingshi.ui.widget.b;

/**
 * 倒计时：开始、暂停、继续、停止与重新启动。
 */
public interface Countdown {

    void start();

    void pause();

    void resume();

    void stop();

    void restart();
}
