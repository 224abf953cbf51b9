/*
 * Collects values and small helpers shared across screens: file extension lists, badge colours,
 * text checks, dialogs, keyboard hiding, blur and link display. getButtonBg reads the same
 * preferences file and "primary_color" key that SettingsActivity writes, so a theme pick changes
 * buttons built afterwards. Every member is static, and the helpers keep no state of their own.
 */
package com.dalbenia.edify.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.dalbenia.edify.R;

public class Constants {

    public static final String[] imageExtensions = {"jpg", "jpeg", "png", "gif", "bmp", "webp"};
    public static final String[] audioExtensions = {"mp3", "wav", "m4a", "aac", "ogg"};
    public static final String[] videoExtensions = {"mp4", "3gp", "mkv", "webm", "avi", "mov"};
    // the colours that list badges take in turn
    public static final int[] colors = {R.color.ColorPrimary, R.color.green, R.color.red, R.color.blue, R.color.yellow_dark};
    /**
     * Computed from colors, so it stays equal to its length (five) if entries are added.
     */
    public static final int size = colors.length;
    // the documents that can be picked to send
    public static final String[] reqExtensions = {"pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx", "txt", "epub"};

    // a rounded button in the school's primary colour
    public static Drawable getButtonBg(Context context) {
        // When no theme has been picked, the resource colour is used instead.
        int color = context.getSharedPreferences("", Context.MODE_PRIVATE)
                .getInt("primary_color", context.getResources().getColor(R.color.ColorPrimary));
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        // Converts 8 dp to pixels; at density 2.0 the corners get a 16 px radius.
        drawable.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        return drawable;
    }

    public static boolean isValidNumber(String value) {
        // matches must cover the whole string, so "12a" fails, and because of + the empty string
        // fails too; a null value throws.
        return value.matches("[0-9]+");
    }

    public static boolean isValidAlphabets(String value) {
        // Only ASCII letters pass, so spaces, digits and accented letters fail.
        return value.matches("[a-zA-Z]+");
    }

    public static boolean isValidNumChar(String value) {
        // Any mix of ASCII letters and digits passes, at least one character long.
        return value.matches("[a-zA-Z0-9]+");
    }

    public static void showAlertDialog(Activity activity) {
        Utility.showAlertDialog(activity);
    }

    public static void showAlertDialog(Activity activity, String title, String message) {
        // Showing a dialog for a missing or finishing activity can throw, so the call does nothing
        // then.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new androidx.appcompat.app.AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }

    public static void hideKeyboard(Activity activity) {
        // When no view holds focus there is no window token to use, and the keyboard is left as it
        // is.
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(focused.getWindowToken(), 0);
        }
    }

    // a blurred copy of src: centre-weighted 3x3 kernel (corners 2, edges 4, centre 8) divided by 64, as the announcement attachments use
    public static Bitmap applyGaussianBlur(Bitmap src) {
        double[][] gaussianBlurConfig = new double[][]{
                new double[]{2, 4, 2},
                new double[]{4, 8, 4},
                new double[]{2, 4, 2}
        };
        // Size 3 matches the 3x3 weights and the 3x3 convolution that follows.
        ConvolutionMatrix convMatrix = new ConvolutionMatrix(3);
        convMatrix.applyConfig(gaussianBlurConfig);
        convMatrix.Factor = 4 * 4 * 4;
        convMatrix.Offset = 0;
        return ConvolutionMatrix.computeConvolution3x3(src, convMatrix);
    }

    // shows the HTML text with its web addresses, e-mail addresses and phone numbers as tappable links; the links are made again whenever the text is set later
    public static void addLinkify(TextView textView, String text) {
        textView.setAutoLinkMask(Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // Without LinkMovementMethod the links would be drawn but taps on them would do nothing.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setText(Utility.fromHtml(text));
    }
}
