// Stand-in for the WeChat app itself: it authorises at once and answers through the app's wxapi.WXEntryActivity, as WeChat does.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

import java.util.UUID;

class StandInWXAPI implements IWXAPI {
    private static final String EXTRA_AUTH_CODE = "wxapi_auth_code";
    private static final String EXTRA_ERR_CODE = "wxapi_err_code";

    private final Context context;

    StandInWXAPI(Context context) {
        this.context = context;
    }

    @Override
    public boolean isWXAppInstalled() {
        // This stub always answers true, whereas the WeChat SDK reports whether the WeChat app is
        // really installed.
        return true;
    }

    @Override
    public boolean sendReq(BaseReq req) {
        if (req instanceof SendAuth.Req) {
            Intent intent = new Intent();
            intent.setClassName(context.getPackageName(), context.getPackageName() + ".wxapi.WXEntryActivity");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(EXTRA_ERR_CODE, 0);
            intent.putExtra(EXTRA_AUTH_CODE, "wxcode-" + UUID.randomUUID().toString().replace("-", ""));
            context.startActivity(intent);
        }
        // Share requests such as SendMessageToWX.Req are dropped here yet still return true,
        // whereas the SDK would hand them to WeChat.
        return true;
    }

    @Override
    public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || !extras.containsKey(EXTRA_AUTH_CODE)) {
            return false;
        }
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = extras.getInt(EXTRA_ERR_CODE);
        resp.code = extras.getString(EXTRA_AUTH_CODE);
        handler.onResp(resp);
        return true;
    }
}
