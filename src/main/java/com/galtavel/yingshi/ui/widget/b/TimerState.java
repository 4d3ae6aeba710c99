package com.galtavel.yingshi.ui.widget.b;

/**
 * 定时器状态枚举
 */
public enum TimerState {
    /**
     * 开始
     */
    START,
    /**
     * 暂停
     */
    PAUSE,
    /**
     * 完成
     */
    FINISH
}
