// Stand-in for LargeImageView (not served): shows a subsampled image and hands zoom to the served PhotoView.
package com.shizhefei.view.largeimage;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.shizhefei.view.largeimage.factory.BitmapDecoderFactory;

import uk.co.senab.photoview.IPhotoView;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class LargeImageView extends PhotoView {
    private static final int MAX_SIDE = 2048;
    private CriticalScaleValueHook criticalScaleValueHook;
    private int imageWidth;
    private int imageHeight;

    public interface CriticalScaleValueHook {
        float getMinScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMinScale);

        float getMaxScale(LargeImageView largeImageView, int imageWidth, int imageHeight, float suggestMaxScale);
    }

    public LargeImageView(Context context) {
        super(context);
    }

    public LargeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImage(BitmapDecoderFactory factory) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        factory.decode(options);
        imageWidth = options.outWidth;
        imageHeight = options.outHeight;
        options.inJustDecodeBounds = false;
        options.inSampleSize = 1;
        // The whole image is decoded once, with the sample size doubled until the longer side fits
        // in 2048 pixels. For example, a 5000-pixel side gives 4, so 1250 pixels are shown. The
        // library instead decodes visible regions at full detail as the user zooms.
        while (Math.max(imageWidth, imageHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        setImageBitmap(factory.decode(options));
        applyScales();
    }

    public void setCriticalScaleValueHook(CriticalScaleValueHook criticalScaleValueHook) {
        this.criticalScaleValueHook = criticalScaleValueHook;
        applyScales();
    }

    // PhotoView makes a new attacher when attached again, so the tap and zoom settings are set here.
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                performClick();
            }
        });
        applyScales();
    }

    private void applyScales() {
        if (criticalScaleValueHook != null && imageWidth > 0) {
            float min = criticalScaleValueHook.getMinScale(this, imageWidth, imageHeight, IPhotoView.DEFAULT_MIN_SCALE);
            float max = criticalScaleValueHook.getMaxScale(this, imageWidth, imageHeight, IPhotoView.DEFAULT_MAX_SCALE);
            setScaleLevels(min, (min + max) / 2, max);
        }
    }
}
