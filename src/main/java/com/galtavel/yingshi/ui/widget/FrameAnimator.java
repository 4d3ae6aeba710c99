/*
 * Plays a frame animation on an ImageView by setting each frame's resource as its background, with
 * each frame posted through the view's postDelayed. The four constructors pick a mode, fixed or
 * per-frame delays, and either a stop-or-loop run or an endless run with an extra wait after the
 * last frame, and start it at once. Each posted runnable posts the next, so one chain runs at a
 * time; pause only sets a flag, the next runnable to fire records its mode and index and stops,
 * and resume posts again from there.
 */
package com.galtavel.yingshi.ui.widget;

import android.widget.ImageView;

public class FrameAnimator {

    public FrameAnimator(ImageView imageView, int[] frameResIds, int fixedDuration, boolean isRepeat) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.fixedDuration = fixedDuration;
        // frameResIds must not be empty: with none, lastIndex is -1 and reading frame 0 throws.
        this.lastIndex = frameResIds.length - 1;
        this.loop = isRepeat;
        // The delay comes before each frame, so frame 0 appears only after fixedDuration, not at
        // once.
        this.runFixedFrameLoop(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int[] frameDurations, boolean isRepeat) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDurations = frameDurations;
        this.lastIndex = frameResIds.length - 1;
        this.loop = isRepeat;
        // frameDurations[i] is the wait before frame i shows; for {100, 200, 300}, frames appear
        // at 100, 300 and 600 ms, and a loop shows frame 0 again at 700 ms. frameDurations needs
        // at least as many entries as frameResIds.
        this.runArrayFrameLoop(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int fixedDuration, int cycleDelay) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.fixedDuration = fixedDuration;
        this.cycleDelay = cycleDelay;
        this.lastIndex = frameResIds.length - 1;
        // In the cycle-delay modes loop is unused and the run never ends, so onFinished is never
        // called.
        this.runFixedFrameWithCycleDelay(0);
    }

    public FrameAnimator(ImageView imageView, int[] frameResIds, int[] frameDurations, int cycleDelay) {
        this.imageView = imageView;
        this.frameResIds = frameResIds;
        this.frameDurations = frameDurations;
        this.cycleDelay = cycleDelay;
        this.lastIndex = frameResIds.length - 1;
        this.runArrayFrameWithCycleDelay(0);
    }

    private int[] frameResIds;
    private int[] frameDurations;
    private ImageView imageView;
    private int fixedDuration;
    private boolean cycleEnded;
    private int cycleDelay;
    private int lastIndex;
    private FrameListener listener;
    private boolean loop;
    private boolean paused;
    /**
     * 0 means no parked frame; the other values are the STATE_ constants.
     */
    private int pendingState;
    private int pendingIndex;

    private static final int STATE_ARRAY_CYCLE_DELAY = 1;
    private static final int STATE_FIXED_CYCLE_DELAY = 2;
    private static final int STATE_ARRAY_LOOP = 3;
    private static final int STATE_FIXED_LOOP = 4;

    /**
     * The delay is worked out when the post is made: cycleEnded is set before the call for frame
     * 0, so that wait is cycleDelay. For durations {100, 200} and cycleDelay 1000, frames show at
     * 100 and 300 ms, then frame 0 at 1300 ms; a cycleDelay of 0 or less falls back to
     * frameDurations[0].
     */
    private void runArrayFrameWithCycleDelay(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Unlike the loop modes, parking here does not call onPaused.
                if (paused) {
                    pendingState = STATE_ARRAY_CYCLE_DELAY;
                    pendingIndex = index;
                    return;
                }
                // Cleared at once, so only the wait after the last frame uses cycleDelay.
                cycleEnded = false;
                if (index == 0 && listener != null) {
                    listener.onFrameCycleStart();
                }
                imageView.setBackgroundResource(frameResIds[index]);
                if (index == lastIndex) {
                    if (listener != null) {
                        // Fires as the last frame shows, before the cycleDelay wait.
                        listener.onCycleRepeat();
                    }
                    cycleEnded = true;
                    runArrayFrameWithCycleDelay(0);
                } else {
                    runArrayFrameWithCycleDelay(index + 1);
                }
            }
        }, cycleEnded && (cycleDelay > 0) ? cycleDelay : (frameDurations[index]));
    }

    /**
     * Like the per-frame version, but with fixedDuration before every frame: three frames, 100 ms
     * and cycleDelay 500 show frame 0 at 100 ms and again at 800 ms.
     */
    private void runFixedFrameWithCycleDelay(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingState = STATE_FIXED_CYCLE_DELAY;
                    pendingIndex = index;
                    return;
                }
                cycleEnded = false;
                if (index == 0 && listener != null) {
                    listener.onFrameCycleStart();
                }
                imageView.setBackgroundResource(frameResIds[index]);
                if (index == lastIndex) {
                    if (listener != null) {
                        listener.onCycleRepeat();
                    }
                    cycleEnded = true;
                    runFixedFrameWithCycleDelay(0);
                } else {
                    runFixedFrameWithCycleDelay(index + 1);
                }
            }
        }, cycleEnded && (cycleDelay > 0) ? cycleDelay : fixedDuration);
    }

    private void runArrayFrameLoop(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingState = STATE_ARRAY_LOOP;
                    pendingIndex = index;
                    // onPaused fires when this parked frame comes due, up to one frame's delay
                    // after pause().
                    if (listener != null) {
                        listener.onPaused();
                    }
                    return;
                }
                if (index == 0 && listener != null) {
                    listener.onFrameCycleStart();
                }
                imageView.setBackgroundResource(frameResIds[index]);
                if (index == lastIndex) {
                    if (loop) {
                        if (listener != null) {
                            listener.onCycleRepeat();
                        }
                        runArrayFrameLoop(0);
                    } else {
                        // With loop off the chain ends here, and the last frame stays as the
                        // background.
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                } else {
                    runArrayFrameLoop(index + 1);
                }
            }
        }, frameDurations[index]);
    }

    private void runFixedFrameLoop(final int index) {
        imageView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (paused) {
                    pendingState = STATE_FIXED_LOOP;
                    pendingIndex = index;
                    if (listener != null) {
                        listener.onPaused();
                    }
                    return;
                }
                if (index == 0 && listener != null) {
                    listener.onFrameCycleStart();
                }
                imageView.setBackgroundResource(frameResIds[index]);
                if (index == lastIndex) {
                    if (loop) {
                        if (listener != null) {
                            listener.onCycleRepeat();
                        }
                        runFixedFrameLoop(0);
                    } else {
                        if (listener != null) {
                            listener.onFinished();
                        }
                    }
                } else {
                    runFixedFrameLoop(index + 1);
                }
            }
        }, fixedDuration);
    }

    public void setListener(FrameListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets the flag; the frame already posted still fires and then parks itself.
     */
    public void pause() {
        markPaused();
    }

    public boolean isPaused() {
        return paused;
    }

    public void markPaused() {
        paused = true;
    }

    public void resume() {
        // A resume before the parked frame fires finds pendingState 0 and posts nothing, while the
        // still-queued runnable simply goes on, so no second chain starts.
        if (paused) {
            paused = false;
            switch (pendingState) {
                case STATE_ARRAY_CYCLE_DELAY:
                    // The parked frame waits its full delay again before it shows.
                    runArrayFrameWithCycleDelay(pendingIndex);
                    break;
                case STATE_FIXED_CYCLE_DELAY:
                    runFixedFrameWithCycleDelay(pendingIndex);
                    break;
                case STATE_ARRAY_LOOP:
                    runArrayFrameLoop(pendingIndex);
                    break;
                case STATE_FIXED_LOOP:
                    runFixedFrameLoop(pendingIndex);
                    break;
            }
            // Cleared once re-posted, so a later quick pause/resume does not post this frame again.
            pendingState = 0;
        }
    }

    public interface FrameListener {
        void onFrameCycleStart();

        void onFinished();

        void onCycleRepeat();

        void onPaused();
    }
}
