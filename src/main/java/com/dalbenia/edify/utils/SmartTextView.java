/*
 * Sets text, turns web, e-mail and phone matches into tappable links, then bolds @mentions and
 * #tags according to two flags. The flags are read only inside setSmartText, so changing them
 * affects the next call, not text already shown.
 */
package com.dalbenia.edify.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * a text view whose web addresses, e-mail addresses and phone numbers open when tapped
 */
public class SmartTextView extends AppCompatTextView {

    private boolean mDetectMentions = true, mDetectHashTags = true;
    private static final Pattern MENTION = Pattern.compile("@\\w+");
    private static final Pattern HASH_TAG = Pattern.compile("#\\w+");

    public SmartTextView(Context context) {
        super(context);
    }

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartText(String text) {
        setText(text);
        Linkify.addLinks(this, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS);
        // @names and #tags stand out in bold
        Spannable spannable = new SpannableString(getText());
        for (Pattern pattern : new Pattern[]{mDetectMentions ? MENTION : null, mDetectHashTags ? HASH_TAG : null}) {
            if (pattern != null) {
                Matcher matcher = pattern.matcher(spannable);
                while (matcher.find()) {
                    spannable.setSpan(new StyleSpan(Typeface.BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        // Setting the spannable replaces the linked text, so linking must happen first;
        // LinkMovementMethod is what makes the link spans respond to taps.
        setText(spannable);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setDetectMentions(boolean detectMentions) {
        mDetectMentions = detectMentions;
    }

    public void setDetectHashTags(boolean detectHashTags) {
        mDetectHashTags = detectHashTags;
    }
}
