package com.galtavel.yingshi.theme.skin.util;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Re-applies a theme to views already inflated: text views that set no text size of their own
 * take the theme's size.
 */
public class ThemeUtils {
    /**
     * Weak keys let marked views be collected along with their activity. The set is not
     * synchronized.
     */
    private static final Set<TextView> themedTextViews =
            Collections.newSetFromMap(new WeakHashMap<TextView, Boolean>());

    /**
     * Marks a text view whose size comes from the theme.
     */
    public static void markThemedTextSize(TextView view) {
        themedTextViews.add(view);
    }

    public static void applyTheme(View root, Resources.Theme theme) {
        float textSize = getTextSize(theme);
        // 0 means the theme gives no text size; views are then left as they are.
        if (textSize > 0) {
            applyTextSize(root, textSize);
        }
    }

    private static void applyTextSize(View view, float textSize) {
        // getDimension already returns pixels, so the size is set in PX; a scaled unit would scale
        // it a second time.
        if (view instanceof TextView && themedTextViews.contains(view)) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // Recurses into every child so nested text views are reached.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTextSize(group.getChildAt(i), textSize);
            }
        }
    }

    /**
     * The text size of the theme's android:textViewStyle (Theme.Small / Middle / Big set it); 0 if none.
     */
    private static float getTextSize(Resources.Theme theme) {
        TypedValue value = new TypedValue();
        // resourceId 0 means textViewStyle did not resolve to a style resource.
        if (theme.resolveAttribute(android.R.attr.textViewStyle, value, true) && value.resourceId != 0) {
            TypedArray a = theme.obtainStyledAttributes(value.resourceId, new int[]{android.R.attr.textSize});
            float size = a.getDimension(0, 0);
            a.recycle();
            return size;
        }
        return 0;
    }
}
