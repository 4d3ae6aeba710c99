// Stand-in for UMeng share (not served): shares go through the platform's ACTION_SEND chooser.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();

    public static UMShareAPI get(Context context) {
        return instance;
    }

    // Any platform is there when some app takes a text/plain ACTION_SEND, as that is how it is shared.
    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        return !activity.getPackageManager()
                .queryIntentActivities(new Intent(Intent.ACTION_SEND).setType("text/plain"), 0).isEmpty();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
