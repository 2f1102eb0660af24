// Stands in for AllenVersionChecker v2's CustomVersionDialogListener: the app supplies its own update dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {

    /** The dialog must contain a view with id versionchecklib_version_dialog_commit (starts the download). */
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
