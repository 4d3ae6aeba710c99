/*
 * A PopupWindow that fills the screen's width, wraps its height and slides its content up from the
 * bottom each time showAtLocation is called. The other show methods are not overridden and play no
 * slide.
 */
package com.galtavel.yingshi.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.PopupWindow;

/**
 * Full-width popup whose content slides up from the bottom when shown.
 */
public class AnimatedPopupWindow extends PopupWindow {

    public AnimatedPopupWindow(Context context) {
        super(context);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The content view is attached only after the popup is shown, so the animation has to
        // start afterwards.
        super.showAtLocation(parent, gravity, x, y);
        // Relative to its own size: Y goes from 1 (one full height below its final place) to 0,
        // and X stays at 0.
        Animation slideUp = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        slideUp.setDuration(250);
        getContentView().startAnimation(slideUp);
    }
}
