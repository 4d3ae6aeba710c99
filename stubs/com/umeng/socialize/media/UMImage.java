// Stand-in for UMeng share (not served): a share thumbnail.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    // The text share made by this stand-in carries no picture.
    public UMImage(Context context, String url) {
    }
}
