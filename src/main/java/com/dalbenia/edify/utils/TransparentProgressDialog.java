/*
 * Dialog with a transparent window holding only an image, centred and not cancelable, so back
 * presses and outside taps leave it open until the caller dismisses it. Each show builds a new
 * endless rotation around the image centre.
 */
package com.dalbenia.edify.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

/**
 * a spinning image on a see-through dialog, shown while a call runs
 */
public class TransparentProgressDialog extends Dialog {

    private final ImageView mImage;

    public TransparentProgressDialog(Context context, int resourceIdOfImage) {
        super(context);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);
        setTitle(null);
        setCancelable(false);
        mImage = new ImageView(context);
        mImage.setImageResource(resourceIdOfImage);
        setContentView(mImage);
    }

    @Override
    public void show() {
        super.show();
        // One full turn per 1000 ms, linear so the turns join without easing, repeating without
        // end.
        RotateAnimation anim = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, .5f, Animation.RELATIVE_TO_SELF, .5f);
        anim.setInterpolator(new LinearInterpolator());
        anim.setRepeatCount(Animation.INFINITE);
        anim.setDuration(1000);
        mImage.setAnimation(anim);
        mImage.startAnimation(anim);
    }
}
