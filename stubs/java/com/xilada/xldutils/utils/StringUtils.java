/*
 * Stand-in for the xldutils library's StringUtils (not served by any registry): phone check, ID
 * masking and spans for partly enlarged or coloured text.
 */
package com.xilada.xldutils.utils;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

public class StringUtils {

    public static boolean isPhoneNumberValid(String phone) {
        return Utils.isPhoneNumber(phone);
    }

    /** Keeps the first and last four characters and stars the rest; shorter input unchanged. */
    public static String hideIDCardNumber(String idCard) {
        if (idCard == null || idCard.length() <= 8) {
            return idCard;
        }
        StringBuilder builder = new StringBuilder(idCard.substring(0, 4));
        for (int i = 8; i < idCard.length(); i++) {
            builder.append('*');
        }
        return builder.append(idCard.substring(idCard.length() - 4)).toString();
    }

    public static SpannableString getSizeSpanString(String text, int start, int end, int sizePx) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString getSpannableString(Context context, String text, int start, int end, int colorRes) {
        SpannableString span = new SpannableString(text);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, colorRes)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }

    public static SpannableString getSpannableString(Context context, String text, int start, int end, int colorRes, int sizePx) {
        SpannableString span = getSpannableString(context, text, start, end, colorRes);
        span.setSpan(new AbsoluteSizeSpan(sizePx), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
