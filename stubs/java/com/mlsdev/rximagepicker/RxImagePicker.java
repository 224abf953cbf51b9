/*
 * Stand-in for com.mlsdev.rximagepicker.RxImagePicker (RxImagePicker is not served by any registry
 * this build uses). It is not the real library, which asks through a hidden activity of its own:
 * here, subscribing to requestImage(Sources.CAMERA) sends the camera an ACTION_IMAGE_CAPTURE
 * intent whose EXTRA_OUTPUT is a new file in the app's cache folder, and the picture arrives when
 * whoever answers that intent (the camera, or under Robolectric the test playing it) writes the
 * file and calls onImagePicked(uri): the Observable then emits that uri and completes.
 */
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.PublishSubject;

public class RxImagePicker {

    private static RxImagePicker sInstance;

    private Context mContext;
    private PublishSubject<Uri> mPublishSubject;

    private RxImagePicker() {
    }

    public static synchronized RxImagePicker with(Context context) {
        if (sInstance == null) {
            sInstance = new RxImagePicker();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /** Emits the picture's uri once it is taken; the camera is asked when this is subscribed to. */
    public Observable<Uri> requestImage(final Sources imageSource) {
        mPublishSubject = PublishSubject.create();
        return mPublishSubject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) {
                startCamera();
            }
        });
    }

    private void startCamera() {
        File folder = mContext.getExternalCacheDir() != null ? mContext.getExternalCacheDir() : mContext.getCacheDir();
        File picture = new File(folder, "IMG_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(picture));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /** The camera's answer: the picture is at this uri. The pending request emits it and completes. */
    public void onImagePicked(Uri uri) {
        if (mPublishSubject != null) {
            mPublishSubject.onNext(uri);
            mPublishSubject.onComplete();
        }
    }
}
