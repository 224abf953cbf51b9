/*
 * Stand-in for androidx.databinding.adapters.TextViewBindingAdapter (databinding-adapters is not
 * served by any registry this build uses). It is not the real library: only setText, which the
 * app's binding classes call for android:text.
 */
package androidx.databinding.adapters;

import android.text.Spanned;
import android.widget.TextView;

import androidx.databinding.BindingAdapter;

public class TextViewBindingAdapter {

    /**
     * Sets the text only when it differs from what the view shows, so the cursor and the view's
     * layout are left alone when nothing changed. A null text clears the view.
     */
    @BindingAdapter("android:text")
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text instanceof Spanned) {
            if (text.equals(oldText)) {
                return;
            }
        } else if (!haveContentsChanged(text, oldText)) {
            return;
        }
        view.setText(text);
    }

    private static boolean haveContentsChanged(CharSequence newText, CharSequence oldText) {
        if ((newText == null) != (oldText == null)) {
            return true;
        }
        if (newText == null) {
            return false;
        }
        if (newText.length() != oldText.length()) {
            return true;
        }
        for (int i = 0; i < newText.length(); i++) {
            if (newText.charAt(i) != oldText.charAt(i)) {
                return true;
            }
        }
        return false;
    }
}
