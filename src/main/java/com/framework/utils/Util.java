package com.framework.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.Collection;
import java.util.Map;

public final class Util {

    private Util() {
    }

    /**
     * True for null, an empty text, an empty collection or an empty map. Any other object counts
     * as present.
     */
    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }

    /**
     * True when the text is made of digits only, e.g. "123"; false for "", "12a" or null.
     */
    public static boolean isNumeric(String str) {
        return str != null && str.matches("[0-9]+");
    }

    /**
     * The text with the given drawable shown in front of it, e.g. a Tmall badge before a title.
     */
    public static CharSequence addImageLabel(Context context, int drawableRes, String text) {
        SpannableString label = new SpannableString("  " + (text == null ? "" : text));
        label.setSpan(new ImageSpan(context, drawableRes), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return label;
    }
}
