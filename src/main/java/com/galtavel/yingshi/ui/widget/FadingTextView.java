/*
 * Cycles a TextView through a list of texts: each is faded in, held, faded out, then the next is
 * shown, wrapping back to the first. Texts come from the textContents XML attribute or any
 * setTexts overload, and the hold time from the duration attribute or setDuration. Attaching to a
 * window starts the cycle and detaching stops it; the attached flag keeps a finishing fade-out
 * from showing another text after detach. showNextText and switchRunnable call each other through
 * postDelayed and the fade-out listener, which forms the loop.
 */
package com.galtavel.yingshi.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ArrayRes;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.galtavel.yingshi.R;
import com.galtavel.yingshi.utils.SpanUtils;

import java.util.List;

//每条文字按空格分成三段显示，第三段使用高亮颜色
public class FadingTextView extends TextView {
    //开始与结束动画资源
    private Animation fadeInAnimation, fadeOutAnimation;
    //默认滚动时间
    private final int defaultDuration = 3000;
    //显示文字时长（毫秒单位）
    private int duration;
    //当前滚动的内容数组，当它不为空时会覆盖xml里设置的值
    private CharSequence[] texts;
    //当前文字index
    private int textIndex = 0;
    //是否已经添加在了window里
    private boolean attached;

    public FadingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化动画资源
        fadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in);
        fadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out);
        // With no attrs, as from the one-argument constructor, defaults apply: duration is 3000
        // and texts is null.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.FadingTextView);
        duration = array.getInteger(R.styleable.FadingTextView_duration, defaultDuration);
        //获取布局中textContents属性对应的数组
        texts = array.getTextArray(R.styleable.FadingTextView_textContents);
        array.recycle();
    }

    public FadingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FadingTextView(Context context) {
        this(context, null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        // If texts is null, nothing is shown and no switch is scheduled until restart() is called
        // after texts are set.
        showNextText();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimation();
    }

    public void setTexts(String... texts) {
        // An empty array is rejected, and a single entry is accepted and shown repeatedly.
        // textIndex is not reset, and the new array is read at the next switch (from 0 if the
        // index is past its end).
        if (texts.length < 1) {
            throw new IllegalArgumentException(
                    "This TextView's contents' length must more than 1");
        }
        //覆盖xml里布局的字符串数组
        this.texts = texts;
    }

    public void setTexts(@ArrayRes int resArray) {
        String[] texts = getContext().getResources().getStringArray(resArray);
        if (texts != null) {
            if (texts.length < 1) {
                throw new IllegalArgumentException(
                        "This TextView's contents' length must more than 1");
            }
            //覆盖xml里布局的字符串数组
            this.texts = texts;
        }
    }

    public void setTexts(List<String> list) {
        // A null list is ignored and the current texts stay; entries are copied, so later changes
        // to the list do not reach the view.
        if (list != null) {
            if (list.size() < 1) {
                throw new IllegalArgumentException(
                        "This TextView's contents' length must more than 1");
            }
            if (list.size() >= 1) {
                this.texts = new CharSequence[list.size()];
                for (int i = 0; i < list.size(); i++) {
                    this.texts[i] = list.get(i);
                }
            }



        }
    }

    public void setDuration(int duration) {
        if (duration < 1) {
            throw new IllegalArgumentException("duration must more than 1");
        }
        // The new value applies to the next switch that is scheduled, not to one already posted.
        this.duration = duration;
    }

    public CharSequence[] getTextContents() {
        // Returns the field itself, so changes made to the array show on later switches.
        return texts;
    }

    private void showNextText() {
        if (texts != null) {

            // Example: with textIndex 4 and a newly set three-entry array, display restarts at
            // entry 0.
            if (textIndex >= texts.length) {
                textIndex = 0;
            }
            // Each entry needs at least three space-separated parts: "A B C" gives A, B and C,
            // parts after the third are dropped, and fewer than three makes the index into ss
            // throw.
            String[] ss=texts[textIndex].toString().split(" ");
            setText(new SpanUtils()
                    .append(ss[0])
                    .setForegroundColor(getResources().getColor(R.color.white))
                    .append(" "+ss[1])
                    .setForegroundColor(getResources().getColor(R.color.white))
                    .append(" "+ss[2])
                    .setForegroundColor(getResources().getColor(R.color.text_instu))
                    .create());
            startAnimation(fadeInAnimation);
            // The delay starts together with the fade-in, so the hold time includes the fade-in's
            // length.
            postDelayed(switchRunnable, duration);
        }

    }

    private void stopAnimation() {
        if (getAnimation() != null) {
            getAnimation().cancel();
        }
        attached = false;
        removeCallbacks(switchRunnable);
    }

    private final Runnable switchRunnable = new Runnable() {

        public void run() {
            startAnimation(fadeOutAnimation);
            // getAnimation() is now the fade-out just started; its listener is replaced on each
            // switch, so only one is active.
            getAnimation().setAnimationListener(new Animation.AnimationListener() {
                public void onAnimationStart(Animation animation) {
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationEnd(Animation animation) {
                    if (attached) {
                        //切换到下一项的索引，无限循环
                        textIndex = (textIndex == texts.length - 1) ? 0 : textIndex + 1;
                        showNextText();
                    }
                }
            });
        }

    };

    public void restart() {
        // Resumes from the current textIndex, not from the first entry; a running cycle is stopped
        // first, so only one goes on.
        stopAnimation();
        // Must be set again because stopAnimation cleared it; otherwise the next fade-out would
        // end without showing a text.
        attached = true;
        showNextText();
    }

}
