// Stand-in for LargeImageView (not served): where LargeImageView decodes its image from.
package com.shizhefei.view.largeimage.factory;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public interface BitmapDecoderFactory {
    Bitmap decode(BitmapFactory.Options options);
}
