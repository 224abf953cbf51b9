/*
 * Stand-in for com.scottyab.showhidepasswordedittext.ShowHidePasswordEditText (not served by any
 * registry this build uses). It is not the real library: an AppCompatEditText that masks its text
 * and shows an eye icon at its end; touching the icon, or calling toggleShowPassword(), shows or
 * masks the text again. Declared in layouts through the (Context, AttributeSet) constructor.
 */
package com.scottyab.showhidepasswordedittext;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

public class ShowHidePasswordEditText extends AppCompatEditText {

    private final Drawable mToggleDrawable;

    public ShowHidePasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTransformationMethod(PasswordTransformationMethod.getInstance());
        mToggleDrawable = ContextCompat.getDrawable(context, android.R.drawable.ic_menu_view);
        Drawable[] drawables = getCompoundDrawablesRelative();
        setCompoundDrawablesRelativeWithIntrinsicBounds(drawables[0], drawables[1], mToggleDrawable, drawables[3]);
    }

    /** Masks the text when it is shown and shows it when it is masked, keeping the cursor. */
    public void toggleShowPassword() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        if (getTransformationMethod() instanceof PasswordTransformationMethod) {
            setTransformationMethod(null);
        } else {
            setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        setSelection(start, end);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && mToggleDrawable != null
                && event.getX() >= getWidth() - getPaddingRight() - mToggleDrawable.getBounds().width()) {
            toggleShowPassword();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
