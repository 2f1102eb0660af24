package com.framework.utils;

import android.widget.EditText;

public class ViewUtils {

    /**
     * Locks (false) or unlocks (true) a text field for typing.
     */
    public static void setEditTextEditableState(EditText editText, boolean editable) {
        editText.setFocusable(editable);
        editText.setFocusableInTouchMode(editable);
        editText.setEnabled(editable);
    }
}
