/*
 * GridView that takes the full height of all its rows instead of scrolling within a bounded
 * height.
 */
package com.galtavel.yingshi.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class UnboundedGridView extends GridView {
    public UnboundedGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        // Shifting by 2 keeps the size within MeasureSpec's 30-bit size field.
        super
                .onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
