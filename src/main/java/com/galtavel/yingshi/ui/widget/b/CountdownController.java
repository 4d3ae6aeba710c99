package com.galtavel.yingshi.ui.widget.b;

import android.os.CountDownTimer;

/**
 * 倒计时控制器，支持开始、暂停、继续、停止与重新启动。
 */
public class CountdownController implements Countdown {

    /**
     * 定时器
     */
    private CountDownTimer timer;
    /**
     * 持续时间
     * 60秒
     */
    private final long defaultDurationMillis = 60 * 1000;
    /**
     * 间隔时间
     * 1秒
     */
    private final long defaultIntervalMillis = 1000;

    /**
     * 持续时间
     */
    private long durationMillis = defaultDurationMillis;
    /**
     * 时间间隔
     */
    private long intervalMillis = defaultIntervalMillis;
    /**
     * 剩余毫秒数（停止时置零）
     **/
    private long remainingMillis;
    /**
     * 标签
     */
    private String tag;

    /**
     * 定时器状态
     **/
    private TimerState state = TimerState.FINISH;

    private CountdownListener listener;

    public CountdownController() {
    }

    /**
     * 倒计时控制器
     *
     * @param durationMillis  持续毫秒
     * @param intervalMillis  间隔毫秒
     * @param tag             标签
     */
    public CountdownController(long durationMillis, long intervalMillis, String tag) {
        this.durationMillis = durationMillis;
        this.intervalMillis = intervalMillis;
        this.tag = tag;
    }

    /**
     * 开始
     */
    @Override
    public void start() {
        if (state != TimerState.START) {
            // The timer is null when fresh, after stop and after pause. So start() from PAUSE
            // begins again at full duration, unlike resume().
            if (timer == null) {
            /* 刚启动从创建后开始 */
                restart();
            }
            timer.start();
            this.state = TimerState.START;
        }
    }

    /**
     * 暂停
     */
    @Override
    public void pause() {
        if (timer != null) {
            if (state == TimerState.START) {
                timer.cancel();
                timer = null;
                this.state = TimerState.PAUSE;
            }
        }
    }

    /**
     * 继续
     */
    @Override
    public void resume() {
        if (state == TimerState.PAUSE) {
            // Continues from the last tick's value, so up to one interval may run again.
            timer = createTimer(remainingMillis, intervalMillis, tag);
            timer.start();
            this.state = TimerState.START;
        }
    }

    /**
     * 停止
     */
    @Override
    public void stop() {
        // Acts while a timer exists, or while paused (pause has already dropped the timer).
        if (timer != null || state == TimerState.PAUSE) {
            if (timer != null) {
                timer.cancel();
            }
            timer = null;
            this.remainingMillis = 0;
            this.state = TimerState.FINISH;
        }
    }

    /**
     * 重新启动
     */
    @Override
    public void restart() {
        stop();
        // Builds a full-duration timer but does not start it. Setter changes to duration or
        // interval apply here.
        timer = createTimer(durationMillis, intervalMillis, tag);
    }

    /**
     * 运行中
     *
     * @return 正在运行 true 否则 false
     */
    public boolean isRunning() {
        return state == TimerState.START;
    }

    /**
     * 完成
     *
     * @return 完成 true 否则 false
     */
    public boolean isFinished() {
        return state == TimerState.FINISH;
    }

    /**
     * 创建定时器
     *
     * @param futureMillis    未来的毫秒
     * @param interval        间隔
     * @param tag             标签
     * @return {@link CountDownTimer}
     */
    protected CountDownTimer createTimer(final long futureMillis, final long interval, final String tag) {
        return new CountDownTimer(futureMillis, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // remainingMillis changes only on ticks, and onFinish does not clear it.
                remainingMillis = millisUntilFinished;
                if (listener != null) {
                    listener.onTick(remainingMillis, tag);
                }
            }

            @Override
            public void onFinish() {
                // Dropping the timer makes the next start() run the full duration again, also
                // after a resumed (shortened) timer.
                timer = null;
                state = TimerState.FINISH;
                if (listener != null) {
                    listener.onFinish(tag);
                }
            }
        };
    }

    /**
     * 设置标签
     *
     * @param tag 标签
     */
    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setDurationMillis(long durationMillis) {
        this.durationMillis = durationMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void setListener(CountdownListener listener) {
        this.listener = listener;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

    public TimerState getState() {
        return state;
    }
}
