// Stand-in for TakePhoto 4.x (not served): picks from the gallery or camera by platform intents, without cropping.
package com.jph.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import com.jph.takephoto.model.CropOptions;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;

import java.io.File;
import java.io.FileNotFoundException;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class TakePhotoImpl implements TakePhoto {
    private static final int RC_GALLERY = 1001;
    private static final int RC_CAMERA = 1002;
    private final Activity activity;
    private final TakeResultListener listener;
    private Uri outPutUri;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), RC_GALLERY, outPutUri);
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        pick(new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri), RC_CAMERA, outPutUri);
    }

    private void pick(Intent intent, int requestCode, Uri outPutUri) {
        this.outPutUri = outPutUri;
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            listener.takeFail(TResult.of(null), e.toString());
        }
    }

    // The image is neither corrected nor cropped.
    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    /**
     * Nothing is saved here, so outPutUri is lost if the activity is recreated while the picker is
     * open; the library puts its output URI and options in the bundle.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_GALLERY && requestCode != RC_CAMERA) {
            return;
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.takeCancel();
            return;
        }
        TImage image = null;
        try {
            // The file provider's first path segment stands for external storage (external-path, path "").
            String path = outPutUri.getPath();
            File file = new File(Environment.getExternalStorageDirectory(), path.substring(path.indexOf('/', 1)));
            image = TImage.of(file.getPath(), requestCode == RC_CAMERA ? TImage.FromType.CAMERA : TImage.FromType.OTHER);
            if (requestCode == RC_GALLERY) {
                Source source = Okio.source(activity.getContentResolver().openInputStream(data.getData()));
                BufferedSink sink = Okio.buffer(Okio.sink(file));
                sink.writeAll(source);
                sink.close();
                source.close();
            }
            if (!file.isFile()) {
                throw new FileNotFoundException(file.getPath());
            }
            listener.takeSuccess(TResult.of(image));
        } catch (Exception e) {
            listener.takeFail(TResult.of(image), e.toString());
        }
    }
}
