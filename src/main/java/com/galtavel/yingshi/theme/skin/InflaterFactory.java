package com.galtavel.yingshi.theme.skin;

import android.content.Context;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.galtavel.yingshi.theme.skin.util.ThemeUtils;

/**
 * Creates views through AppCompat and marks the text views that take their text size from the
 * theme, so that ThemeUtils can resize them when the theme changes.
 */
public class InflaterFactory implements LayoutInflaterFactory {
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * Must be an AppCompatActivity, because its delegate creates the AppCompat versions of the
     * views.
     */
    private AppCompatActivity activity;

    public InflaterFactory(AppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        // null lets the inflater create the view itself
        View view = activity.getDelegate().createView(parent, name, context, attrs);
        // Only text views with no android:textSize in the layout XML are marked; views that set
        // one keep their own size when the theme changes.
        if (view instanceof TextView && attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
            ThemeUtils.markThemedTextSize((TextView) view);
        }
        return view;
    }
}
