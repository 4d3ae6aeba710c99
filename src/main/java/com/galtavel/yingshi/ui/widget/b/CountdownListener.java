package com.galtavel.yingshi.ui.widget.b;

/**
 * @Description: 倒计时监听器接口。
 */
public interface CountdownListener {

    /**
     * 刻度
     *
     * @param remainingMillis 剩余毫秒数
     * @param tag        标签
     */
    void onTick(long remainingMillis, String tag);

    /**
     * 结束
     *
     * @param tag 标签
     */
    void onFinish(String tag);
}
