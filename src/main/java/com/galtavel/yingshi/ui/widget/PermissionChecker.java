/*
 * Reports whether any of the given runtime permissions is currently denied to the app.
 */
package com.galtavel.yingshi.ui.widget;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

public class PermissionChecker {
    private final Context appContext;

    public PermissionChecker(Context context){
        // Keeps the application context, so the checker holds no activity.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Stops at the first denied permission; no arguments gives false.
     */
    public boolean anyDenied(final String... permissions){
        for (String permission : permissions){
            if (this.isDenied(permission)){
                return true;
            }
        }
        return false;
    }

    private boolean isDenied(final String permission){
        return ContextCompat.checkSelfPermission(this.appContext, permission) == PackageManager.PERMISSION_DENIED;
    }
}
