/*
 * Starts an activity of the given class through a plain explicit intent with no extras.
 */
package com.galtavel.yingshi.utils;

import android.content.Context;
import android.content.Intent;

public class ActivityUtils {

    public static void start(Context context, Class<?> cls) {
        context.startActivity(new Intent(context, cls));
    }
}
