// Stand-in for the Alibaba member SDK's activity-result hook: the stand-in login opens no screen, so there is nothing to hand on.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
