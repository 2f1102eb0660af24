package io.dcloud.TKD20180920.constant;

import android.app.Dialog;
import android.content.Context;

/**
 * A dialog with the given theme whose content is the given layout, set at once so that its views
 * can be looked up right after construction.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId, int layoutResId) {
        super(context, themeResId);
        setContentView(layoutResId);
    }
}
