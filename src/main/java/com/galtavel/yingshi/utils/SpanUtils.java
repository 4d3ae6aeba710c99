package com.galtavel.yingshi.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds coloured text piece by piece; a colour applies to the piece appended just before it.
 */
public class SpanUtils {
    private SpannableStringBuilder builder = new SpannableStringBuilder();
    /**
     * Where the latest piece begins; setForegroundColor colours from here to the end.
     */
    private int start;

    public SpanUtils append(CharSequence text) {
        start = builder.length();
        builder.append(text);
        return this;
    }

    public SpanUtils setForegroundColor(int color) {
        // An empty piece gets no span (a zero-length exclusive span is not allowed).
        if (builder.length() > start) {
            builder.setSpan(new ForegroundColorSpan(color), start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return this;
    }

    /**
     * Returns the working builder itself, so later calls still change it.
     */
    public SpannableStringBuilder create() {
        return builder;
    }
}
